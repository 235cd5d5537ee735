/*
 * Shows a modal dialog for picking job files (EPS, PDF, VDX, PS/PRN) together with an output
 * template, a hold mode, direct mode and override and rush flags. showDialog refetches the
 * template list from the server, or from a local file in fake mode, then restores the last
 * confirmed template and folder. It then blocks in a dialog that is built once and reused, until
 * OK, Cancel, Esc, Enter or the window close calls dispose. OK resolves the chosen template from
 * the Config edit cache or a server fetch, remembers the folder and sets the return flag to 0;
 * every cancel path sets it to 1. Callers read the results afterwards through the getters.
 */
package cn.com.galvovex.jobmanager;

import cn.com.galvovex.framework.Framework;
import cn.com.galvovex.utilities.AccessUrl;
import cn.com.galvovex.utilities.DialogPane;
import cn.com.galvovex.utilities.INIFileAccessor;
import cn.com.galvovex.utilities.ServerPageConstants;
import cn.com.galvovex.utilities.TemplateObject;
import cn.com.galvovex.utilities.TemplateParam;
import cn.com.galvovex.utilities.UrlGetKeyPair;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

public class JobFileChooser extends JPanel {

    /**
     * Modal dialog created on the first showDialog call; dispose releases it but the field keeps
     * the reference, so later calls take the reuse branch.
     */
    JDialog parent;
    /**
     * Loaded from resources in setLocalization and used only when the dialog is first created.
     */
    private String strTitle;

    //图标定义
    private Icon cfgIcon;
    private Icon okIcon;
    private Icon cancelIcon;

    private JPanel contentPane;
    private JFileChooser chooser;
    private JPanel actionPane;
    private JLabel templateLb;
    private JComboBox templateList;
    private JCheckBox directModeCheck;
    private JComboBox holdModeList; //hold mode for job
    private JButton cfgBtn; //配置模板
    private JButton okBtn; //确定按钮
    private JButton cancelBtn; //取消按钮
    /**
     * Templates edited through Config during one showing, keyed by template name; OK prefers these
     * over a server fetch, and dispose clears them.
     */
    private HashMap tempDataMap;
    /**
     * Template confirmed by the last OK; it outlives the dialog so the next showDialog can
     * reselect the same name, and it stays null until the first successful OK.
     */
    private TemplateParam templateParam;
    /**
     * Folder of the last confirmed file; null until the first OK, which makes showDialog fall back
     * to the install path.
     */
    private String strDirectory;
    private Framework framework;
    /**
     * 0 after OK and 1 after any cancel path; reset to 1 at the start of each showDialog.
     */
    int nReturnFlag;

    private JCheckBox overrideTPLSetCB; //override TPL setting
    private JCheckBox rushjob; //是否加急
    //~  public constructor declare ---------------------------------------------

    /**
     * 构造器
     * @param framework 主窗口类
     */
    public JobFileChooser(Framework framework) {
        this.framework = framework;

        strDirectory = null;

        try {
            // framework must already be set, since jbInit queries its platform flags and
            // resources.
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        //注册ESC和ENTER键的处理
        registerPrivateKeyboardActions();
    }

    // public methods definition -------------------------------------------------
    /**
     * 此方法显示窗口并阻塞，只有用户才关闭此窗口之后，此方法才会被释放
     * @return 如果按OK键，则返回0，反之按Cancel键，则返回1(缺省值为1)
     */
    public int showDialog() {
        // Defaults to cancel, so a return without showing the dialog reports 1.
        nReturnFlag = 1;
        // The list is refetched on every call, replacing the previous entries.
        boolean isRet = fillTPLList();
        int count = templateList.getItemCount();
        // Nothing is shown when fetching failed, in which case its error dialog has already
        // appeared, or when the server listed zero templates.
        if (isRet && count > 0) {
            //查找前一次选定的模板在新的模板列表中的索引,然后selected再置为原对象
            int index = 0;
            if (templateParam != null) {
                for (int i = 0; i < count; ++i) {
                    // Items are matched by their toString against the stored template's name.
                    String str = templateList.getItemAt(i).toString();
                    if (str.equals(templateParam.getTemplateName())) {
                        index = i;
                        break;
                    }
                }
                templateList.setSelectedIndex(index);
            }
            // Before any confirmed pick, non-Mac systems start in the install path; on Mac OS X
            // the chooser keeps its own starting folder.
            if (strDirectory == null) {
                if (! (framework.isMacOSX())) {
                    chooser.setCurrentDirectory(new File(framework.
                        getInstalledPath()));
                }
            }
            else {
                chooser.setCurrentDirectory(new File(strDirectory));
            }

            // Built once, so size, position, resizability and the close listener are set only on
            // the first showing.
            if (parent == null) {
                if (framework.isMacOSX_Aqua()) {
                    // Under Aqua the dialog comes from JOptionPane.createDialog, which is modal,
                    // and its content is then replaced with this panel.
                    JOptionPane optionPane = new JOptionPane();
                    parent = optionPane.createDialog(framework, strTitle);
                }
                else {
                    parent = new JDialog(framework, strTitle, true);
                }
                parent.setContentPane(this);
                parent.pack();
                Dimension dSizeParent = framework.getSize();
                Dimension dSize = parent.getSize();
                Point point = new Point();
                // The dialog is centred on the frame.
                point.x = framework.getX() + (dSizeParent.width - dSize.width) / 2;
                // For example, a frame at y 100 and 600 high with a 400 high dialog gives y = 100
                // + (600 - 400) / 2 = 200; a dialog larger than the frame gets a negative offset.
                point.y = framework.getY() + (dSizeParent.height - dSize.height) / 2;
                parent.setLocation(point);
                parent.setResizable(false);
                //加入对话框关闭时的侦听器
                parent.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        cancelBtn_actionPerformed(null);
                    }
                });
            }
            // Rescans so that files added since the last showing appear.
            chooser.rescanCurrentDirectory();
            // Rush job is unticked on every showing, whatever was chosen before.
            rushjob.setSelected(false);

