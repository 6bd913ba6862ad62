package jp.co.ixvomex.solitaire.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import example.StandInServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.cardgame.TCard;
import jp.co.ixvomex.solitaire.common.GameOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlaySolitaireActivityTest {
	/** From the launcher to the home screen, where the game at index is chosen; the game screen it starts, dealt. */
	static PlaySolitaireActivity playFromHome(int index) {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TopActivity top = Robolectric.buildActivity(TopActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		ListView list = (ListView) top.findViewById(R.id.gameList);
		list.performItemClick(null, index, index);
		Dialog prompt = ShadowDialog.getLatestDialog();
		if (prompt instanceof AlertDialog && prompt.isShowing()) {	// continue the game left?
			((AlertDialog) prompt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		Intent intent = shadowOf(top).getNextStartedActivity();
		PlaySolitaireActivity play = Robolectric.buildActivity(PlaySolitaireActivity.class, intent).setup().get();
		SurfaceHolder holder = play.cardView.getHolder();	// the host shows the board's surface
		play.cardView.surfaceCreated(holder);
		play.cardView.surfaceChanged(holder, 0, play.cardView.getWidth(), play.cardView.getHeight());
		settle(play);
		return play;
	}

	/** Runs the main looper until the drawing thread has finished animating. */
	static void settle(PlaySolitaireActivity play) {
		do {
			try {
				Thread.sleep(50);	// real time: the drawing thread paces its frames by it
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		} while (play.cardView.isAnimating() || play.game.isBusy());
	}

	/** How many cards lie at each spot of the board, by spot. */
	static HashMap<String, Integer> piles(PlaySolitaireActivity play) {
		HashMap<String, Integer> piles = new HashMap<String, Integer>();
		for (TCard card : play.game.cards) {
			String at = Math.round(card.getX()) + "," + Math.round(card.getY());
			piles.put(at, piles.containsKey(at) ? piles.get(at) + 1 : 1);
		}
		return piles;
	}

	/** Each card and where it lies, in the game's order. */
	static ArrayList<String> layout(PlaySolitaireActivity play) {
		ArrayList<String> layout = new ArrayList<String>();
		for (TCard card : play.game.cards) {
			layout.add(card.kind + "/" + card.rank + "@" + Math.round(card.getX()) + "," + Math.round(card.getY()));
		}
		return layout;
	}

	static void tap(PlaySolitaireActivity play, TCard card) {
		Rect r = card.getBounds();
		long t = SystemClock.uptimeMillis();
		play.cardView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		settle(play);
		play.cardView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle(play);
	}

	@Test
	public void choosingAGameOnHomeDealsIt() {
		PlaySolitaireActivity play = playFromHome(2);
		assertEquals("1", GameOptions.getInstance().currentGameId);
		assertEquals(52, play.game.cards.size());
		// 28 cards one by one in seven columns, the other 24 in the stock
		assertEquals(29, piles(play).size());
		assertTrue(piles(play).containsValue(24));
	}

	@Test
	public void tappingTheStockMovesACardAndUndoPutsItBack() {
		PlaySolitaireActivity play = playFromHome(0);
		TCard stockTop = play.game.cards.get(play.game.cards.size() - 1);
		String stock = Math.round(stockTop.getX()) + "," + Math.round(stockTop.getY());
		assertEquals(24, (int) piles(play).get(stock));
		tap(play, stockTop);
		assertTrue(piles(play).getOrDefault(stock, 0) < 24);

		// moves that followed the draw by themselves (auto move, auto draw) are taken back first
		for (int undo = 0; undo < 10 && piles(play).getOrDefault(stock, 0) != 24; undo++) {
			play.onClickUndo(null);
			settle(play);
		}
		assertEquals(24, (int) piles(play).get(stock));
	}

	@Test
	public void menuOpensTheHighScores() {
		PlaySolitaireActivity play = playFromHome(0);
		play.onClickMenu(null);
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		List<CharSequence> items = Arrays.asList(menu.getItems());
		menu.clickOnItem(items.indexOf(play.getString(R.string.menuHiScore)));
		assertEquals(HiScoreActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
	}

	/** Runs the main looper until done, while the stand-in server answers on other threads. */
	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The text of the one banner in the game screen's band, null when the band shows none. */
	static String banner(PlaySolitaireActivity play) {
		View band = play.findViewById(R.id.adContainer);
		ArrayList<View> texts = new ArrayList<View>();
		band.findViewsWithText(texts, "Ad", View.FIND_VIEWS_WITH_TEXT);
		return ((ViewGroup) band).getChildCount() == 1 && texts.size() == 1 && texts.get(0).isShown()
				? ((TextView) texts.get(0)).getText().toString() : null;
	}

	@Test
	public void bannerInterstitialHouseAdAndWallButtonShow() throws Exception {
		StandInServer server = StandInServer.start();
		try {
			final PlaySolitaireActivity first = playFromHome(0);	// fetches the ad settings and the wall button's images
			final File files = first.getFilesDir();
			waitFor(() -> first.getSharedPreferences("adprofit", 0).contains("prevDate")
					&& new File(files, "wall_button_en_normal.png").exists() && new File(files, "wall_button_en_tap.png").exists());

			PlaySolitaireActivity play = playFromHome(0);
			assertTrue(((ImageButton) play.findViewById(R.id.wall)).getDrawable() instanceof StateListDrawable);
			WebView house = (WebView) play.findViewById(R.id.MyCorpAd);
			assertTrue(shadowOf(house).getLastLoadedUrl().startsWith("http://adserver.example/housead/"));
			assertNotNull(banner(play));

			play.onPause();	// away to the options screen and back
			play.onResume();
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(banner(play));
			play.setupAds();	// as a new deal does
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(banner(play));

			play.onClickRecommend(null);	// "other apps": the interstitial is made, asks for its settings
			waitFor(() -> play.getSharedPreferences("adprofitinterstitial", 0).contains("prevDate"));
			Thread.sleep(600);	// taps closer than 500 ms are ignored
			play.onClickRecommend(null);
			shadowOf(Looper.getMainLooper()).idle();
			Dialog interstitial = ShadowDialog.getLatestDialog();
			assertTrue(interstitial.isShowing());
			assertTrue(play.subActivityOpen);
			interstitial.dismiss();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(play.subActivityOpen);
			assertNotNull(banner(play));
		} finally {
			server.stop();
		}
	}

	@Test
	public void changedOptionsRestartTheGameScreenWithTheGameInPlay() {
		PlaySolitaireActivity play = playFromHome(0);
		play.onClickSetting(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);	// options
		Intent options = shadowOf(play).getNextStartedActivityForResult().intent;
		assertEquals(OptionsActivity.class.getName(), options.getComponent().getClassName());

		TabbarBaseActivity.optionsChanged = true;
		shadowOf(play).receiveResult(options, 0, null);
		Intent restart = shadowOf(play).getNextStartedActivity();
		assertEquals(PlaySolitaireActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(restart.getBooleanExtra("continue", false));
		assertTrue(play.isFinishing());
	}

	@Test
	public void returningAfterAPauseCountsTowardsTheReviewPrompt() {
		PlaySolitaireActivity play = playFromHome(0);
		for (int i = 0; i < 5; i++) {	// the prompt comes on the fifth return
			play.onPause();
			MyBaseActivity.lastPauseTime -= 6000;	// away for more than 5 s
			play.onRestart();
		}
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void backSavesTheGameAndContinueRestoresIt() {
		PlaySolitaireActivity play = playFromHome(2);
		ArrayList<String> dealt = layout(play);

		play.onClickBack(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok1).performClick();	// the ad dialog's "leave"
		assertTrue(play.isFinishing());

		assertEquals(dealt, layout(playFromHome(2)));
	}
}
