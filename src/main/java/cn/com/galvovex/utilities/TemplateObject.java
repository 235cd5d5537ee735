package cn.com.galvovex.utilities;

/**
 * One entry of the template list; the list box shows its name.
 */
public class TemplateObject {

    private String strTemplateName;
    private String strDeviceName;
    private String strResolution;
    private int nPaperNameID;
    private int nOwner;
    private String strPassword;

    public TemplateObject(String templateName, String deviceName,
                          String resolution, int paperNameID, int owner,
                          String password) {
        strTemplateName = templateName;
        strDeviceName = deviceName;
        strResolution = resolution;
        nPaperNameID = paperNameID;
        nOwner = owner;
        strPassword = password;
    }

    public String getTemplateName() {
        return strTemplateName;
    }

    public String toString() {
        return strTemplateName;
    }
}
