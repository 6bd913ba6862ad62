/*
 * Robolectric tests for the help and info screens. HelpActivity is started with a game's link as
 * the "linkStr" extra, loads the bundled help page, and calls the page's show() function for that
 * link once the page has finished loading. Both screens pass mail, market, web and profile links
 * to other activities and switch to each other, finishing the screen that was open. The asset
 * helper reads the bundled pages so the test can confirm they really hold the anchor and the
 * function that the screen depends on.
 */
package jp.co.ixvomex.solitaire.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Scanner;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.common.GameOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HelpInfoTest {

    /**
     * Reads a whole asset into one string. The \A delimiter matches only at the start of the
     * input, so next() returns everything to the end; an empty asset would make next() throw
     * NoSuchElementException.
     */
    static String asset(String path) throws Exception {
        try (InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void helpJumpsToTheGameAndHandlesItsLinks() throws Exception {
        // The link is taken from game "1"'s entry in GameOptions, so the test follows whatever
        // anchor id the game list holds instead of a fixed one.
        String link = GameOptions.getGameItem("1").getValue("game_link").toString();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
                new Intent().putExtra("linkStr", link)).setup().get();
        WebView web = help.findViewById(R.id.web_view);
        ShadowWebView shadowWeb = shadowOf(web);
        // The first URL loaded is the English help page itself, before any script has run.
        assertEquals("file:///android_asset/help/en/help01.html", shadowWeb.getLastLoadedUrl());
        // The page holds a section for the game and the show() function that the screen calls.
        String page = asset("help/en/help01.html");
        assertTrue(page.contains("id=\"" + link + "\"") && page.contains("function show(id)"));
        // The Japanese page must carry the same anchor, or the jump would find nothing when that
        // page is used.
        assertTrue(asset("help/ja/help01.html").contains("id=\"" + link + "\""));
        // onPageFinished is fired by hand to drive the client's hook; the next URL loaded is then
        // a javascript: call, so show() only runs once the page is ready.
        shadowWeb.getWebViewClient().onPageFinished(web, shadowWeb.getLastLoadedUrl());
        assertEquals("javascript:show('" + link + "');", shadowWeb.getLastLoadedUrl());

        // The page's mail and review links leave the page for the mailer and the market.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:support@app.example"));
        // A true return from shouldOverrideUrlLoading means the WebView does not load the link
        // itself. Each call to getNextStartedActivity takes the next intent from the shadow's
        // queue, so the reads must follow the order in which the intents were started.
        assertEquals(Intent.ACTION_SENDTO, shadowOf(help).getNextStartedActivity().getAction());
        // The review: scheme is turned into a market details URI that carries the app's package
        // id.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "review:"));
        assertEquals("market://details?id=jp.co.ixvomex.solitaire",
                shadowOf(help).getNextStartedActivity().getDataString());

        // The click handler is called directly, so a null view is enough. The info screen takes
        // the place of help, which finishes.
        help.onClickInfo(null);
        assertEquals(InfoActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
    }

    @Test
    public void infoShowsTheVersionAndOpensItsLinks() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The version label is filled in when the screen is set up, with no action from the user.
        assertEquals("Version 1.0", ((TextView) info.findViewById(R.id.versionText)).getText().toString());
        assertEquals("http://apps.example/common_contents/appinfo/android/en/index.html",
                shadowOf((WebView) info.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Each handler starts one view intent, and the assertions read them back in the order the
        // handlers were called.
        info.onTapMarket(null);
        assertEquals("market://search?q=pub:\"Example Publisher\"", shadowOf(info).getNextStartedActivity().getDataString());
        info.onTapWebSite(null);
        assertEquals("http://www.publisher.example/sp/", shadowOf(info).getNextStartedActivity().getDataString());
        info.onReview(null);
        assertEquals("market://details?id=jp.co.ixvomex.solitaire", shadowOf(info).getNextStartedActivity().getDataString());
        WebView web = info.findViewById(R.id.web_view);
        // The info page's client catches this https link and starts an fb: profile URI in its
        // place; it returns true so the WebView stays on its page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.facebook.com/example"));
        assertEquals("fb://profile/0000000000", shadowOf(info).getNextStartedActivity().getDataString());
        info.onClickHelp(null);
        assertEquals(HelpActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());
    }
}
