package jp.co.ixvomex.ad.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import jp.co.ixvomex.ad.adprofit.Adprofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FileDownloader fetches the settings from a server on this machine and hands them to Adprofit. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    @Test
    public void settingsReachOnFinishDownload() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                int status = ex.getRequestURI().getPath().equals("/ad/app1.tsv") ? 200 : 404;
                byte[] body = "adprofitRotation\t45\nx\tnend\t70\t*\n".getBytes("UTF-8");
                ex.sendResponseHeaders(status, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Adprofit ad = new Adprofit("app1");
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad/";
            for (String name : new String[] {"missing.tsv", "app1.tsv"}) {
                FileDownloader d = new FileDownloader();
                d.listener = ad;
                d.callbackMethod = MyHelpers.findMethod(ad, "onFinishDownload", new Class[] {String.class, Object.class});
                d.download(base + name, activity);
            }
            for (int i = 0; i < 250 && !activity.getSharedPreferences("adprofit", 0).contains("prevDate"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(45, activity.getSharedPreferences("adprofit", 0).getInt("adprofitRotation", -1));
            assertEquals(70f, activity.getSharedPreferences("adprofit", 0).getFloat("4", -1), 0f);
        } finally {
            server.stop(0);
        }
    }
}
