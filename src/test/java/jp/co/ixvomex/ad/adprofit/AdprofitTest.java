/*
 * Exercises Adprofit's banner rotation, network timeouts, interstitials, native layout, alert and
 * notification dialogs, and house ads inside a Robolectric activity. Each test registers networks
 * with add calls, then passes tab-separated settings text to onFinishDownload, which stores values
 * in the "adprofit" SharedPreferences and decides what displayAd puts into the container. setUp
 * resets the static loadRunnable and the interstitial lastShownTime so that state left by one test
 * cannot carry into the next. Posted and delayed work runs only when the main looper is advanced,
 * either by idle or by idleMainLooper with a time span.
 */
package jp.co.ixvomex.ad.adprofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.socdm.adgeneration.ADG;

import net.nend.android.NendAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Adprofit's jobs as the app calls them; the settings arrive as FileDownloader hands them over. */
@RunWith(RobolectricTestRunner.class)
public class AdprofitTest {
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        Adprofit.loadRunnable = null;
        Adprofit$InterstitialAds.lastShownTime = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Runs the work already posted to the main looper, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the child added last, which is the banner on top, or null when the container is
     * empty.
     */
    private View top() {
        return container.getChildCount() == 0 ? null : container.getChildAt(container.getChildCount() - 1);
    }

    /**
     * Registers two networks for app1 before the settings arrive, so the weights in the text apply
     * to networks that already exist.
     */
    private Adprofit banner(String tsv) {
        Adprofit ad = new Adprofit("app1");
        ad.addAdMobBanner("admob-id");
        ad.addNendBanner("nend-key");
        ad.onFinishDownload(tsv, activity);
        return ad;
    }

    @Test
    public void settingsAndBannerRotationByWeight() {
        // Lines with two columns are settings; network rows have four, holding the network name,
        // its weight and a locale column, which is "*" here.
        Adprofit ad = banner("adprofitRotation\t30\nadprofitTimeoutSec\t5\n"
                + "x\tadmob\t0\t*\nx\tnend\t100\t*\n");
        SharedPreferences prefs = activity.getSharedPreferences("adprofit", 0);
        assertEquals(30, prefs.getInt("adprofitRotation", -1));
        assertEquals(5, prefs.getInt("adprofitTimeoutSec", -1));
        // Weights are stored under a number key per network: here 100 for nend under "4" and 0 for
        // admob under "1".
        assertEquals(100f, prefs.getFloat("4", -1), 0f);
        assertEquals(0f, prefs.getFloat("1", -1), 0f);

        ad.displayAd(activity, container);
        idle();
        View first = top();
        // With admob weighted 0, nend is the only network that can be chosen.
        assertTrue(first instanceof NendAdView);

        // the rotation loads the next banner after 30 s, the timeout never fires on a loaded one
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        // After 30 s a new NendAdView is on top and the container holds at most two children, so
        // old banners do not pile up.
        assertTrue(top() instanceof NendAdView);
        assertNotSame(first, top());
        assertTrue(container.getChildCount() <= 2);

        // an Ad Generation banner stays in its band past the timeout as well
        ad.pauseAds();
        container.removeAllViews();
        Adprofit adg = new Adprofit("app1");
        adg.addAdGenerationBanner("adg-id");
        adg.onFinishDownload("adprofitTimeoutSec\t5\nx\tadgeneration\t100\t*\n", activity);
        adg.displayAd(activity, container);
        idle();
        first = top();
        assertTrue(first instanceof ADG);
        // Six seconds passes the 5 s timeout set in the text.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertSame(first, top());
    }

    @Test
    public void tsvEdgeCasesShowNothingOrIgnoreTheUnknown() {
        // An empty text and a text in which every weight is 0 both leave the container empty.
        for (String tsv : new String[] {"", "x\tadmob\t0\t*\nx\tnend\t0\t*\n"}) {
            container.removeAllViews();
            banner(tsv).displayAd(activity, container);
            idle();
            assertEquals(tsv, 0, container.getChildCount());
        }
        // a row without its locale column is skipped, as are networks that no code serves
        banner("x\tadmob\t100\nx\tnosuchnetwork\t100\t*\nx\tnend\t50\t*\n").displayAd(activity, container);
        idle();
        // nend is the only network left that can be chosen, even though its weight is 50.
        assertTrue(top() instanceof NendAdView);
    }

    @Test
    public void networkThatNeverAnswersTimesOutToTheNextOne() {
        Adprofit ad = new Adprofit("app1");
        // This web view never finishes loading in the test, so only the timeout can move on from
        // it.
        ad.addWebView1("http://127.0.0.1:9/ad.html", "BANNER", 320, 50);
        ad.addNendBanner("nend-key");
        // The ad-priority block lists 46 before 4, and the test expects the WebView from
        // addWebView1 to be shown first.
        ad.onFinishDownload("#--ad-priority\n#* 46,4\n#-end-ad-priority\n", activity);
        ad.displayAd(activity, container);
        idle();
        assertTrue(top() instanceof WebView);

        // After 11 s nend is on top, and the loop below checks that the web view has left the
        // container entirely.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertTrue(top() instanceof NendAdView);
        for (int i = 0; i < container.getChildCount(); i++) {
            assertFalse(container.getChildAt(i) instanceof WebView);
        }
    }

