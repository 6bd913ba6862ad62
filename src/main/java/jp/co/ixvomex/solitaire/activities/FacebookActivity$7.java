/*
 * Login button listener, set while the session is not open, that starts the login flow.
 */
package jp.co.ixvomex.solitaire.activities;

import android.view.View;

class FacebookActivity$7 implements View.OnClickListener {
  final FacebookActivity activity;

  FacebookActivity$7(FacebookActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.login();
  }
}
