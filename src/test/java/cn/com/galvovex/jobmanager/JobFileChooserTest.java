/*
 * Drives the job file chooser through the main window's open command, both in fake mode and
 * against the loopback test server, and checks what OK, cancel, Esc, a failed server call and the
 * template config dialog leave in the chooser's return flag, its selected template and the
 * window's info text. Each test starts the window from a fresh install folder and opens the modal
 * chooser with later(), so the test thread stays free. It then sets controls on the event thread,
 * clicks, and waits on the returned task. tearDown disposes every window, so the next test's title
 * lookups find only its own dialogs.
 */
package cn.com.galvovex.jobmanager;

import static cn.com.galvovex.jobmanager.Gui.*;
import static org.junit.Assert.*;

import cn.com.galvovex.framework.Framework;
import cn.com.galvovex.utilities.TemplateParam;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JobFileChooserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    /** Clicks the main window's open command; the result is done when the command has ended. */
    private static FutureTask<Object> open(Framework framework) {
        // The click must run through later(), not onEdt(), because the command stays inside the
        // modal chooser until it closes, and onEdt() would time out after ten seconds.
        return later(() -> button(framework, "Open Job Files").doClick());
    }

    private static JobFileChooser shownChooser() throws Exception {
        // dialog() polls 200 times at 50 ms, so this fails with "timed out" after about ten
        // seconds if the chooser never shows.
        return (JobFileChooser) dialog("Open Job Files").getContentPane();
    }

    private static void choose(JobFileChooser chooser, File file, int template) throws Exception {
        // Both controls are set in one event-thread task, so OK sees a file and a template
        // together; the index is the combo position, e.g. 1 is "Poster A3" in the shipped list.
        onEdt(() -> {
            ((JFileChooser) field(chooser, "chooser")).setSelectedFiles(new File[] {file});
            ((JComboBox) field(chooser, "templateList")).setSelectedIndex(template);
            return null;
        });
    }

    private File job() throws Exception {
        // TemporaryFolder.newFile throws if job.ps already exists, so each test calls this once
        // and reuses the file.
        return tmp.newFile("job.ps");
    }

    @Test
    public void fakeModeListsTheFileAndOkGivesTheChoicesCancelGivesOne() throws Exception {
        // No ServerAddress line is written, yet the chooser below still lists three templates.
        File dir = install(tmp.newFolder("install"), "FakeMode=1\n");
        File job = job();
        Framework framework = start(dir);

        FutureTask<Object> opened = open(framework);
        JobFileChooser chooser = shownChooser();
        JComboBox list = field(chooser, "templateList");
        assertEquals(3, list.getItemCount());
        assertEquals("Poster A3", list.getItemAt(1).toString());
        JFileChooser files = field(chooser, "chooser");
        // On the first open the file view starts in the install folder; after a pick it starts in
        // that file's folder instead.
        assertEquals(dir.getCanonicalFile(), files.getCurrentDirectory().getCanonicalFile());
        assertEquals("*.ps; *.prn; *.eps; *.pdf; *.vdx", files.getFileFilter().getDescription());
        // install() does not create these folders, so opening the chooser must have made them.
        assertTrue(new File(dir, "Ppd/Pc").isDirectory() && new File(dir, "Ppd/Mac").isDirectory());
        choose(chooser, job, 1);
        click(chooser, "okBtn");
        end(opened);

        // OK gives return flag 0; cancel gives 1.
        assertEquals(0, chooser.getReturnFlag());
        String info = info(framework);
        assertTrue(info, info.contains("File:  " + job.getPath()));
        // The template written to the info area has an empty name, device and resolution with
        // paper id 2, not the "Poster A3" entry that was picked.
        assertTrue(info, info.contains("[Template]\nName=\nDeviceName=\nResolution=\nPaperNameID=2"));
        // These are the defaults when no mode control was touched: direct off, hold 1, override 0.
        assertTrue(info, info.contains("Direct Mode  false\nHold Mode  1\nOverride Template setting  0"));

        opened = open(framework);
        // The second open reuses the same chooser, which is why the earlier files reference still
        // sees its current folder.
        shownChooser();
        assertEquals(job.getParentFile().getCanonicalFile(), files.getCurrentDirectory().getCanonicalFile());
        // Esc in the file list cancels.
        JList fileList = all(files, JList.class).get(0);
        onEdt(() -> {
            // A KEY_PRESSED event dispatched straight to the first JList found in the file view
            // cancels the chooser without a real keyboard.
            fileList.dispatchEvent(new KeyEvent(fileList, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        end(opened);
        assertEquals(1, chooser.getReturnFlag());
        // A cancelled open leaves the info text exactly as before.
        assertEquals(info, info(framework));
    }

    /** An install folder whose settings point at a running stand-in serving its template list. */
    private File serverInstall(String settings) throws Exception {
        File dir = tmp.newFolder("install");
        // The server is started before install() copies template.dat into Temp; this works because
        // its handlers read the list file on each request, not at start.
        return install(dir, startServer(new File(dir, "Temp/template.dat")) + settings);
    }

    @Test
    public void againstTheServerOkGivesTheNamedTemplateAndTraces() throws Exception {
        File dir = serverInstall("TraceMode=1\nTraceJMUpload=1\n");
        Framework framework = start(dir);
        // The address comes back from the window, so the traced URLs below can be matched exactly.
        String server = framework.getServerIPAddress();

        FutureTask<Object> opened = open(framework);
        JobFileChooser chooser = shownChooser();
        // Index 2 is "Film Letter", whose template the server must then send in full.
        choose(chooser, job(), 2);
        click(chooser, "okBtn");
        end(opened);

        TemplateParam param = chooser.getSelectedTemplate();
        assertEquals("Film Letter", param.getTemplateName());
        assertEquals("2400x2400", param.getResolution());
        String info = info(framework);
        // With both trace settings on, each request writes its URL, its status in hex and the
        // reply. 4294967294, the server's success status, is FFFFFFFE. The tplname keeps its space
        // unencoded in the trace.
        assertTrue(info, info.contains("URL:  http://" + server + "/fpsWebServer/getTemplateList.aspx?id=1\nStatus:  FFFFFFFE\n[TemplateList]"));
        assertTrue(info, info.contains("URL:  http://" + server
            + "/fpsWebServer/templateManager.aspx?action=gettpl&tplname=Film Letter&id=1\nStatus:  FFFFFFFE\n[Template]\nName=Film Letter"));
        // Owner=1 shows that OK fetched the whole template from the server, not just the list
        // entry.
        assertTrue(info, info.contains("[Template]\nName=Film Letter\nDeviceName=Imagesetter 2400\nResolution=2400x2400\nPaperNameID=0\nOwner=1"));
    }

    @Test
    public void noServerShowsTheConnectErrorAndGivesOne() throws Exception {
        // freePort() closes its socket before returning, so nothing listens on that port and the
        // connect fails.
        Framework framework = start(install(tmp.newFolder("install"), "ServerAddress=127.0.0.1:" + freePort() + "\n"));
        FutureTask<Object> opened = open(framework);
        // The error dialog opens while the open command is still running; errorMessage() disposes
        // it, and only then can end() return.
        assertEquals("Cannot connect to the RIP server.", errorMessage());
        end(opened);
        // The chooser never showed, so it is read from the window's field.
        JobFileChooser chooser = field(framework, "jobFileChooser");
        assertEquals(1, chooser.getReturnFlag());
        // A failed connect writes nothing to the info area.
        assertEquals("", info(framework));
    }

    @Test
    public void anUnknownTemplateShowsTheTemplateError() throws Exception {
        File dir = serverInstall("");
        Framework framework = start(dir);
        FutureTask<Object> opened = open(framework);
        JobFileChooser chooser = shownChooser();
        // Index 0 is "Proof A4", the name the next step removes from the list.
        choose(chooser, job(), 0);
        // The server no longer knows the listed template when OK asks for it.
        File list = new File(dir, "Temp/template.dat");
        // The list is rewritten after the pick, and the server reads it anew on the gettpl
        // request. That request finds no "Proof A4" and answers status 4294967293.
        Files.write(list.toPath(), new String(Files.readAllBytes(list.toPath()), "UTF-8")
            .replace("Name=Proof A4", "Name=Renamed").getBytes("UTF-8"));
        // OK runs through later() because the error dialog it opens is modal.
        FutureTask<Object> ok = later(() -> button(chooser, "OK").doClick());
        assertEquals("Failed to get the template.", errorMessage());
        end(ok);
        assertNull(chooser.getSelectedTemplate());
        // A failed OK leaves no template and keeps the chooser open, so it still has to be
        // cancelled.
        assertTrue(onEdt(chooser::isShowing));
        click(chooser, "cancelBtn");
        end(opened);
        assertEquals(1, chooser.getReturnFlag());
    }

    @Test
    public void configEditsAClonedTemplateThatOkUsesAndCancelKeepsTheServers() throws Exception {
        Framework framework = start(serverInstall(""));
        File job = job();
        // The first pass saves a new resolution with OK; the second, marked by null, types the
        // same value and cancels the config dialog.
        for (String resolution : new String[] {"2880x1440", null}) {
            FutureTask<Object> opened = open(framework);
            JobFileChooser chooser = shownChooser();
            choose(chooser, job, 1);
            FutureTask<Object> configured = later(() -> button(chooser, "Config").doClick());
            JDialog config = dialog("Template Settings");
            // Text field 0 is the read-only template name; field 2 is the resolution.
            JTextField name = all(config, JTextField.class).get(0);
            assertEquals("Poster A3", name.getText());
            assertFalse(name.isEditable());
            onEdt(() -> {
                all(config, JTextField.class).get(2).setText("2880x1440");
                button(config, resolution == null ? "Cancel" : "OK").doClick();
                return null;
            });
            end(configured);
            click(chooser, "okBtn");
            end(opened);
            // The second pass expects the listed 1440x720, not the first pass's 2880x1440. So the
            // saved edit changed only a copy, and each open again gets the server's template.
            assertEquals(resolution == null ? "1440x720" : resolution, chooser.getSelectedTemplate().getResolution());
        }
        // The info text still holds the template that the first pass sent with OK.
        assertTrue(info(framework).contains("Name=Poster A3\nDeviceName=Inkjet 600\nResolution=2880x1440\nPaperNameID=3"));
    }

    @Test
    public void holdModeClearsRushAndDirectModeHidesHold() throws Exception {
        Framework framework = start(install(tmp.newFolder("install"), "FakeMode=1\n"));
        // The chooser is built without being shown, and every control check below runs in one
        // event-thread task.
        JobFileChooser chooser = onEdt(() -> new JobFileChooser(framework));
        JComboBox hold = field(chooser, "holdModeList");
        JCheckBox rush = field(chooser, "rushjob");
        JCheckBox override = field(chooser, "overrideTPLSetCB");
        onEdt(() -> {
            assertEquals(1, chooser.getHoldMode());
            assertFalse(rush.isEnabled());
            hold.setSelectedIndex(0);
            assertTrue(rush.isEnabled());
            rush.setSelected(true);
            // The returned value adds 2 for rush and 1 for override: rush alone gives 2, both give
            // 3, override alone 1, neither 0.
            assertEquals(2, chooser.isOverrideTPLSet());
            override.setSelected(true);
            assertEquals(3, chooser.isOverrideTPLSet());
            // Going back to hold mode 1 both clears and disables rush.
            hold.setSelectedIndex(1);
            assertFalse(rush.isEnabled() || rush.isSelected());
            assertEquals(1, chooser.isOverrideTPLSet());

            ((JCheckBox) field(chooser, "directModeCheck")).doClick();
            // Direct mode hides the hold list and enables rush even though hold mode is still 1.
            assertTrue(chooser.isDirectMode());
            assertFalse(hold.isVisible());
            assertTrue(rush.isEnabled());
            rush.setSelected(true);
            ((JCheckBox) field(chooser, "directModeCheck")).doClick();
            // Leaving direct mode shows the hold list again and reapplies hold mode 1, so the rush
            // set meanwhile is cleared.
            assertTrue(hold.isVisible());
            assertFalse(rush.isEnabled() || rush.isSelected());
            override.setSelected(false);
            assertEquals(0, chooser.isOverrideTPLSet());
            return null;
        });
    }

    @Test
    public void fileFilterAcceptsByExtensionAndAlwaysDirectories() throws Exception {
        JobFileChooser.JobFileFileter filter = new JobFileChooser.JobFileFileter(new String[] {"ps", "prn"}, "*.ps; *.prn");
        // Extensions match without regard to case.
        assertTrue(filter.accept(new File("a.PS")));
        assertTrue(filter.accept(new File("b.prn")));
        assertFalse(filter.accept(new File("c.pdf")));
        // A name whose only dot is its first character has no extension, nor does a name with no
        // dot.
        assertFalse(filter.accept(new File(".ps")));
        assertFalse(filter.accept(new File("ps")));
        // Directories pass whatever their name, so the user can still browse into them.
        assertTrue(filter.accept(tmp.getRoot()));
        // The extension comes back lower-cased; a trailing dot with nothing after it gives null.
        assertEquals("eps", JobFileChooser.JobFileFileter.getExtension(new File("A.EPS")));
        assertNull(JobFileChooser.JobFileFileter.getExtension(new File("a.")));
    }
}
