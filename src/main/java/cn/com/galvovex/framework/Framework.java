/*
 * Builds the job manager's main window. The constructor reads the server address, combine ID and
 * the fake, trace and TraceJMUpload flags from the Settings section of the install folder's INI
 * file. It then loads the resource strings and lays out a toolbar over a read-only text area. One
 * button runs openJobFiles, which echoes the chosen files, the template and the modes into the
 * text area through printInfo. The other runs viewJobInf, which loads a saved job file and shows
 * it in a reused dialog. Other classes read the settings and strings through the getters.
 */
package cn.com.galvovex.framework;

import cn.com.galvovex.jobmanager.JobFileChooser;
import cn.com.galvovex.jobmanager.RIPJobInfViewDlg_Demo;
import cn.com.galvovex.utilities.INIFileAccessor;
import cn.com.galvovex.utilities.SimpleRipJob;
import cn.com.galvovex.utilities.TemplateParam;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * 主窗口类: the main window of the job manager. It reads its settings from jobmanager.ini in the
 * install folder, shows an info area that printInfo writes to, and offers the open job files and
 * job information commands.
 */
public class Framework extends JFrame {

    /**
     * Section of jobmanager.ini that the constructor reads every setting from.
     */
    private static final String SETTINGS = "Settings";

    private String strInstalledPath;
    private String strServerIPAddress;
    private int nCombineID;
    private boolean isFakeMode;
    private boolean isTraceMode;
    private TraceOptionParam traceOptionParam;
    /**
     * Made once in the constructor; it takes its strings and icons from this window.
     */
    private TemplateInterface templateInterface;
    private ResourceBundle resBundle;

    /**
     * Created in jbInit, so printInfo works only after the constructor has run.
     */
    private JTextArea infoArea;
    /**
     * Both dialogs are created on first use and then reused by later commands.
     */
    private JobFileChooser jobFileChooser;
    private RIPJobInfViewDlg_Demo jobInfViewDlg;

    /**
     * 构造器
     * @param installedPath 安装目录，含jobmanager.ini
     */
    public Framework(String installedPath) {
        strInstalledPath = installedPath;
        INIFileAccessor iniFile = new INIFileAccessor(new File(installedPath,
            "jobmanager.ini"));
        strServerIPAddress = iniFile.get(SETTINGS, "ServerAddress", "");
        // A missing CombineID gives 0, but a non-numeric value throws NumberFormatException and
        // the window is not built.
        nCombineID = Integer.parseInt(iniFile.get(SETTINGS, "CombineID", "0"));
        // Only the exact text "1" turns a flag on; values such as "true" or "2" leave it off.
        isFakeMode = "1".equals(iniFile.get(SETTINGS, "FakeMode", "0"));
        isTraceMode = "1".equals(iniFile.get(SETTINGS, "TraceMode", "0"));
        traceOptionParam = new TraceOptionParam("1".equals(iniFile.get(SETTINGS,
            "TraceJMUpload", "0")));
        // The bundle must be loaded before TemplateInterface and jbInit, because jbInit takes its
        // title and button texts from getResString.
        resBundle = ResourceBundle.getBundle("cn.com.galvovex.framework.JobManager");
        templateInterface = new TemplateInterface(this);
        jbInit();
    }

