/*
 * Runs one solitaire game screen. loadGame builds the game and its board, and
 * updateLayoutForConfig arranges toolbars, ad areas and the shared static board offsets on
 * CardGame and Score for the current orientation. It runs on creation, on each resume and on each
 * configuration change. Toolbar, menu and key presses lead into new-game, retry, undo, back and
 * settings flows, which register scores and may rebuild the game. Game state passes between
 * instances through the instance Bundle and a "playingInfo" file that onCreate reads back. A
 * two-stage card-layout adjustment mode pauses the timer, and New, Back, Undo, Hint, Settings,
 * Menu, pausing or rotating all leave it.
 */
package jp.co.ixvomex.solitaire.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import jp.co.ixvomex.ad.adprofit.Adprofit;
import jp.co.ixvomex.ad.adprofit.AdprofitMyCorpAd;
import jp.co.ixvomex.ranking.LeaderBoardActivity;
import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.ad.Ad;
import jp.co.ixvomex.solitaire.adprofit.AdprofitWallButton;
import jp.co.ixvomex.solitaire.analyze.AAnalyze;
import jp.co.ixvomex.solitaire.cardgame.CardGameView;
import jp.co.ixvomex.solitaire.cardgame.Score;
import jp.co.ixvomex.solitaire.cardgame.TCard;
import jp.co.ixvomex.solitaire.cardgame.UIObject;
import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.common.Constant;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.games.CardGame;
import jp.co.ixvomex.solitaire.games.Games;
import jp.co.ixvomex.solitaire.util.MyHelpers;
import jp.co.ixvomex.solitaire.util.MyNotificationCenter;
import jp.co.ixvomex.solitaire.util.ReviewAlert;

/**
 * Most input handlers first check game.isBusy() and cardView.isAnimating(), and several first
 * leave layout adjustment; new handlers that touch the board should keep the same guards.
 */
public class PlaySolitaireActivity extends GameBaseActivity {

	/**
	 * Null before the first loadGame, after onDestroy, and after a failed Games.createGame, which
	 * finishes the activity.
	 */
	CardGame    game;	//!< ゲーム全体
	CardGameView cardView;	//!< 主画面
	/**
	 * Holds whatever ID Games.createGame wrote into its one-slot out array, not the requested
	 * currentGameId itself.
	 */
	String      gameId;	//!< ゲームを一意に識別するID
	
	Adprofit	topAd;	//!< バナー広告
	/**
	 * Created on the first showInterstitialAd call that gets past its checks, then reused; its
	 * callbacks toggle subActivityOpen.
	 */
	Adprofit	interstitialAd;
	/**
	 * Exists only while the portrait game-over banner is shown under ad type 2; New and Retry
	 * destroy it and relayoutBanner(true) creates it again.
	 */
	Adprofit    bottomAd;
	public ViewGroup adContainer;	//!< 広告枠くくり
	public FrameLayout adLayout;	//!< Adprofitバナーがあたえられるレイアウト
	AdprofitMyCorpAd corpAd;	//!< 自社広告
	AdprofitWallButton wallButton;	//!< wall関連ボタン
	/**
	 * Bottom margin of the mini portrait toolbar while tucked away; the first onSingleTapBack call
	 * that finds it non-zero stores it, and from then on it is the fixed slide distance.
	 */
	int toolbarHiddenMargin;
	
	/**
	 * While true, onResume and onPause skip resumeAds and pauseAds, so the interstitial's own
	 * callbacks decide when the timer and banners stop and start again.
	 */
	boolean subActivityOpen;	//!< インタースティシャル表示中か否か
	/**
	 * Set only for a fresh game in onCreate; showClearScreen passes it as the time-allowed flag of
	 * its interstitial and then clears it.
	 */
	private boolean startupPending;	//!< アプリ起動後、初回の画面活性化か否か
	/**
	 * Once set, onClickRanking stops handing the unregistered score to the ranking screen, so one
	 * result is offered once; New and Retry clear it.
	 */
	boolean rankingOpened;	//!< ランキングを見た後か否か
	/**
	 * Set by the menu just before it calls onClickNew, which reads and resets it at once, so a
	 * request applies to that single press even when the press returns early.
	 */
	boolean winningDealRequested;	//!< 必ず勝てる配置の次ゲームを要求されたか否か
	/**
	 * onClickNew passes it to loadGame as forceWinningDeal: 1 makes setWinningDeals force a
	 * winning deal, while 2 matches no case there and leaves the deal flag false.
	 */
	int newGameVariant = 0;	//!< 0=normal,1=easy,2=hard
	
	/**
	 * Read from the intent's "autoPlay" extra on every loadGame and copied into the new game's
	 * autoMoveEnabled.
	 */
	private boolean autoPlayEnabled;	//!< 手の自動着手強制
	/**
	 * Static so it survives the finish-and-relaunch in onActivityResult; the next instance's
	 * loadGame hands it to setTouchCount and resets it, and 0 means nothing is pending.
	 */
	private static int pendingRestoreStep = 0;	//!< 次に生成するゲームへ引き継ぐ値
	/**
	 * Set by onClickRanking; the next showInterstitialAd call that passes the ad-type check clears
	 * it instead of showing anything.
	 */
	private boolean skipNextRefresh;	//!< 次回のインタースティシャル表示を抑止するか否か
	/**
	 * Set together with startupPending for a fresh game; the first onResume then plays the move
	 * sound instead of offering an interstitial.
	 */
	private boolean firstResumePending;	//!< 起動直後の処理をするか否か
	
	/**
	 * -1 means no adjustment; 0 is the stock-position stage, cycling layoutIndex over 0..1; 1 is
	 * the card-layout stage, cycling over 0..2.
	 */
	int fixLayoutMode = -1;	//!< トランプ位置調整　モード
	/**
	 * Current candidate inside the stage; set to -1 before the first onClickNextLayout so its
	 * increment lands on 0.
	 */
	int layoutIndex;
	/**
	 * stockLocate when adjustment began; exitFixLayout restores it unless onClickFixlayout has set
	 * it to -1 after the user confirmed.
	 */
	int savedOptionValue;

	/**
	 * Time of the last accepted click; rejected clicks leave it unchanged, so a burst of taps is
	 * measured from the first accepted one.
	 */
	private long lastClickTime;	//!< 連打防止用

	// ------------------------------------------------
	// 作成
	// ------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Ad.init(this);

