package jp.co.ixvomex.ranking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.UUID;

import jp.co.ixvomex.solitaire.util.MyHelpers;

/**
 * The leaderboard: the ranking server's page for a board in term_web_view. The user agrees to the
 * ranking terms on that page, whose "ranking:agree" link is handled here. A score not yet registered
 * comes in the extras and goes to the server with the page request once the user has agreed; the
 * extra "uuid" lets the server take each hand-off once.
 */
public class LeaderBoardActivity extends WebActivity {

    private static final String AGREEMENT_KEY = "ranking_agreement";
    private static final String USER_KEY = "ranking_user";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.leaderboard;
        webViewClient = new WebActivity$DefaultWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ranking:agree")) {
                    MyHelpers.getPreferences().edit().putBoolean(AGREEMENT_KEY, true).commit();
                    view.loadUrl(pageUrl());
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        webViewClient.activityRef = new WeakReference<WebActivity>(this);
        super.onCreate(savedInstanceState);
        ((WebView) findViewById(R.id.term_web_view)).loadUrl(pageUrl());
    }

    /** The board page for the extras: leaderBoardId, noPlay, and once agreed score, leaderBoardId2, score2, uuid. */
    final String pageUrl() {
        Intent intent = getIntent();
        Uri.Builder b = Uri.parse(baseUrl() + "leaderboard").buildUpon()
                .appendQueryParameter("user", userId())
                .appendQueryParameter("agreed", isAgreementGiven() ? "1" : "0");
        append(b, "id", intent.getStringExtra("leaderBoardId"));
        if (intent.getBooleanExtra("noPlay", false)) {
            b.appendQueryParameter("noPlay", "1");
        }
        if (isAgreementGiven()) {
            append(b, "score", intent.getStringExtra("score"));
            append(b, "id2", intent.getStringExtra("leaderBoardId2"));
            append(b, "score2", intent.getStringExtra("score2"));
            append(b, "uuid", intent.getStringExtra("uuid"));
        }
        return b.build().toString();
    }

    private static void append(Uri.Builder b, String key, String value) {
        if (value != null) {
            b.appendQueryParameter(key, value);
        }
    }

    /** The ranking server's URL base, the string ranking_base_url. */
    static String baseUrl() {
        return MyHelpers.getContext().getString(R.string.ranking_base_url);
    }

    /** This install's id on the ranking server, made on first use. */
    static String userId() {
        SharedPreferences prefs = MyHelpers.getPreferences();
        String id = prefs.getString(USER_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(USER_KEY, id).commit();
        }
        return id;
    }

    public static boolean isAgreementGiven() {
        return MyHelpers.getPreferences().getBoolean(AGREEMENT_KEY, false);
    }

    /**
     * Registers a score (and a second one when leaderBoardId2 is not null) in the background. The
     * server answers {"rank":n,"rank2":m}; done then gets a message with arg1 = rank, arg2 = rank2
     * on the main thread. A failure is only printed.
     */
    public static void submitScore(final String leaderBoardId, final String value, final String leaderBoardId2,
            final String value2, Handler.Callback done) {
        final Handler handler = new Handler(Looper.getMainLooper(), done);
        final String url = baseUrl() + "submit";
        Uri.Builder b = new Uri.Builder().appendQueryParameter("user", userId())
                .appendQueryParameter("id", leaderBoardId).appendQueryParameter("score", value);
        if (leaderBoardId2 != null) {
            b.appendQueryParameter("id2", leaderBoardId2).appendQueryParameter("score2", value2);
        }
        final String body = b.build().getEncodedQuery();
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL(url).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = c.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = c.getInputStream();
                        JSONObject result = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                        in.close();
                        handler.sendMessage(handler.obtainMessage(0, result.optInt("rank"), result.optInt("rank2")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.disconnect();
                    }
                }
            }
        }).start();
    }
}