    /**
     * 启动：在安装目录(第一个参数，否则为当前目录)上打开主窗口
     */
    public static void main(String[] args) {
        // Without an argument the current working directory is taken as the install folder, so
        // jobmanager.ini is looked for there.
        final String strPath = (args.length > 0) ? args[0] :
            System.getProperty("user.dir");
        // The window is built and shown on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new Framework(strPath).setVisible(true);
            }
        });
    }

    public boolean isMacOSX() {
        return System.getProperty("os.name").startsWith("Mac OS X");
    }

    public boolean isMacOSX_Aqua() {
        return isMacOSX() && "Aqua".equals(UIManager.getLookAndFeel().getID());
    }

    public boolean isMacOSX_JPN_Locale() {
        // Only the language of the default locale is compared, so any Japanese country variant
        // counts.
        return isMacOSX() && Locale.JAPANESE.getLanguage().equals(
            Locale.getDefault().getLanguage());
    }

    public String getInstalledPath() {
        return strInstalledPath;
    }

    public Icon getResIcon(String strName) {
        // The path is relative to this class's package, so a name is looked up in its images
        // folder with .png added.
        return new ImageIcon(Framework.class.getResource("images/" + strName +
            ".png"));
    }

    public String getResString(String strKey) {
        return resBundle.getString(strKey);
    }

    public int getCombineID() {
        return nCombineID;
    }

    public String getServerIPAddress() {
        return strServerIPAddress;
    }

    public boolean getFakeMode() {
        return isFakeMode;
    }

    public boolean getTraceMode() {
        return isTraceMode;
    }

    public TraceOptionParam getTraceOptionParam() {
        return traceOptionParam;
    }

    public TemplateInterface getTemplateInterface() {
        return templateInterface;
    }

    /**
     * 在信息区添加一行
     */
    public void printInfo(String strInfo) {
        // Each call adds a newline, so text that already ends with one leaves a blank line.
        infoArea.append(strInfo + "\n");
    }

    /**
     * 格式化作业消息
     * @param nQue 队列：0为RIP，其它为trap
     * @param lMsgID 消息ID，以大写十六进制显示
     * @param strMsg 消息文本
     * @param nLevel 1: 警告; 2: 错误
     * @return 一行文本
     */
    public String getJobMsg(int nQue, long lMsgID, String strMsg, int nLevel) {
        StringBuffer strBuf = new StringBuffer();
        // Any level other than 1 is shown as an error. Example: nQue 0, lMsgID 255, text "x" and
        // nLevel 1 give the warning word, the RIP word, "FF" and "x", joined by two spaces.
        strBuf.append(getResString(nLevel == 1 ? "Word.warning" : "Word.error"));
        strBuf.append("  ").append(getResString(nQue == 0 ? "Word.rip" : "Word.trap"));
        strBuf.append("  ").append(Long.toString(lMsgID, 16).toUpperCase());
        strBuf.append("  ").append(strMsg);
        return strBuf.toString();
    }

    private void jbInit() {
        setTitle(getResString("Framework.title"));
        // Closing the window exits the JVM.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        infoArea = new JTextArea();
        infoArea.setEditable(false);

        JButton openBtn = new JButton(getResString("JobManager.open.title"));
        openBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openJobFiles();
            }
        });
        JButton jobInfBtn = new JButton(getResString("Job.rip.about.title"));
        jobInfBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                viewJobInf();
            }
        });
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(openBtn);
        toolBar.add(jobInfBtn);

        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(infoArea), BorderLayout.CENTER);
        // The window is sized but not shown; main calls setVisible.
        setSize(800, 600);
    }

    //打开作业文件，确定后显示所选内容
    private void openJobFiles() {
        if (jobFileChooser == null) {
            jobFileChooser = new JobFileChooser(this);
        }
        // Only a result of 0 goes on; any other result returns without printing anything.
        if (jobFileChooser.showDialog() != 0) {
            return;
        }
        File[] files = jobFileChooser.getSelectedFiles();
        for (int i = 0; i < files.length; i++) {
            printInfo(getResString("JobManager.open.file") + "  " + files[i].getPath());
        }
        // A fresh in-memory INI receives just the chosen template, and its text is printed as save
        // would write it.
        INIFileAccessor iniFile = new INIFileAccessor();
        TemplateParam.saveCurrentInstance(iniFile, jobFileChooser.getSelectedTemplate());
        StringWriter writer = new StringWriter();
        // StringWriter does not throw, so the catch only satisfies the exception that save
        // declares.
        try {
            iniFile.save(writer);
        }
        catch (IOException e) {}
        printInfo(writer.toString());
        printInfo(getResString("JobManager.open.directmode") + "  " +
                  jobFileChooser.isDirectMode());
        printInfo(getResString("JobManager.open.holdmode") + "  " +
                  jobFileChooser.getHoldMode());
        printInfo(getResString("InputDlg.overridetpl") + "  " +
                  jobFileChooser.isOverrideTPLSet());
    }

    //选择作业文件并显示作业信息
    private void viewJobInf() {
        // The file dialog opens in the Temp folder under the install folder.
        JFileChooser fc = new JFileChooser(new File(strInstalledPath, "Temp"));
        if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        SimpleRipJob job = new SimpleRipJob();
        // A missing or unreadable file gives an empty INI, so the job shows zeros and empty texts.
        SimpleRipJob.loadSavedInstance(new INIFileAccessor(fc.getSelectedFile()), job);
        // The dialog is made on first use and is handed the new job each time.
        if (jobInfViewDlg == null) {
            jobInfViewDlg = new RIPJobInfViewDlg_Demo(this);
        }
        jobInfViewDlg.setSimpleRipJob(job);
        jobInfViewDlg.showDialog(this);
    }

    /**
     * 跟踪选项
     */
    public static class TraceOptionParam {
        private boolean isTraceJM_Upload;

        /**
         * Package-private, so only code in this package, such as the Framework constructor, builds
         * one.
         */
        TraceOptionParam(boolean traceJM_Upload) {
            isTraceJM_Upload = traceJM_Upload;
        }

        public boolean isTraceJM_Upload() {
            return isTraceJM_Upload;
        }
    }
}
