package cn.com.galvovex.utilities;

/**
 * One key and value of a URL's query, as ServerPageConstants.getUrlParam joins them.
 */
public class UrlGetKeyPair {

    private String strKey;
    private String strValue;

    public UrlGetKeyPair(String key, String value) {
        strKey = key;
        strValue = value;
    }

    public String getKey() {
        return strKey;
    }

    public String getValue() {
        return strValue;
    }
}
