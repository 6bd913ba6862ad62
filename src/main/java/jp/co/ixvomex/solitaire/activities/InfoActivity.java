/*
 * Shows the info page in a web view built on WebActivity. The page is chosen by default locale,
 * and the app version appears under it. The buttons open a store search or the website, go to
 * help, or start a review. shouldOverrideUrl hands one social site's links to that site's app.
 */
package jp.co.ixvomex.solitaire.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.util.MyHelpers;

public class InfoActivity extends WebActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale check compares full strings, so only ja_JP gets the Japanese page; plain ja
        // or any other locale gets the English one.
        url = Locale.JAPAN.toString().equals(Locale.getDefault().toString()) ? "http://apps.example/common_contents/appinfo/android/ja/index.html" : "http://apps.example/common_contents/appinfo/android/en/index.html";
        layoutId = R.layout.info;
        super.onCreate(savedInstanceState);
        TextView tv = (TextView) this.findViewById(R.id.versionText);
        StringBuffer b = new StringBuffer(this.getResources().getString(R.string.info_version));
        tv.setText(b.append(MyHelpers.getVersionName()).toString());
        updateAdForOrientation(this.getResources().getConfiguration().orientation);
    }

    public void onTapMarket(View view) {
        openUrl(this, "market://search?q=pub:\"Example Publisher\"");
    }

    public void onTapWebSite(View view) {
        openUrl(this, "http://www.publisher.example/sp/");
    }

    /**
     * Any failure to start a viewer, such as no app handling the URI, is caught and ignored.
     */
    private static void openUrl(Context context, String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        } catch (Exception ignore) {
        }
    }

    public void onClickHelp(View view) {
        AppBean.playEffect("se_ok_l");
        startActivity(new Intent(this, HelpActivity.class));
        // Finishing this screen means Back from help skips it.
        finish();
    }

    public void onReview(View view) {
        MyHelpers.openReview(this);
    }

    @Override
    final protected boolean shouldOverrideUrl(String url) {
        // Returns true only when starting the profile intent succeeded; if it throws, false hands
        // the URL back to the caller.
        if(url.startsWith("https://www.facebook.com") || url.startsWith("http://www.facebook.com")) {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/0000000000"));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
