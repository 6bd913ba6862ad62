/*
 * Runs two FileDownloader downloads, for the app names "missing" and "solitaire", whose callback
 * is Adprofit.onFinishDownload, found by reflection through MyHelpers.findMethod. The served
 * settings must then appear in the "adprofit" SharedPreferences.
 */
package jp.co.ixvomex.ad.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import example.StandInServer;

import jp.co.ixvomex.ad.adprofit.Adprofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FileDownloader fetches the app's settings over https from the stand-in server and hands them to Adprofit. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    @Test
    public void settingsReachOnFinishDownload() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Adprofit ad = new Adprofit("solitaire");
            for (String app : new String[] {"missing", "solitaire"}) {
                FileDownloader d = new FileDownloader();
                d.listener = ad;
                // The callback is found by its name and by the parameter types String and Object.
                d.callbackMethod = MyHelpers.findMethod(ad, "onFinishDownload", new Class[] {String.class, Object.class});
                d.download("https://ads.example/ad/" + app + ".tsv", activity);
            }
            // Polls up to 250 times at 20 ms, about 5 s, running main-looper work on each pass,
            // until prevDate is stored; the test treats that as the end of processing.
            for (int i = 0; i < 250 && !activity.getSharedPreferences("adprofit", 0).contains("prevDate"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(30, activity.getSharedPreferences("adprofit", 0).getInt("adprofitRotation", -1));
            // The value 50 under key "1" must come from the served settings.
            assertEquals(50f, activity.getSharedPreferences("adprofit", 0).getFloat("1", -1), 0f);
        } finally {
            server.stop();
        }
    }
}