            // Pressing Enter triggers OK through the root pane's default button.
            parent.getRootPane().setDefaultButton(okBtn);
            // show blocks until the OK or cancel handler disposes the modal dialog; nReturnFlag
            // then holds their result.
            parent.show();
            return nReturnFlag;
        }
        return nReturnFlag;
    } //showDialog

    /**
     * 释放此类所占用的一切系统资源
     */
    public void dispose() {
        // parent is null when showDialog never got as far as creating the dialog.
        if (parent != null) {
            parent.dispose();
        }
        // Discards Config edits that OK did not confirm; OK reads the cache before it calls here,
        // so its chosen template is already kept.
        tempDataMap.clear();
    } //dispose

    /**
     * 获取前端用户所选定的源文件集合
     * @return 所选文件集合的File数组
     */
    public File[] getSelectedFiles() {
        // Multi selection is enabled in createFileChooser, so this can hold several files.
        return chooser.getSelectedFiles();
    } //getSelectedFiles

    /**
     * 获取前端用户所选定的输出模板
     * @return 模板对象
     */
    public TemplateParam getSelectedTemplate() {
        return templateParam;
    } //getSelectedTemplate

    /**
     * 获取对话框的返回标志
     * @return 返回0同意对话返回，得到前端数据集；反之返回1取消对话返回
     */
    public int getReturnFlag() {
        return nReturnFlag;
    } //getReturnFlag

    /**
     * 设置当前选择作业文件的路径
     * @param currentFile 准备显示作业的路径
     */
    public void setCurrentPath(File currentFile) {
        chooser.setCurrentDirectory(currentFile);
    } //setCurrentPath

    /**
     * 是否为快速打印模式
     * @return 如果选定快速打印模式，返回true；反之，返回false
     */
    public boolean isDirectMode() {
        return directModeCheck.isSelected();
    } //isDirectMode

    /**
     * 获得保留介质模式
     * @return 获取保留介质状态，如果选择等待打印模式，则返回0；反之返回1
     */
    public int getHoldMode() {
        // The index follows the item order set in setLocalization: 0 is wait and 1 is hold, and
        // hold is selected initially.
        return holdModeList.getSelectedIndex();
    } //getHoldMode

    /**
     * 获得是否任务覆盖模板设置
     * @return 0: 不勾选任何一个复选框; 1:overrideTPLSet;2: rush job 3: 两个复选框均勾上
     */
    public int isOverrideTPLSet() {
        // Works like a two-bit mask in which override adds 1 and rush job adds 2, so both ticked
        // gives 3 and only rush gives 2.
        int nFlag = 0;
        if (!overrideTPLSetCB.isSelected() && !rushjob.isSelected()) {
            nFlag = 0;
        }
        else if (overrideTPLSetCB.isSelected() && !rushjob.isSelected()) {
            nFlag = 1;
        }
        else if (!overrideTPLSetCB.isSelected() && rushjob.isSelected()) {
            nFlag = 2;
        }
        else {
            nFlag = 3;
        }
        return nFlag;
    }

    // private methods definition ---------------------------------------------
    private void jbInit() throws Exception {
        tempDataMap = new HashMap();
        contentPane = new JPanel();
        actionPane = new JPanel(new GridBagLayout());
        templateLb = new JLabel();
        templateLb.setText("Template:");

        templateList = new JComboBox();
        // Under Aqua no fixed preferred width is set, so that look's own sizes apply.
        if (!framework.isMacOSX_Aqua()) {
            templateList.setPreferredSize(new Dimension(180, 24));
        }

        //快速作业和等待作业模式
        directModeCheck = new JCheckBox();
        directModeCheck.setText("Direct Mode");
        directModeCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                directModeCheck_actionPerformed(e);
            }
        });
        //覆盖模板设置
        overrideTPLSetCB = new JCheckBox();
        overrideTPLSetCB.setText("Override Template setting");

        rushjob = new JCheckBox();
        rushjob.setSelected(false);
        rushjob.setText("RushJob");

        if (! (framework.isMacOSX_Aqua())) {
            if (framework.isMacOSX_JPN_Locale()) { //MacOSX日文环境下不绘制焦点框
                directModeCheck.setFocusPainted(false);
            }
        }

        //保留介质模式列表框
        holdModeList = new JComboBox();
        if (!framework.isMacOSX_Aqua()) {
            holdModeList.setPreferredSize(new Dimension(160, 24));
        }
        // Registered before setLocalization adds the items, so the selection made there already
        // updates the rush job box.
        holdModeList.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                holdModeListChanged(e);
            }
        });

        //确定按钮
        okBtn = new JButton();
        okBtn.putClientProperty("IsRectButton", Boolean.TRUE); //for MacOSX Aqua
        okBtn.setText("Ok");
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okBtn_actionPerformed(e);
            }
        });
        //配置按钮
        cfgBtn = new JButton();
        cfgBtn.setText("Config");
        cfgBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cfgBtn_actionPerformed(e);
            }
        });

        //取消按钮
        cancelBtn = new JButton();
        cancelBtn.putClientProperty("IsRectButton", Boolean.TRUE); //for MacOSX Aqua
        cancelBtn.setText("Cancel");
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelBtn_actionPerformed(e);
            }
        });
        //各控件布局
        GridBagConstraints gridBag = new GridBagConstraints();
        JPanel actionPane2 = new JPanel();
        actionPane2.setLayout(new GridBagLayout());

        gridBag.gridx = 0;
        gridBag.gridy = 0;
        gridBag.gridwidth = 1;
        gridBag.gridheight = 1;
        gridBag.anchor = GridBagConstraints.WEST;
        // Row 0 of actionPane2 holds direct mode, the hold list, a spacer, OK and Cancel.
        actionPane2.add(directModeCheck, gridBag);

        gridBag.gridx = 1;
        gridBag.gridy = 0;
        gridBag.gridwidth = 2;
        gridBag.gridheight = 1;
        actionPane2.add(holdModeList, gridBag);

        gridBag.gridx = 1;
        gridBag.gridy = 0;
        gridBag.gridwidth = 2;
        gridBag.gridheight = 1;
        // The spacer shares the hold list's cell and takes weightx 1, so the row's extra width
        // goes to that column and OK and Cancel stay at the east end.
        gridBag.weightx = 1;
        Box box = Box.createHorizontalBox();
        actionPane2.add(box, gridBag);

        gridBag.gridx = 3;
        gridBag.gridy = 0;
        gridBag.gridwidth = 1;
        gridBag.gridheight = 1;
        // Reset so that OK and Cancel keep their preferred widths.
        gridBag.weightx = 0;
        gridBag.anchor = GridBagConstraints.EAST;
        actionPane2.add(okBtn, gridBag);

        gridBag.gridx = 4;
        gridBag.gridy = 0;
        gridBag.gridwidth = 1;
        gridBag.gridheight = 1;
        actionPane2.add(cancelBtn, gridBag);

        gridBag.gridx = 0;
        gridBag.gridy = 0;
        gridBag.gridwidth = 2;
        gridBag.gridheight = 1;
        // These insets stay on every actionPane cell added below, because the object is never
        // reset.
        gridBag.insets = new Insets(2, 5, 0, 5);
        // actionPane holds the override box in row 0, the label, template list and Config in row
        // 1, and all of actionPane2 across four columns in row 2.
        actionPane.add(overrideTPLSetCB, gridBag);

        gridBag.gridx = 0;
        gridBag.gridy = 1;
        gridBag.gridwidth = 1;
        gridBag.gridheight = 1;
        actionPane.add(templateLb, gridBag);

        gridBag.gridx = 1;
        gridBag.gridy = 1;
        gridBag.gridwidth = 2;
        gridBag.gridheight = 1;
        gridBag.weightx = 1.0;
        gridBag.fill = GridBagConstraints.HORIZONTAL;
        actionPane.add(templateList, gridBag);

        gridBag.gridx = 3;
        gridBag.gridy = 1;
        gridBag.gridwidth = 1;
        gridBag.gridheight = 1;
        gridBag.weightx = 0.0;
        gridBag.fill = GridBagConstraints.NONE;
        actionPane.add(cfgBtn, gridBag);

        gridBag.gridx = 0;
        gridBag.gridy = 2;
        gridBag.gridwidth = 4;
        gridBag.gridheight = 1;
        gridBag.fill = GridBagConstraints.HORIZONTAL;
        actionPane.add(actionPane2, gridBag);

        chooser = createFileChooser();
        chooser.setControlButtonsAreShown(false);
        contentPane.setLayout(new GridBagLayout());
        // The chooser fills the top row and the action pane sits under it, both stretched only
        // horizontally.
        contentPane.add(chooser, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(actionPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 8, 8),
            0, 0));
        // Pinning the content to NORTH stops extra dialog height from stretching it.
        setLayout(new BorderLayout());
        add(contentPane, BorderLayout.NORTH);
        // Runs last because it overwrites the texts and icons of the components built above and
        // fills holdModeList.
        setLocalization();
    } //jbInit

    private void setLocalization() {
        cfgIcon = framework.getResIcon("setup16");
        okIcon = framework.getResIcon("ok16");
        cancelIcon = framework.getResIcon("cancel16");
        cfgBtn.setIcon(cfgIcon);
        okBtn.setIcon(okIcon);
        cancelBtn.setIcon(cancelIcon);

        strTitle = framework.getResString("JobManager.open.title");
        templateLb.setText(framework.getResString("JobManager.open.template"));
        directModeCheck.setText(framework.getResString("JobManager.open.directmode"));

        // The item order defines getHoldMode's values: wait first (0), hold second (1).
        holdModeList.addItem(framework.getResString("JobManager.open.wait"));
        holdModeList.addItem(framework.getResString("JobManager.open.hold"));
        // Selecting hold fires holdModeListChanged, which disables and unticks rush job.
        holdModeList.setSelectedIndex(1);
        cfgBtn.setText(framework.getResString("JobManager.menu.config"));
        okBtn.setText(framework.getResString("Word.ok"));
        cancelBtn.setText(framework.getResString("Word.cancel"));
        overrideTPLSetCB.setText(framework.getResString(
            "InputDlg.overridetpl"));
        rushjob.setText(framework.getResString("InputDlg.rushjob"));
    }

    /**
     * 创建文件选择器
     * @return 文件选择器
     */
    private JFileChooser createFileChooser() {
        //文件选择器
        final JFileChooser fc = new JFileChooser() {
            protected JDialog createDialog(Component parent) throws
                HeadlessException {
                // Any dialog the chooser builds for itself comes out non-resizable.
                JDialog dialog = super.createDialog(parent);
                dialog.setResizable(false); //设置为不可改变大小

                return dialog;
            }

        };

        //确保Ppd目录及其Pc、Mac子目录存在
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(framework.getInstalledPath()).append(File.separator).
            append("Ppd");
        // mkdir creates only one level, so Ppd must exist before Pc and Mac are made; a failed
        // mkdir is ignored.
        File ppdFile = new File(strBuf.toString());
        if (!ppdFile.exists()) {
            ppdFile.mkdir();
        }

        String strPath = new StringBuffer(strBuf.toString()).append(File.
            separator).append("Pc").toString();
        ppdFile = new File(strPath);
        if (!ppdFile.exists()) {
            ppdFile.mkdir();
        }

        strPath = new StringBuffer(strBuf.toString()).append(File.separator).
            append("Mac").toString();
        ppdFile = new File(strPath);
        if (!ppdFile.exists()) {
            ppdFile.mkdir();
        }

        fc.setControlButtonsAreShown(false); //隐藏OK和Cancel按钮
        // The chooser's own Esc binding would swallow the key, so Esc is left to this panel.
        fc.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "none");
        // Each single-type filter matches by its suffix array; the description is only display
        // text.
        String[] suffixes = {
            "eps"};
        JobFileFileter fileter = new JobFileFileter(suffixes, "*.eps");
        fc.addChoosableFileFilter(fileter);
        suffixes = new String[] {
            "pdf"};
        fileter = new JobFileFileter(suffixes, "*.pdf");
        fc.addChoosableFileFilter(fileter);
        suffixes = new String[] {
            "vdx"};
        fileter = new JobFileFileter(suffixes, "*.vdx");
        fc.addChoosableFileFilter(fileter);

        suffixes = new String[] {
            "ps", "prn"};
        fileter = new JobFileFileter(suffixes, "*.ps; *.prn");
        fc.addChoosableFileFilter(fileter);

        // This combined filter, added last, is made the one active at start.
        suffixes = new String[] {
            "ps", "prn", "eps", "pdf", "vdx"};
        fileter = new JobFileFileter(suffixes, "*.ps; *.prn; *.eps; *.pdf; *.vdx");
        fc.addChoosableFileFilter(fileter);
        fc.setFileFilter(fileter);
        // Several files can be picked at once, and folders still appear because JobFileFileter
        // accepts every directory.
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        fc.setMultiSelectionEnabled(true);
        // Only the Japanese locale without the Aqua look gets the label adjustments.
        if (!framework.isMacOSX_Aqua()) {
            if (framework.isMacOSX_JPN_Locale()) {
                modifyChooserUI4MacOSX(fc);
            }
        }
        return fc;
    }

    /**
     * Passes every JComponent child of the chooser to queryComponent, which only finds components
     * the chooser's UI has already added.
     */
    private void modifyChooserUI4MacOSX(JFileChooser fc) {
        Component[] componentsList = fc.getComponents();
        for (int i = 0; i < componentsList.length; i++) {
            if (componentsList[i] instanceof JComponent) {
                queryComponent( (JComponent) componentsList[i]);
            }
        }
    }

    /**
     * Depth-first walk: components with children are descended into, and only childless JLabels
     * are top-aligned with 6 pixels of padding above and below; non-JComponent children are
     * skipped.
     */
    private void queryComponent(JComponent component) {
        Component[] componentsList = component.getComponents();
        if (componentsList == null || componentsList.length == 0) {
            if (component instanceof JLabel) {
                JLabel label = (JLabel) component;
                label.setVerticalAlignment(SwingConstants.TOP);
                label.setBorder(new EmptyBorder(6, 0, 6, 0));
            }
            return;
        }
        else {
            for (int i = 0; i < componentsList.length; i++) {
                if (componentsList[i] instanceof JComponent) {
                    queryComponent( (JComponent) componentsList[i]);
                }
            }
        }

    }

    //改变保留介质模式下拉列表
    private void holdModeListChanged(ItemEvent e) {
        // Only SELECTED events are handled, since a change also fires DESELECTED for the old item.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // Both branches untick rush job; only whether it is enabled depends on the mode.
            if (holdModeList.getSelectedIndex() == 1) { //保留介质模式下禁用并取消加急
                rushjob.setEnabled(false);
                rushjob.setSelected(false);
            }
            else {
                rushjob.setEnabled(true);
                rushjob.setSelected(false);
            }
        }

    }

    //点击确定按钮
    private void okBtn_actionPerformed(ActionEvent e) {
        //获得模板对象
        TemplateObject obj = (TemplateObject)templateList.getSelectedItem();
        // Expects a selected item, which holds while the dialog is open because showDialog only
        // displays a non-empty list.
        String name = obj.getTemplateName();
        // An edited copy saved by Config takes precedence over the server's version.
        templateParam = (TemplateParam) (tempDataMap.get(name));
        if (templateParam == null) {
            templateParam = getTemplateByName(name);
        }
        // A failed fetch has shown its error; the dialog stays open.
        if (templateParam == null) {
            return;
        }

        //获得文件
        File selectedFile = null;

        // Under Aqua, OK is ignored if any selected entry is a folder; elsewhere only the lead
        // selection has to be present.
        if (framework.isMacOSX_Aqua()) {
            File[] selectedFiles = chooser.getSelectedFiles();
            if (selectedFiles == null || selectedFiles.length == 0) {
                return;
            }
            for (int i = 0; i < selectedFiles.length; i++) {
                selectedFile = selectedFiles[i];
                if (selectedFile.isDirectory()) {
                    return;
                }
            }
            // The first file decides which folder is remembered.
            selectedFile = selectedFiles[0];
        }
        else {
            selectedFile = chooser.getSelectedFile();
            if (selectedFile == null) {
                return;
            }
        }

        // Remembered so the next showDialog opens in this folder.
        strDirectory = selectedFile.getParent();
        nReturnFlag = 0;
        // templateParam is already set before dispose clears the edit cache, so the chosen
        // template is kept.
        chooser.approveSelection();
        dispose();
    } //okBtn_actionPerformed

    //点击快速打印模式
    void directModeCheck_actionPerformed(ActionEvent e) {
        boolean isSelected = directModeCheck.isSelected();

        // The hold list is only hidden; its index is kept and still returned by getHoldMode.
        holdModeList.setVisible(!isSelected); //点击快速打印模式
        rushjob.setEnabled(isSelected); //点击快速打印模式
        // Leaving direct mode makes the rush box follow the hold mode as in holdModeListChanged,
        // entering it enables the box, and every path unticks rush job.
        if (!isSelected) {
            //保留介质模式下禁用并取消加急
            if (holdModeList.getSelectedIndex() == 1) {
                rushjob.setEnabled(false);
                rushjob.setSelected(false);
            }
            else { //等待打印模式下启用是否加急复选框
                rushjob.setEnabled(true);
                rushjob.setSelected(false);
            }
        }
        else { //如果选择了快速打印模式，则启用是否加急复选框
            rushjob.setEnabled(true);
            rushjob.setSelected(false);
        }
    } //directModeCheck_actionPerformed

    /**
     * Shared by the Cancel button, Esc, Enter on a focused Cancel and the window close listener,
     * which pass null as the event; the event is not read.
     */
    private void cancelBtn_actionPerformed(ActionEvent e) {
        nReturnFlag = 1;
        chooser.cancelSelection();
        dispose();
    }

    //控制模板时候的事件处理函数
    private void cfgBtn_actionPerformed(ActionEvent e) {
        // Like OK, looks in the cache first and otherwise asks the server; a failed fetch has
        // already shown its error, so nothing more happens.
        TemplateObject obj = (TemplateObject)templateList.getSelectedItem();
        String name = obj.getTemplateName();
        TemplateParam param = (TemplateParam) (tempDataMap.get(name));
        if (param == null) {
            param = getTemplateByName(name);
        }
        if (param == null) {
            return;
        }
        // The configuration works on a clone, a separate object from the cached or fetched one.
        TemplateParam tmp = (TemplateParam) (param.clone());
        tmp = framework.getTemplateInterface().
            configTemplateParam(tmp, this, false);
        if (tmp != null) {
            // Stored under the name the edited template reports, while OK and Config look up by
            // the selected list item's name.
            tempDataMap.put(tmp.getTemplateName(), tmp);
        }
    }

    /**
     * Requests one template from templateManager.aspx with action, tplname and the framework id,
     * and builds a TemplateParam from the INI text in the reply, or returns null after an error
     * dialog.
     */
    private TemplateParam getTemplateByName(String tplName) {
        TemplateParam param = null;

        AccessUrl accessUrl = new AccessUrl();
        LinkedList list = new LinkedList();
        UrlGetKeyPair keyPair = new UrlGetKeyPair("action", "gettpl");
        list.add(keyPair);
        keyPair = new UrlGetKeyPair("tplname", tplName);
        list.add(keyPair);
        keyPair = new UrlGetKeyPair("id",
                                    String.valueOf(framework.getCombineID()));
        list.add(keyPair);
        String strUrl = ServerPageConstants.getUrlParam(framework.
            getServerIPAddress(), "fpsWebServer/templateManager.aspx",
            list);
        String strRet = "";
        // Fake mode skips the network and takes the same access result as the comparison below
        // expects.
        long lRet = 4294901825L;
        if (framework.getFakeMode()) {
            strRet = fakeGetTemplate();
            lRet = 4294901825L;
        }
        else {
            strRet = accessUrl.ReadUrl(strUrl, true);
            lRet = accessUrl.getAccessResult();
        }

        if (framework.getTraceMode() &&
            framework.getTraceOptionParam().isTraceJM_Upload()) {
            StringBuffer strTraceBuf = new StringBuffer();
            String strDecodeUrl = ServerPageConstants.decodeUrl(strUrl);
            strTraceBuf.append(framework.getResString("Trace.url")).append(
                "  ").append(strDecodeUrl);
            framework.printInfo(strTraceBuf.toString());
        }

        // Any other access result shows the connection error, and null is returned.
        if (lRet == 4294901825L) {
            // For a reply "status=123&value=abc" the first cut gives "123&value=abc"; a second "="
            // follows, so the INI segment is "abc" and the status becomes "123". Without a second
            // "=" the whole remainder is parsed as the status.
            String strStatus = strRet.substring(strRet.indexOf("=") + 1);
            String strIniSegment = null;
            int nNextIndex = strStatus.indexOf("=");
            if (nNextIndex != -1) { //存在第二个"="时，其后为INI数据段，其前为status值
                strIniSegment = strStatus.substring(nNextIndex + 1);
                strStatus = strStatus.substring(0, strStatus.indexOf("&"));
            }

            // A non-numeric status throws NumberFormatException out of this method.
            long lStatus = Long.parseLong(strStatus);

            if (framework.getTraceMode() &&
                framework.getTraceOptionParam().isTraceJM_Upload()) {
                StringBuffer strTraceBuf = new StringBuffer();
                // The status is traced in upper-case hexadecimal.
                String strStatusID = Long.toString(lStatus, 16);
                strStatusID = strStatusID.toUpperCase();
                strTraceBuf.append(framework.getResString("Trace.statuscode")).
                    append("  ").append(strStatusID);
                framework.printInfo(strTraceBuf.toString());
            }

            // Only this status with an INI segment carries template data. Anything else shows an
            // error dialog and returns null, so callers must handle a null template.
            if (lStatus == 4294967294L &&
                strIniSegment != null) {
                param = new TemplateParam();
                INIFileAccessor iniFile = new INIFileAccessor(new StringReader(
                    strIniSegment));
                // loadSavedInstance fills the freshly created param from the INI sections.
                TemplateParam.loadSavedInstance(iniFile, param);
                if (framework.getTraceMode() &&
                    framework.getTraceOptionParam().isTraceJM_Upload()) {
                    framework.printInfo(strIniSegment);
                }
            }
            else {
                DialogPane.showMessageDialog(framework,
                                             framework.getResString("TPL.geterr"),
                                             framework.getResString(
                    "Message.Err"), 0);
            }

        }
        else {

            DialogPane.showMessageDialog(framework,
                                         framework.getResString(
                "Word.web.connect.err"), framework.getResString("Message.Err"),
                                         0);
        }

        return param;
    }

    /**
     * Rebuilds templateList from getTemplateList.aspx and returns true when the reply parsed with
     * the expected status, even if it lists zero templates.
     */
    private boolean fillTPLList() {
        boolean isRet = false;
        // Emptied first, so a failed fetch leaves the list empty.
        templateList.removeAllItems();

        AccessUrl accessUrl = new AccessUrl();
        LinkedList list = new LinkedList();
        UrlGetKeyPair keyPair = new UrlGetKeyPair("id",
                                                  String.valueOf(framework.
            getCombineID()));
        list.add(keyPair);

        String strUrl = ServerPageConstants.getUrlParam(framework.
            getServerIPAddress(), "fpsWebServer/getTemplateList.aspx",
            list);
        String strRet = "";
        long lRet = 4294901825L;
        if (framework.getFakeMode()) {
            strRet = fakeGetTemplateList();
            lRet = 4294901825L;
        }
        else {
            strRet = accessUrl.ReadUrl(strUrl, true);
            lRet = accessUrl.getAccessResult();
        }

        if (framework.getTraceMode() &&
            framework.getTraceOptionParam().isTraceJM_Upload()) {
            StringBuffer strTraceBuf = new StringBuffer();
            String strDecodeUrl = ServerPageConstants.decodeUrl(strUrl);
            strTraceBuf.append(framework.getResString("Trace.url")).append(
                "  ").append(strDecodeUrl);
            framework.printInfo(strTraceBuf.toString());
        }

        if (lRet == 4294901825L) {
            String strStatus = strRet.substring(strRet.indexOf("=") + 1);
            String strIniSegment = null;
            int nNextIndex = strStatus.indexOf("=");
            if (nNextIndex != -1) { //存在第二个"="时，其后为INI数据段，其前为status值
                strIniSegment = strStatus.substring(nNextIndex + 1);
                strStatus = strStatus.substring(0, strStatus.indexOf("&"));
            }

            long lStatus = Long.parseLong(strStatus);

            if (framework.getTraceMode() &&
                framework.getTraceOptionParam().isTraceJM_Upload()) {
                StringBuffer strTraceBuf = new StringBuffer();
                String strStatusID = Long.toString(lStatus, 16);
                strStatusID = strStatusID.toUpperCase();
                strTraceBuf.append(framework.getResString("Trace.statuscode")).
                    append("  ").append(strStatusID);
                framework.printInfo(strTraceBuf.toString());
            }

            if (lStatus == 4294967294L &&
                strIniSegment != null) {
                isRet = true;
                INIFileAccessor iniFile = new INIFileAccessor(new StringReader(
                    strIniSegment));
                // The TemplateList section's Number key gives the count; a missing key means 0,
                // and a non-numeric value throws.
                int nNumber = Integer.parseInt(iniFile.get("TemplateList",
                    "Number", "0"));

                for (int i = 0; i < nNumber; i++) {
                    // Entry i lives in the section "Number" followed by i, so Number=2 reads
                    // sections Number0 and Number1.
                    String strNumber = "Number";
                    strNumber = new StringBuffer(strNumber).append(String.
                        valueOf(i)).toString();
                    String strTemplateName = iniFile.get(strNumber, "Name", "");
                    String strDeviceName = iniFile.get(strNumber, "DeviceName",
                        "");
                    String strResolution = iniFile.get(strNumber, "Resolution",
                        "");
                    // Missing keys fall back to PaperNameID 2 and Owner 0, and the string fields
                    // fall back to empty.
                    int nPaperNameID = Integer.parseInt(iniFile.get(strNumber,
                        "PaperNameID", "2"));
                    int nOwner = Integer.parseInt(iniFile.get(strNumber,
                        "Owner", "0"));
                    String strPassWord = iniFile.get(strNumber, "Password", "");

                    TemplateObject templateObject = new TemplateObject(
                            strTemplateName, strDeviceName, strResolution,
                            nPaperNameID, nOwner, strPassWord);
                    templateList.addItem(templateObject);
                }
                if (framework.getTraceMode() &&
                    framework.getTraceOptionParam().isTraceJM_Upload()) {
                    framework.printInfo(strIniSegment);
                }
                return isRet;

            }
            else {
                isRet = false;
                DialogPane.showMessageDialog(framework,
                                             framework.getResString(
                    "TemplateManager.geterr"),
                                             framework.getResString(
                    "Message.Err"),
                                             0);
            }
        }
        else {
            isRet = false;
            DialogPane.showMessageDialog(framework,
                                         framework.getResString(
                "Word.web.connect.err"), framework.getResString("Message.Err"),
                                         0);
        }
        return isRet;
    }

    /**
     * Builds a reply in the same status=...&value=... form the parser expects, with the INI text
     * read from Temp/template.dat under the install path.
     */
    private String fakeGetTemplateList() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("status").append('=');
        strBuf.append(String.valueOf(4294967294L));
        strBuf.append('&').append("value").append('=');

        File fl = new File(framework.getInstalledPath(), "Temp");
        INIFileAccessor iniFile = new INIFileAccessor(new File(fl,
            "template.dat"));

        try {
            StringWriter writer = new StringWriter();
            iniFile.save(writer);
            strBuf.append(writer.toString());
        }
        catch (Exception e) {}
        return strBuf.toString();
    }

    /**
     * Serializes a newly constructed TemplateParam as the reply's INI segment, so fake mode gets
     * that object's initial settings.
     */
    private String fakeGetTemplate() {
        StringBuffer strBuf = null;
        try {
            strBuf = new StringBuffer();
            strBuf.append("status").append('=');
            strBuf.append(String.valueOf(4294967294L));
            strBuf.append('&').append("value").append('=');

            INIFileAccessor templateIni = new INIFileAccessor();
            StringWriter stringWriter = new StringWriter(4096);
            TemplateParam tempParam = new TemplateParam();
            TemplateParam.saveCurrentInstance(templateIni, tempParam);
            templateIni.save(stringWriter);
            strBuf.append(stringWriter.toString());
        }
        catch (IOException ie) {
            strBuf = new StringBuffer();
            strBuf.append("status").append('=');
            strBuf.append(String.valueOf(4294967293L));
            strBuf.append('&').append("value").append("=no meaning here");
            System.err.println("ini file writer failed");
        }
        return strBuf.toString();
    }

    //注册ESC和ENTER键的处理：ESC取消，ENTER确定（焦点在取消按钮上时取消）
    private void registerPrivateKeyboardActions() {
        // Bound on key press; WHEN_IN_FOCUSED_WINDOW makes Esc and Enter work whichever control in
        // the dialog has focus.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
            0,
            false);
        contentPane.registerKeyboardAction(new KeyPressedAction(this,
                KeyEvent.VK_ESCAPE), escapeKeyStroke,
                                           JComponent.WHEN_IN_FOCUSED_WINDOW);
        KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
            0,
            false);
        contentPane.registerKeyboardAction(new KeyPressedAction(this,
                KeyEvent.VK_ENTER), enterKeyStroke,
                                           JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Maps one registered key to a button handler; as a nested class it may call the outer class's
     * private handlers.
     */
    static class KeyPressedAction
        extends AbstractAction {
        int m_iKey;
        final JobFileChooser chooser;

        KeyPressedAction(JobFileChooser chooser, int iKey) {
            this.chooser = chooser;
            m_iKey = iKey;
        }

        public void actionPerformed(ActionEvent e) {
            switch (m_iKey) {
                case KeyEvent.VK_ESCAPE:
                    chooser.cancelBtn_actionPerformed(null);
                    break;
                case KeyEvent.VK_ENTER:
                    // Enter on a focused Cancel cancels; focus anywhere else confirms.
                    if (chooser.cancelBtn.isFocusOwner()) {
                        chooser.cancelBtn_actionPerformed(null);
                    }
                    else {
                        chooser.okBtn_actionPerformed(null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Accepts files whose lower-cased extension is in the given list, plus every directory so the
     * user can still move between folders.
     */
    public static class JobFileFileter
        extends FileFilter {
        /**
         * 构造器
         * @param types 文件扩展名集合
         * @param description 文件类型描述
         */
        public JobFileFileter(String[] types, String description) {
            extensionArray = types;
            strDescription = description;
        }

        // public methods definition -------------------------------------------------
        /**
         * 是否接受文件
         * @param f 被检索的文件
         * @return 如果选定为接受文件，返回true;反之，返回false
         */
        public boolean accept(File f) {
            boolean isRet = false;
            if (!f.isDirectory()) {
                // A name without a usable extension gives null, which matches no entry.
                String strExt = getExtension(f);
                for (int i = 0; i < extensionArray.length; i++) {
                    // Entries must be lower case, since the extension is lower-cased and equals is
                    // case-sensitive.
                    if (extensionArray[i].equals(strExt)) {
                        isRet = true;
                        return isRet;
                    }
                } //for
                return isRet;
            }
            else {
                isRet = true;
                return isRet;
            }
        } //accept

        /**
         * 获得描述
         * @return 描述字条串
         */
        public String getDescription() {
            return strDescription;
        } //getDescription

        /**
         * 获得文件类型
         * @param f 被检索的文件
         * @return 返回文件类型
         */
        public static String getExtension(File f) {
            // "Job.PS" gives "ps", while ".eps" (dot at index 0), "job." (dot last) and a name
            // without a dot all give null.
            String ext = null;
            String name = f.getName();
            int index = name.lastIndexOf('.');
            if (index > 0 && index < name.length() - 1) {
                ext = name.substring(index + 1).toLowerCase();
            }
            return ext;
        } //getExtension

        //~  instance attributes declare -------------------------------------------
        private String strDescription;
        private String[] extensionArray;
    } //inner class JobFileFilter
}
