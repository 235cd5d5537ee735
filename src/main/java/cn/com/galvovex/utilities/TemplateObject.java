package cn.com.galvovex.utilities;

/**
 * One entry of the template list. The list box shows its name, and the template's settings are
 * fetched by that name, so only the name is kept.
 */
public class TemplateObject {

    private String strTemplateName;

    public TemplateObject(String templateName, String deviceName,
                          String resolution, int paperNameID, int owner,
                          String password) {
        strTemplateName = templateName;
    }

    public String getTemplateName() {
        return strTemplateName;
    }

    public String toString() {
        return strTemplateName;
    }
}
