/*
 * Close button listener that plays the confirm sound and finishes the activity, leaving the
 * session and the stored name as they are.
 */
package jp.co.ixvomex.solitaire.activities;

import android.view.View;

import jp.co.ixvomex.solitaire.common.AppBean;

class FacebookActivity$3 implements View.OnClickListener {
  final FacebookActivity activity;

  FacebookActivity$3(FacebookActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AppBean.playEffect("se_ok_s");
    activity.finish();
  }
}