    @Test
    public void interstitialPreloadShowIntervalAndClose() {
        // calls[0] counts the first runnable given to setCallbacks, run on show, and calls[1]
        // counts the second, run on close.
        final int[] calls = new int[2];
        Adprofit ad = new Adprofit("app1", "inter");
        ad.addAdMobInterstitial("admob-id");
        ad.enableInterstitials();
        ad.onFinishDownload("x\tadmob\t100\t*\n", activity);
        ad.setCallbacks(new Runnable() {
            public void run() { calls[0]++; }
        }, new Runnable() {
            public void run() { calls[1]++; }
        });
        // displayAd with a null container still preloads the interstitial that is shown below.
        ad.displayAd(activity, null);
        idle();

        assertTrue(ad.showInterstitial(activity, false));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(1, calls[0]);
        assertFalse(ad.showInterstitial(activity, false)); // within the interval

        // Dismissing the dialog runs the close callback once.
        shown.dismiss();
        idle();
        assertEquals(1, calls[1]);
        // the next one was preloaded on close, and a forced show skips the interval
        assertTrue(ad.showInterstitial(activity, true));
    }

    @Test
    public void nativeAdFillsItsLayout() {
        Adprofit ad = new Adprofit("app1");
        // The layout adprofit_native is given by resource name, and the test resolves
        // nativeAdParent below through getIdentifier in the same way.
        ad.loadImobileNativeDefault("pub", "media", "spot", "adprofit_native", "ff0000", null, null, null);
        ad.onFinishDownload("x\timobile_native\t100\t*\n", activity);
        ad.displayAd(activity, container);
        idle();
        View parent = container.findViewById(
                activity.getResources().getIdentifier("nativeAdParent", "id", activity.getPackageName()));
        assertEquals(View.VISIBLE, parent.getVisibility());
        assertEquals("i-mobile", ((TextView) container.findViewWithTag("adTitle")).getText().toString());
    }

    @Test
    public void alertLinesShowTheirDialogsOncePerRev() {
        // An alert block carries a rev number, an optional url, and one message line per language
        // prefix such as #en.
        Adprofit ad = banner("#--alert rev.1 url=http://127.0.0.1/a\n#en Update available\n#-end-alert\n");
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update available", shadowOf(alert).getMessage().toString());
        alert.dismiss();
        // The same rev.1 arriving again brings up no new dialog: the latest dialog is still the
        // one dismissed above.
        ad.onFinishDownload("#--alert rev.1\n#en Update available\n#-end-alert\n", activity);
        idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // a notification shows its page in the web alert
        ad.setNotificationUrl("http://127.0.0.1/news.html");
        // With a notification URL set, the rev.2 block opens Adprofit$AdprofitWebAlertDialog and
        // loads that URL into its adpAlertWebView.
        ad.onFinishDownload("#--notification rev.2\n#en News\n#-end-notification\n", activity);
        idle();
        Dialog web = ShadowDialog.getLatestDialog();
        assertTrue(web instanceof Adprofit$AdprofitWebAlertDialog);
        WebView page = (WebView) web.findViewById(
                activity.getResources().getIdentifier("adpAlertWebView", "id", activity.getPackageName()));
        assertEquals("http://127.0.0.1/news.html", shadowOf(page).getLastLoadedUrl());
        web.cancel();

        // without a page it shows its text, and Open follows the #url line
        ad.onFinishDownload("#--notification rev.3 url=\n#en Sale\n#url#en http://127.0.0.1/sale\n#open#en Open\n"
                + "#-end-notification\n", activity);
        idle();
        AlertDialog text = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sale", shadowOf(text).getMessage().toString());
        text.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://127.0.0.1/sale", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void houseAdShowsAfterLoadAndRecoversFromAnError() {
        WebView web = new WebView(activity);
        // The id "ab_cd_ef" is split: "cd_ef" names the page and "ab" becomes the query.
        AdprofitMyCorpAd corp = new AdprofitMyCorpAd("ab_cd_ef");
        corp.loadAd(activity, web);
        assertEquals("http://adserver.example/housead/common_cd_ef.4.html?ab", shadowOf(web).getLastLoadedUrl());
        // The view stays INVISIBLE until a page finishes loading without an error.
        assertEquals(View.INVISIBLE, web.getVisibility());
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // onReceivedError marks the load as failed, so the next onPageFinished still leaves the
        // view hidden; only a later finish with no error shows it.
        client.onReceivedError(web, -2, "offline", "x");
        client.onPageFinished(web, "x");
        assertEquals(View.INVISIBLE, web.getVisibility());
        client.onPageFinished(web, "x");
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void pauseStopsTheRotationAndDisplayResumesIt() {
        Adprofit ad = banner("adprofitRotation\t30\nx\tnend\t100\t*\n");
        ad.displayAd(activity, container);
        idle();
        View first = top();
        // After pauseAds, 60 s, twice the rotation period, brings no new banner.
        ad.pauseAds();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(first == top());

        // Calling displayAd again restarts the rotation and replaces the banner right away.
        ad.displayAd(activity, container);
        idle();
        assertNotSame(first, top());
        View second = top();
        // After destroy, 60 s pass with the same banner still on top.
        ad.destroy();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(second == top());
    }
}
