/*
 * Shows a modal dialog with fields for a template's name, device, resolution and paper, prefilled
 * from a TemplateParam. When OK is pressed, it writes the fields back into that same object.
 * Labels, title and button icons come from the Framework passed in. configTemplateParam blocks in
 * setVisible until a button or the window's close disposes the dialog. It then returns whatever
 * the OK listener left in resultParam.
 */
package cn.com.galvovex.framework;

import cn.com.galvovex.utilities.DeviceParameter;
import cn.com.galvovex.utilities.DialogPane;
import cn.com.galvovex.utilities.TemplateParam;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a template's settings in a modal dialog. Framework creates one and returns it from
 * getTemplateInterface.
 */
public class TemplateInterface {

    private Framework framework;
    /**
     * Written by the OK listener and read by configTemplateParam once the modal dialog has closed.
     */
    private TemplateParam resultParam;

    public TemplateInterface(Framework framework) {
        this.framework = framework;
    }

    /**
     * 配置模板：显示模态对话框
     * @param param 被修改的模板
     * @param parent 对话框所属组件
     * @param isNewTemplate true时模板名也可修改
     * @return 按确定时返回修改后的param，取消或关闭时返回null
     */
    public TemplateParam configTemplateParam(final TemplateParam param,
                                             Component parent,
                                             boolean isNewTemplate) {
        // Cleared first, so a cancel or close after an earlier OK still returns null.
        resultParam = null;
        final JDialog dialog = DialogPane.createDialog(parent,
            framework.getResString("TPL.config.title"), true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        final JTextField nameField = new JTextField(param.getTemplateName(), 16);
        // An existing template's name stays read-only.
        nameField.setEditable(isNewTemplate);
        final JTextField deviceField = new JTextField(param.getDeviceName(), 16);
        final JTextField resolutionField = new JTextField(param.getResolution(), 16);
        final JComboBox paperList = new JComboBox();
        // getMediaName returns "" past the end of its table, so the loop adds every paper in ID
        // order and each item's index equals its paper ID.
        for (int i = 0; DeviceParameter.getMediaName(i).length() > 0; i++) {
            paperList.addItem(DeviceParameter.getMediaName(i));
        }
        // An ID outside the table gives "", which matches no item, so the selection is left
        // unchanged.
        paperList.setSelectedItem(DeviceParameter.getMediaName(param.getPaperNameID()));

        JButton okBtn = new JButton(framework.getResString("Word.ok"),
                                    framework.getResIcon("ok16"));
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The fields are copied into the caller's object, so the returned value is that
                // same param changed in place; on cancel it is left untouched.
                param.setTemplateName(nameField.getText());
                param.setDeviceName(deviceField.getText());
                param.setResolution(resolutionField.getText());
                param.setPaperNameID(paperList.getSelectedIndex());
                resultParam = param;
                dialog.dispose();
            }
        });
        JButton cancelBtn = new JButton(framework.getResString("Word.cancel"),
                                        framework.getResIcon("cancel16"));
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });

        JPanel panel = new JPanel(new GridBagLayout());
        addRow(panel, 0, "Word.tplname", nameField);
        addRow(panel, 1, "TPL.devicename", deviceField);
        addRow(panel, 2, "Word.resolution", resolutionField);
        addRow(panel, 3, "Word.papername", paperList);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        panel.add(buttonPanel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(6, 6, 6, 6), 0, 0));

        dialog.setContentPane(panel);
        // Pressing Enter in any field presses OK.
        dialog.getRootPane().setDefaultButton(okBtn);
        dialog.pack();
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(parent);
        // For a modal dialog this call blocks until dispose, so resultParam is already set, or
        // still null, when the next line runs.
        dialog.setVisible(true);
        return resultParam;
    }

    /**
     * Puts the label in column 0 and the field in column 1; the field's weight of 1.0 and
     * horizontal fill give it all the extra width.
     */
    private void addRow(JPanel panel, int nRow, String strKey, Component field) {
        panel.add(new JLabel(framework.getResString(strKey)),
                  new GridBagConstraints(0, nRow, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 6, 0, 0), 0, 0));
        panel.add(field, new GridBagConstraints(1, nRow, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(6, 6, 0, 6), 0, 0));
    }
}
