/*
 * Checks that the job information dialog shows a job read from INI text, and that showing it again
 * with a sparse job replaces every field. A second test checks that the main window's job command
 * picks a .job file from the install's Temp folder and shows it. Jobs are loaded into SimpleRipJob
 * from strings. The dialog is shown modally through later(); its text fields and table values are
 * read by reflection, and OK followed by end() closes each showing before the next.
 */
package cn.com.galvovex.jobmanager;

import static cn.com.galvovex.jobmanager.Gui.*;
import static org.junit.Assert.*;

import cn.com.galvovex.framework.Framework;
import cn.com.galvovex.utilities.INIFileAccessor;
import cn.com.galvovex.utilities.InfoViewTable;
import cn.com.galvovex.utilities.SimpleRipJob;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RIPJobInfViewDlgTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    private static SimpleRipJob job(String ini) {
        SimpleRipJob job = new SimpleRipJob();
        // The job is loaded from INI text in memory, so no job file is needed.
        SimpleRipJob.loadSavedInstance(new INIFileAccessor(new StringReader(ini)), job);
        return job;
    }

    private static String text(Object dlg, String name) throws Exception {
        return ((JTextField) field(dlg, name)).getText();
    }

    /** The values column of one of the dialog's tables, row by row. */
    private static List<Object> values(Object dlg, String name) throws Exception {
        // Each InfoViewTable holds a JTable; the last column holds the values, one per row.
        JTable table = all((InfoViewTable) field(dlg, name), JTable.class).get(0);
        List<Object> values = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            values.add(table.getValueAt(row, table.getColumnCount() - 1));
        }
        return values;
    }

    private static FutureTask<Object> show(RIPJobInfViewDlg_Demo dlg, Framework framework, SimpleRipJob job) {
        return later(() -> {
            // The job must be set first, because showDialog does not return until the dialog
            // closes.
            dlg.setSimpleRipJob(job);
            dlg.showDialog(framework);
        });
    }

    @Test
    public void showsTheJobAndTheNextJobReplacesIt() throws Exception {
        Framework framework = start(install(tmp.newFolder("install"), "FakeMode=1\n"));
        RIPJobInfViewDlg_Demo dlg = onEdt(() -> new RIPJobInfViewDlg_Demo(framework));
        // Warning0 and Warning1 are identical and show as one row. Warning2 has Que=1 and shows as
        // Trap. 4294946816 shows as FFFFB000 in hex.
        FutureTask<Object> shown = show(dlg, framework, job("[Job]\nJobName=a.pdf\nTplName=Proof\nDirectMode=1\n"
            + "JobSourceType=1\nMediaSizeNameID=2\nJobSize=2048\nPrintRangeType=1\nPrintFromNumber=3\nPrintToNumber=8\n"
            + "ResName=720x720\nJobStatus=3\nJobID=1027\nQueTime=09:30\nScreenShapeID=1\nSpotColorPolicy=1\nRotateType=1\n"
            + "[WarningList]\nNumber=3\n[Warning0]\nID=4294946816\nMsg=Font\n[Warning1]\nID=4294946816\nMsg=Font\n"
            + "[Warning2]\nQue=1\nID=4294946817\nMsg=Image\n"
            + "[ErrorList]\nNumber=2\n[Error0]\nID=4294942721\nMsg=Size\n[Error1]\nID=4294942722\nMsg=Profile\n"));
        dialog("Job Information");
        // Fields map codes to text. DirectMode=1 gives Yes, source type 1 gives Hot Folder, media
        // id 2 gives A4 and status 3 gives Finished. JobSize 2048 shows as "2048  KB", and range
        // type 1 gives "From 3 to 8".
        assertEquals("a.pdf|Proof|Yes|Hot Folder|A4|2048  KB|From 3 to 8|720x720|Finished",
            String.join("|", text(dlg, "txtJobName"), text(dlg, "txtTplName"), text(dlg, "txtDirectMode"),
                text(dlg, "txtSourceType"), text(dlg, "txtMediaSizeName"), text(dlg, "txtJobSize"),
                text(dlg, "txtPrintRange"), text(dlg, "txtJobRes"), text(dlg, "txtJobStatus")));
        assertEquals("[1027]", values(dlg, "jobIDTable").toString());
        assertEquals("[09:30]", values(dlg, "timeInfoTable").toString());
        // Screen shape 1, spot policy 1 and rotate type 1 show as Round, Kick Out All and 90°.
        assertEquals("[Round, Kick Out All, 90\u00b0]", values(dlg, "ripInfoTable").toString());
        assertEquals("[Warning  RIP  FFFFB000  Font, Warning  Trap  FFFFB001  Image]", values(dlg, "warnInfoTable").toString());
        assertEquals("[Warning  RIP  FFFFA001  Size, Error  RIP  FFFFA002  Profile]", values(dlg, "errorInfoTable").toString());
        click(dlg, "okBtn");
        end(shown);

        // The second job omits most keys. Size then shows N/A, range type 2 shows the custom
        // string, and status 7 shows Error. None of the first job's values remain.
        shown = show(dlg, framework, job("[Job]\nQueID=1\nJobName=b.ps\nJobStatus=7\nPrintRangeType=2\nPrintCustomString=1,4\n"));
        // QueID=1 gives the dialog the Trap title.
        dialog("Trap Job Information");
        assertEquals("b.ps|No|1,4|Error|N/A", String.join("|", text(dlg, "txtJobName"), text(dlg, "txtDirectMode"),
            text(dlg, "txtPrintRange"), text(dlg, "txtJobStatus"), text(dlg, "txtJobSize")));
        // With no screen shape, spot policy or rotate type set, the rows show empty, Merge and
        // None.
        assertEquals("[, Merge, None]", values(dlg, "ripInfoTable").toString());
        assertEquals("[]", values(dlg, "warnInfoTable").toString());
        assertEquals("[]", values(dlg, "errorInfoTable").toString());
        click(dlg, "okBtn");
        end(shown);
    }

    @Test
    public void mainOpensTheWindowWhoseJobCommandShowsAPickedJobFile() throws Exception {
        File dir = install(tmp.newFolder("install"), "FakeMode=1\n");
        Files.copy(new File("install/Temp/sample.job").toPath(), new File(dir, "Temp/sample.job").toPath());
        Framework framework = start(dir);
        assertEquals("Job Manager", framework.getTitle());
        // Only checks that the open button exists; button() throws if it does not.
        button(framework, "Open Job Files");
        FutureTask<Object> command = later(() -> button(framework, "Job Information").doClick());
        // The picker has Swing's default open title, so it is found by that look-and-feel string.
        JFileChooser picker = all(dialog(UIManager.getString("FileChooser.openDialogTitleText")), JFileChooser.class).get(0);
        assertEquals(new File(dir, "Temp").getCanonicalFile(), picker.getCurrentDirectory().getCanonicalFile());
        onEdt(() -> {
            picker.setSelectedFile(new File(dir, "Temp/sample.job"));
            // approveSelection() closes the picker as if Open were pressed, letting the command go
            // on to show the job.
            picker.approveSelection();
            return null;
        });
        dialog("Job Information");
        // The window keeps its dialog in jobInfViewDlg, which is read here by reflection.
        assertEquals("brochure.pdf", text(field(framework, "jobInfViewDlg"), "txtJobName"));
        click(field(framework, "jobInfViewDlg"), "okBtn");
        end(command);
    }
}
