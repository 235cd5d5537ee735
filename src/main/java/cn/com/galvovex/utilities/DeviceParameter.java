package cn.com.galvovex.utilities;

/**
 * Paper names by their ID; the template list's default ID 2 is A4.
 */
public class DeviceParameter {

    private static final String[] MEDIA_NAMES = {
        "Letter", "Legal", "A4", "A3", "A5", "B4", "B5", "Tabloid", "A2", "A1",
        "A0"};

    /**
     * @param nMediaNameID 纸张ID
     * @return 纸张名；ID不在表中时为""
     */
    public static String getMediaName(int nMediaNameID) {
        if (nMediaNameID < 0 || nMediaNameID >= MEDIA_NAMES.length) {
            return "";
        }
        return MEDIA_NAMES[nMediaNameID];
    }
}
