/*
 * Handles the reply to the user-info request made by fetchUserInfo. A non-null user with a name is
 * cached in the static facebookUserName, shown with an @ prefix and saved to preferences, and then
 * the progress dialog is closed. A null user means the request failed, so a toast is shown and the
 * screen finishes.
 */
package jp.co.ixvomex.solitaire.activities;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import jp.co.ixvomex.solitaire.R;

class FacebookActivity$4 implements Request.GraphUserCallback {
  final FacebookActivity activity;

  FacebookActivity$4(FacebookActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompleted(GraphUser user, Response response) {
    if (user != null) {
      if (user.getName() != null) {
        // save local static variable.
        FacebookActivity.facebookUserName = user.getName();
        // The view checks guard against a reply that arrives after onDestroy has set the views to
        // null.
        if (activity.userNameView != null) {
          activity.userNameView.setText("@" + FacebookActivity.facebookUserName);
        }

        // save prefs.
        activity.prefsEditor = activity.prefs.edit();
        activity.prefsEditor.putString("facebook_user_name", FacebookActivity.facebookUserName);
        activity.prefsEditor.commit();

        if (activity.userNameView != null) {
          activity.updateAuthState();
        }

        new StringBuilder("user = ").append(user.getInnerJSONObject());
      }

      // hide dialog
      if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
        activity.dismissDialog(FacebookActivity.DIALOG_PROGRESS);
        FacebookActivity.clearProgressDialog(activity);
      }

    } else {
      FacebookActivity.showToast(activity, activity.getString(R.string.facebook_auth_fail_dialog_message));
      activity.finish();
    }

  }
}
