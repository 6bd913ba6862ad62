/*
 * Post button listener. With no network it only shows a toast. Otherwise it plays the confirm
 * sound and calls publishFeed, which first asks for publish permission when the session lacks it.
 */
package jp.co.ixvomex.solitaire.activities;

import android.view.View;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.util.MyHelpers;

class FacebookActivity$2 implements View.OnClickListener {
  final FacebookActivity activity;

  FacebookActivity$2(FacebookActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    if (MyHelpers.getNetworkStatus()
        == MyHelpers.NetworkStatus.NO_CONNECTION) {
      FacebookActivity.showToast(
          activity,
          activity.getString(R.string.pro_nonetwork_dialog_message));
    } else {
      AppBean.playEffect("se_ok_s");
      FacebookActivity.publishFeed(activity);
    }
  }
}