		this.cardView = (CardGameView)findViewById(R.id.CardView);
		// Value 1 locks to whatever the device shows now: portrait sets portrait and breaks,
		// landscape falls through to case 3. 3 forces landscape, 2 forces portrait, and any other
		// value leaves the requested orientation alone.
		switch (GameOptions.getInstance().deviceOrientation) {
		case 1:	// 両方向
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			}
			// 横画面ならそのまま横で固定
		case 3:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case 2:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		}
		// The game has to exist before updateLayoutForConfig below, because that method
		// dereferences this.game near its end.
		loadGame(false, 0);

		// ランキング関連のボタン類を初期状態で隠す
		for (int id : new int[]{R.id.rankingButton, R.id.miniContainer, R.id.hTheme, R.id.vTheme, R.id.wallHighlight}) {
			View v = findViewById(id);
			if (v != null) {
				v.setVisibility(View.GONE);
			}
		}
		
		// Applies toolbar, ad and board offsets for the starting orientation; onResume repeats
		// this each time the screen comes back.
		this.updateLayoutForConfig(this.getResources().getConfiguration());
		
		// シングルタップの「戻る」をメッセージ受信
		MyNotificationCenter.getInstance().addReceiver(this, 
				MyHelpers.findMethod(this, "onSingleTapBack", new Class[]{Object.class}), "singleTapBack");
		// 一定時間バックグラウンドにいた後の復帰
		MyNotificationCenter.getInstance().addReceiver(this,
				MyHelpers.findMethod(this, "onGameResumed", new Class[]{Object.class}), "applicationWillEnterForeground");
		
		// Ends true when the saved file or a recreated instance state supplied a game; false means
		// a fresh deal follows.
		boolean loaded = false;
		if (this.game != null) {
			synchronized (this.game) {	// タイマースレッドと同期したい
				// Runs even when savedInstanceState is null; the file below may then overwrite
				// what it set.
				this.game.restoreState(savedInstanceState);
				Bundle savedBundle;
				// The file is read only with autosave on or the intent's "continue" extra, and
				// only when no instance state with a non-negative "time" entry exists, so a
				// recreated activity keeps its in-memory state over the file.
				if ((((GameOptions.getInstance().autoSave || this.getIntent().getBooleanExtra("continue", false))
							&& (savedInstanceState == null || savedInstanceState.getLong("time", -1) < 0)))
						&& (savedBundle = MyHelpers.loadBundle("playingInfo")) != null) {
					game.resumeTimerPending = true;
					try {
						this.game.restoreState(savedBundle);
						loaded = true;
					}
					catch (RuntimeException e) {	// 保存データが読み込めない場合は新規ゲーム
						String.format("invalid class Exception %s", e);
					}
					// Deleted whether parsing worked or not, so a broken file falls back to a new
					// game once and is not retried on the next launch.
					this.deleteFile("playingInfo");
				}
				// A recreated instance state with a non-negative "time" entry also counts as a
				// loaded game, even without the file.
				loaded = loaded || savedInstanceState != null && savedInstanceState.getLong("time", -1) >= 0;
			}
		}
		// A fresh game settles its winning-deal flag now; a restored one keeps the stored flag and
		// only syncs the clock icon.
		if (!loaded) {
			setWinningDeals(0);
		}
		else {
			Score.setIconState(GameOptions.getInstance().currentGameWinningDeals || Games.isSolvableOnly(GameOptions.getInstance().currentGameId));
		}

		if (!loaded) {
			// Only fresh starts get the startup sound, the startup interstitial flag and a
			// randomized back and card design; restored games keep their look.
			this.firstResumePending = true;
			startupPending = true;
			PlaySolitaireActivity.randomizeOptions();
		}

		adContainer = (ViewGroup)findViewById(R.id.adContainer);
		adLayout = Ad.createBannerLayout(adContainer);

		// 自社広告
		WebView wvc = (WebView)findViewById(R.id.MyCorpAd);
		// The own-ad WebView is optional in the layout; without it corpAd stays null and resumeAds
		// skips loading it.
		if (wvc != null) {
			this.corpAd = new AdprofitMyCorpAd(Ad.getCorpAdParams());
			MyHelpers.setupWebView(wvc);
		}

		// 広告枠の幅を画面の短辺に合わせる
		if (adContainer != null && wvc != null) {
			// Uses the short side so the ad area has the same width in both orientations; e.g. a
			// 1080x1920 display gives 1080 px.
			Display display = this.getWindow().getWindowManager().getDefaultDisplay();
			int size = Math.min(display.getWidth(), display.getHeight());
			
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)adContainer.getLayoutParams();
			lp.width = size;
			adContainer.setLayoutParams(lp);
		}
		
		this.setupAds();
		
		applyColors();
		
		// wall関連
		ImageButton imgButtonWall = (ImageButton)findViewById(R.id.wall);
		// The two file-name patterns and the 106 by 38 size go to AdprofitWallButton as they
		// stand; onGameResumed calls loadImages again.
		this.wallButton = new AdprofitWallButton(imgButtonWall, "button_%s.png",
				"wall_button_%s_%s.png", 106, 38);
		this.wallButton.loadImages();
	}
	
	/**
	 *	トランプ位置調整の要求があれば開始し、なければインタースティシャルを表示
	 */
	public final boolean showClearScreen() {
		// Returns false when it only scheduled layout adjustment and true when it took the
		// interstitial path. The posted Runnable enters adjustment only while the timer runs, and
		// clears startupPending 100 ms later in both cases, so a later call no longer passes the
		// startup flag.
		boolean handled = false;
		if (GameOptions.getInstance().fixLayoutRequested) {
			GameOptions.getInstance().fixLayoutRequested = false;
			MyHelpers.handler.post(new Runnable() {
				public void run() {
					// Same entry sequence as settings item 0: pause the timer, enter stage 0 at
					// index -1, remember stockLocate, show the adjust buttons, then step to the
					// first candidate.
					if (game.isTimerRunning()) {
						game.pauseTimer();
						fixLayoutMode = 0;
						layoutIndex = -1;
						savedOptionValue = GameOptions.getInstance().stockLocate;
						
						findViewById(R.id.buttons5).setVisibility(View.VISIBLE);
						onClickNextLayout(null);
					}
					MyHelpers.handler.postDelayed(new Runnable() {
						public void run() {
							startupPending = false;
						}
					}, 100);
				}
			});
		}
		else {
			showInterstitialAd(startupPending, false);
			startupPending = false;
			handled = true;
		}
		return handled;
	}
	
	
	/**
	 * 再開した。タイマーとかスリープ等からの復帰。*/
	public final void onGameResumed(Object arg) {
		// Found by name and registered for "applicationWillEnterForeground" in onCreate, so
		// renaming it silently stops the call; it returns early once onDestroy has cleared game
		// and cardView.
		if (this.game == null || this.cardView == null) {
			return;
		}
		if (GameOptions.getInstance().topToolbar) {
			// With a top toolbar, a posted call returns the portrait toolbar to bottom gravity and
			// zeroes Score.topMarginOffset.
			MyHelpers.handler.post(new Runnable() { public void run() { showToolbar(false, false); } });
		}
		if (this.wallButton != null) {
			this.wallButton.loadImages();
		}
		
		ReviewAlert.showIfNeeded(this);
		
		// Offers an interstitial with the time-allowed flag set; showInterstitialAd itself still
		// filters by ad type and skipNextRefresh.
		this.showInterstitialAd(true, false);
	}

	/**
	 * ゲームをロード
	 * @param reload	再読込
	 * @param forceWinningDeal	0=normal,1=winningDeal*/
	private void loadGame(boolean reload, int forceWinningDeal) {
		// reload is true only from onClickNew; onCreate passes false and settles the winning-deal
		// flag itself after restoring.
		if (reload) {
			setWinningDeals(forceWinningDeal);
		}

		// Set before Games.createGame so the shared static points at this screen's view while the
		// game is built.
		UIObject.view = cardView;
		if (this.game != null) {
			// The previous game is released and the view's selection cleared before a replacement
			// is created, because cardView.game is repointed below.
			this.game.release();
			this.cardView.clearSelection();
		}
		this.autoPlayEnabled = this.getIntent().getBooleanExtra("autoPlay", false);

		String gameId;
		// A missing current game ID falls back to "0".
		if ((gameId = GameOptions.getInstance().currentGameId) == null) {
			gameId = "0";
		}
		String.format("play game %s", gameId);

		String[] _gameId = new String[1];
		this.game = Games.createGame(this.cardView, gameId, _gameId);
		if (this.game == null) {
			finish();	// 万一生成失敗したらクラッシュ対策でこの画面終わる
		}
		else {
			
			this.game.autoMoveEnabled = autoPlayEnabled;
			this.gameId = _gameId[0];
			this.cardView.game = this.game;
			
			// Takes a value left by onActivityResult in the previous instance; e.g. a won game
			// with score mode 3 relaunches, the new game gets setTouchCount(3), and the static
			// goes back to 0.
			if (PlaySolitaireActivity.pendingRestoreStep != 0) {
				int touchCount = PlaySolitaireActivity.pendingRestoreStep;
				PlaySolitaireActivity.pendingRestoreStep = 0;
				this.game.setTouchCount(touchCount);
			}
		}
	}

	/**
	 * @param winningDeal 0=normal,1=必ず勝てる配置*/
	private void setWinningDeals(int winningDeal) {
		// Only special games keep a winning-deal flag; for others the stored flag stays as is and
		// only the icon is synced. winningDeal 0 asks GameOptions.rollWinningDeal, 1 forces true,
		// and any other value (the 2 of a hard new game) leaves it false.
		if (GameOptions.isSpecialGame(GameOptions.getInstance().currentGameId)) {
			boolean deal = false;
			switch (winningDeal) {
			case 0: deal = GameOptions.rollWinningDeal(); break;
			case 1: deal = true; break;
			}
			GameOptions.getInstance().currentGameWinningDeals = deal;
			
			// Written synchronously under options_current_game_winning_deals next to the in-memory
			// option.
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyHelpers.getContext()).edit();
			editor.putBoolean("options_current_game_winning_deals", deal);
			editor.commit();
		}
		// 時計の.を同期
		Score.setIconState(GameOptions.getInstance().currentGameWinningDeals || Games.isSolvableOnly(GameOptions.getInstance().currentGameId));
	}
	
	/** 広告の表示状態を構築*/
	final void setupAds() {
		// Ad type 1 is the only type that keeps the interstitial strip and starts the top banner;
		// any other type hides the strip and zeroes the 50 dp top margin of game area, button row
		// and top border.
		final int adMode = GameOptions.getInstance().adType;
		if (adMode != 1) {
			ViewGroup inter = (ViewGroup)findViewById(R.id.interstitial);
			if (inter != null) {
				inter.setVisibility(View.GONE);
				setTopMargins(true, true);
			}
		}
		else {
			// onStartAd is looked up by name and run once the activity is ready, so renaming it
			// breaks this call without a compile error.
			MyHelpers.invokeWhenReady(this, MyHelpers.findMethod(this, "onStartAd", new Class[0]));
		}
	}
	
	/** インタースティシャルボタンの出現に伴い全体を一部領域ぶんシフトする*/
	private void setTopMargins(boolean noMargin, boolean includeBorder) {
		// Views missing from the current layout are skipped, and params that are neither Frame nor
		// Linear are set back unchanged.
		int[] ids = new int[]{
				R.id.gameArea,
				R.id.buttons5,
				R.id.portraitTopBorder
				};
		// noMargin gives 0, otherwise 50 dp; e.g. density 2 gives 100 px.
		int height = (int)((noMargin ? 0 : 50) * MyHelpers.getDensity());

		// includeBorder extends the loop from the first two views (game area and button row) to
		// the portrait top border as well.
		int max = 2;
		if (includeBorder) {
			max++;
		}
		for (int i = 0; i < max; i++) {
			View v = findViewById(ids[i]);
			if (v != null) {
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				if (lp instanceof FrameLayout.LayoutParams) {
					((FrameLayout.LayoutParams)lp).topMargin = height;
				}
				else if (lp instanceof LinearLayout.LayoutParams) {
					((LinearLayout.LayoutParams)lp).topMargin = height;
				}
				v.setLayoutParams(lp);
			}
		}
	}
	
	/**
	 * インタースティシャルを表示する*/
	private void showInterstitialAd(final boolean timeAllowed, final boolean force) {
		// Runs only when forced (the recommend button) or under ad type 2; a pending
		// skipNextRefresh swallows exactly one such call.
		int adMode = GameOptions.getInstance().adType;
		if (force || adMode == 2) {
			if (skipNextRefresh) {
				// ランキング画面から戻った直後は表示しない
				skipNextRefresh = false;
			}
			else {
				// runOnUiThread runs the Runnable at once when already on the UI thread and queues
				// it otherwise.
				runOnUiThread(new Runnable() {
					public void run() {
						if (interstitialAd != null) {
							interstitialAd.showInterstitial(PlaySolitaireActivity.this, timeAllowed);
						}
						else {
							// The first request creates the interstitial and calls displayAd
							// instead of showInterstitial; later requests reuse the stored object.
							Adprofit ad = Ad.createInterstitialAd();
							interstitialAd = ad;
	
							// The first Runnable pauses banners and the game timer and marks a
							// sub-screen open; the second clears the mark and resumes game and
							// ads, which keeps onPause and onResume from doing the same work
							// twice.
							interstitialAd.setCallbacks(new Runnable() {public void run() {pauseAds(); subActivityOpen = true;} },
									new Runnable() {public void run() {subActivityOpen = false; resumeAds();} });
							ad.displayAd(PlaySolitaireActivity.this, null);
						}
					}
				});
			}
		}
	}
	
	/**
	 * バナー広告表示開始*/
	public void onStartAd() {
		// Invoked by name from setupAds under ad type 1; keeps a single top banner and shows it in
		// adLayout, while resumeAds later shows it in adContainer.
		if (this.topAd == null) {
			this.topAd = Ad.createBannerAd();
		}
		this.topAd.displayAd(this, this.adLayout);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs only when the activity handles configuration changes itself rather than being
		// recreated, so the layout is rebuilt in place.
		super.onConfigurationChanged(newConfig);
		
		// 縦横レイアウト差しかえ
		updateLayoutForConfig(newConfig);
	}
	
	/** counterを隠す*/
	final void hideCounter() {
		// INVISIBLE keeps the counter's space in the layout, unlike GONE.
		View timerView = findViewById(R.id.counterArea);
		if (timerView != null) {
			timerView.setVisibility(View.INVISIBLE);
		}
	}
	
	/** 画面の向きに合わせてツールバー・広告・盤面の配置を調整する*/
	private void updateLayoutForConfig(Configuration config) {
		// Every shared static offset is zeroed first so repeated calls from onCreate, onResume and
		// rotation don't add up; the code below then adds toolbar, margin and board offsets
		// afresh.
		Score.topMarginOffset = 0;
		CardGame.stepX = 0;
		CardGame.stepY = 0;
		CardGame.stepYSize = 0;
		CardGame.stepXSize = 0;

		// 40 dp in pixels, e.g. 80 at density 2; a mini toolbar reserves no height in the board
		// calculation.
		final int defaultToolbarHeight = (int)(MyHelpers.getDensity() * 40);
		int toolbarHeight = (int)(GameOptions.getInstance().miniToolbar ? 0 * MyHelpers.getDensity() : defaultToolbarHeight);
		
		int marginTop = 0;
		int marginBottom = 0;
		
		final boolean wideScreen = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
		// In landscape the side toolbar's gravity picks the side, and 40 dp of board offset goes
		// to stepYSize for a right toolbar or to stepXSize for a left one.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			View v = findViewById(R.id.landscapeContainer);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)v.getLayoutParams();
			if (GameOptions.getInstance().rightToolbar) {
				lp.gravity = Gravity.RIGHT;
				CardGame.stepYSize = defaultToolbarHeight;
				CardGame.stepXSize = 0;
			}
			else {
				lp.gravity = Gravity.LEFT;
				CardGame.stepXSize = defaultToolbarHeight;
				CardGame.stepYSize = 0;
			}
			v.setLayoutParams(lp);
		}

		LinearLayout toolbar;
		// Only non-large landscape switches to the side toolbar; large-screen landscape takes the
		// portrait branch and keeps the portrait toolbar.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE && !MyHelpers.isLargeScreen()) {
			// タブレットモードでない横画面
			findViewById(R.id.portraitContainer).setVisibility(View.GONE);
			findViewById(R.id.clickArea).setVisibility(View.GONE);
			findViewById(R.id.portraitTopBorder).setVisibility(View.GONE);
			toolbar = (LinearLayout)findViewById(R.id.landscapeContainer);
			toolbar.setVisibility(GameOptions.getInstance().noToolbar ? View.GONE : View.VISIBLE);

			// ステータスバーに関して
			MyHelpers.setStatusBarVisible(false);

			RelativeLayout.LayoutParams      lp = (RelativeLayout.LayoutParams)this.cardView.getLayoutParams();
			lp.topMargin = 0;
			this.cardView.setLayoutParams(lp);
			
			// インタースティシャル領域をツールバーぶんずらす
			if (GameOptions.getInstance().adType == 1) {
				// The interstitial strip shifts right by stepXSize, so it clears a left toolbar
				// and stays at 0 with a right one.
				FrameLayout interstitial = (FrameLayout)findViewById(R.id.interstitial);
				FrameLayout.LayoutParams ilp = (FrameLayout.LayoutParams)interstitial.getLayoutParams();
				ilp.leftMargin = CardGame.stepXSize;
				interstitial.setLayoutParams(ilp);
				
				if (!MyHelpers.isTabletMode()) {
					// PagerTabStripの幅に合わせて広告枠を寄せる
					if (adContainer != null && CardGame.isWideScreen()) {
						// Centres the ad container over the tab strip by using half the strip
						// width as left margin, less the toolbar on the right; e.g. a 1000 px
						// strip, right toolbar, density 2 gives (1000 - 80) / 2 = 460. An
						// unmeasured strip makes the Runnable run once after 100 ms with whatever
						// width exists then.
						final View tabStrip = findViewById(R.id.PagerTabStrip);
						if (tabStrip != null) {
							Runnable re = new Runnable() { public void run() {
								FrameLayout.LayoutParams lpc = (FrameLayout.LayoutParams)adContainer.getLayoutParams();

								int leftMargin = tabStrip.getWidth();
								if (GameOptions.getInstance().rightToolbar) {
									leftMargin -= defaultToolbarHeight;
								}
								lpc.leftMargin = leftMargin / 2;
								adContainer.setLayoutParams(lpc);
							} };
							if (tabStrip.getWidth() > 0) {
								re.run();
							}
							else {
								MyHelpers.handler.postDelayed(re, 100);
							}
						}
					}
				}
			}
		}
		else {
			// Portrait, and large-screen landscape, use the portrait toolbar and the status-bar
			// option.
			findViewById(R.id.landscapeContainer).setVisibility(View.GONE);
			toolbar = (LinearLayout)findViewById(R.id.portraitContainer);
			toolbar.setVisibility(GameOptions.getInstance().noToolbar ? View.GONE : View.VISIBLE);

			MyHelpers.setStatusBarVisible(!GameOptions.getInstance().noStatusBar);
			
			// ツールバー位置に関して
			if (GameOptions.getInstance().topToolbar) {
				// 上寄せツールバー
				marginTop = toolbarHeight;

				// A top toolbar reserves its height above the board through marginTop and is
				// pinned to the top, even in landscape on large screens; a collapsed mini toolbar
				// shows the top border line instead.
				this.showToolbar(true, MyHelpers.isLargeScreen());
				
				if (!this.isToolbarVisible()) {
					findViewById(R.id.portraitTopBorder).setVisibility(View.VISIBLE);
				}
			}
			else if (!GameOptions.getInstance().noToolbar) {
				// A bottom toolbar reserves its height below the board; while it is collapsed the
				// click area is made visible.
				if (!this.isToolbarVisible()) {
					findViewById(R.id.clickArea).setVisibility(View.VISIBLE);
				}
				marginBottom = toolbarHeight;
				marginTop = 0;
			}
			
			// インタースティシャルボタン領域　目いっぱい左寄せ
			FrameLayout interstitial = (FrameLayout)findViewById(R.id.interstitial);
			FrameLayout.LayoutParams ilp = (FrameLayout.LayoutParams)interstitial.getLayoutParams();
			// Portrait has no side toolbar, so the strip and, with a tab strip, the ad container
			// go back to zero left margin.
			ilp.leftMargin = 0;
			interstitial.setLayoutParams(ilp);
			
			if (!MyHelpers.isTabletMode()) {
				if (adContainer != null && findViewById(R.id.PagerTabStrip) != null) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)adContainer.getLayoutParams();
					lp.leftMargin = 0;
					adContainer.setLayoutParams(lp);
				}
			}
		}
		
		// The board view itself gets no margins; the reserved space goes into the shared statics
		// instead, stepY taking the top margin and stepX the bottom margin.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.cardView.getLayoutParams();
		lp.topMargin = 0;
		lp.bottomMargin = 0;
		this.cardView.setLayoutParams(lp);
		CardGame.stepY = marginTop;
		CardGame.stepX = marginBottom;
		
		// ずれを下げる場合
		adjustBoardOffset(config.orientation, false);
		
		// メニューを２行表示、画面回転時は変更なし
		if (wideScreen) {
			// Landscape shows five buttons in the first menu row (weight 5) by revealing buttons0
			// and buttons4; portrait hides both and uses weight 3.
			LinearLayout firstRow = (LinearLayout)findViewById(R.id.buttons3);
			firstRow.setWeightSum(5.0f);

			findViewById(R.id.buttons0).setVisibility(View.VISIBLE);
			findViewById(R.id.buttons4).setVisibility(View.VISIBLE);
		}
		else {
			LinearLayout firstRow = (LinearLayout)findViewById(R.id.buttons3);
			firstRow.setWeightSum(3.0f);

			findViewById(R.id.buttons0).setVisibility(View.GONE);
			findViewById(R.id.buttons4).setVisibility(View.GONE);
		}

		if (toolbar != null) {
			final int orientation = config.orientation;
			// Layout 2 moves the menu and undo buttons to the end of the toolbar, menu first so
			// undo ends last; running this again on later calls gives the same order.
			if (GameOptions.getInstance().toolbarLayout == 2) {
				int[] icons = new int[]{R.id.buttonMenu, R.id.buttonUndo};
				for (int i = 0; i < icons.length; i++) {
					View child = toolbar.findViewById(icons[i]);
					toolbar.removeView(child);
					toolbar.addView(child);
				}
			}
			// 縦ツールバーの下余白を戻す
			if (!GameOptions.getInstance().miniToolbar) {
				// With a full toolbar any bottom margin left from sliding the mini toolbar is
				// cleared.
				LinearLayout portraitToolbar = (LinearLayout)findViewById(R.id.portraitContainer);
				ViewGroup.LayoutParams tlp = portraitToolbar.getLayoutParams();
				if (tlp instanceof FrameLayout.LayoutParams) {
					FrameLayout.LayoutParams _lp = (FrameLayout.LayoutParams)tlp;
					_lp.bottomMargin = 0;
					portraitToolbar.setLayoutParams(_lp);
				}
			}
			// 条件によりツールバーに余白ボタンを表示
			if (MyHelpers.hasExtraMargin() && !MyHelpers.isLargeScreen()) {
				// The filler button and weight 7.5 appear only on devices with the extra margin
				// that are not large screens, and only for a right landscape toolbar or a bottom
				// portrait toolbar without status bar.
				if ((orientation == Configuration.ORIENTATION_LANDSCAPE && GameOptions.getInstance().rightToolbar)
						||	(orientation == Configuration.ORIENTATION_PORTRAIT && GameOptions.getInstance().noStatusBar && !GameOptions.getInstance().topToolbar)) {
					View filler = toolbar.findViewById(R.id.buttonFiller);
					filler.setVisibility(View.VISIBLE);
					toolbar.setWeightSum(7.5f);
				}
			}
		}

		View bannerArea = findViewById(R.id.MyCorpAd);
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (bannerArea != null && adContainer != null) {
				// バナー配置
				Display display = this.getWindow().getWindowManager().getDefaultDisplay();
				int min = Math.min(display.getWidth(), display.getHeight());
				int max = Math.max(display.getWidth(), display.getHeight());
				
				// The landscape banner fills the space right of the square board and toolbar: e.g.
				// 1920x1080 with an 80 px left toolbar gives 1080 + 2 + 80 = 1162 as left margin
				// and 1920 - 1162 = 758 as width.
				int width = min + 2 + CardGame.stepXSize;
				int margin = max - width;
				FrameLayout.LayoutParams lpw = (FrameLayout.LayoutParams)bannerArea.getLayoutParams();
				lpw.width = margin;
				lpw.leftMargin = width;
				bannerArea.setLayoutParams(lpw);
				
				FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams)adContainer.getLayoutParams();
				lp1.gravity = Gravity.LEFT;
				adContainer.setLayoutParams(lp1);
			}
			hideCounter();
			
			if (GameOptions.getInstance().adType == 1) {
				// Landscape drops the 50 dp shift from game area and buttons but leaves the top
				// border; portrait restores 50 dp on all three.
				setTopMargins(true, false);
			}
		}
		else {
			if (bannerArea != null && adContainer != null) {
				FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams)bannerArea.getLayoutParams();
				lp2.width = 0;
				bannerArea.setLayoutParams(lp2);
				
				FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams)adContainer.getLayoutParams();
				lp1.gravity = Gravity.CENTER;
				adContainer.setLayoutParams(lp1);
			}
			if (GameOptions.getInstance().adType == 1) {
				setTopMargins(false, true);
			}
		}

		if (this.game != null) {	// カウンターの表示位置
			View timerSquare = findViewById(R.id.counterArea);
			if (timerSquare != null) {
				// The counter moves 40 dp away from the side toolbar in landscape and has no side
				// margins in portrait.
				FrameLayout.LayoutParams counterLp = (FrameLayout.LayoutParams)timerSquare.getLayoutParams();
				if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (GameOptions.getInstance().rightToolbar) {
						counterLp.rightMargin = (int)(MyHelpers.getDensity() * 40);
						counterLp.leftMargin = 0;
					}
					else {
						counterLp.leftMargin = (int)(MyHelpers.getDensity() * 40);
						counterLp.rightMargin = 0;
					}
				}
				else {
					counterLp.leftMargin = 0;
					counterLp.rightMargin = 0;
				}
				timerSquare.setLayoutParams(counterLp);
				
				// An ended game shows the counter again, undoing the landscape hide above.
				if (this.game.gameEnded) {
					timerSquare.setVisibility(View.VISIBLE);
				}

				// The bottom banner shows only on a portrait game-over screen, and that state also
				// sends a top toolbar back to bottom gravity.
				if (config.orientation == Configuration.ORIENTATION_PORTRAIT && this.game.gameOverFlag) {
					this.relayoutBanner(true);
					
					if (GameOptions.getInstance().topToolbar) {
						this.showToolbar(false, false);
					}
				}
				else {
					this.relayoutBanner(false);
				}
			}
		}

		View rankingButton = findViewById(R.id.rankingButton);
		if (rankingButton != null && rankingButton.getVisibility() == View.VISIBLE) {
			// A ranking button already on screen is laid out again for the new orientation without
			// forcing the auto icon, since forceRefresh is false.
			this.updateWallButton(true, config.orientation == Configuration.ORIENTATION_LANDSCAPE, false);
		}

		this.game.score.saveLastPosition();
		// Both paths end in applyOrientationOptions; an active adjustment is abandoned on rotation
		// and its saved stockLocate restored first.
		if (this.isFixLayoutActive()) {
			this.exitFixLayout();
		}
		else {
			this.applyOrientationOptions(config.orientation);
		}

	}
	
	/** 縦画面でカードの間隔設定に応じて盤面の余白を加える（restore時は取り除く）*/
	private void adjustBoardOffset(int orientation, boolean restore) {
		// The restore call subtracts exactly what the earlier call added, so marginMode and
		// stockLocate must be the same on both calls for the offsets to cancel. For example, a
		// short side of 1080 gives spacing 54 and stepY += 81; with marginMode 1 both sizes get +54,
		// otherwise one axis gets +108.
		int fix = restore ? -1 : 1;
		// Only portrait with a non-zero marginMode changes anything; landscape and marginMode 0
		// leave every offset untouched.
		if (GameOptions.getInstance().marginMode != 0
				&& orientation == Configuration.ORIENTATION_PORTRAIT) {
			Display display = this.getWindow().getWindowManager().getDefaultDisplay();
			int dim = Math.min(display.getWidth(), display.getHeight());

			int spacing = (int)(dim * 0.05f) * fix;
			CardGame.stepY += fix * (int)(dim * 0.05f * 1.5f);
			if (GameOptions.getInstance().marginMode == 1) {
				CardGame.stepXSize += spacing;
				CardGame.stepYSize += spacing;
			}
			else if (GameOptions.getInstance().stockLocate == 0) {
				CardGame.stepYSize += spacing * 2;
			}
			else {
				CardGame.stepXSize += spacing * 2;
			}
		}
	}

	// ------------------------------------------------
	// 開始処理
	// ------------------------------------------------
	@Override
	public void onStart() {
		super.onStart();
	}
	
	// ------------------------------------------------
	// トップに戻ってきたときに以下の処理を行う
	// ------------------------------------------------
	@Override
	public void onResume() {
		super.onResume();
		
		// Rebuilt on every resume so toolbar, ad and board offsets follow the current options and
		// orientation each time the screen returns.
		this.updateLayoutForConfig(this.getResources().getConfiguration());
		
		// Skipped while an interstitial is open; its dismissal callback resumes instead.
		if (!this.subActivityOpen) {
			this.resumeAds();
		}
		
		// The first resume after a fresh start plays the move sound 10 ms later and shows no
		// interstitial; later resumes offer one without the time-allowed flag, unless
		// skipNextRefresh takes it.
		if (this.firstResumePending) {
			this.firstResumePending = false;
			MyHelpers.handler.postDelayed(new Runnable() { public void run() { AppBean.playSound("se_move"); } }, 10);
		}
		else {
			this.showInterstitialAd(false, false);
		}
	}
	
	@Override
	public void onPause() {
		if (this.isFixLayoutActive()) {	// [ホーム]ボタンを押されたら固定中解除
			this.exitFixLayout();
		}
		
		// Adjustment is left before super.onPause, so stockLocate is back at its saved value
		// before the screen pauses.
		super.onPause();

		if (!this.subActivityOpen) {
			this.pauseAds();
		}
	}
	
	/** ゲームと広告の表示を再開*/
	protected final void resumeAds() {
		// Also resumes the game, so this pair drives the game timer along with the ads; game must
		// be non-null here.
		this.game.resumeGame();
		if (this.topAd != null) {
			this.topAd.displayAd(this, this.adContainer);
		}
		if (this.bottomAd != null) {
			this.bottomAd.displayAd(this, this.adContainer);
		}
		if (this.corpAd != null) {
			this.corpAd.loadAd(this, (WebView)findViewById(R.id.MyCorpAd));
		}
		if (this.interstitialAd != null) {
			this.interstitialAd.releaseInterstitials();
		}
	}
	
	/** 広告の表示とタイマーを一時中断*/
	protected final void pauseAds() {
		if (this.topAd != null) {
			this.topAd.pauseAds();
		}
		if (this.bottomAd != null) {
			this.bottomAd.pauseAds();
		}
		// Only the two banners and the timer pause; the own ad and the interstitial are left as
		// they are.
		this.game.pauseTimer();
	}
	
	@Override
	public void onDestroy() {
		// Receivers go first so later notifications no longer reach this instance once its fields
		// are cleared.
		MyNotificationCenter.getInstance().removeReceiver(this);
		
		// The view is detached, marked destroyed and its listener removed before the game is
		// released.
		if (cardView != null) {
			cardView.detach();
			cardView.destroyed = true;
			cardView.setUIEventListener(null);
			cardView = null;
		}
		if (game != null) {
			game.release(); game = null;
		}
		if (UIObject.view == cardView) {
			UIObject.view = null;
		}
		
		if (topAd != null) {
			topAd.destroy();
			topAd = null;
		}
		adContainer = null;
		adLayout = null;
		if (bottomAd != null) {
			bottomAd.destroy();
			bottomAd = null;
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
		if (wallButton != null) {
			wallButton.recycleBitmaps();
			wallButton = null;
		}
		Ad.clearBanners();
		
		super.onDestroy();
	}
	
	// ------------------------------------------------
	// [New]ボタンを押したときの処理
	// ------------------------------------------------
	public void onClickNew(View view) {
		CardGame.setPendingTouch();
		
		// Both menu requests are read and reset before any early return, so a rejected press can't
		// leave them set for a later New press.
		final boolean winningDeal  = this.winningDealRequested;
		this.winningDealRequested = false;
		
		final int easy = this.newGameVariant;
		this.newGameVariant = 0;
		
    	// Layout adjustment, a busy game, a running animation, or a click within 500 ms of the
    	// last accepted one each end the press with no new game.
    	if (this.isFixLayoutActive()) {
    		this.exitFixLayout();
    		return;
    	}
    	
    	if (this.game.isBusy() || cardView.isAnimating()) {
    		return;
    	}
    	
    	if (isClickTooFast()) {
    		return;
    	}

		AppBean.playSound("se_ok_s");

		// Header and message follow the request: a next-game request uses actionNewEasy, variant 1
		// actionNewEasy2, variant 2 actionNewEasy0, and anything else the plain pair.
		int actionHeaderId   = R.string.actionNew;
		int actionMessageId0 = R.string.actionNewMessage;
		if (winningDeal) {
			actionHeaderId   = R.string.actionNewEasy;
			actionMessageId0 = R.string.actionNewEasyMessage;
		}
		else if (easy == 1) {
			actionHeaderId   = R.string.actionNewEasy2;
			actionMessageId0 = R.string.actionNewEasy2Message;
		}
		else if (easy == 2) {
			actionHeaderId   = R.string.actionNewEasy0;
			actionMessageId0 = R.string.actionNewEasy0Message;
		}
		final String actionHeader   = this.getString(actionHeaderId);
    	final String actionMessage0 = this.getString(actionMessageId0);

    	// act does the actual restart and may run at once or later from a dialog, so it checks
    	// game again and works under the game lock.
    	Runnable act = new Runnable() {
        	final String oldGameId = null;
    		
        	@Override
            public void run() {
        		
        		if (game == null) { return; }	// 非同期対策
        		
        		synchronized (game) {	// タイマースレッドと同期したい
	            	if (this.oldGameId != null) {
	                	GameOptions.setCurrentGame(this.oldGameId);
	            	}
	            	randomizeOptions();

	            	// moveRequested is read before it's cleared below; when set, the old game's
	            	// score mode is not carried into the new one.
	            	boolean retry = game.moveRequested;
	            	// Only the next-game request saves the high score here, while every path
	            	// registers the score and refreshes it.
	            	if (winningDeal) {
	            		game.saveHiScore();
	            	}
	            	registerScore(game.getScoreMode());
	            	game.refreshScore();
	            	hideCounter();

	            	// Undoes the game-over look: bottom ad destroyed, interstitial strip back at
	            	// the top, a top toolbar pinned again and the ranking views hidden.
	            	if (bottomAd != null) {
	            		bottomAd.destroy();
	            		bottomAd = null;
	            	}
	            	relayoutBanner(false);
	            	
	            	if (GameOptions.getInstance().topToolbar) {
	            		MyHelpers.handler.post(new Runnable() { public void run() { showToolbar(true, false); } });
	            	}
					
	            	// wall
	            	setClearMode(false, false);
	            	
	            	rankingOpened = false;
	            	game.moveRequested = false;
	            	// 新しい問題にロードし直す
	            	int changeDeal = 0;
	            	// For a New press that is neither flagged by moveRequested nor a next-game
	            	// request, the old game's score mode carries over; e.g. getScoreMode() 2
	            	// becomes setTouchCount(2) after loadGame.
	            	if (!retry && this.oldGameId == null && !winningDeal) {
	            		changeDeal = game.getScoreMode();
	            	}

	            	// easy becomes forceWinningDeal: 1 forces a winning deal, 0 rolls one, 2
	            	// yields none for special games.
	            	loadGame(true, easy);
	            	
	            	if (changeDeal != 0) {
	                	game.setTouchCount(changeDeal);
	            	}
					cardView.updateLayout();
				}
        		AppBean.playSound("se_move");
				// Runs outside the lock and sets up ads again for the new game before reporting
				// it.
				setupAds();
				AAnalyze.reportPlayGame(GameOptions.getInstance().currentGameId, GameOptions.getInstance().currentGameWinningDeals);
        	}
        };
		// A won game first shows, once as tracked by firstCanUseRanking, a notice leading to the
		// leaderboard when no ranking agreement exists, and that press ends there; otherwise a
		// running timer asks to confirm and a stopped one restarts at once.
		if (game.isGameWon()) {
			boolean noticeShown = false;
			SharedPreferences prefs;
			if (!LeaderBoardActivity.isAgreementGiven()
					&& !(prefs = MyHelpers.getPreferences()).getBoolean("firstCanUseRanking", false)) {
				SharedPreferences.Editor edt = prefs.edit();
				edt.putBoolean("firstCanUseRanking", true);
				edt.commit();
				MyHelpers.showAlert(null, this.getString(R.string.trophyUnknownUser), new Runnable() { public void run() {
					Intent intent = new Intent(PlaySolitaireActivity.this, LeaderBoardActivity.class);
					intent.putExtra("noPlay", true);
					intent.putExtra("leaderBoardId", GameOptions.getGameTitle(GameOptions.getInstance().currentGameId));
					PlaySolitaireActivity.this.startActivity(intent);
				} });
				noticeShown = true;
			}
			if (!noticeShown) {
				if (!game.isTimerRunning()) {
					act.run();
				}
				else {
					confirmAction(actionHeader, actionMessage0, getString(android.R.string.cancel), act);
				}
			}
		}
		else if (game.isTimerRunning()) {
			// An unfinished game asks to confirm only while its timer runs; otherwise it restarts
			// at once.
			confirmAction(actionHeader, actionMessage0, getString(android.R.string.cancel), act);
		}
		else {
			act.run();
		}
	}
	
	/** 操作スピード制限
	* @return 制限に達している場合true*/
	private boolean isClickTooFast() {
		// True for a click under 500 ms after the last accepted one; e.g. clicks at 1000, 1300 and
		// 1600 ms: the second is rejected (300 ms), the third accepted (600 ms since 1000).
		boolean tooFast = true;
		// Locked on the activity because several handlers share lastClickTime.
		synchronized (this) {
    		long t = System.currentTimeMillis();
    		long interval = t - this.lastClickTime;
			if (interval < 500) {
				String.format("ignore click %d ms", interval);
			}
			else {
				tooFast = false;
				this.lastClickTime = t;
			}
		}
		return tooFast;
	}
	
	private void confirmAction(String actionHeader, String actionMessage0, String actionCancelButton, Runnable act) {
		// Falls back to a plain alert with the header only when there's no network, or below API
		// 11 with a board wider than tall; otherwise the confirm dialog gets the taken banner
		// view, and gets the header only when no banner view is available.
		if (MyHelpers.getNetworkStatus() == MyHelpers.NetworkStatus.NO_CONNECTION) {
			// ネットワークが無い場合無難に標準確認ダイアログを表示
			MyHelpers.showAlert(null, actionHeader, act);
		}
		else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && cardView.getWidth() > cardView.getHeight()) {
			// HONEYCOMB未満でかつ横画面の場合も標準確認ダイアログを表示
			MyHelpers.showAlert(null, actionHeader, act);
		}
		else {
			final Runnable ondismiss;
			// Under ad type 1 the ad container hides while the dialog is up; the dismissal
			// Runnable brings it back only if the game still exists.
			if (GameOptions.getInstance().adType == 1 && adContainer != null) {
				adContainer.setVisibility(View.INVISIBLE);
				ondismiss = new Runnable() { public void run() {
					if (game != null) {
						adContainer.setVisibility(View.VISIBLE);
					}
				} };
			}
			else {
				ondismiss = null;
			}
			View adView = Ad.takeBannerView(this);
			Ad.showConfirmDialog(adView, adView == null ? actionHeader : null, actionMessage0,
					actionCancelButton, act, ondismiss);
		}
	}

	// ------------------------------------------------
	// [back]ボタンを押したときの処理
	// ------------------------------------------------
	@Override
	public void onClickBack(View view) {
		CardGame.setPendingTouch();
		
    	if (this.isFixLayoutActive()) {
    		this.exitFixLayout();
    		return;
    	}
    	
    	if (this.game.isBusy() || this.cardView.isAnimating()) {
    		return;
    	}
    	
    	if (this.isClickTooFast()) {
    		return;
    	}

		AppBean.playSound("se_ok_s");
    	
		// With no running timer the screen just closes; otherwise confirming saves the high score,
		// registers the score and writes the autosave before finishing.
		if (!game.isTimerRunning()) {
			finish();
		}
		else {
			confirmAction(this.getString(R.string.actionLeave), this.getString(R.string.actionLeaveMessage), this.getString(android.R.string.cancel), new Runnable() {
				public void run() {
					if (game == null) { return; }
					game.saveHiScore();
					game.refreshScore();
					
					registerScore(game.getScoreMode());
					// force is false, so the file is written only with autosave on.
					saveGameState(false);
					finish();
				}
			});
		}
	}
	
	private void saveGameState(boolean force) {
		// Writes the "playingInfo" file that onCreate reads back, flushing the board before saving
		// game state, in the same order as onSaveInstanceState.
		if (GameOptions.getInstance().autoSave || force) {
			cardView.flushGame();
			
			Bundle bundle = new Bundle();
			game.saveState(bundle);
			MyHelpers.saveBundle("playingInfo", bundle);
		}
	}
	
	// ------------------------------------------------
	// キーを押したときの処理
	// ------------------------------------------------
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean handled = true;
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_BACK:
    		// Back undoes when backKeyUndo is on and an undo is possible; otherwise it acts like
    		// the toolbar back button.
    		if (GameOptions.getInstance().backKeyUndo && game != null && CardGame.canUndo()) {
    			this.onClickUndo(null);
    		}
    		else {
    			this.onClickBack(null);
    		}
    		break;
    	case KeyEvent.KEYCODE_MENU:
    		// ツールバー非表示時はボタン音を鳴らす
    		if (GameOptions.getInstance().noToolbar) {
    			AppBean.playSound("se_ok_s");
    		}
    	default:
    		handled = super.onKeyDown(keyCode, event);
    	}
    	return handled;
    }

	// ------------------------------------------------
	// [Undo]ボタンを押したときの処理
	// ------------------------------------------------
	public void onClickUndo(View view) {
		CardGame.setPendingTouch();
		
        // The whole check runs under the game lock; canUndo is tested first, and when
        // cancelSelection then returns true the press only clears the selection.
        synchronized (this.game) {
        	if (this.isFixLayoutActive()) {
        		this.exitFixLayout();
        	}
        	else if (!this.game.isBusy() && !cardView.isAnimating()) {
				if (CardGame.canUndo() && !this.game.cancelSelection()) {
            		game.undoMove();
        		}
        	}
		}
	}
	
	// ------------------------------------------------
	// [Retry]ボタンを押したときの処理
	// ------------------------------------------------
	public void onClickRetry(View view) {
		CardGame.setPendingTouch();
		
    	if (this.game.isBusy() || cardView.isAnimating()) {
    		return;
    	}
		AppBean.playSound("se_ok_s");

    	Runnable act = new Runnable() {
    		public void run() {
    	        synchronized (game) {	// タイマースレッドと同期したい
    	        	// Checked again inside act because the confirmation dialog may run it later,
    	        	// when the board is busy.
    	        	if (game.isBusy() || cardView.isAnimating()) {
    	        		return;
    	        	}
					registerScore(game.getScoreMode());
    	        	
    	        	// touchCount is read before refreshScore and handed to startWithScore, so the
    	        	// replay starts with the value the current game had.
    	        	int mode = game.touchCount;
    	        	
    	        	game.refreshScore();
    	        	hideCounter();
	            	if (bottomAd != null) {
	            		bottomAd.destroy();
	            		bottomAd = null;
	            	}
	            	relayoutBanner(false);
	            	if (GameOptions.getInstance().topToolbar) {
	            		MyHelpers.handler.post(new Runnable() { public void run() { showToolbar(true, false); } });
	            	}

	            	// wall
	            	setClearMode(false, false);

	            	rankingOpened = false;
	            	game.moveRequested = false;
	            	// Cleared by hand because Retry keeps the same game object instead of loading
	            	// a new one.
	            	game.gameEnded = false;
	            	game.gameOverFlag = false;
	            	game.startWithScore(mode);
    	        }
				setupAds();
				AAnalyze.reportPlayGame(GameOptions.getInstance().currentGameId, GameOptions.getInstance().currentGameWinningDeals);
    		}
    	};

		if (game.isTimerRunning()) {
			this.confirmAction(getString(R.string.actionRetry), getString(R.string.actionRetryMessage), getString(android.R.string.cancel), act);
		}
		else {
			act.run();
		}
	}

	// ------------------------------------------------
	// [Help]ボタンを押したときの処理
	// ------------------------------------------------
	public void onClickHelp(View view) {
		AppBean.playSound("se_ok_s");

		// Help opens only for games that define a "game_link" item; otherwise the press just plays
		// the sound.
		String assetFile = GameOptions.getGameItem(GameOptions.getInstance().currentGameId).getValue("game_link");
		if (assetFile != null) {
			Intent intent = new Intent(this, HelpActivity.class);
			intent.putExtra("linkStr", assetFile);
			this.startActivity(intent);
		}
	}

	// ------------------------------------------------
	// [Hint]ボタンを押したときの処理
	// ------------------------------------------------
	public void onClickHint(View view) {
    	if (this.isFixLayoutActive()) {
    		this.exitFixLayout();
    		return;
    	}
		if (game.isTimerRunning()) {
			game.showHint();
		}
	}

	// ------------------------------------------------
	// [Setting]ボタンを押したときの処理
	// ------------------------------------------------
	public void onClickSetting(View view) {
		if (this.game.isBusy() || cardView.isAnimating()) {
			return;
		}
		AppBean.playSound("se_ok_s");
		if (this.isFixLayoutActive()) {
			this.exitFixLayout();
			return;
		}
    	if (this.isClickTooFast()) {
    		return;
    	}

		// While a game runs the state is saved even without autosave; onActivityResult may rebuild
		// the screen, and the new onCreate reads this file only with autosave on or a "continue"
		// extra.
		if (this.game.isTimerRunning()) {
			this.saveGameState(true);
		}

		String[] items = new String[]{
				this.getString(R.string.actionMoveTrump),
				this.getString(R.string.actionDesign),
				this.getString(R.string.actionSettings)
		};

		// Items map to which 0 = card-position adjustment, 1 = design options, 2 = settings; both
		// option screens use request code 1, which onActivityResult checks.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			boolean handled;
			public void onClick(DialogInterface dialog, int which) {
				synchronized (this) {
					if (this.handled) {
						return;
					}
					this.handled = false;
					try {
						switch (which) {
						case 0:
							AppBean.playSound("se_ok_s");
							// Adjustment starts only during a running game; otherwise item 0 just
							// plays the sound.
							if (game.isTimerRunning()) {
								game.pauseTimer();
								
								fixLayoutMode = 0;
								layoutIndex = -1;

								savedOptionValue = GameOptions.getInstance().stockLocate;
								findViewById(R.id.buttons5).setVisibility(View.VISIBLE);
								onClickNextLayout(null);
							}
							break;
						case 1:
							if (!game.isTimerRunning() && !game.timerSuspended) {
								cardView.handleBackTap();
							}	// 抜ける前に選択解除
							AppBean.playSound("se_ok_s");

							Intent qint = new Intent(PlaySolitaireActivity.this, OptionsDesignActivity.class);
							qint.putExtra("fromPlay", true);
							PlaySolitaireActivity.this.startActivityForResult(qint, 1);
							break;
						case 2:
							if (!game.isTimerRunning() && !game.timerSuspended) {
								cardView.handleBackTap();
							}	// 抜ける前に選択解除
							AppBean.playSound("se_ok_s");

							Intent int_ = new Intent(PlaySolitaireActivity.this, OptionsActivity.class);
							int_.putExtra("fromPlay", true);
							PlaySolitaireActivity.this.startActivityForResult(int_, 1);
							break;
						}
					}
					catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException(e);
					}
				}
			}
		};
		
		new AlertDialog.Builder(this)
			.setTitle(this.getString(R.string.menuSettings))
				.setItems(items, listener)
					.show();
	}

	// ------------------------------------------------
	// [Menu]ボタンを押したときの処理
	// ------------------------------------------------
	public void onClickMenu(View view) {
		CardGame.setPendingTouch();
		
		if (this.isFixLayoutActive()) {
			this.exitFixLayout();
			return;
		}
		if (this.game.isBusy() || cardView.isAnimating()) {
			return;
		}
		AppBean.playSound("se_ok_s");

		ArrayList<String> items = new ArrayList<String>();
		final int retryIndex, newGameIndex, easyIndex0, easyIndex, ranIndex, helpIndex, videoIndex, scoreIndex, debugIndex, forceDealIndex;
		
		if (MyHelpers.isDebug()) {
			game.undoMove();
		}
		
		// Indices come from the list size as items are added, and -1 marks an item left out; e.g.
		// an unfinished game gets Retry 0, menuNewEasy 1, menuNewEasy0 2, high score 3, rankings
		// 4, help 5, while a won game gets next game 0, high score 1, rankings 2, help 3.
		retryIndex = !game.isGameWon()    ? items.size() : -1; if (retryIndex != -1) {
			items.add(this.getString(R.string.menuRetry));
		}
		newGameIndex = game.isGameWon()   ? items.size() : -1; if (newGameIndex != -1) {
    		items.add(this.getString(R.string.menuNextGame));
    	}
    	easyIndex = !game.isGameWon() ?  items.size() : -1;
    	if (easyIndex != -1) {
    		items.add(this.getString(R.string.menuNewEasy));
    	}
    	easyIndex0 = !game.isGameWon() ?  items.size() : -1;
		if (easyIndex0 != -1) {
			items.add(this.getString(R.string.menuNewEasy0));
		}

		scoreIndex = items.size();
		items.add(this.getString(R.string.menuHiScore));

		ranIndex  = items.size();
		items.add(this.getString(R.string.menuRankings));

		helpIndex = items.size();
		items.add(this.getString(R.string.menuHelp));
		videoIndex  = -1;	// 動画メニューは表示しない
		
		// The two debug items are appended last and exist only in debug builds.
		debugIndex = MyHelpers.isDebug() ? items.size() : -1;
		if (debugIndex != -1) items.add("デバッグフリーモード切り替え");

		forceDealIndex = MyHelpers.isDebug() ? items.size() : -1;
		if (forceDealIndex != -1) items.add("ゲームクリア");
		
		// Final copies so the anonymous listener can read the indices.
		final int fDebugIndex = debugIndex, fForceWinIndex = forceDealIndex, fRetryIndex = retryIndex, fRankingIndex = ranIndex,
				fScoreIndex = scoreIndex, fNewGameIndex = newGameIndex, fEasy = easyIndex, fEasy0 = easyIndex0;
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			boolean handled;
			final int videoIndex0 = videoIndex;
			public void onClick(DialogInterface dialog, int which) {
				synchronized (this) {
					if (this.handled) {
						return;
					}
					this.handled = false;
					try {
						// Branches are tested in this order, and a -1 index never equals a tapped
						// position, so left-out items simply never match.
						if (which == helpIndex) {
							PlaySolitaireActivity.this.onClickHelp(null);
						}
						else if (which == this.videoIndex0) {
							AppBean.playSound("se_ok_s");
							String videoUrl = GameOptions.getVideoUrl(GameOptions.getInstance().currentGameId);
							Uri videoUri = Uri.parse(videoUrl == null ? "http://www.youtube.com/user/examplechannel" : videoUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, videoUri);
							startActivity(intent);
						}
						else if (which == fScoreIndex) {
							AppBean.playSound("se_ok_s");
							Intent intent = new Intent(PlaySolitaireActivity.this, HiScoreActivity.class);
							intent.putExtra("noPlay", true);
							startActivity(intent);
						}
						else if (which == fDebugIndex) {
							AppBean.playSound("se_ok_s");
							// Toggles dealCountSetting between 0 and 3 and applies it to the
							// current game.
							game.dealCountSetting = game.dealCountSetting == 0 ? 3 : 0;
							game.setFirstDeal(game.dealCountSetting);
							MyHelpers.showToast(String.format("デバッグモード切り替えました。%s", game.dealCountSetting == 3 ? "ON" : "OFF"));
						}
						else if (which == fForceWinIndex) {
							game.dealNumberSet = true;
							game.startClear();
						}
						else if (which == fRetryIndex) {
							PlaySolitaireActivity.this.onClickRetry(null);
						}
						else if (which == fRankingIndex) {
							AppBean.playSound("se_ok_s");
							
							Intent intent = new Intent(PlaySolitaireActivity.this, LeaderBoardActivity.class);
							intent.putExtra("noPlay", true);
							intent.putExtra("leaderBoardId", GameOptions.getGameTitle(GameOptions.getInstance().currentGameId));
							PlaySolitaireActivity.this.startActivity(intent);
						}
						else if (which == fNewGameIndex) {
							// The menu sets the request and then reuses onClickNew, which reads
							// and clears it straight away.
							winningDealRequested = true;
							PlaySolitaireActivity.this.onClickNew(null);
						}
						else if (which == fEasy) {
							newGameVariant = 1;
							PlaySolitaireActivity.this.onClickNew(null);
						}
						else if (which == fEasy0) {
							newGameVariant = 2;
							PlaySolitaireActivity.this.onClickNew(null);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException(e);
					}
				}
			}
		};

		String[] items2 = items.toArray(new String[items.size()]);
		
		new AlertDialog.Builder(this)
			.setTitle(R.string.menuMenu)
			.setItems(items2, listener)
			.show();
	}

	// ------------------------------------------------
	// 状態保存
	// ------------------------------------------------
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// This is the Bundle onCreate later passes to restoreState and checks for a non-negative
		// "time" entry.
		super.onSaveInstanceState(outState);

		// 盤面状態保存
		this.cardView.flushGame();
		// ゲーム状態保存
		this.game.saveState(outState);
	}
	
	// ------------------------------------------------
	// メニューボタンを作る処理
	// ------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 1 undoes directly and reopens the options menu 100 ms later so several undos can
		// follow; the other IDs reuse the button handlers, and every item is reported as handled.
		boolean cont = false;
		switch (item.getItemId()) {
			case 1: CardGame.setPendingTouch(); game.undoMove(); cont = true; break;
			case 3: onClickBack(null); break;
			case 4: onClickNew(null); break;
			case 5: onClickRetry(null); break;
			case 6: onClickMenu(null); break;
		}
		if (cont) {
			MyHelpers.handler.postDelayed(new Runnable() { public void run() { openOptionsMenu(); } }, 100);
		}
		return true;
	}
	
	/** 縦ツールバーが見えている状態か否か*/
	private boolean isToolbarVisible() {
		// A full toolbar always counts as visible. A mini top toolbar counts from 40 dp minus 1 px
		// of height (79 px at density 2); a mini bottom toolbar counts when its bottom margin is
		// 0.
		boolean visible = true;
		if (!GameOptions.getInstance().miniToolbar) {
			visible = true;
		}
		else {
			LinearLayout toolbar = (LinearLayout)this.findViewById(R.id.portraitContainer);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)toolbar.getLayoutParams();
			if (GameOptions.getInstance().topToolbar) {
				visible = lp.height >= (MyHelpers.getDensity() * 40) - 1;
			}
			else {
				visible = lp.bottomMargin == 0;
			}
		}
		return visible;
	}
	
	/** 小さいツールバーを出し入れする*/
	public void onSingleTapBack(Object arg) {
		// Found by name and registered for "singleTapBack" in onCreate, and also called by
		// onClickVisibleToolbar; it does nothing for a full toolbar or when the board is wider
		// than tall on a non-large screen.
		final boolean visibleForce = this.cardView.getWidth() > this.cardView.getHeight() && !MyHelpers.isLargeScreen();
		if (visibleForce || !GameOptions.getInstance().miniToolbar) {
			return;
		}
		
		final LinearLayout toolbar = (LinearLayout)findViewById(R.id.portraitContainer);
		final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)toolbar.getLayoutParams();
		// The first call with a non-zero margin fixes the slide distance; while it is still 0 the
		// next call reads it again.
		if (this.toolbarHiddenMargin == 0) {
			this.toolbarHiddenMargin = lp.bottomMargin;
		}
		// hiding means the toolbar is currently moved away and this tap brings it back: the bottom
		// slide then runs from toolbarHiddenMargin to 0, otherwise from 0 to toolbarHiddenMargin.
		final boolean hiding = lp.bottomMargin != 0;
		boolean toVisible = lp.height < MyHelpers.getDensity() * 40 - 1;
		final float density = MyHelpers.getDensity();
		final Scroller s2 = new Scroller(toolbar.getContext());
		// A top toolbar slides by height instead: e.g. at density 2, 0 to 80 px when showing and
		// 80 to 0 when hiding, over 300 ms.
		if (GameOptions.getInstance().topToolbar) {
			String.format("toVisible? %b %d %d", toVisible, lp.height, (int)(MyHelpers.getDensity() * 0));
			if (toVisible) {
				s2.startScroll((int)(0 * density), 0, (int)(40 * density), 0, 300);
			}
			else {
				s2.startScroll((int)(40 * density), 0, -(int)(40 * density), 0, 300);
			}
			View portraitTopBorder = this.findViewById(R.id.portraitTopBorder);
			portraitTopBorder.setVisibility(toVisible ? View.GONE : View.VISIBLE);
		}
		else {
			s2.startScroll(0, 0, toolbarHiddenMargin, 0, 300);
			View clickArea = this.findViewById(R.id.clickArea);
			clickArea.setVisibility(hiding ? View.GONE : View.VISIBLE);
		}
		// Each frame is a posted Runnable that advances the Scroller, writes the new height or
		// margin into the shared params and posts itself again while computeScrollOffset reports
		// more.
		toolbar.post(new Runnable() { public void run() {
			if (!s2.isFinished()) {
				boolean more = s2.computeScrollOffset();
				int value = s2.getCurrX();
				if (GameOptions.getInstance().topToolbar) {
					lp.height = value;
				}
				else {
					lp.bottomMargin = hiding ? toolbarHiddenMargin - value : value;
				}
				
				toolbar.setLayoutParams(lp);
				if (more) {
					toolbar.post(this);
				}
			}
		} });
	}

	/** 画面が生きていて、盤面の操作を受け付けてよいか*/
	public final boolean isActive() {
		// False once finishing has begun or the game is gone, which includes after onDestroy.
		return !isFinishing() && this.game != null;
	}

	@Override
	public void finish() {
		// Clears any selection before every finish, including those from Back, a failed loadGame
		// and the settings relaunch.
		if (cardView != null) {
			cardView.handleBackTap();	// 選択解除
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 comes from the two option screens. The screen is rebuilt when options changed or
		// no game is in progress; a running game with unchanged options is left alone.
		if (requestCode == 1) {
			if (TabbarBaseActivity.optionsChanged || (!game.isTimerRunning() && !game.timerSuspended)) {
				// 設定画面から戻った時
				TabbarBaseActivity.optionsChanged = false;
				if (this.interstitialAd != null) {
					this.interstitialAd.delayNextInterstitial();
				}
				System.gc();
				// With no game in progress, a won game's score mode goes to pendingRestoreStep for
				// the next instance and launchPlay gets true; an unfinished idle game relaunches
				// with false.
				if ((!game.isTimerRunning() && !game.timerSuspended)) {
					if (game.isGameWon()) {
						PlaySolitaireActivity.pendingRestoreStep = game.getScoreMode();
						launchPlay(true);
						finish();
					}
					else {
						launchPlay(false);
						finish();
					}
				}
				else {
					// プレイ中の状態を引き継いで作り直す
					game.recordScore(true);
					continueGame = true;
					launchPlay(true);
					finish();
				}
			}
		}
	}

    /** ランキングボタン*/
	public void onClickRanking(View v) {
		// A non-null subtitle means a second board, for which the first value becomes elapsed
		// seconds and the second the display score.
		String leaderBoardId = GameOptions.getGameTitle(GameOptions.getInstance().currentGameId);
		String leaderBoardId2 = GameOptions.getGameSubtitle(GameOptions.getInstance().currentGameId);
		AppBean.playSound("se_ok_l");

		// Set so that returning from the ranking screen doesn't show an interstitial.
		this.skipNextRefresh = true;
        Intent intent = new Intent(this, LeaderBoardActivity.class);
		intent.putExtra("leaderBoardId", leaderBoardId);

        boolean autoRegist = GameOptions.getInstance().autoRegistRanking;

        // 未登録のスコアがあればランキング画面に渡す
        if (!this.rankingOpened && !game.canDrawMore && (!autoRegist || !LeaderBoardActivity.isAgreementGiven())) {

			// The score is handed over only on the first opening after a game, when canDrawMore is
			// false and auto-registration can't submit it; e.g. with a second board, 95 seconds
			// and 1200 points go as score "95" and score2 "1200", without one score2 isn't sent.
			int score0 = game.score.getDisplayScore();
			
			int score = score0;
			int score1;
			if (leaderBoardId2 != null) {
				score = game.score.getElapsedSeconds();
				score1 = game.score.getDisplayScore();
			}
			else {
				score1 = 0;
			}

			String value  = String.format("%d", score);
			String value1 = String.format("%d", score1);
			String.format("regist time score=%s,point score=%s", value, value1);

			intent.putExtra("score", value);

			if (leaderBoardId2 != null) {
				intent.putExtra("leaderBoardId2", leaderBoardId2);
				intent.putExtra("score2", value1);
			}
			// A fresh UUID goes with each handed-over score.
			intent.putExtra("uuid", UUID.randomUUID().toString());
			
			// ランキング画面を開いたので更新
			ImageButton imgButton = (ImageButton)findViewById(R.id.rankingButton);
			if (imgButton != null) {
				imgButton.setImageResource(R.drawable.ranking_icon);
			}
        }
        startActivity(intent);
		// stockEmpty is cleared only on the first opening; later openings just start the screen.
		if (!this.rankingOpened) {
			game.stockEmpty = false;
		}
		this.rankingOpened = true;
	}
	
	public final void setClearMode(boolean visible, boolean update) {
		// Landscape is judged from the board view's measured size, so before layout (0 by 0) it
		// counts as portrait.
		this.updateWallButton(visible, this.cardView.getWidth() > this.cardView.getHeight(), update);
	}
	
	/** ランキングボタン類を出したり消したりする。
	 * @param landscape ボタン位置更新用*/
	private void updateWallButton(boolean visible, boolean landscape, boolean forceRefresh) {
		ImageButton imgButton = (ImageButton)findViewById(R.id.rankingButton);
		View highlight = findViewById(R.id.wallHighlight);
		if (imgButton != null) {
			if (visible) {
				// The icon becomes ranking_icon when canDrawMore or auto-registration is active,
				// auto_icon only on forceRefresh, and otherwise keeps the image set earlier.
				if (game.canDrawMore || GameOptions.getInstance().autoRegistRanking && LeaderBoardActivity.isAgreementGiven()) {
					imgButton.setImageResource(R.drawable.ranking_icon);
				}
				else if (forceRefresh) {
					imgButton.setImageResource(R.drawable.auto_icon);
				}
				imgButton.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)imgButton.getLayoutParams();
				float density = MyHelpers.getDensity();
				// Margins are dp times density: at density 2, 220 px for large landscape, 140 px
				// for landscape, or 400 px for portrait with left margin 0.
				if (landscape) {
					if (MyHelpers.isLargeScreen()) {
						lp.bottomMargin = (int)(110 * density);
					}
					else {
						lp.bottomMargin = (int)(70 * density);
					}
				}
				else {
					lp.bottomMargin = (int)(200 * density);
					lp.leftMargin = 0;
				}
				imgButton.setLayoutParams(lp);
				
				if (highlight != null) {
					highlight.setVisibility(View.VISIBLE);
					FrameLayout.LayoutParams lpo = (FrameLayout.LayoutParams)highlight.getLayoutParams();
					// The highlight sits 20 dp up in landscape, 48 dp (40 times 1.2) on large
					// landscape screens and 55 dp in portrait.
					if (landscape) {
						lpo.bottomMargin = (int)(20 * density);
						if (MyHelpers.isLargeScreen()) {
							lpo.bottomMargin = (int)(40 * density * 1.2f);
						}
					}
					else {
						lpo.bottomMargin = (int)(55 * density);
					}
					highlight.setLayoutParams(lpo);
				}
				
				if (landscape) {
					findViewById(R.id.rankingLabel).setVisibility(View.GONE);
				}
				else {
					findViewById(R.id.rankingLabel).setVisibility(View.VISIBLE);
				}
				
				// Landscape uses the vertical theme view, 60 dp from the top and 60 dp from the
				// right when the toolbar is on the right; portrait uses the horizontal one.
				if (landscape) {
					findViewById(R.id.hTheme).setVisibility(View.GONE);
					
					View v = findViewById(R.id.vTheme);
					v.setVisibility(View.VISIBLE);
					lp = (FrameLayout.LayoutParams)v.getLayoutParams();
					lp.topMargin = (int)(60 * density);
					if (GameOptions.getInstance().rightToolbar) {
						lp.rightMargin = (int)(60 * density);
					}
					v.setLayoutParams(lp);
				}
				else {
					findViewById(R.id.vTheme).setVisibility(View.GONE);
					findViewById(R.id.hTheme).setVisibility(View.VISIBLE);
				}
			}
			else {
				// Hiding clears all five related views together.
				imgButton.setVisibility(View.GONE);
				if (highlight != null) {
					highlight.setVisibility(View.GONE);
				}
				findViewById(R.id.rankingLabel).setVisibility(View.GONE);
				findViewById(R.id.hTheme).setVisibility(View.GONE);
				findViewById(R.id.vTheme).setVisibility(View.GONE);
			}
		}
	}

	public final void showToolbar(boolean visible, boolean largeFlag) {
		// In landscape only a large-screen call (largeFlag true) does anything, matching
		// updateLayoutForConfig, where large landscape keeps the portrait toolbar.
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (landscape && !largeFlag) {
			return;
		}
		if (visible) {
			// Pinned to the top with height 0 for a mini toolbar or 40 dp otherwise, and under ad
			// type 1 the same 50 dp from the top that setTopMargins uses; Score.topMarginOffset
			// mirrors the height.
			int height = (int)(GameOptions.getInstance().miniToolbar ? 0 * MyHelpers.getDensity() : (int)(40 * MyHelpers.getDensity()));
			int topMargin = GameOptions.getInstance().adType == 1 ? 50 : 0;
			LinearLayout toolbar = (LinearLayout)findViewById(R.id.portraitContainer);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)toolbar.getLayoutParams();
			lp.bottomMargin = 0;
			lp.topMargin = (int)(topMargin * MyHelpers.getDensity());
			lp.gravity = Gravity.TOP;
			lp.height = height;
			toolbar.setLayoutParams(lp);
			
			if (GameOptions.getInstance().miniToolbar) {
				View v = this.findViewById(R.id.portraitTopBorder);
				v.setVisibility(View.VISIBLE);
			}

			Score.topMarginOffset = height;
		}
		else {
			// Back at bottom gravity, height stays as it was and the score offset returns to 0.
			LinearLayout toolbar = (LinearLayout)findViewById(R.id.portraitContainer);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)toolbar.getLayoutParams();
			lp.bottomMargin = 0;
			lp.topMargin = 0;
			lp.gravity = Gravity.BOTTOM;
			toolbar.setLayoutParams(lp);

			Score.topMarginOffset = 0;
		}
	}

	/** 縦画面、下部バナーの表示を調整する
	 * @param visible ボトムバーを表示する場合にtrue*/
	public final void relayoutBanner(boolean visible) {
		// Only ad type 2 creates the bottom banner (once, while visible) and toggles the
		// interstitial strip; the placement below runs for any ad type.
		if (GameOptions.getInstance().adType == 2) {
			if (bottomAd == null && adContainer != null && visible) {
				bottomAd = Ad.createBannerAd();
				bottomAd.displayAd(this, adContainer);
			}
			ViewGroup interstitial = (ViewGroup)findViewById(R.id.interstitial);
			if (!visible) {
				interstitial.setVisibility(View.GONE);
			}
			else if (interstitial != null && interstitial.getVisibility() != View.VISIBLE) {
				interstitial.setVisibility(View.VISIBLE);
			}
		}
		ViewGroup interstitial = (ViewGroup)findViewById(R.id.interstitial);
		View gameArea = findViewById(R.id.gameArea);
		if (adContainer != null && interstitial != null && gameArea != null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)interstitial.getLayoutParams();
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)gameArea.getLayoutParams();
			// Visible puts the strip 125 dp from the bottom (250 px at density 2) and shows the
			// mini container; hidden moves it to the top with zero top margin.
			if (visible) {
				lp.gravity = Gravity.BOTTOM;
				lp.bottomMargin = (int)(125 * MyHelpers.getDensity());
				findViewById(R.id.miniContainer).setVisibility(View.VISIBLE);
			}
			else {
				lp.gravity = Gravity.TOP;
				lp.topMargin = 0;
				findViewById(R.id.miniContainer).setVisibility(View.GONE);
			}
			interstitial.setLayoutParams(lp);
			// gameArea's params are set back unchanged, which asks it to lay out again.
			gameArea.setLayoutParams(lp2);
		}
	}
	
	// ------------------------------------------------
	// ランダムにオプションを設定する
	// ------------------------------------------------
	static void randomizeOptions() {
		// Static; runs on each fresh start and each new game, and does nothing unless randomBack
		// is on.
		if (GameOptions.getInstance().randomBack) {
			ArrayList<Integer> available = new ArrayList<Integer>();
			
			// Candidates are every preset index, 12 for the library image when both orientations
			// have one, and every downloaded background ID.
			for (int i = 0; i < Constant.cardBackIds.length; i++) {
				available.add(i);
			}
			if (GameOptions.getInstance().backImagePath != null && GameOptions.getInstance().backImagePathLandscape != null) {
				available.add(12);	// ライブラリの画像
			}
			available.addAll(OptionsDesignActivity.getDownloadedBackgroundIds());
			
			int old = GameOptions.getInstance().presetBackImage;
			Random r = new Random(System.currentTimeMillis());
			int idx;
			// Draws again until the pick differs from the current background, so the design
			// visibly changes.
			do {
				idx = r.nextInt(available.size());
			} while (old == available.get(idx));
			
			GameOptions.getInstance().setPresetBackImage(available.get(idx));
			// The same pick goes to both orientations.
			GameOptions.getInstance().setPresetBackImageLandscape(available.get(idx));
			
			available.clear();
			// Card backs draw from presets 0 to 3, 12 when a library card back is set, and
			// downloaded IDs, with the same no-repeat rule.
			for (int i = 0; i < 4; i++) {
				available.add(i);
			}
			if (GameOptions.getInstance().cardBackImagePath != null) {
				available.add(12);	// ライブラリの画像
			}
			available.addAll(OptionsDesignActivity.getDownloadedCardBackIds());
			
			old = GameOptions.getInstance().cardBack;
			do {
				idx = r.nextInt(available.size());
			} while (old == available.get(idx));
			
			GameOptions.getInstance().setCardBack(available.get(idx));
			
			// TCard's cache is cleared after the card back changes.
			TCard.clearCache();
		}
	}
	
	public void onClickVisibleToolbar(View v) {
		// Button form of the single-tap toolbar toggle.
		this.onSingleTapBack(null);
	}
	
	public void onClickNextLayout(View v) {
		// Stage 0 cycles 0, 1, 0; stage 1 cycles 0, 1, 2, 0; entering at -1 makes the first call
		// land on 0.
		this.layoutIndex++;
		
		switch (this.fixLayoutMode) {
		case 0:
			if (this.layoutIndex > 1) {
				this.layoutIndex = 0;
			}
			break;
		case 1:
			if (this.layoutIndex > 2) {
				this.layoutIndex = 0;
			}
			break;
		}
		this.applyNextLayout();
	}

	/** トランプ位置調整で現在の候補を適用する*/
	private void applyNextLayout() {
		// The board offset depends on stockLocate, so it's removed with the old value before the
		// options change and added back with the new one at the end; the two adjustBoardOffset
		// calls must stay around the changes.
		adjustBoardOffset(this.getResources().getConfiguration().orientation, true);
		
		boolean landscape = this.cardView.getWidth() > this.cardView.getHeight();
		
		switch (this.fixLayoutMode) {
		case 0:
			String[] stockLabelIds = this.getResources().getStringArray(R.array.stockLocateLabels);
			TextView tv2 = (TextView)findViewById(R.id.textOption);
			tv2.setText(stockLabelIds[this.layoutIndex]);
			// Stage 0: index 0 selects stockLocate 1 and index 1 selects 0, labelled from
			// stockLocateLabels.
			switch (this.layoutIndex) {
			case 0:
				GameOptions.getInstance().setStockLocate(1);
				break;
			case 1:
				GameOptions.getInstance().setStockLocate(0);
				break;
			}
			break;
		case 1:
			String[] layoutLabelIds = this.getResources().getStringArray(R.array.cardLayoutLabels);
			TextView tv = (TextView)findViewById(R.id.textOption);
			tv.setText(layoutLabelIds[this.layoutIndex]);

			// Stage 1: index 0 maps portrait stockLocate 2/3 back to 0/1 or turns off landscape
			// classic layout; index 2 maps 0/1 to 2/3 or turns it on. Both close the small gap,
			// while index 1 only opens it.
			switch (this.layoutIndex) {
			case 0:
				if (landscape) {
					GameOptions.getInstance().setLandscapeClassicLayout(false);
				}
				else {
					int value = GameOptions.getInstance().stockLocate;
					if (value == 2)        GameOptions.getInstance().setStockLocate(0);
					else if (value == 3)  GameOptions.getInstance().setStockLocate(1);
				}
				GameOptions.getInstance().setSmallGapTableauClosed(true);
				break;
			case 1:
				GameOptions.getInstance().setSmallGapTableauClosed(false);
				break;
			case 2:
				if (landscape) {
					GameOptions.getInstance().setLandscapeClassicLayout(true);
				}
				else {
					int value = GameOptions.getInstance().stockLocate;
					if (value == 0)        GameOptions.getInstance().setStockLocate(2);
					else if (value == 1)  GameOptions.getInstance().setStockLocate(3);
				}
				GameOptions.getInstance().setSmallGapTableauClosed(true);
				break;
			}
			break;
		}
		
		adjustBoardOffset(this.getResources().getConfiguration().orientation, false);
		
		// The game relays its cards for the options just set.
		this.game.onConfigChanged();
	}
	
	private static void switchOrientationOption(boolean opposite) {
		// opposite maps 0 to 2 and 1 to 3, otherwise 2 to 0 and 3 to 1; any other value stays.
		int stockOpt = GameOptions.getInstance().stockLocate;
		
		if (opposite) {
			if (stockOpt == 0)        GameOptions.getInstance().setStockLocate(2);
			else if (stockOpt == 1)  GameOptions.getInstance().setStockLocate(3);
		}
		else {
			if (stockOpt == 2)     GameOptions.getInstance().setStockLocate(0);
			else if (stockOpt == 3) GameOptions.getInstance().setStockLocate(1);
		}
	}

	/** 画面の向きごとに保存されたカード配置を適用する*/
	private void applyOrientationOptions(int orientation) {
		// Applies the layout stored by onClickFixlayout for this orientation: 0 closed gap, 1 open
		// gap, 2 closed gap with the alternate stock position (portrait) or classic layout
		// (landscape). Setters run only when a value differs, and other values change nothing but
		// still relay.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			switch (GameOptions.getInstance().cardLayoutPortrait) {
			case 0:
				switchOrientationOption(false);
				if (!GameOptions.getInstance().smallGapTableauClosed) GameOptions.getInstance().setSmallGapTableauClosed(true);
				break;
			case 1:
				switchOrientationOption(false);
				if (GameOptions.getInstance().smallGapTableauClosed) GameOptions.getInstance().setSmallGapTableauClosed(false);
				break;
			case 2:
				switchOrientationOption(true);
				if (!GameOptions.getInstance().smallGapTableauClosed) GameOptions.getInstance().setSmallGapTableauClosed(true);
				break;
			}
		}
		else {
			switch (GameOptions.getInstance().cardLayoutLandscape) {
			case 0:
				if (!GameOptions.getInstance().smallGapTableauClosed) GameOptions.getInstance().setSmallGapTableauClosed(true);
				if ( GameOptions.getInstance().landscapeClassicLayout) GameOptions.getInstance().setLandscapeClassicLayout(false);
				break;
			case 1:
				if ( GameOptions.getInstance().smallGapTableauClosed) GameOptions.getInstance().setSmallGapTableauClosed(false);
				if ( GameOptions.getInstance().landscapeClassicLayout) GameOptions.getInstance().setLandscapeClassicLayout(false);
				break;
			case 2:
				if (!GameOptions.getInstance().smallGapTableauClosed) GameOptions.getInstance().setSmallGapTableauClosed(true);
				if (!GameOptions.getInstance().landscapeClassicLayout) GameOptions.getInstance().setLandscapeClassicLayout(true);
				break;
			}
		}
		
		this.game.onConfigChanged();
	}

	private boolean isFixLayoutActive() {
		return this.fixLayoutMode >= 0;
	}
	
	private void exitFixLayout() {
		// Resets the mode, hides the adjust buttons, restores stockLocate unless confirmed (-1),
		// reapplies the stored per-orientation layout and resumes the game paused on entry.
		this.fixLayoutMode = -1;
		this.findViewById(R.id.buttons5).setVisibility(View.GONE);
		
		if (this.savedOptionValue >= 0) {
			GameOptions.getInstance().setStockLocate(this.savedOptionValue);
		}
		
		// Orientation is taken from the board view's size, not the configuration.
		int orientation = this.cardView.getWidth() > this.cardView.getHeight() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
		this.applyOrientationOptions(orientation);
		
		this.game.resumeGame();
	}
	
	public void onClickFixlayout(View v) {
		// Stage 0 confirms the stock choice by moving to stage 1 at index 0; stage 1 stores the
		// index for the current orientation and exits with savedOptionValue -1 so the new
		// stockLocate stays. Outside adjustment it does nothing.
		switch (this.fixLayoutMode) {
		case 0:
			this.fixLayoutMode++;
			this.layoutIndex = 0;
			this.applyNextLayout();
			break;
		case 1:
			boolean landscape = this.cardView.getWidth() > this.cardView.getHeight();
			if (landscape) GameOptions.getInstance().setCardLayoutLandscape(this.layoutIndex);
			else           GameOptions.getInstance().setCardLayoutPortrait(this.layoutIndex);
			this.savedOptionValue = -1;
			this.exitFixLayout();
			break;
		}
	}
	
	private void applyColors() {
		// Palette indices come straight from options; both toolbars share the first palette's
		// color and the info bar uses the second.
		final int color1 = Constant.paletteFirst[GameOptions.getInstance().toolbarColorNo];
		
		int ids[] = new int[]{R.id.landscapeContainer, R.id.portraitContainer};
		for (int i = 0; i < ids.length; i++) {
			View v = findViewById(ids[i]);
			if (v != null) {
				v.setBackgroundColor(color1);
			}
		}
		final int color2 = Constant.paletteSecond[GameOptions.getInstance().infobarColorNo];
		View v = findViewById(R.id.infoBar);
		if (v != null) {
			v.setBackgroundColor(color2);
		}
	}
	
	/** スコアをランキングに登録する*/
	public final void registerScore(int scoreMode) {
		// Passes zero seconds and points with autoRegist false, so only the canDrawMore route
		// submits, and always a single value.
		this.postScore(scoreMode, 0, 0, false);
	}
	/** スコアをランキングへ自動登録する
	 * @param autoRegist 自動登録設定を有効とするか否か*/
	public final void postScore(int scoreMode, int sec, int point, boolean autoRegist) {
		String value1 = null;
		
		// Score modes of 0 or below never submit.
		if (scoreMode > 0) {
			// Submission needs canDrawMore, or auto-registration both on in options and asked for
			// by the caller; then a leaderboard title and the ranking agreement.
			if (game.canDrawMore || (GameOptions.getInstance().autoRegistRanking && autoRegist)) {
				String leaderBoardId = GameOptions.getGameTitle(GameOptions.getInstance().currentGameId);
				if (leaderBoardId != null && LeaderBoardActivity.isAgreementGiven()) {
					String leaderBoardId2 = GameOptions.getGameInfoPart(GameOptions.getInstance().currentGameId, 1);
					String value  = String.valueOf(scoreMode);
					// With a second board and a positive point, the first value is sec and the
					// second point, e.g. "95" and "1200"; otherwise scoreMode goes alone and the
					// second board is dropped.
					if (leaderBoardId2 != null && point > 0) {
						value  = String.valueOf(sec);
						value1 = String.valueOf(point);
					}
					else {
						leaderBoardId2 = null;
					}
					String.format("auto regist ranking %d", scoreMode);
					// The callback shows a toast formatted with msg.arg1 and msg.arg2 and returns
					// false.
					LeaderBoardActivity.submitScore(leaderBoardId, value, leaderBoardId2, value1, new Handler.Callback() {
						public boolean handleMessage(Message msg) {
							MyHelpers.showToast(String.format(PlaySolitaireActivity.this.getString(R.string.autoSubmitRankingMessage),
									msg.arg1, msg.arg2));
							return false;
						}
					});
				}
			}
		}
	}

	/** 他の面白いアプリ ボタン*/
	public void onClickRecommend(View v) {
		if (isClickTooFast()) {
			return;
		}
		// Forces an interstitial whatever the ad type, still subject to the click limit and
		// skipNextRefresh.
		this.showInterstitialAd(true, true);
	}
	
	/** フェイスブック/ツイッター/レビュー ボタン*/
	public void onClickSNS(View v) {
		if (isClickTooFast()) {
			return;
		}
		AppBean.playSound("se_ok_l");
		toggleShareMenu(true);
	}
	
	/** シェアメニューを出し入れする*/
	private void toggleShareMenu(final boolean show) {
		// The loading cover shows with the menu and goes away when it is closed.
		if (show) findViewById(R.id.loadingCover).setVisibility(View.VISIBLE);
		else      findViewById(R.id.loadingCover).setVisibility(View.GONE);

		final View v = findViewById(R.id.smLayer);
		v.setVisibility(View.VISIBLE);
		final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)v.getLayoutParams();
		// Slides 255 dp from the current bottom margin, up when showing and down when hiding; e.g.
		// density 2 moves 510 px over 400 ms. The layer is made visible first and goes GONE only
		// after a closing slide finishes.
		final int start = lp.bottomMargin;
		final float density = MyHelpers.getDensity();
		int dy = (int)((show ? 1 : -1) * 255 * density);
		String.format("start = %d dy= %d", start, dy);
		final Scroller s2 = new Scroller(v.getContext());
		s2.startScroll(0, 0, 0, dy, 400);
		v.post(new Runnable() { public void run() {
			if (!s2.isFinished()) {
				boolean more = s2.computeScrollOffset();
				int value = s2.getCurrY();
				lp.bottomMargin = value + start;
				
				v.setLayoutParams(lp);
				if (more) {
					v.post(this);
				}
			}
			else {
				if (!show) {
					v.setVisibility(View.GONE);
				}
			}
		} });

	}
	
	/** ShareMenu領域をタップすると選択を戻す動作*/
	public void onClickMenuBack(View v) {
		toggleShareMenu(false);
	}

	/** twitter SNSボタン*/
	public void onClickTwitter(View v) {
		AppBean.playSound("se_ok_l");
		// Each share button closes the menu and hands the built text to the matching share call;
		// only this one builds it with the short-link flag.
		toggleShareMenu(false);
		shareOnTwitter(buildShareText(true));
	}
	/** facebook SNSボタン*/
	public void onClickFacebook(View v) {
		AppBean.playSound("se_ok_l");
		toggleShareMenu(false);
		shareOnFacebook(buildShareText(false));
	}

	public void onClickLine(View v) {
		AppBean.playSound("se_ok_l");
		toggleShareMenu(false);
		shareOnLine(buildShareText(false));
	}

	/** シェア用の文章を作る*/
	private String buildShareText(boolean twitter) {
        // E.g. 125 elapsed seconds become 2 minutes and 5 seconds.
        int seconds = game.score.getElapsedSeconds();
        int minutes = seconds / 60;
        seconds %= 60;
		int point = game.score.getScore();

        String gameName = GameOptions.getGameItem(GameOptions.getInstance().currentGameId).getValue("game_name");
        String shareBody;
        // Games flagged by isFlag use the score-only message (point, name); others the time
        // message (minutes, seconds, point, name), so the format strings' placeholders must follow
        // these orders.
        if (GameOptions.getInstance().isFlag(GameOptions.getInstance().currentGameId)) {
        	// 得点ゲーム用のメッセージ
			String message = this.getString(R.string.shareMessageForScore);
			shareBody = String.format(message, point, gameName);
        }
        else {
			String message = this.getString(R.string.shareMessage);
			shareBody = String.format(message, minutes, seconds, point, gameName);
        }
       
		String storeUrl0 = "https://play.google.com/store/apps/details?id=com.example.solitaire&hl=en";
		String storeUrl1 = "https://play.google.com/store/apps/details?id=com.example.solitaire&hl=ja";
		String storeUrl = storeUrl0;

		// Compares the default locale's string with ja_JP exactly, so other Japanese variants such
		// as plain ja get the English link.
		if (Locale.JAPAN.toString().equals(Locale.getDefault().toString())) {
			storeUrl = storeUrl1;
		}

		// The short-link flag replaces the store link with a per-language short link.
		if (twitter) {
			if (Locale.JAPAN.toString().equals(Locale.getDefault().toString())) {
				storeUrl = "http://share.example/solitaire-ja";
			}
			else {
				storeUrl = "http://share.example/solitaire-en";
			}
		}

		// Message and link are joined with a newline.
		shareBody = String.format("%s\n%s", shareBody, storeUrl);
        
    	return shareBody;
	}

	/***  レビューボタン*/
	public void onClickReview(View v) {
		AppBean.playSound("se_ok_l");
		toggleShareMenu(false);
		String marketUrl = Constant.getMarketUrl();

		try {
			// An unparsable link or no activity to open it ends in the empty catch, so the button
			// just does nothing.
			Uri marketUri = Uri.parse(marketUrl);
	        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
	        startActivity(marketIntent);
		}
		catch (Exception e) {
			// マーケットを開けない場合は何もしない
		}
	}
	
	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}
}
