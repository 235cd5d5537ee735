/*
 * Joins a server, a page and query pairs into an http URL, encoding each value as UTF-8, and
 * decodes such a URL back for display.
 */
package cn.com.galvovex.utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedList;

/**
 * Builds the URLs of the RIP web server's pages.
 */
public class ServerPageConstants {

    /**
     * 组合URL: http://<server>/<page>?key=value&...，值按UTF-8编码
     * @param strServer 服务器地址，可带端口(host:port)
     * @param strPage 页面路径
     * @param keyPairList UrlGetKeyPair列表
     * @return URL
     */
    public static String getUrlParam(String strServer, String strPage,
                                     LinkedList keyPairList) {
        StringBuffer strBuf = new StringBuffer("http://");
        strBuf.append(strServer).append('/').append(strPage);
        for (int i = 0; i < keyPairList.size(); i++) {
            UrlGetKeyPair keyPair = (UrlGetKeyPair) keyPairList.get(i);
            strBuf.append(i == 0 ? '?' : '&').append(keyPair.getKey()).append('=');
            try {
                strBuf.append(URLEncoder.encode(keyPair.getValue(), "UTF-8"));
            }
            catch (UnsupportedEncodingException e) {}
        }
        return strBuf.toString();
    }

    /**
     * 还原getUrlParam所编码的URL(用于跟踪显示)
     */
    public static String decodeUrl(String strUrl) {
        try {
            // The whole URL is decoded, so a + turns back into a space.
            return URLDecoder.decode(strUrl, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            return strUrl;
        }
    }
}
