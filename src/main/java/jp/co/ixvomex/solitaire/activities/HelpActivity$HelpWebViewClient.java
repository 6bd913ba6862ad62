package jp.co.ixvomex.solitaire.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

/**
 * Adds an optional in-page jump after load.
 */
public class HelpActivity$HelpWebViewClient extends WebActivity.DefaultWebViewClient {

  public String linkUrl = null;

  @Override
  @SuppressLint("NewApi")
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    // 0 is a fully transparent color, so the layout background shows through.
    view.setBackgroundColor(0);
    // using android3.0 flag.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
      // setting software type if os version >= 3.0.
      view.setLayerType(View.LAYER_TYPE_SOFTWARE , null);
    }
  }

  @Override
  public void onPageFinished(WebView view, String url) {

    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }

    // move href position.
    if (linkUrl != null) {
      // escape the value so it stays inside the quoted script argument.
      String escaped = linkUrl.replace("\\", "\\\\").replace("'", "\\'");
      // Example: it's becomes javascript:show('it\'s');
      String ref = String.format("javascript:show('%s');", escaped);
      view.loadUrl(ref);
    }
  }
}
