/*
 * Decides on each call whether to show a review prompt, keeping a counter and three flags in one
 * comma-separated preference string tied to the app's version name. showIfNeeded reads and
 * increments that state, saves it through saveAlertState, and shows a four-choice dialog once the
 * count reaches its threshold. The dialog's click handler writes the state that later calls read.
 * It returns true only when the dialog was shown.
 */
package jp.co.ixvomex.solitaire.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.common.Constant;

public class ReviewAlert {

	public static boolean showIfNeeded(final Activity act) {
		// stored as: version,count,isDismissed,isSevereAlert,isAccepted
		String str = MyHelpers.getPreferences().getString("review_alert", null);
		int alertCount = 0;
		boolean isSevereAlert = false;
		boolean isDismissed = false;
		boolean isAccepted = false;
		if (str != null) {
			String[] d = str.split(",");
			// A stored string from another version name, or with fewer than five fields, is
			// ignored, so counting starts again from zero. Integer.valueOf throws on a non-numeric
			// count field.
			if (d.length >= 5 && d[0].equals(MyHelpers.getVersionName())) {
				alertCount   = Integer.valueOf(d[1]);
				isDismissed  = Boolean.valueOf(d[2]);
				isSevereAlert= Boolean.valueOf(d[3]);
				isAccepted   = Boolean.valueOf(d[4]);
			}
		}
		boolean showing = false;
		// Once the prompt is accepted or dismissed, calls no longer count or show for this
		// version. For example, calls one to four save counts 1 to 4 and return false, and the
		// fifth reaches 5 and shows the dialog.
		if (!isAccepted && !isDismissed) {
			alertCount++;
			// the prompt appears on the 5th call, or on the 20th once isSevereAlert is set
			if (isSevereAlert) {
				if (alertCount < 20) {
					saveAlertState(alertCount, isDismissed, isSevereAlert,
							isAccepted);
					return showing;
				}
			} else if (alertCount < 5) {
				saveAlertState(alertCount, isDismissed, isSevereAlert,
						isAccepted);
				return showing;
			}
			// State is reset before the dialog opens, so closing it without a choice starts a
			// fresh count of five.
			saveAlertState(0, false, false, false);
			AlertDialog.Builder b = new AlertDialog.Builder(act);
			b.setTitle(R.string.review_alert_title);
			b.setItems(new String[] { act.getString(R.string.review_alert_review),
					act.getString(R.string.review_alert_rate),
					act.getString(R.string.review_alert_never),
					act.getString(R.string.review_alert_later) },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							// Both of the first two choices open the market URL. A failure to
							// start the activity is ignored, and the prompt is still marked
							// accepted.
							case 0:
							case 1:
								AppBean.playEffect("se_ok_l");
								Intent intent = null;
								String u = Constant.getMarketUrl();
								try {
									intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(u));
									act.startActivity(intent);
								} catch (Exception e) {
								}
								saveAlertState(0, false, false, true);
								break;
							case 2:
								// The third choice sets both dismissed and accepted.
								saveAlertState(0, true, false, true);
								break;
							case 3:
								// The last choice sets isSevereAlert with a count of 0, so later
								// calls use the longer threshold.
								saveAlertState(0, false, true, false);
								break;
							default:
							}
						}
					});
			b.show();
			showing = true;
		}
		return showing;
	}

	/**
	 * %b writes true or false, which Boolean.valueOf reads back. commit writes the preference
	 * synchronously before it returns.
	 */
	static void saveAlertState(int alertCount,
			boolean isDismissed, boolean isSevereAlert, boolean isAccepted) {
		SharedPreferences pref = MyHelpers.getPreferences();
		SharedPreferences.Editor e = pref.edit();
		String str = String.format("%s,%d,%b,%b,%b",
				MyHelpers.getVersionName(), alertCount, isDismissed,
				isSevereAlert, isAccepted);
		e.putString("review_alert", str);
		e.commit();
	}
}
