/*
 * Holds one RIP job's settings and its warning and error messages. loadSavedInstance fills it from
 * an INIFileAccessor, and the getters read it afterwards. Numbers come from the Job section, with
 * 0 for a missing key. Each message list is rebuilt from a count plus one numbered section per
 * message.
 */
package cn.com.galvovex.utilities;

import java.util.LinkedList;

/**
 * The details of one RIP job, loaded from a job file: section "Job" with a key for each value,
 * and the messages in sections "WarningList"/"ErrorList" (key Number) and "Warning0", "Error0"
 * and so on (keys Que, ID, Msg).
 */
public class SimpleRipJob {

    /**
     * Section that holds every single-valued job key.
     */
    private static final String SECTION = "Job";

    private int nQueID;
    private String strJobName;
    private String strTplName;
    private boolean isDirectMode;
    private int nJobSourceType;
    private int nMediaSizeNameID;
    private int nJobSize;
    private int nPrintRangeType;
    private int nPrintFromNumber;
    private int nPrintToNumber;
    private String strPrintCustomString;
    private String strResName;
    private int nJobStatus;
    private long lJobID;
    private String strQueTime;
    private int nScreenShapeID;
    private int nSpotColorPolicy;
    private int nRotateType;
    /**
     * Both lists are replaced, not cleared, by each load, so a list taken from a getter earlier
     * keeps the old messages.
     */
    private LinkedList warningMsgList = new LinkedList();
    private LinkedList errorMsgList = new LinkedList();

    public int getQueID() {
        return nQueID;
    }

    public String getJobName() {
        return strJobName;
    }

    public String getTplName() {
        return strTplName;
    }

    public boolean isDirectMode() {
        return isDirectMode;
    }

    public int getJobSourceType() {
        return nJobSourceType;
    }

    public int getMediaSizeNameID() {
        return nMediaSizeNameID;
    }

    public int getJobSize() {
        return nJobSize;
    }

    public int getPrintRangeType() {
        return nPrintRangeType;
    }

    public int getPrintFromNumber() {
        return nPrintFromNumber;
    }

    public int getPrintToNumber() {
        return nPrintToNumber;
    }

    public String getPrintCustomString() {
        return strPrintCustomString;
    }

    public String getResName() {
        return strResName;
    }

    public int getJobStatus() {
        return nJobStatus;
    }

    public long getJobID() {
        return lJobID;
    }

    public String getQueTime() {
        return strQueTime;
    }

    public int getScreenShapeID() {
        return nScreenShapeID;
    }

    public int getSpotColorPolicy() {
        return nSpotColorPolicy;
    }

    public int getRotateType() {
        return nRotateType;
    }

    /**
     * Returns the live list, so a caller's changes show up in this job.
     */
    public LinkedList getWarningMsgList() {
        return warningMsgList;
    }

    public LinkedList getErrorMsgList() {
        return errorMsgList;
    }

    /**
     * 从作业文件读取作业，缺少的键取0或""
     */
    public static void loadSavedInstance(INIFileAccessor iniFile,
                                         SimpleRipJob job) {
        // Every field is overwritten, so a reused job keeps nothing from an earlier load. A
        // non-numeric value throws NumberFormatException, and fields set before it keep their new
        // values.
        job.nQueID = getInt(iniFile, SECTION, "QueID");
        job.strJobName = iniFile.get(SECTION, "JobName", "");
        job.strTplName = iniFile.get(SECTION, "TplName", "");
        // Any non-zero value, negative ones included, means direct mode.
        job.isDirectMode = getInt(iniFile, SECTION, "DirectMode") != 0;
        job.nJobSourceType = getInt(iniFile, SECTION, "JobSourceType");
        job.nMediaSizeNameID = getInt(iniFile, SECTION, "MediaSizeNameID");
        job.nJobSize = getInt(iniFile, SECTION, "JobSize");
        job.nPrintRangeType = getInt(iniFile, SECTION, "PrintRangeType");
        job.nPrintFromNumber = getInt(iniFile, SECTION, "PrintFromNumber");
        job.nPrintToNumber = getInt(iniFile, SECTION, "PrintToNumber");
        job.strPrintCustomString = iniFile.get(SECTION, "PrintCustomString", "");
        job.strResName = iniFile.get(SECTION, "ResName", "");
        job.nJobStatus = getInt(iniFile, SECTION, "JobStatus");
        // Parsed as a long, unlike the int keys, so IDs beyond the int range can be read.
        job.lJobID = Long.parseLong(iniFile.get(SECTION, "JobID", "0"));
        job.strQueTime = iniFile.get(SECTION, "QueTime", "");
        job.nScreenShapeID = getInt(iniFile, SECTION, "ScreenShapeID");
        job.nSpotColorPolicy = getInt(iniFile, SECTION, "SpotColorPolicy");
        job.nRotateType = getInt(iniFile, SECTION, "RotateType");
        job.warningMsgList = loadMsgList(iniFile, "Warning");
        job.errorMsgList = loadMsgList(iniFile, "Error");
    }

    private static int getInt(INIFileAccessor iniFile, String strSection,
                              String strKey) {
        // Only a missing key gets "0"; an empty value, as in "QueID=", reaches parseInt and
        // throws.
        return Integer.parseInt(iniFile.get(strSection, strKey, "0"));
    }

    private static LinkedList loadMsgList(INIFileAccessor iniFile,
                                          String strName) {
        LinkedList list = new LinkedList();
        // Example: strName "Warning" reads Number from WarningList, and Number=2 then reads
        // sections Warning0 and Warning1. A missing WarningList section, or a count of 0 or less,
        // gives an empty list.
        int nNumber = getInt(iniFile, strName + "List", "Number");
        for (int i = 0; i < nNumber; i++) {
            String strSection = strName + i;
            // A numbered section that is missing still adds a message with queue 0, ID 0 and empty
            // text.
            list.add(new JobMessage(getInt(iniFile, strSection, "Que"),
                                    Long.parseLong(iniFile.get(strSection, "ID", "0")),
                                    iniFile.get(strSection, "Msg", "")));
        }
        return list;
    }
}
