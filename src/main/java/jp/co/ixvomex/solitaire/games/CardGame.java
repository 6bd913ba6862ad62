/*
 * Abstract base of a solitaire game that drives a CardGameView: it sizes cards from the screen,
 * builds and shuffles a deck (or loads a stored winning deal) on the first layout, and deals stock
 * cards to the waste and recycles the waste back to the stock. A one-second Timer feeds elapsed
 * time and points to Score, while a static MyUndoManager collects CardUndoItem records that
 * undoMove replays. Subclasses supply layout, dealing, hit-testing and the rule hooks (checkState,
 * isGameOver, isGameWon, restoreCard), which the tap and drop callbacks reach through onMoveDone
 * and afterMove. Much of the work runs later, on MyHelpers.handler or as view end actions. Those
 * callbacks lock the game instance and re-check view, because release() sets it to null.
 */
package jp.co.ixvomex.solitaire.games;

import android.app.Activity;
import android.app.KeyguardManager;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.activities.HiScoreActivity;
import jp.co.ixvomex.solitaire.activities.PlaySolitaireActivity;
import jp.co.ixvomex.solitaire.cardgame.CardGameView;
import jp.co.ixvomex.solitaire.cardgame.ClearAnime;
import jp.co.ixvomex.solitaire.cardgame.DatabaseManager;
import jp.co.ixvomex.solitaire.cardgame.MyUndoManager;
import jp.co.ixvomex.solitaire.cardgame.MyUndoManager$MyUndoUnit;
import jp.co.ixvomex.solitaire.cardgame.PlayInformation;
import jp.co.ixvomex.solitaire.cardgame.Score;
import jp.co.ixvomex.solitaire.cardgame.TCard;
import jp.co.ixvomex.solitaire.cardgame.TextObject;
import jp.co.ixvomex.solitaire.cardgame.UIBaseView;
import jp.co.ixvomex.solitaire.cardgame.UIObject;
import jp.co.ixvomex.solitaire.cardgame.WinningDealsManager;
import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;

public abstract class CardGame implements UIBaseView.OnUIEventListener
{
	/**
	 * Kind given to jokers by createDeck; removeCard matches a card of this kind by kind alone,
	 * ignoring rank, and parseDealString does not stop on a joker pair.
	 */
	protected static final int KIND_JOKER = 4;

	/**
	 * Static flag: set by setPendingTouch, and cleared by the constructor, onNotifyTouch,
	 * afterMove and onCollectFinished.
	 */
	protected static boolean notifyPending;
	/**
	 * Reset to 0 by dealLayout, then raised by the score bar height when the bar sits at the
	 * bottom (layoutMode 2).
	 */
	public static int scoreOffset;
	public static int stepY;
	public static int stepYSize;
	public static int stepX;
	public static int stepXSize;
	/**
	 * Static, so it is shared by every instance and read by the static pushUndo methods; the
	 * constructor nulls it and creates a new one only for featured games. Null means undo is off:
	 * canUndo reports false and nothing is recorded.
	 */
	protected static MyUndoManager<CardUndoItem> undoManager;
	/**
	 * Game and index of the last winning deal handed out, so dealLayout can try not to repeat it
	 * on the next deal of the same game.
	 */
	private static String lastWinningGameId;
	private static int lastWinningDeal;
	/**
	 * Fixed once when the class loads; it decides whether maxCardSize caps the card size.
	 */
	public static boolean isWideLayout = MyHelpers.isLargeScreen();
	/**
	 * Upper bound applied by setCardSize; it is set to 1024 on non-wide layouts, which in practice
	 * leaves the size uncapped.
	 */
	protected static int maxCardSize = 0;

	/**
	 * Read by isTimerRunning, isBusy, isAnimating and animateCard; endGame and finishGame set it
	 * back to false.
	 */
	boolean timerStopped;
	/**
	 * True while animateCollect runs; meanwhile updateClock keeps sliding startMillis forward, so
	 * the clock does not advance during the collect animation.
	 */
	boolean animating;
	public boolean gameEnded;
	public boolean timerSuspended;
	/**
	 * Parallel to savedPositions, index for index: restoreSavedCards moves savedCards.get(i) back
	 * to savedPositions.get(i). A non-null list marks a pending selection that cancelSelection or
	 * a back tap can undo.
	 */
	protected ArrayList<TCard> savedCards;
	protected ArrayList<PointF> savedPositions;
	protected boolean cancelOnBackTap;
	public boolean extraRule;
	public boolean hasJoker;
	protected boolean spreadRanks;
	/**
	 * When true, onMoveDone counts the move but does not push the undo unit being built.
	 */
	protected boolean undoLocked;
	/**
	 * Created lazily by updateStockCounter only when infoMode > 0, so every user checks it for
	 * null.
	 */
	protected TextObject stockCountText;
	/**
	 * When true, onDropFinished does not count the drop as a move.
	 */
	protected boolean skipDropCount;
	/**
	 * True only for the duration of hasMoves, so addHint collects cards only while a hint search
	 * is running.
	 */
	protected boolean hintSearching;
	/**
	 * Together with the autoOpenStock option, this lets tryAutoDraw open the stock even when
	 * autoMoveEnabled is off.
	 */
	boolean autoDrawEnabled;
	public boolean canDrawMore;
	protected boolean stockLocked;
	/** 3 is the debug free mode: any placement is allowed and play never finishes. */
	public int dealCountSetting;
	protected boolean hintEnabled;
	protected boolean scoreModeVegas;
	protected int prevScore;
	/** Set by PlaySolitaireActivity when a new game or retry is asked for. */
	public boolean moveRequested;
	public boolean stockEmpty;
	/** Extra state a game keeps beside its piles; saved and restored with them. */
	protected ExtraState extraState;
	/**
	 * Seconds without a selection, counted by updateClock only when auto hints are on; reaching 7
	 * shows a hint and resets it.
	 */
	int idleSeconds;
	/**
	 * Makes the body of onResumeGame run at most once per instance.
	 */
	boolean resumeHandled;
	public boolean resumeTimerPending;
	/**
	 * Copied into TCard.hitMargin on every dealLayout.
	 */
	protected int pileCount;
	protected boolean altLayout;
	public boolean autoMoveEnabled;
	public boolean moveMade;
	public boolean raiseFan;
	public boolean clearStarted;
	public boolean autoFinish;
	public int touchCount;
	boolean fanDisabled;
	public boolean showRedeal;
	protected boolean keepStockOpen;
	protected boolean soundsMuted;
	public boolean gameOverFlag;
	protected int cardOffsetX;
	protected int cardOffsetY;
	ArrayList<TCard> dealtCards;
	/**
	 * Deal string carried through saveState and restoreState; setFirstDeal clears it.
	 */
	String playCards;
	boolean drawThree;
	public boolean dialogShown;
	/**
	 * Null once the game has ended or been paused; hasTimer and saveState read that.
	 */
	Timer gameTimer;
	long startMillis;
	/**
	 * Milliseconds from earlier timer segments; pauseTimer adds to it, and updateClock adds it to
	 * the running segment.
	 */
	long elapsedMillis;
	int scoreValue;
	int moveCount;
	/**
	 * Every card in draw order: moveToTop moves a card to the end of the list, so the last card is
	 * drawn on top. undoMove finds cards here by depth.
	 */
	public ArrayList<TCard> cards = new ArrayList<TCard>();
	public ArrayList<TCard> placeholderCards = new ArrayList<TCard>();
	public ArrayList<UIObject> uiObjects = new ArrayList<UIObject>();
	/**
	 * Index 0 holds the placeholder that refillStock creates and the top card is at the end, so
	 * size() > 1 means real cards remain.
	 */
	ArrayList<TCard> stockCards = new ArrayList<TCard>();
	ArrayList<TCard> wasteCards = new ArrayList<TCard>();
	/**
	 * Remaining waste-to-stock recycles: -1 means unlimited, 0 means none are left; dealFromStock
	 * decrements it and undo type 6 restores it.
	 */
	int redealsLeft = -1;
	int undoCount = 0;
	public Score score = new Score();
	/**
	 * Stock origin, shifted by advanceOffsets; getOrigin hands out a fresh PointF, so callers can
	 * change the result freely.
	 */
	int originX = 10;
	int originY = 10;
	protected ArrayList<TCard> hintCards = new ArrayList<TCard>();
	/**
	 * Three states: null before the first check, false once a check found moves, true after
	 * checkGameOver found none. onTapPrepare and recheck call checkState again only when it is
	 * null or true.
	 */
	Boolean lastUndoState = null;
	/**
	 * The clock stays at zero until the first move: updateClock keeps resetting startMillis while
	 * this is false.
	 */
	boolean firstMoved;
	public int dealNumber;
	public boolean dealNumberSet;
	CardGameView view;
	String gameName;
	/**
	 * Stored after mapLayoutType; isVertical treats 1 and 3 as vertical.
	 */
	int layoutType;
	boolean smallGap;
	public boolean autoClearOn;

	/**
	 * This clears the static undo and notify state, so building a new game drops the previous
	 * game's undo history. Card size is 0.162 of the short screen edge: a short edge of 1080 gives
	 * 174. On a wide layout with cardSize 1, maxCardSize is 216 and the cap 280.8 leaves 174.
	 * Otherwise maxCardSize is 108, so the size is capped to 140.
	 */
	public CardGame(CardGameView gameView, String name)
	{
		undoManager = null;
		notifyPending = false;
		firstMoved = false;
		dealNumber = 0;
		dealNumberSet = false;

		this.view = gameView;
		gameName = name;

		GameOptions options = GameOptions.getInstance();

		layoutType = mapLayoutType(options.stockLocate);
		smallGap = options.smallGapTableauClosed;
		autoClearOn = options.autoClear;

		int[] screenSize = MyHelpers.getScreenSize();

		// compute card size

		int shortEdge = Math.min(screenSize[0], screenSize[1]);

		if (isWideLayout)
		{
			if (GameOptions.getInstance().cardSize == 1)
			{
				maxCardSize = (int) (shortEdge * 0.2);
			}
			else
			{
				maxCardSize = (int) (shortEdge * 0.1);
			}
		}
		else
		{
			maxCardSize = 1024;
		}

		TCard.cardSize = (int) (shortEdge * 0.18 * 0.9);

		if (isWideLayout)
		{
			TCard.cardSize = (int) Math.min(CardGame.maxCardSize * 1.3f, TCard.cardSize);
		}

		// Registered before resetGame, so view events already route to this game.
		this.view.setUIEventListener(this);

		if (GameOptions.getInstance().enabled && GameOptions.isFeatured(gameName))
		{
			undoManager = new MyUndoManager<CardUndoItem>();
		}

		// Runs inside the base constructor, so an override of resetGame executes before the
		// subclass's own field initialisers.
		resetGame();
	}

