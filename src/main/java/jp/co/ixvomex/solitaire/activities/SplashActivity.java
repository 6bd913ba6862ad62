/*
 * Shows a splash image, starts crash reporting and prepares the database. After a 500 ms delay it
 * moves to the top screen, picking TopActivity on tablets or API level 11 and above, and
 * TopActivityP otherwise.
 */
package jp.co.ixvomex.solitaire.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.cardgame.DatabaseManager;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;

/**
 * アプリケーションの起動直後、スプラッシュ画面を表示する。
 */
public class SplashActivity extends MyBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ★Crashlytics
		Fabric.with(this, new Crashlytics());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_img);

		// ●●●背景をセットします●●●
		View base = findViewById(R.id.solitaire_splash_base);
		base.setBackgroundResource(R.drawable.splash_base);

		// ステータスバー表示/非表示設定をGameOptionsから取得
		if (!GameOptions.getInstance().noStatusBar
			&& getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			// The fullscreen flag is cleared, showing the status bar, only outside landscape and
			// when the noStatusBar option is off; otherwise any fullscreen setting stays as it is.
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// ●●●データベースの準備が完了するのを待ちます●●●
		DatabaseManager.getInstance().prepareDatabase();

		// ●●●所定時間が経過後、HomeScreenに遷移します●●●
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = null;
				if (MyHelpers.isTablet() || android.os.Build.VERSION.SDK_INT >= 11) {
					// タブレット または ANDROID3.0/HONEYCOMB(API11)以上の場合
					intent = new Intent(SplashActivity.this, TopActivity.class);
				} else {// スマートフォン/ANDROID2.Xの場合
					intent = new Intent(SplashActivity.this, TopActivityP.class);
				}
				startActivity(intent);
				// Finishing removes the splash from the back stack, so Back from the top screen
				// does not return here.
				finish();
			}
		}, 500);

	}

}
