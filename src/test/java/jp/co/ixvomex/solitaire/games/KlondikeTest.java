/*
 * Drives Klondike and its variants through the real play screen and checks the outcome on the
 * game's fields. A fixed deck is forced by writing a single deal string into the winning_data
 * table and turning winning deals on before the surface is laid out, which is when the deal
 * happens. Helpers turn taps and drags into touch events on the view, and settle() waits for the
 * view to stop animating after every step. stop() tears the screen down; tests that loop over
 * variants call it between rounds and @After calls it again.
 */
package jp.co.ixvomex.solitaire.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.activities.PlaySolitaireActivity;
import jp.co.ixvomex.solitaire.cardgame.CardGameView;
import jp.co.ixvomex.solitaire.cardgame.DatabaseManager;
import jp.co.ixvomex.solitaire.cardgame.PlayInformation;
import jp.co.ixvomex.solitaire.cardgame.TCard;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Klondike as the play screen runs it: PlaySolitaireActivity builds the game, its CardGameView deals
 * on the first surface layout, and the cards are moved with touch events on that view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class KlondikeTest {
	/** Columns hold runs that play straight to the foundations; K♦ is the first stock card. */
	static final int[][] EASY = { { 2, 6 }, { 1, 8, 1, 7 }, { 0, 10, 0, 9, 0, 8 }, { 3, 4, 3, 3, 3, 2, 3, 1 },
			{ 2, 5, 2, 4, 2, 3, 2, 2, 2, 1 }, { 1, 6, 1, 5, 1, 4, 1, 3, 1, 2, 1, 1 },
			{ 0, 7, 0, 6, 0, 5, 0, 4, 0, 3, 0, 2, 0, 1 }, { 3, 13 } };
	/** Twos and kings on top, aces and queens buried: no card in the stock can ever be played. */
	static final int[][] STUCK = { { 0, 2 }, { 0, 1, 2, 2 }, { 1, 1, 0, 12, 1, 2 }, { 2, 1, 2, 12, 0, 3, 3, 2 },
			{ 3, 1, 1, 12, 3, 12, 0, 4, 0, 13 }, { 0, 5, 0, 6, 0, 7, 0, 8, 0, 9, 2, 13 },
			{ 0, 10, 0, 11, 1, 3, 1, 4, 1, 5, 1, 6, 1, 13 } };

	ActivityController<PlaySolitaireActivity> controller;
	CardGameView view;
	Klondike game;

	@After
	public void stop() {
		if (game != null) {
			view.surfaceDestroyed(view.getHolder());
			game.release();
			controller.pause().stop().destroy();
			game = null;
		}
	}

	/** Deck in deal order: the given columns (bottom card first), then the rest, first drawn first. */
	static String deal(int[][] layout) {
		// Each card is two characters after the leading "N": its kind digit, then the character at
		// its rank's index, so {2, 6} gives "26" and rank 13 gives "D".
		StringBuilder sb = new StringBuilder("N");
		boolean[] used = new boolean[52];
		for (int[] col : layout) {
			for (int i = 0; i < col.length; i += 2) {
				sb.append(col[i]).append("0123456789ABCD".charAt(col[i + 1]));
				// One flag per card at kind * 13 + rank - 1, so kind 3 rank 13 marks index 51.
				used[col[i] * 13 + col[i + 1] - 1] = true;
			}
		}
		// The unused cards follow in index order; index 12 gives kind 0, rank 13.
		for (int i = 0; i < 52; i++) {
			if (!used[i]) {
				sb.append(i / 13).append("0123456789ABCD".charAt(i % 13 + 1));
			}
		}
		return sb.toString();
	}

	/**
	 * Opens the play screen on gameId. A deal string becomes the only winning deal and is dealt; an
	 * empty one deals from the shipped winning deals; null shuffles.
	 */
	void start(String gameId, String dealString, Bundle saved) {
		GameOptions.setCurrentGame(gameId);
		controller = Robolectric.buildActivity(PlaySolitaireActivity.class);
		if (saved == null) {
			controller.setup();
		} else {
			controller.setup(saved);
		}
		view = (CardGameView) controller.get().findViewById(R.id.CardView);
		// The cast holds only for game ids that build a Klondike.
		game = (Klondike) view.game;
		// the database is copied once a process; each test has a fresh data directory
		DatabaseManager.getInstance().prepareDatabase();
		// cards move only when asked; one test turns the automatic moves on
		GameOptions.getInstance().autoAlignmentCard = false;
		GameOptions.getInstance().autoOpenStock = false;
		// All rows are replaced, so the given deal is the only winning deal the game can pick.
		if (dealString != null && dealString.length() > 0) {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(controller.get().getDatabasePath("solitaire_58.db").getPath(),
					null, SQLiteDatabase.OPEN_READWRITE);
			db.execSQL("DELETE FROM winning_data");
			db.execSQL("INSERT INTO winning_data(cards, game_id) VALUES(?, ?)", new Object[] { dealString, gameId });
			db.close();
		}
		// An empty string turns winning deals on without touching the table, so a shipped deal is
		// used; null turns them off and the game shuffles.
		GameOptions.getInstance().currentGameWinningDeals = dealString != null;
		// The surface callbacks are called by hand with the view's laid-out size, and this layout
		// is what deals.
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), 0, view.getWidth(), view.getHeight());
		settle();
	}

	void start(String gameId, int[][] layout) {
		start(gameId, layout == null ? null : deal(layout), null);
	}

	/** Waits until the painter, the deal and any delayed auto move are done. */
	void settle() {
		try {
			long end = System.currentTimeMillis() + 20000;
			// quiet counts consecutive checks with no animation; four in a row, roughly 4 × 120
			// ms, are needed so a move that starts after a short delay is still waited for, and
			// the 20 s limit stops a view that never settles.
			for (int quiet = 0; quiet < 4 && System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
				quiet = view.isAnimating() ? 0 : quiet + 1;
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	void touch(int action, PointF p) {
		long t = SystemClock.uptimeMillis();
		// Down and event time are equal, so each event stands alone rather than as part of a timed
		// gesture.
		MotionEvent e = MotionEvent.obtain(t, t, action, p.x, p.y, 0);
		view.onTouchEvent(e);
		e.recycle();
	}

	static PointF center(TCard c) {
		return new PointF(c.getX() + c.width / 2, c.getY() + c.height / 2);
	}

	void tap(TCard c) {
		touch(MotionEvent.ACTION_DOWN, center(c));
		// the press may start a redraw, and a release that comes while it runs is dropped
		try {
			for (long end = System.currentTimeMillis() + 2000; view.isAnimating() && System.currentTimeMillis() < end;) {
				Thread.sleep(5);
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		touch(MotionEvent.ACTION_UP, center(c));
		settle();
	}

	/** Picks c up by its top edge (a run's lower cards cover the rest) and drops its centre on onto's. */
	void drag(TCard c, TCard onto) {
		// Pressing 4 px below the top edge hits the card itself even when cards of a run lie over
		// its lower part.
		PointF from = new PointF(center(c).x, c.getY() + 4);
		float dx = center(onto).x - center(c).x, dy = center(onto).y - center(c).y;
		touch(MotionEvent.ACTION_DOWN, from);
		// The move goes halfway first, then to the target, settling after each so the view sees a
		// real drag.
		touch(MotionEvent.ACTION_MOVE, new PointF(from.x + dx / 2, from.y + dy / 2));
		settle();
		touch(MotionEvent.ACTION_MOVE, new PointF(from.x + dx, from.y + dy));
		settle();
		touch(MotionEvent.ACTION_UP, new PointF(from.x + dx, from.y + dy));
		settle();
	}

	ArrayList<TCard> col(int i) {
		return game.columns.get(i);
	}

	static TCard top(ArrayList<TCard> pile) {
		return pile.get(pile.size() - 1);
	}

	static String names(ArrayList<TCard> pile) {
		StringBuilder sb = new StringBuilder();
		for (TCard c : pile) {
			// "+" marks a card whose isFaceDown() is true, "-" the others.
			sb.append(c.kind).append(':').append(c.rank).append(c.isFaceDown() ? "+" : "-").append(' ');
		}
		return sb.toString();
	}

	/**
	 * Columns, foundation sizes, stock and waste in one string, so two board states compare with a
	 * single equals.
	 */
	String board() {
		StringBuilder sb = new StringBuilder();
		for (ArrayList<TCard> c : game.columns) {
			sb.append(names(c)).append('|');
		}
		for (ArrayList<TCard> c : game.foundations) {
			sb.append(c.size()).append(',');
		}
		return sb.append(names(game.stockCards)).append('|').append(names(game.wasteCards)).toString();
	}

	int moves() {
		return game.moveCount;
	}

	@Test
	public void dealsEachVariantWithItsRules() {
		// Parallel arrays, one entry per variant: expected redeals, cards drawn per stock tap and
		// starting score.
		String[] ids = { "0", "1", "112", "113", "119", "120", "2", "3" };
		int[] redeals = { -1, -1, 2, 1, 0, 2, -1, -1 };
		int[] draw = { 1, 3, 1, 1, 1, 3, 1, 3 };
		int[] score = { 0, 0, 0, 0, -52, -52, 0, 0 };
		for (int n = 0; n < ids.length; n++) {
			start(ids[n], null);
			// Ids 2, 3 and 113 use two packs, and with them nine columns and eight foundations.
			int packs = ids[n].equals("2") || ids[n].equals("3") || ids[n].equals("113") ? 2 : 1;
			int columns = packs == 1 ? 7 : 9;
			assertEquals(columns, game.columns.size());
			assertEquals(4 * packs, game.foundations.size());
			for (int i = 0; i < columns; i++) {
				// the column placeholder, i + 1 cards, only the top one open
				assertEquals(i + 2, col(i).size());
				for (int j = 1; j <= i + 1; j++) {
					assertEquals(j == i + 1, col(i).get(j).isFaceDown());
				}
			}
			int dealt = columns * (columns + 1) / 2;
			// With 7 columns 28 cards are dealt, leaving 52 - 28 = 24 cards plus the placeholder;
			// with 9 columns, 104 - 45 + 1 = 60.
			assertEquals(ids[n], 52 * packs - dealt + 1, game.stockCards.size());
			assertEquals(redeals[n], game.redealsLeft);
			assertEquals(score[n], game.scoreValue);
			tap(top(game.stockCards));
			// One stock tap draws draw[n] cards and counts as one move.
			assertEquals(ids[n], draw[n], game.wasteCards.size());
			assertEquals(1, moves());
			stop();
		}
	}

	@Test
	public void dragMovesCardsUnderTheRules() {
		start("0", EASY);
		TCard six = top(col(0));
		PointF home = six.getPosition();
		drag(six, top(col(2)));
		// A drag the rules refuse leaves the card in its column and adds no move.
		assertSame("6 of clubs refused on 8 of spades", six, top(col(0)));
		assertEquals("and back in its place", home.y, six.getY(), 0.5f);
		assertEquals(0, moves());
		drag(six, top(col(1)));
		assertSame("6 of clubs taken by 7 of hearts", six, top(col(1)));
		assertEquals(1, col(0).size());
		assertEquals(1, moves());
		TCard eight = top(col(2));
		// After its six left, column 0 holds only its placeholder, which is the drop target here.
		drag(eight, col(0).get(0));
		assertSame("only a king fills an empty column", eight, top(col(2)));
		tap(top(game.stockCards));
		TCard king = top(game.wasteCards);
		assertEquals(13, king.rank);
		drag(king, col(0).get(0));
		assertSame(king, top(col(0)));
		// The six, the stock draw and the king; refused drags count none.
		assertEquals(3, moves());
		game.undoMove();
		settle();
		assertSame(king, top(game.wasteCards));
		assertEquals(1, col(0).size());
	}

	@Test
	public void tapsPlayToTheFoundationsAndWinEndsTheGame() throws Exception {
		start("0", EASY);
		PlayInformation.PlayInfoItem before = PlayInformation.getItem("0");
		int won = before == null ? 0 : before.wonGames;
		GameOptions.getInstance().autoAlignmentCard = true;
		GameOptions.getInstance().autoOpenStock = true;
		// Each round taps a column top that fits a foundation (the last such column wins), else
		// the waste top, else the stock; 200 rounds bound a game that never ends.
		for (int i = 0; i < 200 && !game.gameEnded; i++) {
			TCard next = null;
			for (ArrayList<TCard> c : game.columns) {
				if (c.size() > 1 && fits(top(c))) {
					next = top(c);
				}
			}
			if (next == null && game.wasteCards.size() > 0 && fits(top(game.wasteCards))) {
				next = top(game.wasteCards);
			}
			tap(next != null ? next : top(game.stockCards));
		}
		settle();
		assertTrue(game.gameEnded);
		for (ArrayList<TCard> f : game.foundations) {
			// 14 entries: the placeholder and thirteen cards.
			assertEquals(14, f.size());
		}
		// standard scoring: 10 a card to the foundations, then the time and undo bonuses
		assertTrue(String.valueOf(game.scoreValue), game.scoreValue > 520);
		assertEquals(won + 1, PlayInformation.getItem("0").wonGames);
		assertNotNull("high score kept", MyHelpers.getPreferences().getString(PlayInformation.hiScoreKey("0", 0, 0), null));
		// scoreObjects is private, so it is read by reflection.
		Field panel = CardGameView.class.getDeclaredField("scoreObjects");
		panel.setAccessible(true);
		assertNotNull("score panel shown", panel.get(view));
		assertFalse(game.isTimerRunning());
	}

	boolean fits(TCard c) {
		for (ArrayList<TCard> f : game.foundations) {
			TCard t = top(f);
			// An ace fits any foundation holding only its placeholder; any other card needs the
			// same kind one rank lower on top.
			if (c.rank == 1 ? f.size() == 1 : t.kind == c.kind && t.rank == c.rank - 1) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void standardAndCasinoScoresAreTakenBackByUndo() {
		// standard: 10 to a foundation and 5 for the card turned up; Vegas: 5 a card, from -52
		int[][] scores = { { 0, 10 + 5 }, { -52, -52 + 5 } };
		String[] ids = { "0", "119" };
		for (int n = 0; n < 2; n++) {
			start(ids[n], EASY);
			assertEquals(scores[n][0], game.scoreValue);
			// The top of column 6 in EASY is kind 0 rank 1, an ace, which a tap plays to the first
			// foundation.
			tap(top(col(6)));
			assertEquals(1, top(game.foundations.get(0)).rank);
			assertEquals(scores[n][1], game.scoreValue);
			game.undoMove();
			settle();
			assertEquals(scores[n][0], game.scoreValue);
			stop();
		}
	}

	@Test
	public void noMovesAndTheRedealLimit() {
		start("119", STUCK);
		// The last stock entry is the placeholder, so every card is drawn.
		while (game.stockCards.size() > 1) {
			tap(top(game.stockCards));
		}
		// STUCK deals 28 cards to the columns, leaving 24 to draw.
		assertEquals(24, game.wasteCards.size());
		tap(game.stockCards.get(0));
		assertEquals("no redeal in Vegas", 24, game.wasteCards.size());
		assertEquals(-6, game.stockCards.get(0).kind);
		game.showHint();
		assertEquals(controller.get().getString(R.string.no_more_moves), ShadowToast.getTextOfLatestToast());
		// Nothing could be played, so the Vegas score is still its opening -52.
		assertEquals(-52, game.scoreValue);
	}

	@Test
	public void undoAfterARedeal() {
		// Variant 112 allows two redeals, so one tap on the empty stock redeals and leaves one.
		start("112", EASY);
		while (game.stockCards.size() > 1) {
			tap(top(game.stockCards));
		}
		String drawn = board();
		tap(game.stockCards.get(0));
		assertEquals(1, game.redealsLeft);
		assertTrue(game.wasteCards.size() <= 1);
		// Undo steps back until the redeal count returns to 2, that is, to just before the redeal.
		while (game.wasteCards.size() > 0 || game.redealsLeft == 1) {
			game.undoMove();
			settle();
			if (game.redealsLeft == 2) {
				break;
			}
		}
		assertEquals(drawn, board());
	}

	@Test
	public void savedGameRestoresAndRetryDealsTheSameCards() {
		start("0", EASY);
		String dealt = board();
		drag(top(col(0)), top(col(1)));
		String played = board();
		Bundle saved = new Bundle();
		// The saved bundle is used to build a new screen, which must show the played board and its
		// move count.
		controller.saveInstanceState(saved);
		stop();
		start("0", null, saved);
		assertEquals(played, board());
		assertEquals(1, moves());
		// Index 2 of column 1 is the card with the moved six on it, so a run of two is dragged.
		drag(col(1).get(2), top(col(2)));
		assertEquals(2, moves());
		game.undoMove();
		settle();
		assertEquals(played, board());
		// Starting again with score 0 redeals the same cards, giving back the first deal.
		game.startWithScore(0);
		settle();
		assertEquals(dealt, board());
	}

	@Test
	public void pauseStopsTheClockAndResumeRestartsIt() throws Exception {
		start("0", EASY);
		drag(top(col(0)), top(col(1)));
		game.pauseTimer();
		assertFalse(game.hasTimer());
		long banked = game.elapsedMillis;
		Thread.sleep(300);
		assertEquals(banked, game.elapsedMillis);
		Bundle saved = new Bundle();
		game.saveState(saved);
		// The saved time is the banked total while paused, not that total plus the time since the
		// last start.
		assertEquals("saved once, not again with the run since the last start", banked, saved.getLong("time"));
		game.resumeGame();
		assertTrue(game.hasTimer());
		// Over one second of real time, so the clock shows at least one elapsed second.
		Thread.sleep(1100);
		settle();
		assertTrue(game.score.getElapsedSeconds() >= 1);
	}

	@Test
	public void hintWobblesAMovableCard() {
		start("0", EASY);
		game.showHint();
		assertFalse(game.hintCards.isEmpty());
	}

	@Test
	public void rotationLaysTheSameBoardOutAgain() {
		start("0", EASY);
		String before = board();
		float x = top(col(6)).getX();
		// The stock must lie fully inside the view both before and after the turn to landscape.
		assertTrue("stock on screen", top(game.stockCards).getX() + TCard.getBaseWidth() <= view.getWidth());
		RuntimeEnvironment.setQualifiers("w640dp-h360dp");
		controller.configurationChange();
		settle();
		// The surface is re-laid out with the new size, which moves column 6 right while keeping
		// the same cards.
		view.surfaceChanged(view.getHolder(), 0, view.getWidth(), view.getHeight());
		settle();
		assertEquals(before, board());
		assertTrue(top(col(6)).getX() > x);
		assertTrue("stock on screen", top(game.stockCards).getX() + TCard.getBaseWidth() <= view.getWidth());
	}

	@Test
	public void shippedWinningDealIsDealt() {
		start("0", "", null);
		// Rebuilds the dealt columns in deal()'s encoding, skipping each placeholder, and looks
		// for a shipped row that begins with it.
		StringBuilder dealt = new StringBuilder("N");
		for (ArrayList<TCard> c : game.columns) {
			for (TCard card : c.subList(1, c.size())) {
				dealt.append(card.kind).append("0123456789ABCD".charAt(card.rank));
			}
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(controller.get().getDatabasePath("solitaire_58.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		android.database.Cursor cur = db.rawQuery("SELECT cards FROM winning_data WHERE game_id IN ('0', '1')", null);
		boolean found = false;
		while (cur.moveToNext()) {
			found |= cur.getString(0).startsWith(dealt.toString());
		}
		cur.close();
		db.close();
		assertTrue(dealt.toString(), found);
	}

	@Test
	public void optionsAreKept() {
		start("0", null);
		GameOptions.getInstance().setStockLocate(2);
		GameOptions.getInstance().setCard(1);
		// A new GameOptions reads the stored values, so the later changes to the shared instance
		// must not reach it.
		GameOptions read = new GameOptions();
		GameOptions.getInstance().setStockLocate(1);
		GameOptions.getInstance().setCard(0);
		assertEquals(2, read.stockLocate);
		assertEquals(1, read.card);
	}
}
