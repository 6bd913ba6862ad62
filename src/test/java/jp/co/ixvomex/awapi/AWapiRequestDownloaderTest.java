package jp.co.ixvomex.awapi;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Downloads to a file from a server on this machine; the query carries the parameters and keys. */
public class AWapiRequestDownloaderTest {
    @Test
    public void savesTheBodyOrReportsTheStatus() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String query = ex.getRequestURI().getQuery();
                // String.valueOf turns a missing query into the text "null" instead of failing.
                byte[] body = String.valueOf(query).getBytes("UTF-8");
                ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/img.png") ? 200 : 404, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        server.start();
        final BlockingQueue<String> results = new ArrayBlockingQueue<String>(2);
        AWapiOnRequestResultListener<String> listener = new AWapiOnRequestResultListener<String>() {
            public void onResponse(int code, String path) {
                results.add(code + " " + path);
            }

            public void onError(int code, int errorCode) {
                results.add("error " + code);
            }
        };
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File file = File.createTempFile("awapi", ".png");
            AWapiRequestDownloader d = new AWapiRequestDownloader();
            d.appId = "app";
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("lang", "ja");
            // The params map comes first and appId is appended after it, so the echoed query reads
            // lang=ja&appId=app.
            d.download(base + "/img.png", params, file.getPath(), listener);
            // onResponse receives the status and the path of the file it wrote.
            assertEquals("200 " + file.getPath(), results.poll(5, TimeUnit.SECONDS));
            assertEquals("lang=ja&appId=app", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

            // appId is still added with an empty map, and the 404 for this path is reported
            // through onError.
            d.download(base + "/none.png", new HashMap<String, String>(), file.getPath(), listener);
            assertEquals("error 404", results.poll(5, TimeUnit.SECONDS));
            file.delete();
        } finally {
            server.stop(0);
        }
    }
}
