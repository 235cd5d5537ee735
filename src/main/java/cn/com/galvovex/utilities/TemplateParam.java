/*
 * Holds one template's name, device, resolution, paper ID, owner and password. loadSavedInstance
 * and saveCurrentInstance move all six through the Template section of an INIFileAccessor.
 * TemplateInterface edits four of them through the setters; owner and password have no accessors
 * and change only when loaded.
 */
package cn.com.galvovex.utilities;

/**
 * The settings of one output template, saved and loaded as one INI section with the keys of a
 * template list entry. A new one holds the list's defaults.
 */
public class TemplateParam implements Cloneable {

    private static final String SECTION = "Template";

    private String strTemplateName = "";
    private String strDeviceName = "";
    private String strResolution = "";
    /**
     * Paper ID 2 is the default, and it is also used when the key is missing on load.
     */
    private int nPaperNameID = 2;
    private int nOwner = 0;
    private String strPassword = "";

    public String getTemplateName() {
        return strTemplateName;
    }

    public void setTemplateName(String templateName) {
        strTemplateName = templateName;
    }

    public String getDeviceName() {
        return strDeviceName;
    }

    public void setDeviceName(String deviceName) {
        strDeviceName = deviceName;
    }

    public String getResolution() {
        return strResolution;
    }

    public void setResolution(String resolution) {
        strResolution = resolution;
    }

    public int getPaperNameID() {
        return nPaperNameID;
    }

    public void setPaperNameID(int paperNameID) {
        nPaperNameID = paperNameID;
    }

    public Object clone() {
        try {
            // The copy is shallow, which is enough because every field is a String or an int.
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * 从INI读取模板，缺少的键取缺省值
     */
    public static void loadSavedInstance(INIFileAccessor iniFile,
                                         TemplateParam param) {
        param.strTemplateName = iniFile.get(SECTION, "Name", "");
        param.strDeviceName = iniFile.get(SECTION, "DeviceName", "");
        param.strResolution = iniFile.get(SECTION, "Resolution", "");
        // A non-numeric PaperNameID or Owner throws NumberFormatException, leaving the text fields
        // already loaded.
        param.nPaperNameID = Integer.parseInt(iniFile.get(SECTION,
            "PaperNameID", "2"));
        param.nOwner = Integer.parseInt(iniFile.get(SECTION, "Owner", "0"));
        param.strPassword = iniFile.get(SECTION, "Password", "");
    }

    /**
     * 把模板写入INI
     */
    public static void saveCurrentInstance(INIFileAccessor iniFile,
                                           TemplateParam param) {
        // Keys are set in a fixed order, so a fresh accessor saves them as Name, DeviceName,
        // Resolution, PaperNameID, Owner, Password. An existing Template section keeps its own key
        // order.
        iniFile.set(SECTION, "Name", param.strTemplateName);
        iniFile.set(SECTION, "DeviceName", param.strDeviceName);
        iniFile.set(SECTION, "Resolution", param.strResolution);
        iniFile.set(SECTION, "PaperNameID", String.valueOf(param.nPaperNameID));
        iniFile.set(SECTION, "Owner", String.valueOf(param.nOwner));
        iniFile.set(SECTION, "Password", param.strPassword);
    }
}
