package cn.com.galvovex.utilities;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Message dialogs (showMessageDialog, inherited; type 0 is an error) and plain dialogs owned by a
 * component's window.
 */
public class DialogPane extends JOptionPane {

    /**
     * 创建对话框
     * @param owner 窗口或窗口中的组件
     * @param strTitle 标题
     * @param isModal 是否模态
     * @return 属于owner所在窗口的对话框
     */
    public static JDialog createDialog(Component owner, String strTitle,
                                       boolean isModal) {
        Window window = (owner instanceof Window) ? (Window) owner :
            SwingUtilities.getWindowAncestor(owner);
        JDialog dialog = new JDialog(window, strTitle);
        dialog.setModal(isModal);
        return dialog;
    }
}
