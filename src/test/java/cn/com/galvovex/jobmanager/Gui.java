package cn.com.galvovex.jobmanager;

import cn.com.galvovex.framework.Framework;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import ripserver.RipWebServer;

/**
 * Helpers of the Swing tests: an install folder, the main window started by main, and modal
 * dialogs driven from the test thread while the event thread waits in them.
 */
final class Gui {

    /** An install folder with the shipped template list and the given settings lines. */
    static File install(File dir, String settings) throws Exception {
        new File(dir, "Temp").mkdirs();
        Files.copy(new File("install/Temp/template.dat").toPath(), new File(dir, "Temp/template.dat").toPath());
        Files.write(new File(dir, "jobmanager.ini").toPath(), ("[Settings]\nCombineID=1\n" + settings).getBytes("UTF-8"));
        return dir;
    }

    /** Starts the RIP server stand-in on a free port and returns the server address setting. */
    static String startServer(File listFile) throws Exception {
        int port = freePort();
        RipWebServer.main(new String[] {String.valueOf(port), listFile.getPath()});
        return "ServerAddress=127.0.0.1:" + port + "\n";
    }

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static Framework start(File install) throws Exception {
        Framework.main(new String[] {install.getPath()});
        return await(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof Framework && f.isShowing()) {
                    return (Framework) f;
                }
            }
            return null;
        });
    }

    /** Runs on the event thread; fails, rather than hangs, when the call opens a modal dialog. */
    static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    /** Runs an action that opens a modal dialog; get() on the result waits until it is closed. */
    static FutureTask<Object> later(Runnable action) {
        FutureTask<Object> task = new FutureTask<>(action, null);
        SwingUtilities.invokeLater(task);
        return task;
    }

    /** Waits until an action run by later() has ended. */
    static void end(FutureTask<Object> action) throws Exception {
        action.get(10, TimeUnit.SECONDS);
    }

    static <T> T await(Callable<T> call) throws Exception {
        for (int i = 0; i < 200; i++) {
            T value = onEdt(call);
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    static JDialog dialog(String title) throws Exception {
        return await(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }

    /** Waits for the error message dialog, closes it and returns its message. */
    static Object errorMessage() throws Exception {
        JDialog d = dialog("Error");
        Object message = ((JOptionPane) d.getContentPane().getComponent(0)).getMessage();
        onEdt(() -> { d.dispose(); return null; });
        return message;
    }

    static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** Clicks a button that closes a dialog or changes a control, held in the owner's field. */
    static void click(Object owner, String buttonField) throws Exception {
        onEdt(() -> { ((AbstractButton) field(owner, buttonField)).doClick(); return null; });
    }

    static String info(Framework framework) throws Exception {
        return onEdt(() -> ((JTextArea) field(framework, "infoArea")).getText());
    }

    static void closeAll() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }
}
