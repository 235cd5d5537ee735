/*
 * Stand-in for the RIP web server (the real one drives printers and is not rebuilt here). It
 * answers the two pages the job manager asks, on this machine only:
 *   fpsWebServer/getTemplateList.aspx            -> status=4294967294&value=<the list file>
 *   fpsWebServer/templateManager.aspx?action=gettpl&tplname=X
 *                                                -> status=4294967294&value=<X as one template>,
 *                                                   or status=4294967293 when X is not listed
 * The list file is read on every request. Start: java -cp target/classes
 * stubs/ripserver/RipWebServer.java <port> <template list file>
 */
package ripserver;

import cn.com.galvovex.utilities.INIFileAccessor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;

public class RipWebServer {

    private static final String[] TEMPLATE_KEYS = {
        "Name", "DeviceName", "Resolution", "PaperNameID", "Owner", "Password"};

    public static void main(String[] args) throws IOException {
        final File listFile = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(
            InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/fpsWebServer/getTemplateList.aspx", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, "status=4294967294&value=" +
                      new String(Files.readAllBytes(listFile.toPath()), "UTF-8"));
            }
        });
        server.createContext("/fpsWebServer/templateManager.aspx", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                HashMap<String, String> query = new HashMap<>();
                String strQuery = exchange.getRequestURI().getRawQuery();
                for (String strPair : (strQuery == null ? "" : strQuery).split("&")) {
                    int nIndex = strPair.indexOf('=');
                    if (nIndex > 0) {
                        query.put(strPair.substring(0, nIndex),
                                  URLDecoder.decode(strPair.substring(nIndex + 1), "UTF-8"));
                    }
                }
                reply(exchange, "gettpl".equals(query.get("action")) ?
                      getTemplate(new INIFileAccessor(listFile), query.get("tplname")) :
                      "status=4294967293&value=");
            }
        });
        server.start();
    }

    private static String getTemplate(INIFileAccessor list, String strName)
        throws IOException {
        int nNumber = Integer.parseInt(list.get("TemplateList", "Number", "0"));
        for (int i = 0; i < nNumber; i++) {
            String strSection = "Number" + i;
            if (list.get(strSection, "Name", "").equals(strName)) {
                INIFileAccessor template = new INIFileAccessor();
                for (String strKey : TEMPLATE_KEYS) {
                    template.set("Template", strKey, list.get(strSection, strKey, ""));
                }
                StringWriter writer = new StringWriter();
                template.save(writer);
                return "status=4294967294&value=" + writer;
            }
        }
        return "status=4294967293&value=";
    }

    private static void reply(HttpExchange exchange, String strReply) throws IOException {
        byte[] data = strReply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }
}
