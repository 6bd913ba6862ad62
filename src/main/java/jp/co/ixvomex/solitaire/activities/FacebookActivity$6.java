/*
 * Logout button listener, set while the session is open. It plays the confirm sound and shows a
 * confirmation prompt, handing it FacebookActivity$6$1, which logs out and closes the screen.
 */
package jp.co.ixvomex.solitaire.activities;

import android.view.View;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.util.MyHelpers;

class FacebookActivity$6 implements View.OnClickListener {
  final FacebookActivity activity;

  FacebookActivity$6(FacebookActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AppBean.playEffect("se_ok_s");
    MyHelpers.showConfirm(activity.getString(R.string.facebook_auth_logout_dialog_message), null,
        new FacebookActivity$6$1(this));
  }
}
