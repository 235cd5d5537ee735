/*
 * Fetches a URL's body as UTF-8 text with a GET and records whether the server answered 200;
 * getAccessResult reports that for the last ReadUrl call.
 */
package cn.com.galvovex.utilities;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a page of the RIP web server with an HTTP GET.
 */
public class AccessUrl {

    private long lAccessResult = 4294901826L;

    /**
     * 读取URL的回复
     * @param strUrl URL
     * @param isNoCache true时不使用缓存
     * @return 回复文本(UTF-8)；未能访问时为""
     */
    public String ReadUrl(String strUrl, boolean isNoCache) {
        // Reset to the failure value, so a failed call never reports the result of an earlier one.
        lAccessResult = 4294901826L;
        StringBuffer strBuf = new StringBuffer();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
            conn.setUseCaches(!isNoCache);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                char[] buf = new char[4096];
                for (int n; (n = reader.read(buf)) != -1; ) {
                    strBuf.append(buf, 0, n);
                }
                reader.close();
                // Set only after the whole body was read, so an IOException while reading keeps
                // the failure value and returns the text read so far.
                lAccessResult = 4294901825L;
            }
            conn.disconnect();
        }
        catch (IOException e) {}
        return strBuf.toString();
    }

    /**
     * @return 服务器以200回复时为4294901825，否则为4294901826
     */
    public long getAccessResult() {
        return lAccessResult;
    }
}
