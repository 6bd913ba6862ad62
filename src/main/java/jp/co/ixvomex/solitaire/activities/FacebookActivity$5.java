/*
 * Handles the result of postFeed. The first error is retried once: retryAllowed is cleared and
 * postFeed runs again. A second error, or a success, closes the progress dialog and shows a toast,
 * and only a success finishes the screen. retryAllowed is then set back to true, so a later post
 * gets its own retry.
 */
package jp.co.ixvomex.solitaire.activities;

import com.facebook.Request;
import com.facebook.Response;

import jp.co.ixvomex.solitaire.R;

class FacebookActivity$5 implements Request.Callback {
  final FacebookActivity activity;

  FacebookActivity$5(FacebookActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompleted(Response response) {
    if (response.getError() != null && activity.retryAllowed) {
      response.getError().getException().toString();
      // disallow retry. (prevent infinite loop.)
      activity.retryAllowed = false;

      // do retry
      activity.postFeed();

    }
    else {
      if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
        activity.dismissDialog(FacebookActivity.DIALOG_PROGRESS);
        FacebookActivity.clearProgressDialog(activity);
      }

      String msg = response.getError() == null ?
          activity.getString(R.string.facebook_post_feed_success_dialog_message) :
          activity.getString(R.string.facebook_post_feed_fail_dialog_message);
      FacebookActivity.showToast(activity, msg);

      if (response.getError() == null) {
        activity.finish();
      }

      // reset for next time.
      activity.retryAllowed = true;
    }
  }
}
