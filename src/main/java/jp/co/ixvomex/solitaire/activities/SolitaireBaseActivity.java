/*
 * Shared base for screens that start a game, open options or share text. startNewGame reads the
 * current game id from GameOptions. When a pending game was flagged and its "playingInfo" file
 * exists, it asks the player whether to restore it. Both answers and the no-pending case end in
 * launchPlay, which discards the saved file on a fresh start, starts PlaySolitaireActivity and
 * reports fresh starts to analytics. The sharing methods check connectivity or the installed app
 * before starting another activity.
 */
package jp.co.ixvomex.solitaire.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.analyze.AAnalyze;
import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;

public class SolitaireBaseActivity extends MyBaseActivity {

	// 「設定」画面は「色変更」の後とする
	protected int designTabIndex = 0;
	/**
	 * Both indexes are written to the "selectedSettingTab" preference by the tab bar handlers in
	 * TabbarBaseActivity.
	 */
	protected int optionsTabIndex = 1;

	/** プレイ画面にcontinue指定を渡すかどうか */
	boolean continueGame;

	/** gameIdで指定されたプレイ画面を表示する */
	public final void startNewGame() {
		// A null id makes startNewGame do nothing, with no dialog or feedback.
		final String gameId = GameOptions.getInstance().currentGameId;
		// ●●●パラメータが正しく設定されている場合は、プレイ画面を開く●●●
		if (gameId != null) {
			// 未完のゲーム情報がある場合は、未完成データ復元チェック
			if (GameOptions.getInstance().pendingFlag && MyHelpers.fileExists("playingInfo")) {
				// 未完成データが存在する場合は、ダイアログで選択者は選択
				MyHelpers.showConfirmDialog(getString(R.string.dialog_restore_pending_data), "Yes", "No",
						new Runnable() {
							public void run() {// Yes側動作
								launchPlay(true);
							}
						},
						new Runnable() {
							public void run() {// No側動作
								launchPlay(false);
							}
						}
						);
			} else {// 未完成データが存在しない場合は、そのまま実行
				launchPlay(false);
			}
		}
	}

	/** プレイ画面起動の本体処理 */
	protected final void launchPlay(boolean isPending) {
		// No指定の場合は、未完成データは削除する
		if (!isPending && GameOptions.getInstance().pendingFlag) {
			// This also runs when pendingFlag is set but the file is already gone, as reached from
			// startNewGame's else branch; deleteFile then just returns false.
			deleteFile("playingInfo");
		}

		AppBean.playEffect("se_ok_l");
		Intent intent = new Intent(this, PlaySolitaireActivity.class);
		intent.putExtra("gameId", GameOptions.getInstance().currentGameId);
		// Only a true value adds the "continue" extra; when false the key is absent.
		if (continueGame)
			intent.putExtra("continue", true);
		startActivity(intent);

		// Analytics are sent only for fresh starts, so restoring a pending game is not counted as
		// a new play.
		if (!isPending)
			// 起動した時点でイベントを送る
			AAnalyze.reportPlayGame(GameOptions.getInstance().currentGameId,
					GameOptions.getInstance().currentGameWinningDeals);
	}

	protected final void openOptionsScreen(boolean fromPlay) {
		Intent intent = new Intent(this, OptionsActivity.class);
		intent.putExtra("fromPlay", fromPlay);
		startActivity(intent);
	}

	/** Facebookにシェアします */
	public final void shareOnFacebook(String postText) {
		final MyHelpers.NetworkStatus nwStat = MyHelpers.getNetworkStatus();
		// Only NO_CONNECTION blocks sharing; any other network status starts the share activity
		// with the text under "facebookPostText".
		if (nwStat == MyHelpers.NetworkStatus.NO_CONNECTION) {
			Toast.makeText(this, getString(R.string.not_network_available), Toast.LENGTH_SHORT).show();
		} else {
			final Intent in = new Intent(this, FacebookActivity.class);
			in.setAction(Intent.ACTION_VIEW);
			in.putExtra("facebookPostText", postText);
			startActivity(in);
		}
	}

	/** Twitterにシェアします */
	public final void shareOnTwitter(String postText) {
		final MyHelpers.NetworkStatus nwStat = MyHelpers.getNetworkStatus();
		// This is the same check as shareOnFacebook; the text travels under "tweetText".
		if (nwStat == MyHelpers.NetworkStatus.NO_CONNECTION) {
			Toast.makeText(this, getString(R.string.not_network_available), Toast.LENGTH_SHORT).show();
		} else {
			final Intent in = new Intent(this, TwitterActivity.class);
			in.setAction(Intent.ACTION_VIEW);
			in.putExtra("tweetText", postText);
			startActivity(in);
		}
	}

	/** LINEにシェアします */
	public final void shareOnLine(String postMsg) {
		// シェア機能用のIntentを準備する
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/"));
		final PackageManager packageManager = MyHelpers.getContext().getPackageManager();
		final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);

		// LINEアプリがインストールされているかチェックします
		boolean isExistLine = false;

		if (activities.size() > 0) {
			ResolveInfo resolveInfo = activities.get(0);
			if (resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName != null) {
				isExistLine = "jp.naver.line.android".equals(resolveInfo.activityInfo.packageName);
			}
		}

		// LINEアプリがインストールされていな場合エラーメッセージを表示
		if (!isExistLine) {
			MyHelpers.showAlert("ERROR", getString(R.string.alert_share_line_not_install));
		} else {
			// インストールされている場合、シェア機能の実行
			String msgUrl = null;
			try {
				// URL-encoding turns spaces into '+' and non-ASCII text into UTF-8 percent escapes
				// before the message is appended to the URI.
				msgUrl = URLEncoder.encode(postMsg, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String msgUrlSt = String.format("line://msg/text/%s", msgUrl);
			// The intent that was queried is reused, with the message URI replacing the bare one.
			intent.setData(Uri.parse(msgUrlSt));
			startActivity(intent);
		}
	}
}
