/*
 * Starts the options or design screen from a tab bar activity, passing on its fromPlay flag, then
 * finishes the current activity so switching tabs replaces the screen rather than stacking it;
 * openSettingOptions simply delegates to openOptions.
 */
package jp.co.ixvomex.solitaire.activities;

import android.content.Intent;

/** タブバーから各画面に遷移する処理類 */
public class TabbarHelper {

	public static void openOptions(TabbarBaseActivity activity) {
		Intent intent = new Intent(activity,OptionsActivity.class);
		intent.putExtra("fromPlay", activity.fromPlay);
		activity.startActivity(intent);
		activity.finish();
	}

	public static void openSettingOptions(TabbarBaseActivity activity) {
		openOptions(activity);
	}

	public static void openSettingDesign(TabbarBaseActivity activity) {
		Intent intent = new Intent(activity,OptionsDesignActivity.class);
		intent.putExtra("fromPlay", activity.fromPlay);
		activity.startActivity(intent);
		activity.finish();
	}
}