	/**
	 * Folds 2 into 0 and 3 into 1; any other value passes through unchanged.
	 */
	protected int mapLayoutType(int type)
	{
		if (type == 2)
		{
			type = 0;
		}
		else if (type == 3)
		{
			type = 1;
		}

		return type;
	}

	/**
	 * Places the score bar, lets the subclass position its piles in onLayoutSize, and derives the
	 * card offsets. It then deals a fresh deck when cards is empty, or lays out the existing cards
	 * again. layoutMode -1 means no score bar, 1 puts it at the top, 2 at the bottom, and 3 is
	 * used for ad type 1 on wide screens in landscape.
	 */
	protected final void dealLayout(final int width, final int height)
	{
		scoreOffset = 0;

		if (width >= height)
		{
			MyHelpers.isLargeScreen();
		}

		// The score bar is dropped only when all four score parts are off.
		boolean scoreDisabled = !GameOptions.getInstance().scorePoint && !GameOptions.getInstance().scoreMoves
				&& !GameOptions.getInstance().scoreTime && !GameOptions.getInstance().scoreWinningMark;

		if (scoreDisabled)
		{
			Score.layoutMode = -1;
			score.onTap(0.0f, 0.0f);
		}
		else if (!GameOptions.getInstance().topToolbar || !GameOptions.getInstance().miniToolbar || width >= height)
		{
			if (GameOptions.getInstance().adType != 1)
			{
				if (MyHelpers.isLandscapeLayout() && width > height)
				{
					if (!(GameOptions.getInstance().miniToolbar && GameOptions.getInstance().topToolbar))
					{
						Score.layoutMode = 1;
						score.onTap(0.0f, 0.0f);
					}
					else
					{
						Score.layoutMode = 2;
						score.onTap(0.0f, height - score.height - scoreOffset);
					}
				}
				else if (height > width)
				{
					Score.layoutMode = 1;
					score.onTap(0.0f, 0.0f);
				}
				else
				{
					Score.layoutMode = 2;
					score.onTap(0.0f, height - score.height - scoreOffset);
				}
			}
			else if (width < height)
			{
				Score.layoutMode = 1;
				score.onTap(0.0f, 0.0f);
			}
			else if (isWideScreen())
			{
				Score.layoutMode = 3;
				score.onTap(0.0f, 0.0f);
			}
			else
			{
				Score.layoutMode = 2;
				score.onTap(0.0f, height - score.height - scoreOffset);
			}
		}
		else
		{
			Score.layoutMode = 2;
			score.onTap(0.0f, height - score.height - scoreOffset);
		}

		// A bottom bar takes space from the play area, so its height is added to scoreOffset.
		if (Score.layoutMode == 2)
		{
			scoreOffset = (int) (scoreOffset + score.height);
		}

		onLayoutSize(width, height);

		// Adds stepXSize and stepY to the origin; originX and originY are not reset here, so each
		// call adds the shift again.
		advanceOffsets();

		// The vertical offset starts equal to the horizontal one; with smallGap an offset of 30
		// becomes 10 vertically and 24 horizontally.
		cardOffsetY = cardOffsetX;

		if (smallGap)
		{
			cardOffsetY /= 3;
			cardOffsetX = (int) (cardOffsetX * 0.8f);
		}

		TCard.hitMargin = pileCount;

		// An empty card list means this is the first layout of a deal; later layouts keep the
		// cards and only reposition them.
		if (cards.size() == 0)
		{
			createDeck();

			Random rdm = new Random(System.currentTimeMillis());
			boolean winningCreate = false;

			if (GameOptions.getInstance().currentGameWinningDeals)
			{
				// Locks the WinningDealsManager class, so this count-and-fetch pair runs as one
				// step against other code that locks the same class.
				synchronized (WinningDealsManager.class)
				{
					DatabaseManager dbm = DatabaseManager.getInstance();

					int cnt = dbm.countWinningGames(gameName);

					if (cnt > 0)
					{
						// A pick equal to the last deal of the same game is drawn once more, which
						// can still give the same index.
						int winningDealNo = rdm.nextInt(cnt);

						// avoid dealing the same winning deal twice in a row
						if (lastWinningGameId != null && lastWinningGameId.equals(gameName)
								&& winningDealNo == lastWinningDeal)
						{
							winningDealNo = rdm.nextInt(cnt);
						}

						int[] rows = new int[1];
						String winningDeal = dbm.getWinningCards(gameName, winningDealNo, rows);
						String.format("winning deals %d/%d", winningDealNo, cnt);

						lastWinningGameId = gameName;
						lastWinningDeal = winningDealNo;

						// Cards are taken from the fresh deck in the order the string names them;
						// any deck card the string does not name is left out of the result.
						cards = parseDealString(winningDeal, cards);

						winningCreate = true;
					}
				}
			}

			if (!winningCreate)
			{
				// shuffle the deck

				cards = shuffleDeck(rdm, shuffleDeck(rdm, shuffleDeck(rdm, shuffleDeck(rdm,
						shuffleDeck(rdm, interleaveDeck(interleaveDeck(cards)))))));

				if (spreadRanks)
				{
					cards = spreadDeck(cards);
				}
			}

			updateTitle();
			dealCards();
		}
		else
		{
			// A non-null savedCards here marks a resumed game with a pending selection; it is
			// dropped without animation and the stock counter is shown again.
			final boolean resume = savedCards != null;

			savedCards = null;
			savedPositions = null;

			if (resume)
			{
				showStockCounter();
			}

			synchronized (this)
			{
				layoutCards();
			}

			if (stockCountText != null)
			{
				updateStockCounter();
			}
		}
	}

	/**
	 * Shifts the stock by the left inset (stepXSize) and the top margin (stepY); stepX is the
	 * bottom margin.
	 */
	protected void advanceOffsets()
	{
		originX += stepXSize;
		originY += stepY;
	}

	/**
	 * True when the long screen edge, less 320dp, is at least 120dp, i.e. at least 440dp in all:
	 * at density 2, a long edge of 880 px qualifies.
	 */
	public static boolean isWideScreen()
	{
		Display display = MyHelpers.currentActivity.getWindow().getWindowManager().getDefaultDisplay();

		return Math.max(display.getWidth(), display.getHeight()) - 320.0f * MyHelpers.getDensity()
				>= 120.0f * MyHelpers.getDensity();
	}

	/**
	 * Clears the per-deal flags and counters, resets every card and restarts the timer. It leaves
	 * firstMoved, scoreValue and elapsedMillis as they are.
	 */
	protected void resetGame()
	{
		view.detachCards();

		gameEnded = false;
		lastUndoState = null;
		idleSeconds = 0;
		dealNumberSet = false;
		moveMade = false;
		clearStarted = false;
		moveCount = 0;
		undoCount = 0;

		for (TCard card : cards)
		{
			card.reset();
		}

		startTimer();

		score.setHidden(false);
	}

	/**
	 * Adds the winning-deals suffix when winning deals are on or when Games marks the game as
	 * solvable-only.
	 */
	protected final void updateTitle()
	{
		String title = GameOptions.getGameItem(gameName).getValue("game_name");

		MyHelpers.setTitle(GameOptions.getInstance().currentGameWinningDeals || Games.isSolvableOnly(gameName)
				? title + MyHelpers.currentActivity.getString(R.string.playing_in_winning_deals_title) : title);
	}

	/**
	 * TimerTask ticks run on the Timer's own thread, which is why updateClock posts its Score work
	 * to MyHelpers.handler. startMillis restarts here, while elapsedMillis keeps earlier segments.
	 */
	private void startTimer()
	{
		if (gameTimer != null)
		{
			gameTimer.cancel();
		}

		gameTimer = new Timer();
		timerSuspended = false;

		TimerTask tt = new TimerTask()
		{
			@Override
			public void run()
			{
				updateClock();
			}
		};

		startMillis = System.currentTimeMillis();
		gameTimer.schedule(tt, 0L, 1000L);

		updateClock();
	}

	public final boolean isTimerRunning()
	{
		// A paused game still counts as running on API 14+ through timerSuspended, so undo and
		// saveState keep working while paused; below API 14 a cancelled timer reads as stopped.
		return gameTimer != null && !timerStopped ? true : Build.VERSION.SDK_INT >= 14 ? timerSuspended : false;
	}

