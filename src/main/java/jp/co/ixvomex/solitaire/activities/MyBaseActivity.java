/*
 * Base for the app's activities. It records the current activity in MyHelpers and hides the title
 * bar. When sound is on, it points the volume keys at the music stream. onPause stamps a shared
 * static pause time, which onCreate and onRestart compare to post applicationWillEnterForeground
 * after more than five seconds away. onDestroy removes the activity's notification receivers and
 * releases its views.
 */
package jp.co.ixvomex.solitaire.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import jp.co.ixvomex.solitaire.adprofit.AdprofitAlertDialog;
import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;
import jp.co.ixvomex.solitaire.util.MyNotificationCenter;

public class MyBaseActivity extends Activity {

	static long lastPauseTime;
	static String pendingUrl;

	static private void notifyIfReturnedToForeground() {
		long pt = System.currentTimeMillis();
		// lastPauseTime 0 means no pause is pending, and it is reset after posting, so each return
		// posts only once. Pausing at t and coming back at t + 6000 ms posts; coming back at t +
		// 3000 ms does not.
		if (lastPauseTime > 0 && pt - lastPauseTime > 5000) {
			String.format("applicationWillEnterForeground %d %d %d", pt - lastPauseTime, pt, lastPauseTime);
			lastPauseTime = 0;
			MyNotificationCenter.getInstance().postNotification("applicationWillEnterForeground", null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Activity oldActivity = MyHelpers.currentActivity;
		MyHelpers.currentActivity = this;
		notifyIfReturnedToForeground();
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which subclasses call after
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (GameOptions.getInstance().sound) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		if (!TopActivity.sdkInitialized) {
			// While TopActivity reports the SDK as uninitialised, each new activity schedules the
			// set-up to run 100 ms later.
			MyHelpers.handler.postDelayed(new MyBaseActivity$1(this), 100);
		}
	}

	@Override
	public void onRestart() {
		MyHelpers.currentActivity = this;
		notifyIfReturnedToForeground();
		super.onRestart();
		// A stored pendingUrl message is shown once when the activity returns, then cleared.
		if (pendingUrl != null) {
			MyHelpers.showAlert(null, pendingUrl);
			pendingUrl = null;
		}
	}

	@Override
	public void onPause() {
		lastPauseTime = System.currentTimeMillis();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		MyNotificationCenter.getInstance().removeReceiver(this);
		super.onDestroy();
		MyHelpers.releaseViews(getWindow().getDecorView());
	}

	public void onClickBack(View view) {
		AppBean.playEffect("se_back");
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	static protected void updateAdForOrientation(int orientation) {
		// Orientation 2 is landscape. The status bar shows in portrait, or on tablets in any
		// orientation, unless noStatusBar is set.
		MyHelpers.showStatusBar((orientation != 2 || MyHelpers.isTablet()) && !GameOptions.getInstance().noStatusBar);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Dismisses any open AdprofitAlertDialog when the configuration changes.
		AdprofitAlertDialog.cancelCurrent();
	}
}