	/**
	 * Before the first move, during a collect, or while the keyguard is up, the start time slides
	 * to now, so that time is not counted. Otherwise the shown seconds are (now - startMillis +
	 * elapsedMillis) / 1000. A segment started 5 000 ms ago plus 62 000 ms elapsed shows 67 s.
	 * Once gameEnded is set, Score's current seconds are written back, which freezes the display.
	 */
	protected final void updateClock()
	{
		if (view == null)
		{
			return;
		}

		if (animating || !firstMoved)
		{
			startMillis = System.currentTimeMillis();
			idleSeconds = 0;

			MyHelpers.handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					synchronized (CardGame.this)
					{
						if (view != null)
						{
							score.saveLastPosition();
						}
					}
				}
			});
		}
		else
		{
			KeyguardManager myKM = (KeyguardManager) MyHelpers.currentActivity.getSystemService("keyguard");

			if (myKM.inKeyguardRestrictedInputMode())
			{
				startMillis = System.currentTimeMillis();
				idleSeconds = 0;
			}
			else
			{
				int newSec = (int) (System.currentTimeMillis() - startMillis + elapsedMillis) / 1000;
				int oldSec = score.getElapsedSeconds();
				int shownSec;

				if (gameEnded)
				{
					shownSec = score.getElapsedSeconds();
				}
				else
				{
					shownSec = newSec;
				}

				// Games with the flag option, or with a currency score mode, show points beside
				// the time.
				if (!GameOptions.getInstance().isFlag(gameName) && score.currencyMode == 0)
				{
					score.setElapsedSeconds(shownSec);
				}
				else
				{
					score.setTimeAndScore(shownSec, scoreValue);
				}

				// Compares against the value Score held before this tick, so idle counting
				// advances only once per new second.
				boolean secondChanged = oldSec != newSec;

				if (GameOptions.getInstance().hintsEnabled && isAutoHint())
				{
					if (view == null)
					{
						return;
					}

					// Any selection restarts the idle count; only an unselected board that just
					// ticked adds a second.
					if (!view.isSelected() && secondChanged)
					{
						idleSeconds++;
					}
					else
					{
						idleSeconds = 0;
					}
				}

				MyHelpers.handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						synchronized (CardGame.this)
						{
							if (view != null && score != null)
							{
								score.saveLastPosition();

								// show a hint after the player has been idle for a while
								if (GameOptions.getInstance().hintsEnabled && isAutoHint() && idleSeconds >= 7)
								{
									idleSeconds = 0;

									showHint();
								}
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Clamps the requested width to maxCardSize; e.g. 300 with a cap of 216 gives 216.
	 */
	protected final void setCardSize(int size)
	{
		synchronized (this)
		{
			TCard.setBaseWidth(Math.min(size, maxCardSize));
		}
	}

	public ArrayList<TCard> findCardsAt(float x, float y)
	{
		return null;
	}

	/**
	 * Number of 52-card decks createDeck builds; one joker per deck is added when hasJoker is set.
	 */
	public int getDeckCount()
	{
		return 1;
	}

	/**
	 * Ranks run 1..13 and kinds 0..3 in each deck. Depths are numbered from 1 across all decks, so
	 * one deck with a joker gives depths 1..53. undoMove matches cards by depth cast to byte, so
	 * depths must stay distinct within 256.
	 */
	private synchronized void createDeck()
	{
		TCard.view = view;

		int deckCount = getDeckCount();

		int lastIndex = 1;

		for (int np = 0; np < deckCount; np++)
		{
			for (int k = 0; k < 4; k++)
			{
				for (int i = 1; i <= 13; i++)
				{
					TCard tt = new TCard(i, k);

					tt.depth = lastIndex++;

					cards.add(tt);
				}
			}

			// create joker here

			if (hasJoker)
			{
				TCard tt = new TCard(-1, KIND_JOKER);

				tt.depth = lastIndex++;

				cards.add(tt);
			}
		}
	}

	/**
	 * Two formats. An "N" prefix is followed by pairs of a kind digit and a rank character, and
	 * parsing stops when fewer than two characters remain or at the first non-joker pair with a
	 * character below '0'. Otherwise tokens split on comma, CR or LF hold a kind digit and a
	 * decimal rank ("312" is kind 3, rank 12); a token shorter than 2 characters ends parsing.
	 * Names that match no remaining card are skipped.
	 */
	private static ArrayList<TCard> parseDealString(String winningDeal, ArrayList<TCard> cards)
	{
		ArrayList<TCard> parsedCards = new ArrayList<TCard>();

		if (winningDeal.startsWith("N"))
		{
			// pairs of kind digit and rank character (A = 10, B = 11, ...)

			int len = winningDeal.length();

			for (int i = 1; i < len && i < len - 1; i += 2)
			{
				int n = winningDeal.charAt(i) - '0';
				int z = winningDeal.charAt(i + 1);

				if ((n < 0 || z < '0') && n != KIND_JOKER)
				{
					return parsedCards;
				}

				if (z >= 'A')
				{
					z -= 'A';
					z += 10;
				}
				else
				{
					z -= '0';
				}

				TCard rc = removeCard(cards, z, n);

				if (rc != null)
				{
					parsedCards.add(rc);
				}
			}

			return parsedCards;
		}

		// normal deal strings

		for (String str : winningDeal.split("[,\r\n]"))
		{
			if (str.length() < 2)
			{
				break;
			}

			// A kind character below '0' gives a negative kind, which removeCard treats as any
			// suit.
			int n = str.charAt(0) - '0';

			// Integer.valueOf throws NumberFormatException when the rest of the token is not a
			// decimal number.
			TCard rc = removeCard(cards, Integer.valueOf(str.substring(1)).intValue(), n);

			if (rc != null)
			{
				parsedCards.add(rc);
			}
		}

		return parsedCards;
	}

	/** 同じ数のカードを散らす */
	private static ArrayList<TCard> spreadDeck(ArrayList<TCard> tc)
	{
		// Two passes. From each start index, a window of up to 8 cards is scanned, and a second
		// card of the same rank inside the window is moved to the end of the deck, unless it is
		// already the last card. Jokers (rank 0 or below) are never moved. Example: window ranks
		// 5, 9, 5 sends the second 5 to the end.
		int count = tc.size();

		for (int j = 0; j < 2; j++)
		{
			for (int i = 0; i < count; i++)
			{
				int[] kinds = new int[13];

				for (int k = 0; k < 8 && i + k < count; k++)
				{
					TCard tt = tc.get(i + k);

					if (tt.rank > 0)
					{
						kinds[tt.rank - 1]++;

						if (kinds[tt.rank - 1] >= 2 && i + k < count - 1)
						{
							String.format("shuffle %d idx=%d->%d", tt.rank, i + k, count);

							tc.remove(i + k);
							tc.add(tt);

							kinds[tt.rank - 1]--;
						}
					}
				}
			}
		}

		return tc;
	}

	/**
	 * A fixed, non-random reordering. It removes indexes 2, 4, 7, 11, 16 and so on of the
	 * shrinking list, wrapping modulo the size still left. The step grows by one up to 11, then
	 * restarts at 0, which takes the card that just shifted into the same index.
	 */
	private static ArrayList<TCard> interleaveDeck(ArrayList<TCard> m)
	{
		int idx = 2;
		ArrayList<TCard> n = new ArrayList<TCard>();
		int span = 2;

		while (true)
		{
			int cnt = m.size();

			if (cnt <= 0)
			{
				return n;
			}

			if (idx >= cnt)
			{
				idx %= cnt;
			}

			n.add(m.remove(idx));

			idx += span;

			if (++span > 11)
			{
				span = 0;
			}
		}
	}

	/**
	 * Draws from src uniformly without replacement until it is empty, so src ends empty and the
	 * new list holds every card.
	 */
	private static ArrayList<TCard> shuffleDeck(Random rdm, ArrayList<TCard> src)
	{
		ArrayList<TCard> newList = new ArrayList<TCard>();

		for (;;)
		{
			int len = src.size();

			if (len <= 0)
			{
				return newList;
			}

			newList.add(src.remove(rdm.nextInt(len)));
		}
	}

	/**
	 * The end of cards is drawn last, so moving a card there puts it on top visually.
	 */
	public final void moveToTop(TCard card)
	{
		synchronized (this)
		{
			cards.remove(card);
			cards.add(card);
		}
	}

	/**
	 * Appends sourceCards to the stock in reverse, so recycling a waste (top at the end) puts its
	 * first-dealt card back on top. An empty source changes nothing.
	 */
	protected final void refillStock(ArrayList<TCard> sourceCards, boolean openFlag)
	{
		if (sourceCards.size() > 0)
		{
			PointF np = getOrigin();

			np.x += 0.0f;

			// A placeholder goes in only when the stock is empty; its kind is -6 when no redeals
			// remain and -5 otherwise.
			if (stockCards.size() == 0)
			{
				TCard ph;

				if (redealsLeft >= 0 && redealsLeft <= 0)
				{
					ph = new TCard(0, -6);
				}
				else
				{
					ph = new TCard(0, -5);
				}

				placeholderCards.add(ph);
				stockCards.add(ph);

				ph.setPosition(np);
				ph.setIdle();
				ph.locked = true;
			}

			int count = sourceCards.size();
			ArrayList<TCard> visibleCards = new ArrayList<TCard>();
			ArrayList<PointF> visiblePoints = new ArrayList<PointF>();

			for (int k = count - 1; k >= 0; k--)
			{
				TCard tt = sourceCards.get(k);

				stockCards.add(tt);

				// With openFlag the cards animate to the origin and afterMove runs when the
				// animation ends; without it they jump there and afterMove is not called here.
				if (openFlag)
				{
					visibleCards.add(tt);
					visiblePoints.add(getOrigin());
				}
				else
				{
					tt.setPosition(np);
				}

				tt.clearPlacement();

				tt.locked = true;
				tt.revealAndNotify();

				// Each card goes to the end of cards, so the card appended last ends up drawn
				// topmost.
				moveToTop(tt);
			}

			sourceCards.clear();

			updateStockCounter();
			updateStockLabel();

			if (visibleCards.size() > 0)
			{
				AppBean.playEffect("se_stockopen");

				view.addEndAction(new Runnable()
				{
					@Override
					public void run()
					{
						synchronized (CardGame.this)
						{
							if (view != null)
							{
								afterMove();
							}
						}
					}
				});

				view.animateTo(visibleCards, visiblePoints, 0.1f, 0.0f, true);
			}
		}
	}

	/**
	 * An automatic stock draw takes priority; only when nothing was drawn, and auto move is on, is
	 * tryAutoPlay tried, one second later.
	 */
	protected final void checkAutoMove()
	{
		if (!tryAutoDraw() && autoMoveEnabled)
		{
			MyHelpers.handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					synchronized (CardGame.this)
					{
						tryAutoPlay();
					}
				}
			}, 1000L);
		}
	}

	synchronized protected boolean tryAutoPlay()
	{
		return false;
	}

	private boolean tryAutoDraw()
	{
		boolean drawn = false;

		// Opens the stock only after the first move, and only when the waste is empty and the
		// stock holds a real card besides the placeholder.
		if ((autoMoveEnabled || GameOptions.getInstance().autoOpenStock && autoDrawEnabled) && firstMoved
				&& wasteCards != null && wasteCards.size() == 0 && stockCards != null && stockCards.size() > 1)
		{
			AppBean.playEffect("se_stockopen");

			synchronized (this)
			{
				dealFromStock();
				onMoveDone();

				drawn = true;
			}
		}

		return drawn;
	}

	/**
	 * The label is sized for "99" with a font 5% of the short screen edge, widened 1.2x and
	 * heightened 1.7x, and starts hidden. It is centred on the stock and sits 0.3 of its height
	 * above the card's bottom edge: card width 100 and label width 40 put it 30 px in.
	 */
	private void updateStockCounter()
	{
		if (stockCountText == null && GameOptions.getInstance().infoMode > 0)
		{
			int[] screenSize = MyHelpers.getScreenSize();
			int fontSize = (int) (Math.min(screenSize[0], screenSize[1]) * 0.05f);

			stockCountText = new TextObject("99", fontSize,
					MyHelpers.currentActivity.getResources().getColor(R.color.font_color_deal_count));

			stockCountText.setBackgroundColor(MyHelpers.currentActivity.getResources().getColor(R.color.bg_color_deal_count));

			stockCountText.width *= 1.2f;
			stockCountText.height *= 1.7f;
			stockCountText.rounded = true;
			stockCountText.hidden = true;

			uiObjects.add(stockCountText);
		}

		if (stockCountText != null)
		{
			PointF t = getOrigin();

			t.x += (TCard.getBaseWidth() - stockCountText.width) / 2.0f;
			t.y = t.y + TCard.getCardHeight() - stockCountText.height * 1.3f;

			stockCountText.setPosition(t.x, t.y);
		}
	}

	protected final PointF getOrigin()
	{
		return new PointF(originX, originY);
	}

	@Override
	public void onMultiTouch(TCard card)
	{
		view.cancelDrag();
	}

	@Override
	public boolean onDragStart(TCard dragCard)
	{
		return false;
	}

	@Override
	public boolean onDrop(ArrayList<TCard> cards, TCard dest)
	{
		return false;
	}

	@Override
	public void onDragCancel(TCard tt)
	{
	}

	/**
	 * Calls checkState again before a tap only if the last check was not known to find moves.
	 */
	@Override
	public final boolean onTapPrepare()
	{
		if (undoManager != null && (lastUndoState == null || lastUndoState))
		{
			checkState();
		}

		return true;
	}

	@Override
	public boolean onSingleTap(TCard tt)
	{
		return false;
	}

	@Override
	public boolean onSingleTapNoWait(TCard card)
	{
		return false;
	}

	@Override
	public boolean onSingleTapBack()
	{
		// When cancelOnBackTap is set this returns true even if no selection was saved.
		boolean canRestore;

		if (cancelOnBackTap)
		{
			restoreSavedCards((ArrayList<TCard>) null);

			canRestore = true;
		}
		else
		{
			canRestore = false;
		}

		return canRestore;
	}

	@Override
	public void onDoubleTap(TCard tt)
	{
	}

	protected boolean checkState()
	{
		return false;
	}

	/**
	 * The piles were replaced without the deal animation (a restored game or a retried deal), so
	 * the undo history starts afresh and the move counter is shown again.
	 */
	protected final void refreshState()
	{
		if (undoManager != null)
		{
			undoManager.clearHistory();
		}

		updateMoveCount();
	}

	public final boolean checkStateNow()
	{
		return checkState();
	}

	/**
	 * Writes only while the timer counts as running, paused included. The time saved is
	 * elapsedMillis plus the live segment when a timer exists.
	 */
	public void saveState(Bundle bundle)
	{
		if (isTimerRunning())
		{
			bundle.putLong("time", elapsedMillis + (gameTimer != null ? System.currentTimeMillis() - startMillis : 0L));
			bundle.putInt("cardMoveCount", moveCount);
			bundle.putLong("score", scoreValue);
			bundle.putInt("useUndoCount", undoCount);
			bundle.putBoolean("firstMoved", firstMoved);

			if (playCards != null)
			{
				bundle.putString("playCards", playCards);
			}
		}
	}

	/**
	 * Absent keys fall back to the Bundle defaults (0, false, null); the counters are written back
	 * before the move count is shown.
	 */
	public void restoreState(Bundle bundle)
	{
		if (bundle != null)
		{
			playCards = bundle.getString("playCards");
			moveCount = bundle.getInt("cardMoveCount");
			firstMoved = bundle.getBoolean("firstMoved");
			scoreValue = (int) bundle.getLong("score", 0L);
			undoCount = bundle.getInt("useUndoCount", 0);

			updateMoveCount();
		}
	}

	/**
	 * The body runs at most once per instance. A pending timer refresh updates the clock and
	 * records play time, and if the stock has cards the counter is shown 100 ms later, once the
	 * view has settled.
	 */
	protected final void onResumeGame()
	{
		if (!resumeHandled)
		{
			resumeHandled = true;

			if (resumeTimerPending)
			{
				resumeTimerPending = false;

				updateClock();

				PlayInformation.recordPlayTime(gameName, score.getElapsedSeconds());
			}

			if (stockCards != null && stockCards.size() != 0)
			{
				MyHelpers.handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						synchronized (CardGame.this)
						{
							if (view != null)
							{
								updateStockCounter();

								if (stockCountText != null)
								{
									stockCountText.hidden = false;
									updateStockLabel();
									view.flushDirtyRect();
								}
							}
						}
					}
				}, 100L);
			}
		}
	}

	/**
	 * gameEnded makes this idempotent; after the first call the timer is gone, so isTimerRunning
	 * falls back to timerSuspended.
	 */
	protected final void endGame()
	{
		if (!gameEnded)
		{
			gameEnded = true;

			view.resetHover();

			if (gameTimer != null)
			{
				gameTimer.cancel();
				gameTimer = null;
			}

			timerStopped = false;

			if (stockCountText != null)
			{
				stockCountText.setText(null);
			}
		}
	}

	public final void saveHiScore()
	{
		if (isGameWon())
		{
			int points = score.getScore();
			int seconds = score.getElapsedSeconds();

			HiScoreActivity.insertScores(GameOptions.getInstance().currentGameId, seconds, points);
		}
	}

	/**
	 * Ends the game, records the win and the high scores at once, then after delayMillis plays the
	 * clear effect and shows the result panel. The clear screen itself is queued as a view end
	 * action and opens only for a positive display score and a known title. One second later
	 * still, the banner frame is resized and relaid out.
	 */
	protected final void finishGame(int delayMillis)
	{
		endGame();

		clearStarted = true;

		onGameEnd();

		final int displayScore = score.getDisplayScore();
		final int points = score.getScore();
		final int seconds = score.getElapsedSeconds();

		final String[] hiScores = HiScoreActivity.insertScores(GameOptions.getInstance().currentGameId, seconds, points);

		PlayInformation.recordResult(gameName, score.getElapsedSeconds(), score.getScore(), true, moveCount);

		AppBean.stopAll();

		gameOverFlag = true;

		MyHelpers.handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (CardGame.this)
				{
					AppBean.playEffect("se_clear");

					score.setHidden(true);

					String resultStr = score.getElapsedTimeText();

					// With no elapsed-time text, nothing is shown and gameOverFlag stays set, so
					// isBusy keeps reporting true.
					if (resultStr != null)
					{
						view.addEndAction(new Runnable()
						{
							@Override
							public void run()
							{
								if (view != null)
								{
									MyHelpers.handler.post(new Runnable()
									{
										@Override
										public void run()
										{
											synchronized (CardGame.this)
											{
												if (view != null && displayScore > 0
														&& GameOptions.getGameTitle(gameName) != null)
												{
													Activity b = MyHelpers.currentActivity;

													if (b instanceof PlaySolitaireActivity)
													{
														PlaySolitaireActivity activity = (PlaySolitaireActivity) b;

														activity.setClearMode(true, true);
														activity.postScore(displayScore, seconds, points, true);
														activity.showClearScreen();
													}
												}
											}
										}
									});
								}
							}
						});

						resultStr.split("Score:");

						boolean bonusGame = GameOptions.isBonusGame(GameOptions.getInstance().currentGameId);

						HashMap<String, String> resultMap = new HashMap<String, String>();

						// Seconds become mm:ss, e.g. 125 gives "02:05".
						resultMap.put("scoreTime", String.format("%02d:%02d", seconds / 60, seconds % 60));
						resultMap.put("scorePoint", "" + points);

						if (!bonusGame)
						{
							resultMap.put("hiscoreTime", hiScores[0]);
						}

						// hiScores[1] holds the points high score when insertScores returned it;
						// index 0 is the time entry, which bonus games leave out.
						if (hiScores.length > 1)
						{
							resultMap.put("hiscorePoint", hiScores[1]);
						}

						resultMap.put("moves", "" + moveCount);

						PlayInformation.PlayInfoItem item = PlayInformation.getItem(GameOptions.getInstance().currentGameId);

						// Ties count: a move count equal to the stored best still earns the
						// best-moves mark.
						if (!bonusGame && item != null && item.bestMoves >= moveCount)
						{
							resultMap.put("bestMoves", "1");
						}

						view.showScore(true, resultMap);

						gameOverFlag = false;
						timerStopped = false;
					}
				}
			}
		}, delayMillis);

		MyHelpers.handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (CardGame.this)
				{
					if (view != null)
					{
						resizeBannerFrame();

						Activity b = MyHelpers.currentActivity;

						if (b instanceof PlaySolitaireActivity)
						{
							((PlaySolitaireActivity) b).relayoutBanner(view.getWidth() < view.getHeight());
						}
					}
				}
			}
		}, delayMillis + 1000);
	}

	/**
	 * Sets main_frame to 320dp wide (640 px at density 2), but only when it has RelativeLayout
	 * parameters.
	 */
	private static void resizeBannerFrame()
	{
		View frame = MyHelpers.currentActivity.findViewById(R.id.main_frame);

		if (frame != null)
		{
			if (frame.getLayoutParams() instanceof RelativeLayout.LayoutParams)
			{
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) frame.getLayoutParams();

				param.width = (int) (320.0f * MyHelpers.getDensity());

				frame.setLayoutParams(param);
			}

			Activity b = MyHelpers.currentActivity;
		}
	}

	protected void onGameEnd()
	{
	}

	/**
	 * Runs once per game via clearStarted. With the clear animation on, the clock stops at once
	 * and finishGame(0) runs when ClearAnime ends; otherwise finishGame runs with a one-second
	 * delay.
	 */
	public final void startClear()
	{
		if (!clearStarted)
		{
			if (GameOptions.getInstance().clearAnime)
			{
				endGame();

				clearStarted = true;

				new ClearAnime(view, cards, new Runnable()
				{
					@Override
					public void run()
					{
						synchronized (CardGame.this)
						{
							if (view != null)
							{
								finishGame(0);
							}
						}
					}
				}).start();
			}
			else
			{
				finishGame(1000);
			}
		}
	}

	/**
	 * When no moves remain, a game without undo that is not won is ended: the loss is recorded,
	 * the result appears after 3 s and the banner is resized at 4 s, and true is returned. With
	 * undo on, or with the game won, the player is only told there are no moves and lastUndoState
	 * becomes true.
	 */
	protected final boolean checkGameOver()
	{
		boolean resultGameOver = false;

		if (isGameOver())
		{
			if (undoManager == null && !isGameWon())
			{
				endGame();

				gameOverFlag = true;

				String[] hiscoreTexts;

				// A high-score entry is made only for a positive score or a bonus game; -1 is
				// passed as the time.
				if (scoreValue <= 0 && !GameOptions.isBonusGame(gameName))
				{
					hiscoreTexts = null;
				}
				else
				{
					hiscoreTexts = HiScoreActivity.insertScores(gameName, -1, score.getScore());
				}

				PlayInformation.recordResult(gameName, score.getElapsedSeconds(), 0, false, 0);

				// The first returned text, or null when no entry was made.
				final String hiScoreText = hiscoreTexts != null ? hiscoreTexts[0] : null;

				MyHelpers.handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						synchronized (CardGame.this)
						{
							if (view != null)
							{
								if (gameOverFlag)
								{
									AppBean.playEffect("se_over");
								}

								HashMap<String, String> resultMap = new HashMap<String, String>();

								resultMap.put("scoreTime", null);
								resultMap.put("hiscore", hiScoreText);

								view.showScore(false, resultMap);

								gameOverFlag = false;
							}
						}
					}
				}, 3000L);

				MyHelpers.handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						synchronized (CardGame.this)
						{
							if (view != null)
							{
								resizeBannerFrame();
							}
						}
					}
				}, 4000L);

				resultGameOver = true;
			}
			else
			{
				lastUndoState = true;

				MyHelpers.notifyNoMoves();
			}
		}
		else if (lastUndoState == null)
		{
			lastUndoState = false;
		}

		return resultGameOver;
	}

	protected boolean isGameOver()
	{
		return false;
	}

	/**
	 * Resumes a paused game: the timer restarts, and the first resume after a restore records it.
	 */
	public final void resumeGame()
	{
		onResumeGame();

		// The title refresh waits 50 ms. The timer restarts only for an unfinished game, and
		// startTimer resets startMillis while elapsedMillis keeps the paused total.
		if (!gameEnded)
		{
			MyHelpers.handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					updateTitle();
				}
			}, 50L);

			startTimer();
		}
	}

	/**
	 * Adds the running segment to elapsedMillis: started at 10 000 and paused at 25 000, it adds
	 * 15 000 ms. The null check keeps a second pause from counting the segment twice.
	 */
	public void pauseTimer()
	{
		if (gameTimer != null)
		{
			gameTimer.cancel();
			gameTimer = null;
			timerSuspended = true;
			elapsedMillis += System.currentTimeMillis() - this.startMillis;
		}
	}

	/**
	 * Every deferred runnable checks view for null, so after this they do nothing.
	 */
	public final void release()
	{
		if (gameTimer != null)
		{
			gameTimer.cancel();
		}

		view = null;
	}

	/**
	 * Carries a starting score in (scoreValue) and resets the first-move flag, so the clock waits
	 * for the first move of the new deal.
	 */
	public final void startWithScore(int scoreValue)
	{
		this.scoreValue = scoreValue;

		firstMoved = false;
		dialogShown = false;
		autoClearOn = GameOptions.getInstance().autoClear;

		score.setTimeAndScore(0, this.scoreValue);
		score.setMoves(0);

		updateClock();
		startNewGame();
	}

	/**
	 * Builds new outer and inner lists holding card.copy() results; the cards passed in are not
	 * put into the result.
	 */
	protected static ArrayList<ArrayList<TCard>> copyLayout(ArrayList<ArrayList<TCard>> list)
	{
		ArrayList<ArrayList<TCard>> newList = new ArrayList<ArrayList<TCard>>();

		for (ArrayList<TCard> al : list)
		{
			ArrayList<TCard> cardList = new ArrayList<TCard>();

			newList.add(cardList);

			for (TCard card : al)
			{
				cardList.add(card.copy());
			}
		}

		return newList;
	}

	protected static ArrayList<TCard> copyCards(ArrayList<TCard> list)
	{
		ArrayList<TCard> newList = new ArrayList<TCard>();

		for (TCard card : list)
		{
			newList.add(card.copy());
		}

		return newList;
	}

	protected int getDealCount()
	{
		return 1;
	}

	/**
	 * Draw-three raises the count to at least 3: deal count 1 gives 3, while 5 stays 5.
	 */
	protected int getDrawCount()
	{
		int drawCount = getDealCount();

		return drawThree ? Math.max(drawCount, 3) : drawCount;
	}

	/** カード位置を得る */
	protected PointF getCardPosition(TCard tt, int drawCount, int idx)
	{
		PointF np;

		if (getDrawCount() > 1 && !fanDisabled)
		{
			int cardHeight = TCard.getCardHeight();
			float offsetX = getWasteOffsetX(drawCount, idx);
			int yOffset = drawCount > 1 && raiseFan ? (int) (-TCard.getCardHeight() * 0.3f) : 0;

			np = new PointF(offsetX, yOffset + (idx * (cardHeight * 0.25f) - cardHeight * 0.1f));

			getDeckCount();
		}
		else
		{
			float offsetX = getWasteOffsetX(drawCount, idx);

			np = new PointF(offsetX, 0.0f);
		}

		return np;
	}

	/**
	 * Three cases. With real cards in the stock, up to getDealCount cards move from its top to the
	 * waste. With only the placeholder left and no redeals, just checkState runs. Otherwise the
	 * waste is recycled, and a limited redeal count is decremented with an undo record.
	 */
	protected final void dealFromStock()
	{
		if (this.stockCards.size() > 1)
		{
			wasteCards.size();

			int dealCount = getDealCount();
			ArrayList<TCard> drawnCards = new ArrayList<TCard>();
			ArrayList<PointF> drawnPoints = new ArrayList<PointF>();

			for (int i = 0; i < dealCount; i++)
			{
				int stockSize = this.stockCards.size();

				if (stockSize <= 1)
				{
					break;
				}

				// The last entry is the top of the stock; index 0, the placeholder, is never drawn
				// because the loop stops at size 1.
				TCard tt = this.stockCards.get(stockSize - 1);

				this.stockCards.remove(tt);

				// Gives the card its waste slot, the waste size before it is added.
				tt.moveToStack(wasteCards.size());

				wasteCards.add(tt);
				drawnCards.add(tt);

				tt.applyZOrder(i);
				tt.setOutlined(false);
				tt.toggleFace();

				moveToTop(tt);

				tt.locked = true;
			}

			if (drawnCards.size() > 0)
			{
				int idx = -1;
				PointF basePoint = null;

				for (TCard tt : drawnCards)
				{
					idx++;

					PointF offset = getCardPosition(tt, dealCount, idx);

					// Read before the animation starts, so targets are measured from where each
					// card lies now, on the stock.
					basePoint = tt.getPosition();

					drawnPoints.add(new PointF(basePoint.x + offset.x, offset.y + basePoint.y));
				}

				// keep showing up to three waste cards in draw-three mode
				if (drawnCards.size() < 3 && drawThree)
				{
					int wasteSize = wasteCards.size();
					int drawnSize = drawnCards.size();

					// Older waste cards fill the fan up to three, all at the idx-0 offset: 2 drawn
					// into a waste of 10 adds waste[7]; 1 drawn adds waste[8] and waste[7].
					for (int i = 0; i < 3 - drawnSize; i++)
					{
						int rev = wasteSize - i - drawnSize - 1;

						if (rev >= wasteSize || rev < 0)
						{
							break;
						}

						TCard tt = wasteCards.get(rev);
						PointF offset = getCardPosition(tt, dealCount, 0);

						drawnCards.add(tt);
						drawnPoints.add(new PointF(basePoint.x + offset.x, offset.y + basePoint.y));
					}
				}

				AppBean.playEffect("se_stockopen");

				view.addEndAction(new Runnable()
				{
					@Override
					public void run()
					{
						synchronized (CardGame.this)
						{
							if (view != null)
							{
								onStockDealt();
							}
						}
					}
				});

				view.animateTo(drawnCards, drawnPoints, 0.1f, 0.0f, true);

				// Runs right after the animation is queued, so the top waste card is locked while
				// it moves.
				lockTopWasteCard();
			}

			return;
		}

		if (this.redealsLeft >= 0)
		{
			if (this.redealsLeft <= 0)
			{
				checkState();
				return;
			}

			int previous = this.redealsLeft;

			if (undoManager != null)
			{
				CardUndoItemNormal item = new CardUndoItemNormal();

				// Type 6 stores the redeal count before the decrement, as a byte, for undoMove.
				item.type = 6;
				item.value = (byte) previous;

				undoManager.record(item);
			}

			this.redealsLeft--;

			// Reaching zero changes the stock placeholder through setAsPlaceholderA; undoing past
			// zero calls setAsPlaceholderB.
			if (this.redealsLeft == 0)
			{
				this.stockCards.get(0).setAsPlaceholderA();
			}
		}

		refillStock(wasteCards, true);
	}

	/**
	 * Only in draw-three: appends the last up to three waste cards, newest first, each aimed at
	 * the stock placeholder's position plus the idx-0 fan offset.
	 */
	protected final ArrayList<TCard> collectWasteFan(ArrayList<TCard> drawnCards, ArrayList<PointF> points)
	{
		if (drawThree)
		{
			int wasteSize = this.wasteCards.size();

			if (wasteSize > 0)
			{
				PointF lastPoint = this.stockCards.get(0).getPosition();

				for (int i = 0; i < 3; i++)
				{
					int rev = wasteSize - 1 - i;

					if (rev < 0)
					{
						return drawnCards;
					}

					TCard c = this.wasteCards.get(rev);

					drawnCards.add(c);

					PointF offset = getCardPosition(c, getDealCount(), 0);

					points.add(new PointF(lastPoint.x + offset.x, offset.y + lastPoint.y));
				}
			}
		}

		return drawnCards;
	}

	/**
	 * With card width W and step W/3, horizontal layouts give idx * W/3 + 1.45W: W 90 gives 130.5
	 * for idx 0 and 160.5 for idx 1. Vertical layouts mirror it to the left, with the newest card
	 * nearest: W 90 and 3 cards give -190.5 for idx 0 and -130.5 for idx 2.
	 */
	protected final float getWasteOffsetX(int drawCount, int idx)
	{
		MyHelpers.getDensity();

		float cardWidth = TCard.getBaseWidth();
		float step = cardWidth / 3.0f;

		return (isVertical() ? -TCard.getBaseWidth() - 0.15f * cardWidth - step * (drawCount - idx - 1)
				: step * idx + (TCard.getBaseWidth() + 0.15f * cardWidth))
				+ (isVertical() ? -cardWidth * 0.3f : cardWidth * 0.3f);
	}

	protected final void lockTopWasteCard()
	{
		int size = wasteCards.size();

		if (size > 0)
		{
			wasteCards.get(size - 1).locked = true;
		}
	}

	/**
	 * Runs when the draw animation ends: refresh the count, repaint, then do the after-move
	 * checks.
	 */
	protected final void onStockDealt()
	{
		updateStockLabel();

		view.flushDirtyRect();

		afterMove();
	}

	protected final void updateStockLabel()
	{
		if (stockCountText != null)
		{
			// The placeholder is not counted: a stock of 25 shows "24", one real card shows "  1",
			// and none shows blank.
			int rev = stockCards.size() - 1;

			if (rev == 0)
			{
				stockCountText.setText(null);
			}
			else if (rev < 10)
			{
				stockCountText.setText("  " + rev);
			}
			else
			{
				stockCountText.setText(String.valueOf(rev));
			}

			view.addDirtyRect(stockCountText.getBounds());
		}
	}

	public final boolean isBusy()
	{
		return gameOverFlag || timerStopped;
	}

	/**
	 * Every card is moved above the top edge and then sent to the centre. Next, the non-stock
	 * cards return to their recorded spots, and finally the stock (minus the placeholder) moves
	 * back to the first stock card's old position. The view stays locked and animating stays true
	 * until the finished step, which also clears undo history.
	 */
	protected final void animateCollect()
	{
		view.locked = true;
		animating = true;

		view.invalidateAll();

		PointF above = new PointF(view.getWidth() / 2 - TCard.getBaseWidth() / 2, -TCard.getCardHeight());
		PointF center = new PointF(view.getWidth() / 2 - TCard.getBaseWidth() / 2, view.getHeight() / 2
				- TCard.getCardHeight() / 2);
		ArrayList<TCard> cardList = new ArrayList<TCard>();
		final ArrayList<PointF> runningCardPoints = new ArrayList<PointF>();
		PointF firstPosition = null;

		for (TCard tc : cards)
		{
			cardList.add(tc);

			if (stockCards != null && stockCards.indexOf(tc) >= 0)
			{
				if (firstPosition == null)
				{
					firstPosition = tc.getPosition();
				}

				tc.setPosition(above);
				continue;
			}

			runningCardPoints.add(tc.getPosition());

			tc.setPosition(above);
		}

		boolean flipFinal;

		// With at most the placeholder in the stock and a face-down top card, the card is revealed
		// for the gather and flipped back in the finished step.
		if (stockCards.size() <= 1 && cardList.size() > 0 && cardList.get(cardList.size() - 1).isFaceDown())
		{
			flipFinal = true;
		}
		else
		{
			flipFinal = false;
		}

		if (flipFinal)
		{
			cardList.get(cardList.size() - 1).revealAndNotify();
		}

		if (stockCards.size() > 0)
		{
			stockCards.get(0).hidden = true;
		}

		final PointF firstPosition2 = firstPosition;
		final boolean flipFinal2 = flipFinal;

		view.addEndAction(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (CardGame.this)
				{
					if (view == null)
					{
						return;
					}

					ArrayList<TCard> rc = new ArrayList<TCard>();

					new PointF(view.getWidth() / 2 - TCard.getBaseWidth() / 2, view.getHeight() / 2
							- TCard.getCardHeight() / 2);

					// Must skip the same stock cards, in the same order, as the first loop, so rc
					// lines up index for index with runningCardPoints.
					for (TCard tc : cards)
					{
						if (stockCards != null && stockCards.indexOf(tc) >= 0)
						{
							continue;
						}

						rc.add(tc);
					}

					final int width = view.getWidth();

					final Runnable finished = new Runnable()
					{
						@Override
						public void run()
						{
							synchronized (CardGame.this)
							{
								if (view == null)
								{
									return;
								}

								animating = false;

								if (stockCards.size() > 0)
								{
									stockCards.get(0).hidden = false;
								}

								if (flipFinal2)
								{
									cards.get(cards.size() - 1).toggleFace();
								}

								// A rotation during the animation triggers a full relayout for the
								// new size.
								if (width != view.getWidth())
								{
									onSizeChanged(view.getWidth(), view.getHeight());
									view.invalidateAll();
								}

								if (undoManager != null)
								{
									undoManager.clearHistory();
								}

								onCollectFinished();
							}
						}
					};

					if (stockCards.size() > 1)
					{
						view.addEndAction(new Runnable()
						{
							@Override
							public void run()
							{
								synchronized (CardGame.this)
								{
									if (view == null)
									{
										return;
									}

									view.addEndAction(finished);

									// move stock pile

									ArrayList<TCard> rest = new ArrayList<TCard>();

									rest.addAll(stockCards);
									rest.remove(0);

									view.animateMove(rest, firstPosition2.x, firstPosition2.y, 0.3f);
								}
							}
						});
					}
					else
					{
						view.addEndAction(finished);
					}

					view.animateTo(rc, runningCardPoints, 0.6f, 0.3f, true);
				}
			}
		});

		view.animateMove(cardList, center.x, center.y, 0.5f);
	}

	/**
	 * Does its work only when the current activity is a PlaySolitaireActivity, and unlocks the
	 * view only if that activity is active.
	 */
	protected final void onCollectFinished()
	{
		AppBean.stopAll();

		Activity f = MyHelpers.currentActivity;

		if (f instanceof PlaySolitaireActivity)
		{
			PlaySolitaireActivity activity = (PlaySolitaireActivity) f;

			if (stockCountText != null)
			{
				stockCountText.hidden = false;
				updateStockLabel();
				view.flushDirtyRect();
			}

			notifyPending = false;

			checkAutoMove();
			checkState();

			if (activity.isActive())
			{
				view.locked = false;
			}
		}
	}

	public final void recheck()
	{
		if (undoManager != null && (lastUndoState == null || lastUndoState))
		{
			checkState();
		}
	}

	/**
	 * Returns the first match and removes it. Jokers are matched by kind alone, and a negative
	 * kind matches any suit. Returning right after remove keeps the for-each from iterating a
	 * modified list.
	 */
	private static TCard removeCard(ArrayList<TCard> list, int rank, int kind)
	{
		if (kind == KIND_JOKER)
		{
			for (TCard card : list)
			{
				if (card.kind == kind)
				{
					list.remove(card);
					return card;
				}
			}

			return null;
		}

		for (TCard card : list)
		{
			if (card.rank == rank && (kind < 0 || card.kind == kind))
			{
				list.remove(card);
				return card;
			}
		}

		return null;
	}

	public static boolean canUndo()
	{
		return undoManager != null;
	}

	/**
	 * A tap or drop counts as a move only when undo is off or the unit being built holds records,
	 * so actions that changed nothing are not counted. The first counted move starts the clock.
	 */
	private void onMoveDone()
	{
		if (undoManager == null || undoManager.getCurrentUnitList().size() > 0)
		{
			if (!firstMoved)
			{
				startFirstMove();
			}

			incrementMoves();

			updateStockLabel();

			idleSeconds = 0;

			if (undoManager != null && !undoLocked && undoManager.getCurrentUnitList().size() > 0)
			{
				undoManager.pushUnit();
			}
		}
	}

	private void startFirstMove()
	{
		firstMoved = true;

		startMillis = System.currentTimeMillis();
		idleSeconds = 0;

		updateClock();
	}

	protected final void incrementMoves()
	{
		moveCount++;

		updateMoveCount();
	}

	private void updateMoveCount()
	{
		score.setMoves(moveCount);

		MyHelpers.handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (CardGame.this)
				{
					score.saveLastPosition();
				}
			}
		});
	}

	public static void pushUndo(TCard tt, int type)
	{
		pushUndo(tt, type, false);
	}

	public static void pushUndoMove(TCard tt)
	{
		pushUndo(tt, 4, true);
	}

	/**
	 * Type 3 is never recorded. Types 1 and 2 store whether the card is face down, type 4 its
	 * status, stack index and lock, and type 5 its z-level; pushUndoMove sends type 4 to the front
	 * of the unit.
	 */
	private static void pushUndo(TCard tt, int type, boolean frontMode)
	{
		if (undoManager != null && type != 3)
		{
			CardUndoItemNormal item = new CardUndoItemNormal();

			// Truncated to a byte; undoMove compares cards using the same cast.
			item.depth = (byte) tt.depth;
			item.type = (byte) type;

			switch (type)
			{
				case 1:
				case 2:
					item.value = (byte) (tt.isFaceDown() ? 1 : 0);
					break;

				case 4:
					item.value = (byte) tt.getStatus();
					item.stackIndex = (byte) tt.getStackIndex();
					item.lockedFlag = (byte) (tt.locked ? 1 : 0);
					break;

				case 5:
					item.value = (byte) tt.getZLevel();
					break;

				default:
					break;
			}

			if (frontMode)
			{
				undoManager.recordAtFront(item);
			}
			else
			{
				undoManager.record(item);
			}
		}
	}

	/**
	 * Type 8 stores a score change that undo subtracts: a recorded +5 takes 5 off scoreValue.
	 */
	public static void pushScoreUndo(int points)
	{
		if (undoManager != null)
		{
			CardUndoItemScore item = new CardUndoItemScore();

			item.type = 8;
			item.points = points;

			undoManager.record(item);
		}
	}

	/**
	 * Applies the latest undo unit's items in order, then lays everything out again. Nothing
	 * happens once the timer no longer counts as running. An undo that restores anything counts as
	 * a move.
	 */
	public final void undoMove()
	{
		synchronized (this)
		{
			if (!isTimerRunning())
			{
				return;
			}

			idleSeconds = 0;

			AppBean.playEffect("se_undo");

			MyUndoManager$MyUndoUnit undoUnit = undoManager.undo();

			if (undoUnit == null)
			{
				return;
			}

			undoCount++;

			if (undoUnit.operations.size() > 0)
			{
				incrementMoves();
			}

			lastUndoState = false;
			view.clearSelection();

			int count = undoUnit.operations.size();

			view.clearDirtyRect();

			for (int i = 0; i < count; i++)
			{
				CardUndoItem item = (CardUndoItem) undoUnit.operations.get(i);
				TCard cc = null;

				for (TCard tc : cards)
				{
					if ((byte) tc.depth == item.depth)
					{
						cc = tc;
						break;
					}
				}

				// Items whose card cannot be found are skipped, except types 6, 7 and 8, which
				// need no card.
				if (cc == null && item.type != 6 && item.type != 7 && item.type != 8)
				{
					continue;
				}

				switch (item.type)
				{
					case 1:
					case 2:
						// Value 1 means the card was face down when recorded, so its face is
						// toggled quietly; otherwise it is turned face up.
						if (((CardUndoItemNormal) item).value == 1)
						{
							cc.toggleFaceQuiet();
							break;
						}

						cc.turnFaceUp();
						break;

					case 4:
						restoreCard(cc, ((CardUndoItemNormal) item).value, ((CardUndoItemNormal) item).stackIndex,
								((CardUndoItemNormal) item).lockedFlag == 1);
						break;

					case 5:
						cc.applyZOrder(((CardUndoItemNormal) item).value);
						break;

					case 6:
					{
						// The placeholder is switched only when the count crosses zero: 0 to 1
						// calls setAsPlaceholderB, 1 to 0 calls setAsPlaceholderA, and 1 to 2
						// changes nothing.
						int oldRedeals = redealsLeft;

						redealsLeft = ((CardUndoItemNormal) item).value;

						if (oldRedeals != 0 && redealsLeft != 0)
						{
							break;
						}

						TCard stockCard = stockCards.get(0);

						if (redealsLeft == 0)
						{
							stockCard.setAsPlaceholderA();
							break;
						}

						stockCard.setAsPlaceholderB();
						break;
					}

					case 7:
						// Type 7 holds an absolute score; type 8 below holds a change to subtract.
						scoreValue = ((CardUndoItemScore) item).points;

						updateClock();
						break;

					case 8:
						scoreValue -= ((CardUndoItemScore) item).points;

						updateClock();
						break;

					default:
						break;
				}
			}

			if (wasteCards != null && wasteCards.size() > 0)
			{
				TCard areaCard;

				// Rescans after each removal, because removing inside the for-each would break its
				// iteration; it ends when no waste card has kind -1.
				do
				{
					areaCard = null;

					for (TCard tt : wasteCards)
					{
						if (tt.kind == -1)
						{
							areaCard = tt;
							break;
						}
					}

					if (areaCard != null)
					{
						wasteCards.remove(areaCard);
					}
				} while (areaCard != null);
			}

			synchronized (this)
			{
				layoutCards();
			}

			// Closes the undo step only after layoutCards has placed the restored cards.
			undoManager.endUndoRedo();

			if (stockCountText != null)
			{
				updateStockLabel();
			}

			view.invalidateAll();
		}
	}

	/**
	 * Hook for undo type 4; the base does nothing, so games that record moves must override it.
	 */
	protected void restoreCard(TCard tableauCard, int status, int stackIndex, boolean lockedFlag)
	{
	}

	@Override
	public final void onDoubleTapFinish()
	{
		onMoveDone();
	}

	@Override
	public final void onDropFinished()
	{
		if (!skipDropCount)
		{
			onMoveDone();
		}
	}

	@Override
	public final void onTapFinish()
	{
		onMoveDone();
	}

	@Override
	public void onLongPress(TCard tt)
	{
	}

	/**
	 * The last fixedCards.size() saved cards jump straight back, and the rest animate: 5 saved
	 * with 2 fixed snaps indexes 3 and 4 and animates 0 to 2. Returns true whenever a saved
	 * selection existed.
	 */
	protected final boolean restoreSavedCards(ArrayList<TCard> fixedCards)
	{
		if (savedCards != null)
		{
			boolean animated = false;

			if (fixedCards != null && fixedCards.size() > 0)
			{
				ArrayList<TCard> al = new ArrayList<TCard>();
				ArrayList<PointF> al2 = new ArrayList<PointF>();
				int fixedCount = fixedCards.size();
				int savedCount = savedCards.size();

				for (int i = 0; i < savedCount; i++)
				{
					TCard tc = savedCards.get(i);

					if (i >= savedCount - fixedCount)
					{
						view.addDirtyRect(tc.getBounds());

						tc.setPosition(savedPositions.get(i));

						view.addDirtyRect(tc.getBounds());
					}
					else
					{
						al.add(tc);
						al2.add(savedPositions.get(i));
					}
				}

				if (al.size() > 0)
				{
					animated = true;

					view.animateToPoints(al, al2, 0.1f);
				}
			}
			else if (savedCards.size() > 0)
			{
				animated = true;

				view.animateToPoints(savedCards, savedPositions, 0.1f);
			}

			savedCards = null;
			savedPositions = null;

			showStockCounter();

			// Without an animation nothing else repaints, so the whole view is invalidated.
			if (!animated)
			{
				view.invalidateAll();
			}

			return true;
		}

		return false;
	}

	protected final void hideStockCounter()
	{
		if (stockCountText != null)
		{
			stockCountText.hidden = true;

			view.addDirtyRect(stockCountText.getBounds());
		}
	}

	protected final void showStockCounter()
	{
		if (stockCountText != null)
		{
			stockCountText.hidden = false;

			view.addDirtyRect(stockCountText.getBounds());
		}
	}

	public ArrayList<TCard> selectCards(TCard tt, boolean selected, boolean openMode)
	{
		tt.setOutlined(selected);

		ArrayList<TCard> b = new ArrayList<TCard>();

		b.add(tt);

		return b;
	}

	public final boolean hasTimer()
	{
		return gameTimer != null;
	}

	/**
	 * Collects only while hasMoves is searching and tips are on; null arguments are skipped.
	 */
	protected final void addHint(TCard tc1, TCard tc2)
	{
		if (GameOptions.getInstance().tipsEnabled && hintSearching)
		{
			TCard[] ca2 = { tc1, tc2 };

			for (int i = 0; i < 2; i++)
			{
				TCard ca = ca2[i];

				if (ca != null)
				{
					hintCards.add(ca);
				}
			}
		}
	}

	/**
	 * Runs only while nothing animates. hasMoves makes the subclass's isGameOver feed hintCards
	 * through addHint; found cards wobble, and none found shows the no-moves notice.
	 */
	public final void showHint()
	{
		synchronized (this)
		{
			if (!view.isAnimating() && !TCard.animating)
			{
				hintCards.clear();

				if (view != null)
				{
					view.clearSelectionAndRefresh();

					hasMoves();

					if (hintCards.size() > 0)
					{
						synchronized (this)
						{
							if (view != null)
							{
								AppBean.playEffect("se_hint");
								TCard.wobbleCards(hintCards);
							}
						}
					}
					else
					{
						MyHelpers.notifyNoMoves();
					}
				}
			}
		}
	}

	/**
	 * hintSearching is true just for this isGameOver call, so rule checks made elsewhere never add
	 * hints.
	 */
	protected final boolean hasMoves()
	{
		hintSearching = true;

		boolean result = !isGameOver();

		hintSearching = false;

		return result;
	}

	public boolean isAutoHint()
	{
		return false;
	}

	public static boolean canReset()
	{
		return true;
	}

	public static boolean isHintEnabled()
	{
		return true;
	}

	public boolean onSingleTapInCard(ArrayList<TCard> tt)
	{
		return false;
	}

	/**
	 * Near-square screens scale the value by 0.85 * factor: 1000x1100 (ratio 1.1) turns 100 into
	 * 85 at factor 1, and so does a 1200x900 landscape (ratio 1.33).
	 */
	protected int scaleLayout(int adValue, int width, int height, float factor)
	{
		if (height > width)
		{
			if ((float) height / width < 1.15f)
			{
				adValue = (int) (adValue * 0.85f * factor);
			}
		}
		else if ((float) width / height <= 1.5f)
		{
			adValue = (int) (adValue * 0.85f * factor);
		}

		return adValue;
	}

	/**
	 * The larger of a minimum gap (10, or 5 on screens under 320 px) and the top score bar height
	 * plus 2: a bar of 40 gives 42. Landscape with ad type 1 adds 50dp.
	 */
	protected final int getTopMargin(int width, int height)
	{
		// adjust top and bottom insets

		int priorityOffset = 10;

		if (Math.min(width, height) < 320)
		{
			priorityOffset = 5;
		}

		int offsetY = 0;

		if (Score.layoutMode == 1)
		{
			offsetY = (int) (0.0f + score.height);
		}

		offsetY += 2;

		int max = Math.max(priorityOffset, offsetY);

		return GameOptions.getInstance().adType == 1 && width > height
				? (int) (max + 50.0f * MyHelpers.getDensity()) : max;
	}

	public void onNotifyTouch()
	{
		idleSeconds = 0;

		notifyPending = false;
	}

	public void onStartAnime()
	{
		idleSeconds = 0;
	}

	public final void refreshScore()
	{
		recordScore(false);
	}

	/**
	 * Records play time while the timer counts as running, or whenever force is set.
	 */
	public final void recordScore(boolean force)
	{
		if (isTimerRunning() || force)
		{
			PlayInformation.recordResult(gameName, score.getElapsedSeconds(), 0, false, 0);
		}
	}

	public final boolean cancelSelection()
	{
		if (savedCards != null)
		{
			restoreSavedCards((ArrayList<TCard>) null);

			return true;
		}

		return false;
	}

	public static void setPendingTouch()
	{
		notifyPending = true;
	}

	/**
	 * Order matters: auto moves are queued first, the clock starts on the first move, and the
	 * rules are checked last.
	 */
	protected final void afterMove()
	{
		checkAutoMove();

		if (!firstMoved)
		{
			startFirstMove();
		}

		checkState();

		notifyPending = false;
	}

	/**
	 * Clearing playCards keeps a stale saved deal from overriding the chosen deal number.
	 */
	public final void setFirstDeal(int id)
	{
		dealNumber = id;
		dealNumberSet = true;

		playCards = null;
	}

	public final boolean isVertical()
	{
		return 1 == layoutType || 3 == layoutType;
	}

	public final boolean isHorizontal()
	{
		return !isVertical();
	}

	@Override
	public void finalize() throws Throwable
	{
		super.finalize();
	}

	public void setTouchCount(int touchCount)
	{
		this.touchCount = touchCount;
	}

	public int getScoreMode()
	{
		return 0;
	}

	public boolean isGameWon()
	{
		return false;
	}

	/**
	 * reverseMode spins the card once over 0.3 s: at max 9, step 4 gives 360/10*5 = 180 degrees.
	 * Otherwise backObject, 1.6 times the card and centred on it, is raised to the top of
	 * uiObjects and faded from 0.99 to 0 over 0.2 s, then removed.
	 */
	protected final void animateCard(final TCard probeCard, boolean reverseMode)
	{
		if (reverseMode)
		{
			if (!timerStopped)
			{
				ArrayList<UIObject> objects = new ArrayList<UIObject>();

				objects.add(probeCard);

				view.animateCallback(objects, new UIBaseView.CallbackAnimeIF()
				{
					@Override
					public final void onStep(float step, float max)
					{
						if (step == max)
						{
							probeCard.angle = 0.0f;
						}
						else
						{
							probeCard.angle = 360.0f / (max + 1.0f) * (step + 1.0f);
						}
					}

					@Override
					public final void onInterrupted()
					{
						probeCard.angle = 0.0f;
					}

					@Override
					public final void onFinish()
					{
					}
				}, 0.3f);
			}
		}
		else if (!isAnimating())
		{
			ArrayList<UIObject> objects = new ArrayList<UIObject>();

			objects.add(probeCard);

			if (view != null && view.backObject != null)
			{
				view.backObject.width = TCard.getBaseWidth() * 1.6f;
				view.backObject.height = TCard.getCardHeight() * 1.6f;

				view.backObject.setPosition(probeCard.getX() - TCard.getBaseWidth() * 0.6f / 2.0f,
						probeCard.getY() - TCard.getCardHeight() * 0.6f / 2.0f);

				objects.add(view.backObject);

				view.animateCallback(objects, new UIBaseView.CallbackAnimeIF()
				{
					@Override
					public final void onStep(float step, float max)
					{
						if (view != null && view.backObject != null)
						{
							float factor = step / max;

							if (step == 0.0f)
							{
								uiObjects.remove(view.backObject);
								uiObjects.add(view.backObject);

								view.backObject.alpha = 0.99f;
							}
							else if (step == max)
							{
								view.backObject.alpha = 0.0f;
							}
							else
							{
								view.backObject.alpha = 0.99f - factor * 0.99f;
							}
						}
					}

					@Override
					public final void onInterrupted()
					{
					}

					@Override
					public final void onFinish()
					{
						if (view != null)
						{
							uiObjects.remove(view.backObject);
						}
					}
				}, 0.2f);
			}
		}
	}

	protected boolean isAnimating()
	{
		return timerStopped;
	}

	/**
	 * Wobble over 0.25 s: 0 to 15 degrees in the first quarter, 15 to -15 in the middle half, then
	 * back to 0. Negative angles are stored plus 360, so progress 0.6 gives -6, kept as 354.
	 */
	protected final void animateCardBounce(final TCard tt)
	{
		if (GameOptions.getInstance().bigShowAnime)
		{
			ArrayList<UIObject> objects = new ArrayList<UIObject>();

			objects.add(tt);

			view.animateCallback(objects, new UIBaseView.CallbackAnimeIF()
			{
				@Override
				public final void onStep(float step, float max)
				{
					if (step == 0.0f)
					{
						view.cancelDrag();
					}

					float pr = (1.0f + step) / max;

					if (step == max)
					{
						tt.angle = 0.0f;
					}
					else if (pr < 0.25f)
					{
						tt.angle = pr / 0.25f * 15.0f;
					}
					else if (pr < 0.75f)
					{
						tt.angle = 15.0f - (pr - 0.25f) * 2.0f * 30.0f;

						if (tt.angle < 0.0f)
						{
							tt.angle += 360.0f;
						}
					}
					else
					{
						tt.angle = (pr - 0.75f) * 4.0f * 15.0f + -15.0f;

						if (tt.angle < 0.0f)
						{
							tt.angle += 360.0f;
						}
						else if (tt.angle > 360.0f)
						{
							tt.angle -= 360.0f;
						}
					}
				}

				@Override
				public final void onInterrupted()
				{
					tt.angle = 0.0f;
				}

				@Override
				public final void onFinish()
				{
				}
			}, 0.25f);
		}
	}

	/**
	 * Returns false only when auto clear is already on. Otherwise, with auto alignment the
	 * game-over check runs; if not, one Yes/No dialog is shown, and Yes turns on auto clear and
	 * checks the rules again. dialogShown is tested again under the lock so two callers cannot
	 * open two dialogs.
	 */
	protected final boolean confirmGiveUp()
	{
		boolean result = true;

		if (!autoClearOn)
		{
			if (GameOptions.getInstance().autoAlignmentCard)
			{
				checkGameOver();
			}
			else if (!dialogShown)
			{
				synchronized (this)
				{
					if (!dialogShown)
					{
						dialogShown = true;

						MyHelpers.showConfirmDialog(MyHelpers.currentActivity.getString(R.string.want_to_exit_app), "Yes",
								"No", new Runnable()
								{
									@Override
									public void run()
									{
										autoClearOn = true;

										synchronized (CardGame.this)
										{
											if (view != null)
											{
												checkState();
											}
										}
									}
								}, new Runnable()
								{
									@Override
									public void run()
									{
									}
								});
					}
				}
			}
		}
		else
		{
			result = false;
		}

		return result;
	}

	/**
	 * Reads the gap and stock position options again and relays out only once the view has a
	 * width.
	 */
	public final void onConfigChanged()
	{
		smallGap = GameOptions.getInstance().smallGapTableauClosed;
		layoutType = GameOptions.getInstance().stockLocate;

		if (view.getWidth() > 0)
		{
			onSizeChanged(view.getWidth(), view.getHeight());

			view.invalidateAll();
		}
	}

	protected final void playSound(String seId)
	{
		// Only "se_cancel" is silenced, and only when soundsMuted is set.
		if (!soundsMuted || !seId.equals("se_cancel"))
		{
			AppBean.playEffect(seId);
		}
	}

	/**
	 * Subclass contract: deal, layout, hit-testing and resize handling; layoutCards is called
	 * under the instance lock.
	 */
	abstract public void startNewGame();

	abstract public ArrayList<TCard> findCards(float x, float y);

	abstract public TCard findDropTarget(TCard card, float x, float y);

	abstract protected void onLayoutSize(int width, int height);

	abstract public TCard findCard(float x, float y);

	abstract public void onSizeChanged(int width, int height);

	abstract protected void layoutCards();

	abstract protected void dealCards();

	protected interface ExtraState
	{
		void saveTo(Bundle bundle);

		void restoreFrom(Bundle bundle);
	}

	/**
	 * depth is the card's depth as a byte. type is 1 or 2 for the face, 4 for status, stack and
	 * lock, 5 for z-level, 6 for the redeal count, 7 for an absolute score and 8 for a score
	 * change.
	 */
	public static class CardUndoItem implements Serializable
	{
		public byte depth;
		public byte type;
	}

	public static class CardUndoItemNormal extends CardUndoItem
	{
		public byte value;
		public byte stackIndex;
		public byte lockedFlag;
	}

	public static class CardUndoItemScore extends CardUndoItem
	{
		public int points;
	}
}
