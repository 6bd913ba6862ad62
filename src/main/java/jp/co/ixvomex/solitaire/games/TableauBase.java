/*
 * Shared engine for solitaire games built from tableau columns, foundation piles, a stock and a
 * waste pile. It hit-tests touches, finds drop targets, moves stacks and single cards, compresses
 * tall columns, and schedules automatic moves to the foundations. Touch handlers such as
 * findCards, onSingleTapInCard and tryAutoPlace lead to moveStack or pushUndo. Those update the
 * pile lists first, then queue start and end actions on the view so flips, layout animations and
 * follow-up auto moves run after the card animation. Most entry points and deferred Runnables
 * synchronize on this object and bail out once view is null. Index 0 of each column and foundation
 * list is treated as a base card, which is why many checks require size > 1.
 */
package jp.co.ixvomex.solitaire.games;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Random;

import jp.co.ixvomex.solitaire.cardgame.CardGameView;
import jp.co.ixvomex.solitaire.cardgame.Score;
import jp.co.ixvomex.solitaire.cardgame.TCard;
import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;

/** Base class for tableau-style card games with common layout logic. */
abstract class TableauBase extends CardGame {

	/**
	 * Auto moves to foundations wait autoMoveDelayMs; once autoMoveCount reaches
	 * fastAutoMoveThreshold the shorter fastAutoMoveDelayMs is used and isAnimating reports true.
	 */
	private static int autoMoveDelayMs = 500;
	private static int fastAutoMoveThreshold = 3;
	private static int fastAutoMoveDelayMs = 150;

	/**
	 * The two pile lists start empty; counts, origins and pile contents are not set here.
	 */
	public TableauBase(CardGameView owner, String eHai)
	{
		super(owner, eHai);
		foundations = new ArrayList<ArrayList<TCard>>();
		columns = new ArrayList<ArrayList<TCard>>();
	}

	/**
	 * When true, columns form two rows: the first columnCount/2 columns on top and the rest below,
	 * each row limited to part of the height (see getColumnLimitY and getCardPosition).
	 */
	boolean splitLayout = false;
	boolean fanLayout;
	protected int foundationCount;
	protected int columnCount;
	/**
	 * Top-left placement of column 0, set by the layout methods and shifted by advanceOffsets.
	 */
	protected int originX2;
	protected int originY2;

	ArrayList<ArrayList<TCard>> foundations;
	ArrayList<ArrayList<TCard>> columns;
	protected int sideOffset;
	protected int limitY;
	protected boolean autoMoveDisabled;
	/**
	 * Makes the move sound in updateMoveCount play only on its first call for this instance.
	 */
	private boolean moveSoundPlayed;
	/**
	 * Time of the last scheduled auto move and the size of the current burst; a pause longer than
	 * twice autoMoveDelayMs resets the count.
	 */
	long lastAutoMoveTime;
	int autoMoveCount;
	ArrayList<ArrayList<TCard>> savedColumns;

	/** Finds the top card at the given coordinates in tableau columns, stock and waste. */
	@Override
	public final synchronized TCard findCard(float x, float y) {
		// First pass: only a column's top card can be hit, and only when it is visible, locked,
		// reports isFaceDown and has a non-negative kind.
		for (ArrayList<TCard> pile : columns) {
			int pileSize = pile.size();
			if (pileSize <= 0) continue;
			// Check whether the top card lies within the touch area.
			TCard card = pile.get(pileSize - 1);
			if (!card.hidden && card.locked && card.isFaceDown() &&
					card.kind >= 0 && card.isNear(x, y))
				return card;
		}
		// The waste top is tested before the stock top, so where both are near the touch the waste
		// card wins.
		if (wasteCards.size() > 0) {
			TCard card = wasteCards.get(wasteCards.size() - 1);
			if (card.isNear(x, y))
				return card;
		}
		if (stockCards.size() > 0) {
			TCard card = stockCards.get(stockCards.size() - 1);
			if (card.isNear(x, y))
				return card;
		}
		// In touch mode 2, touching any lower card in a column that is not isFaceDown returns that
		// column's top card, as long as the card under the top is not isFaceDown or the column has
		// fewer than three entries.
		if (GameOptions.getInstance().touchMode == 2) {
			for (ArrayList<TCard> pile : columns) {
				int pileSize = pile.size();
				if (pileSize > 1) {
					TCard card = pile.get(pileSize - 1);
					if (!card.hidden && card.locked && card.isFaceDown() &&
							card.kind >= 0 &&
							(pileSize < 3 || !pile.get(pileSize - 2).isFaceDown())) {
						// Starts at 1 so the column's base card never counts as a hit.
						for (int i = 1; i < pileSize; i++) {
							card = pile.get(i);
							if (!card.hidden && card.kind >= 0 && !card.isFaceDown() &&
									card.isNear(x, y))
								return pile.get(pileSize - 1);
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public final synchronized ArrayList<TCard> findCards(float x, float y) {
		// s stays null unless the waste top is hit, so null means nothing was pickable.
		ArrayList<TCard> s = null;
		// cancelOnBackTap mirrors whether a spread is showing.
		cancelOnBackTap = savedCards != null;
		ArrayList<TCard> cards2 = new ArrayList<TCard>();
		// While a spread is showing, only savedCards can be hit; the hit card and every saved card
		// after it are restored and returned, and any other touch returns null.
		if (savedCards != null) {
			view.suppressTap = true;
			// While spreading cards, return the saved stack.
			for (TCard card : savedCards) {
				if (!card.hidden && card.locked && card.isFaceDown() &&
					card.kind >= 0 && card.isNear(x, y)) {
					cards2.add(card);
					TCard targetCard = null;
					// targetCard only marks that the hit card has been passed, so cards after it
					// are copied in list order.
					for (TCard card1 : savedCards) {
						if (targetCard == null) {
							if (card1 == card) {
								targetCard = card1;
							}
							continue;
						}
						cards2.add(card1);
					}
					moveMade = true;
					restoreSavedCards(cards2);
					return cards2;
				}
			}
			return s;
		}
		TCard tx;
		TCard targetCard = null;
		for (ArrayList<TCard> pile : columns) {
			int pileSize = pile.size();
			targetCard = null;
			tx = null;
			// With findingCards, the pile is scanned top down remembering the last isFaceDown card
			// not under the touch. When a touched card that is not isFaceDown is then reached, the
			// pick is redirected to that remembered card. A touched isFaceDown card stops the scan
			// with no redirect.
			if (view.findingCards) {
				// When a covered card is touched, pick the nearest card above it instead.
				for (int i = pileSize - 1; i >= 0; i--) {
					TCard card1 = pile.get(i);
					if (card1.isNear(x, y)) {
						if (card1.isFaceDown())
							break;
						if (tx != null) {
							targetCard = tx;
							break;
						}
					}
					else if (card1.isFaceDown()) {
						tx = card1;
					}
				}
			}
			// Returns the redirected card, or else the topmost eligible card under the touch, plus
			// every card above it in the column.
			for (int i = pileSize - 1; i >= 0; i--) {
				TCard card1 = pile.get(i);
				if (!card1.hidden && card1.locked &&
					card1.isFaceDown() &&
					card1.kind >= 0 &&
					(targetCard == card1 || (targetCard == null && card1.isNear(x, y)))) {
					cards2.add(card1);
					targetCard = null;
					for (TCard card2 : pile) {
						if (targetCard == null) {
							if (card2 == card1) {
								targetCard = card2;
							}
							continue;
						}
						cards2.add(card2);
					}
					return cards2;
				}
			}
		}

		// Foundation tops are pickable only when startTimer() is true, which this class's version
		// never returns.
		if (startTimer()) {
			for (int i = foundations.size()-1; i >= 0; i--) {
				ArrayList<TCard> pile = foundations.get(i);
				if (pile.size() > 0) {
					TCard card = pile.get(pile.size()-1);
					if (!card.hidden && card.locked && card.isNear(x, y)) {
						cards2.add(card);
						return cards2;
					}
				}
			}
		}

		if (wasteCards != null && wasteCards.size() > 0) {
			TCard card = wasteCards.get(wasteCards.size() - 1);
			if (card.isNear(x, y)) {
				cards2.add(card);
				s = cards2;
			}
		}

		return s;
	}

	/** Finds the touched card in a tableau column together with the cards above it. */
	@Override
	public final synchronized ArrayList<TCard> findCardsAt(float x, float y) {
		cancelOnBackTap = savedCards != null;
		ArrayList<TCard> cards2 = new ArrayList<TCard>();
		if (savedCards != null) {
			// While spreading cards, return null.
			view.suppressTap = true;
		} else {
			for (ArrayList<TCard> pile : columns) {
				// Scan each pile from the top card down.
				for (int i = pile.size() - 1; i >= 0; i--) {
					TCard card = pile.get(i);
					if (!card.hidden && card.locked &&
						card.isFaceDown() &&
						card.kind >= 0 &&
						card.isNear(x, y)) {
						cards2.add(card);
						TCard targetCard = null;
						// Add every card above the hit card.
						for (TCard card1 : pile) {
							if (targetCard == null) {
								if (card1 == card) {
									targetCard = card1;
								}
								continue;
							}
							cards2.add(card1);
						}
						return cards2;
					}
				}
			}
		}
		return null;
	}

	protected boolean startTimer() {
		return false;
	}

	@Override
	public final synchronized TCard findDropTarget(TCard card, float x, float y) {
		TCard d = null;
		// Columns are scanned from the last index down and the first match wins; foundations are
		// tried only when no column matches.
		for (int i = columns.size()-1; i >= 0; i--) {
			ArrayList<TCard> pile = columns.get(i);
			// Reading the last element assumes every column keeps at least its base card.
			TCard card2 = pile.get(pile.size()-1);
			if (card2 != card && !card2.hidden && card2.locked) {
				// A column card is never dropped back on its own column.
				if (card.getStatus() == 0 &&
					i == card.getStackIndex()) {
					continue;
				}
				// Split layout matches the column's x span between its row's top y and its limit
				// y. Otherwise, without raiseFan any y at or below originY2 matches. With
				// raiseFan, y above originY matches, or y above limitY when limitY > originY2.
				if (splitLayout) {
					int y2 = (int)getCardPosition(i, 0).y;
					int limitY2 = getColumnLimitY(i);
					if (y2 <= y && y <= limitY2 && card2.isInsideX(x)) {
						d = card2;
						break;
					}
				}
				else if (((!raiseFan && y >= originY2) ||
						 (raiseFan && y < originY)) && card2.isInsideX(x) ||
						 raiseFan && limitY > originY2 && y < limitY && card2.isInsideX(x)) {
					if (card2 != card) {
						d = card2;
						break;
					}
				}
			}
		}
		// Foundations need a full isNear hit on their top card, not just an x-span match.
		if (d == null) {
			for (int i = foundations.size()-1; i >= 0; i--) {
				ArrayList<TCard> pile = foundations.get(i);
				d = pile.get(pile.size()-1);
				if (d != card && 
					!d.hidden && d.locked &&
					d.isNear(x, y)) {
					break;
				}
				d = null;
			}
		}
		return d;
	}

	/** Start a layout animation for two columns together. */
	protected final synchronized void animateColumnPair(final int column1, final int column2) {
		// Skipped once timerStopped is set, as computeColumnLayout would return null anyway.
		if (view == null || timerStopped) return;
		final ArrayList<TCard> cards1 = new ArrayList<TCard>();
		final ArrayList<PointF> pos1 = new ArrayList<PointF>();
		// Merges both columns' targets into one animation; a column needing no change, or index -1
		// from a waste or foundation move, contributes nothing because computeColumnLayout returns
		// null for it.
		Object[] obj = computeColumnLayout(column1, true);
		Object[] obj2 = computeColumnLayout(column2, true);
		if (obj != null) {
			cards1.addAll((ArrayList<TCard>)obj[0]);
			pos1.addAll((ArrayList<PointF>)obj[1]);
		}
		if (obj2 != null) {
			cards1.addAll((ArrayList<TCard>)obj2[0]);
			pos1.addAll((ArrayList<PointF>)obj2[1]);
		}
		if (cards1.size() > 0) view.animateToPoints(cards1, pos1, 0.05f);
	}

	protected final synchronized void animateColumn(int column, boolean animation) {
		// With animation false, computeColumnLayout has already moved the cards, so nothing is
		// animated.
		Object[] obj = computeColumnLayout(column, animation);
		if (animation && obj != null) {
			final ArrayList<TCard> cards1 = (ArrayList<TCard>)obj[0];
			final ArrayList<PointF> pos1 = (ArrayList<PointF>)obj[1];
			view.animateToPoints(cards1, pos1, 0.05f);
		}
	}

	/** Calculate a card layout in a column.
	 * @param animation: true=collect targets for animation. false=move cards.
	 * @return 1st-array: array of TCard (stack of cards to move). 2nd-array: array of
	 *			PointF (final position).
	 */
	protected final synchronized Object[] computeColumnLayout(int column, boolean animation) {
		if (timerStopped) return null;
		if (column < 0) return null;
		ArrayList<TCard> pile = columns.get(column);
		int pileSize = pile.size();
		// A column of base plus one card has no spacing to adjust.
		if (pileSize < 3) return null;
		int limitY2 = getColumnLimitY(column);
		TCard card1 = pile.get(pileSize-1);
		float ys = 0;	// the smallest pile offset.
		int count = pile.size();
		TCard card2;
		card2 = pile.get(1);
		float y = 0;
		// Leaves ys as the smallest vertical gap between consecutive cards from index 1 upward,
		// and card2 as the top card.
		for (int i = 2; i < count; i++ ) {
			card1 = pile.get(i);
			y = card1.getY() - card2.getY();
			if (ys != 0)
				y = Math.min(ys, y);
			ys = y;
			card2 = card1;
		}
		// Minimum spacing: a twentieth of card height, capped at cardOffsetY; e.g. height 200
		// gives 10, or 8 if cardOffsetY is 8.
		final int overlap2 = (int)Math.min(TCard.getCardHeight()/20, cardOffsetY);
		// Relayout happens when the top card reaches the limit, when the tightest gap is below
		// cardOffsetX-1, or always in Vegas scoring; otherwise null leaves the column alone.
		if (card2.getY()+card2.height >= limitY2 || ys < cardOffsetX-1 || scoreModeVegas) {
			card1 = pile.get(1);
			int space = pileSize - 1;
			float y2 = card1.getY();
			// Even spacing that fits the column between the index-1 card and the limit, clamped to
			// [overlap2, cardOffsetX] and truncated. E.g. limit 900, index-1 at y 300, card height
			// 200 and 10 entries give 400/9 = 44.4, so 44.
			float y3 = limitY2 - y2 - card2.height;
			float overlap3 = y3 / space;
			if (overlap3 < overlap2)
				overlap3 = overlap2;
			else if (overlap3 > cardOffsetX)
				overlap3 = cardOffsetX;
			overlap3 = (int)overlap3;
			ArrayList<TCard> cards = new ArrayList<TCard>();
			ArrayList<PointF> point = new ArrayList<PointF>();
			// When full spacing fits, cards from index 2 are restacked at uniform cardOffsetX
			// steps.
			if (overlap3 == cardOffsetX && !scoreModeVegas) {
				for (int i = 2; i < pileSize; i++) {
					card2 = pile.get(i);
					y2 += overlap3;
					if (animation) {
						cards.add(card2);
						point.add(new PointF(card2.getX(), y2));
					}
					else {
						card2.setPosition(card2.getX(), y2);
					}
				}
			}
			else {
				// c2 counts the unbroken run from index 1 up that is not isFaceDown; c1 is every
				// other card above the base.
				int c2 = 0;
				int index = 1;
				while (index < pileSize &&
					!columns.get(column).get(index).isFaceDown()) {
					index++;
					c2++;
				}
				int c1 = pileSize - c2 - 1;
				// Split the remaining height between the leading cards that are not face down and the rest.
				int overlap1 = (c1 >= 2 ? Math.min(cardOffsetX, (int)(limitY2-y2-card2.height-overlap2*c2)/(c1-1)) : 0);
				// E.g. limit 900, y2 300, height 200, c2 3, c1 6, overlap2 10, cardOffsetX 40,
				// cardOffsetY 20: overlap1 = min(40, 370/5) = 40 and offset2 = min(max(10, 200/3),
				// 20) = 20.
				float offset2 = (c2 > 0 ? Math.min(Math.max(overlap2, (int)(limitY2-y2-card2.height-overlap1*(c1-1))/c2), cardOffsetY) : 0);
				// If index 1 is isFaceDown then c2 is 0 and every step uses overlap1.
				float offset1 = pile.get(1).isFaceDown() ? overlap1 : offset2;
				int n = -1;
				for (int i = 2; i < pileSize; i++) {
					n++;
					card2 = pile.get(i);
					y2 += offset1;
					if (animation) {
						cards.add(card2);
						point.add(new PointF(card2.getX(), y2));
					}
					else {
						card2.setPosition(card2.getX(), y2);
					}
					// The first c2 steps use offset2; all later steps use overlap1.
					if (n == c2-1)
						offset1 = overlap1;
				}
			}
			return new Object[] { cards, point };
		}
		else {
			return null;
		}
	}

	/** Return pile limit Y position. Subclasses can override this.
	 * @param column: pile-column index # (0...)
	 * @return Base pile limit Y position for column.
	 */
	protected int getColumnLimitY(int column) {
		// The limit is view height minus scoreOffset and stepX. In split layout the top-row
		// columns get half of the space below originY2, less pileCount. E.g. 940 and originY2 100
		// give 520 - pileCount.
		int limitY2 = view.getHeight() - scoreOffset - stepX;
		if (splitLayout) {
			if (column < columnCount/2) {
				limitY2 = (limitY2 - originY2)/2 - pileCount + originY2;
			}
		}
		return limitY2;
	}

	/** Place a card in a column without any checks.
	 * @param card: card to place.
	 * @param column: column index #.
	 * @param row: row index #.
	 */
	protected final void placeCardInColumn(TCard card, int column, int row) {
		// Appends without any rule check; the position comes from row, not from the list size.
		columns.get(column).add(card);
		card.setStackPlacement(0, column);
		PointF pc = getCardPosition(column, row);
		pc.x += 0;
		card.setPosition(pc);
	}

	/** Calculate a card position in a column.
	 * @param column: column index #.
	 * @param row: row index #.
	 * @return Position in column where the card is placed.
	 */
	protected final PointF getCardPosition(int column, int row) {
		// Columns are pileCount+base width apart from originX2 and rows cardOffsetX apart. E.g.
		// originX2 20, pileCount 10, width 100 put column 3 at x 350. In split layout the lower
		// row restarts x at originX2 and starts half the usable height lower.
		PointF pc;
		if (splitLayout) {
			int columnCount2 = columnCount/2;
			int limitY2 = getColumnLimitY(column);
			limitY2 -= originY2;
			float x, y;
			if (column < columnCount2) {
				x = originX2 + (pileCount+TCard.getBaseWidth())*column;
				y = originY2 + cardOffsetX*row;
				pc = new PointF(x, y);
			}
			else {
				x = (column-columnCount2)*(pileCount+TCard.getBaseWidth()) + originX2;
				y = limitY2/2 + originY2 + cardOffsetX*row;
				pc = new PointF(x, y);
			}
		}
		else {
			pc = new PointF(originX2 + (pileCount+TCard.getBaseWidth())*column, originY2 + cardOffsetX*row);
		}
		return pc;
	}

	/** Move a card to a foundation pile.
	 * @param card: card to place.
	 * @param column: foundation index to try, or -1 to search all.
	 * @return true: card is placed to the foundation. false:card is NOT placed.
	 */
	protected synchronized boolean pushUndo(TCard card, int column, boolean allowSE) {
		boolean needAnime = false;
		// When the card is not isFaceDown and dealCountSetting is 0, nothing moves and false is
		// returned.
		if (!card.isFaceDown() && dealCountSetting == 0) {
		}
		else {
			int column2 = findFoundationIndex(card, column);
			// With no legal foundation, dealCountSetting 3 forces foundation 1; otherwise the move
			// fails.
			if (column2 < 0) {
				if (dealCountSetting == 3) {
					column2 = 1;
				} else {
					return false;
				}
			}
			int fromColumn = -1;
			boolean pushed = false;
			// Detaches by status. For 3 the card leaves the waste, the next waste card is
			// relocked, and draw-three also animates the waste fan. For 1 it leaves its
			// foundation. Otherwise it leaves a column whose new top is locked so it can be
			// picked.
			if (card.getStatus() == 3) {
				wasteCards.remove(card);
				lockTopWasteCard();
				if (drawThree) pushed = true;
			}
			else if (card.getStatus() == 1) {
				ArrayList<TCard> pile = foundations.get(card.getStackIndex());
				pile.remove(card);
			}
			else {
				fromColumn = card.getStackIndex();
				ArrayList<TCard> pile = columns.get(fromColumn);
				pile.remove(card);
				int y = columns.get(fromColumn).size();
				if (y > 0) {
					pile = columns.get(fromColumn);
					y--;
					TCard card2 = pile.get(y);
					card2.locked = true;
				}
			}
			String.format("moveto ag GOGO %d", column2);
			card.setStackPlacement(1, column2);
			ArrayList<TCard> pile = foundations.get(column2);
			pile.add(card);
			if (card.isShowingFront())
				card.setSelected(false);
			// Clears every locked2 flag on columns and waste, so cards held back from auto moves
			// become eligible again.
			for (ArrayList<TCard> columnNow : columns) {
				for (TCard card2 : columnNow) {
					if (card2.locked2) {
						card2.locked2 = false;
					}
				}
			}
			if (wasteCards != null) {
				for (TCard card2 : wasteCards) {
					if (card2.locked2) {
						card2.locked2 = false;
					}
				}
			}
			PointF pc = getFoundationPosition(column2);
			if (fromColumn >= 0)
				flipTopCardIfHidden(fromColumn);
			// In the end run, each foundation move queues updateMoveCount, which moves the next
			// column top, so cards go up one animation at a time.
			if (timerStopped) {
				view.addEndAction (new Runnable() {
					public void run() {
						synchronized(TableauBase.this) {
							if (view == null) return;
							updateMoveCount();
						}
					}
				});
			}
			if (GameOptions.getInstance().bigShowAnime) {
				final TCard bigCard = card;
				view.addEndAction (new Runnable() {
					public void run() {
						synchronized(TableauBase.this) {
							if (view == null) return;
							int foundStack = bigCard.getStackIndex();
							if (foundStack < foundations.size()) {
								ArrayList<TCard> pile = foundations.get(foundStack);
								int pileSize = pile.indexOf(bigCard);
								boolean sk = false;
								// Index 13 or 26 in the foundation list makes animateCard receive
								// true.
								if (pileSize == 13 || pileSize == 26)
									sk = true;
								animateCard(bigCard, sk);
							}
						}
					}
				});
			}
			// A column source gets its top flipped and its spacing re-laid out after the
			// animation. Other sources run startFirstMove, which checks auto moves and game state.
			if (fromColumn >= 0) {
				{
					final int column2b = fromColumn;
					view.addEndAction (new Runnable() {
						public void run() {
							synchronized(TableauBase.this) {
								if (view == null) return;
								shouldSkipAnimation();
								flipTopCard(column2b, true);
								onTapStock();
							}
						}
					});
				}
			}
			else {
				view.addEndAction (new Runnable() {
					public void run() {
						synchronized(TableauBase.this) {
							if (view == null) return;
							startFirstMove();
							onTapStock();
						}
					}
				});
			}
			if (allowSE)
				AppBean.playEffect("se_put_l");
			final TCard bigCard = card;
			// Raises the card in drawing order as the animation begins.
			view.addStartAction(new Runnable() {
				public void run() {
					synchronized(TableauBase.this) {
						if (view == null) return;
						moveToTop(bigCard);
					}
				}
			});
			ArrayList<TCard> arrayCards = new ArrayList<TCard>();
			arrayCards.add(card);
			ArrayList<PointF> arrayPoint = new ArrayList<PointF>();
			arrayPoint.add(pc);
			hintEnabled = false;
			if (pushed || hintEnabled)
				arrayCards = collectWasteFan(arrayCards, arrayPoint);
			// Speed is 0.14 only before timerStopped and while autoMoveCount is under the
			// threshold; otherwise 0.05.
			float speed = 0.05f;
			if (!timerStopped && autoMoveCount < fastAutoMoveThreshold)
				speed = 0.14f;
			view.animateToPoints(arrayCards, arrayPoint, speed);
			showStockCounter();
			return true;
		}
		return needAnime;
	}
	protected static void onTapStock() {
	}

	protected final void startFirstMove() {
		checkAutoMove();
		checkState();
	}
	private boolean tryAutoPlaceAny(final TCard card)
	{
		int column = findFoundationIndex(card, -1);
		if (column >= 0) {
			return true;
		}
		return false;
	}
	/**
	 * A given column is checked alone. With -1, a card whose rank equals the backIndex of
	 * foundation 0's base goes to the first foundation holding only its base; otherwise it goes to
	 * the first foundation whose top it stacks on. Kind 4 never matches and the result is -1.
	 */
	private int findFoundationIndex(final TCard card, int column)
	{
		int column2 = -1;
		if (foundations.size() > 0 &&
			card.kind != 4) {
			// Reads foundation 0's base card, so that list must be non-empty.
			int backKind = foundations.get(0).get(0).backIndex;
			if (column >= 0) {
				ArrayList<TCard> pile = foundations.get(column);
				if (card.rank == backKind && pile.size() == 1) {
					column2 = column;
				}
				else if (canStackOn(pile.get(pile.size()-1), card)) {
					column2 = column;
				}
			}
			else if (card.rank == backKind) {
				for (int i=0; i<foundationCount; i++) {
					ArrayList<TCard> pile = foundations.get(i);
					if (pile.size() == 1) {
						column2 = i;
						break;
					}
				}
			}
			if (column < 0 && column2 < 0) {
				for (int i=0; i<foundationCount; i++) {
					ArrayList<TCard> pile = foundations.get(i);
					int size = pile.size();
					if (size > 1 && canStackOn(pile.get(size-1), card)) {
						column2 = i;
						break;
					}
				}
			}
		}
		return column2;
	}
	/**
	 * Same kind and exactly one rank higher; e.g. rank 4 goes on rank 3 of its kind.
	 */
	private static boolean canStackOn(TCard bottomCard, TCard topCard) {
		if (bottomCard.kind == topCard.kind &&
			bottomCard.rank+1 == topCard.rank) {
			return true;
		}
		return false;
	}
	/**
	 * Sets timerStopped and moves at most one column top to a foundation; pushUndo then queues
	 * this method again, so columns drain one card per animation.
	 */
	protected final synchronized void updateMoveCount() {
		timerStopped = true;
		if (!moveSoundPlayed) {
			AppBean.playEffect("se_move");
			moveSoundPlayed = true;
		}
		for (int col = 0; col < columnCount; col++) {
			ArrayList<TCard> pile = columns.get(col);
			int size = pile.size();
			if (size > 1) {
				if (pushUndo(pile.get(size-1), -1, false)) {
					incrementMoves();
					break;
				}
			}
		}
	}

	protected PointF getFoundationPosition(int foundationIndex) {
		return null;
	}
	protected final PointF getFoundationPoint(int column) {
		return getFoundationPosition(column);
	}

	/** Move selected cards onto the drop card.
	 * @param cardsList: cards for moving.
	 * @param dropCard: drop card to move.
	 * @return true: successfully moved.
	 */
	protected final boolean tryMoveStack(final ArrayList<TCard> cardsList, final TCard dropCard) {
		return moveStack(cardsList, dropCard);
	}

	private synchronized boolean moveStack(final ArrayList<TCard> cardsList, final TCard dropCard) {
		TCard card = cardsList.get(0);	// card for drag start.
		final int fromStack = card.getStackIndex();
		int fromColumn = -1;
		float y3;
		boolean pushUndo = false;

		// The move is allowed if either the subclass's stack rule or single-card rule accepts it;
		// both return false by default.
		if (!canMoveStack(cardsList, dropCard) &&
			!canStackWith(card, dropCard)) {
			return false;
		}

		if (card.getStatus() == 3) {
			onMoveFromStock();
			wasteCards.remove(card);
			fromColumn = -1;
			lockTopWasteCard();
			if (drawThree) pushUndo = true;
		}
		else if (card.getStatus() == 0) {
			fromColumn = card.getStackIndex();
			for (TCard card2 : cardsList) {
				ArrayList<TCard> pile = columns.get(card.getStackIndex());
				pile.remove(card2);
			}
			// The column's new top is locked so it can be picked next, and revealed only when an
			// undoManager exists.
			int y = columns.get(card.getStackIndex()).size();
			if (y > 0) {
				ArrayList<TCard> pile = columns.get(card.getStackIndex());
				y--;
				TCard card2 = pile.get(y);
				card2.locked = true;
				if (undoManager != null)
					revealCard(card2);
			}
			// This action takes no lock itself; flipTopCard is synchronized.
			this.view.addEndAction (new Runnable() {
				public void run() {
					if (view == null) return;
					flipTopCard(fromStack, false);
				}
			});
		}
		else if (card.getStatus() == 1) {
			fromColumn = -1;
			onMoveFromFoundation();
			ArrayList<TCard> pile = foundations.get(card.getStackIndex());
			pile.remove(card);
			// Marked locked2 so scheduleAutoMove will not send it straight back to a foundation.
			card.locked2 = true;
		}
		card = dropCard;
		card.locked2 = false;
		if (fromColumn >= 0) {
			flipTopCardIfHidden(fromColumn);
		}
		// The moved cards join the drop card's stack as column cards.
		final int movedStack = card.getStackIndex();
		float x3 = card.getX();

		// Leave a gap below the drop card unless it is the column base.
		y3 = card.getY();
		// Adds a cardOffsetX gap below the drop card unless the target column holds only its base,
		// so a card dropped on an empty column covers the base.
		if (columns.get(card.getStackIndex()).size() > 1) {
			y3 += cardOffsetX;
		}

		{
			final ArrayList<PointF> arrayPoint = new ArrayList<PointF>();
			PointF lastPos = null;
			int n = -1;
			for (final TCard card2 : cardsList) {
				n++;
				card2.setStackPlacement(0, movedStack);
				ArrayList<TCard> pile = columns.get(movedStack);
				pile.add(card2);
				moveToTop(card2);
				// Later cards keep their original spacing relative to the previous moved card.
				if (lastPos != null) {
					y3 = y3 + (card2.getY() - lastPos.y);
				}
				lastPos = card2.getPosition();
				arrayPoint.add(new PointF(x3, y3));

				// A first moved card of kind 4 takes its rank and z order from the card now
				// beneath it.
				if (n == 0 && card2.kind == 4) {
					int top = columns.get(movedStack).size();
					TCard card3 = columns.get(movedStack).get(top-2);
					card2.rank = getSourceIndex(card3);
					card2.setZOrder(getCardSubtype(card3));
				}
			}

			ArrayList<TCard> moveCards = cardsList;
			hintEnabled = false;
			if (pushUndo || hintEnabled)
				moveCards = collectWasteFan(cardsList, arrayPoint);

			final int fromColumn2 = fromColumn;
			// After the animation both source and target columns are re-laid out; source -1
			// affects only the target.
			this.view.addEndAction (new Runnable() {
				public void run() {
					if (view == null) return;
					animateColumnPair(fromColumn2, movedStack);
				}
			});
			this.view.addEndAction (new Runnable() {
				public void run() {
					synchronized(TableauBase.this) {
						if (view == null) return;
						hideStockHint();
					}
				}
			});
			this.view.animateTo(moveCards, arrayPoint, 0.2f, 0.0f, true);
		}

		return true;
	}

	protected void revealCard(TCard card) {
		// Toggles rather than sets, so a second call on the same card turns it back.
		card.toggleFace();
	}

	/** Hook called before a card leaves a foundation pile. */
	protected void onMoveFromFoundation() {
	}

	/** Hook called before a card leaves the stock. */
	protected void onMoveFromStock() {
	}

	protected int getSourceIndex(TCard card) {
		return -1;
	}
	protected int getCardSubtype(TCard card) {
		return -1;
	}

	protected final void hideStockHint()
	{
		showStockCounter();
	}

	/** Reveal the top card of the column.
	 * @param fromStack: column
	 * @param needAnime: Perform layout animation if true.
	 */
	protected final synchronized void flipTopCard(int fromStack, boolean needAnime) {
		// Reveals the top card only when the column has more than its base, then optionally
		// re-lays out the column and checks auto moves.
		if (view == null) return;
		int count = columns.get(fromStack).size();
		if (count > 1) {
			ArrayList<TCard> pile = columns.get(fromStack);
			count--;
			TCard card = pile.get(count);
			revealCard(card);
		}

		if (needAnime)
			animateColumn(fromStack, true);
		checkAutoMove();
	}
	protected static boolean shouldSkipAnimation() {
		return false;
	}

	private void flipTopCardIfHidden(int fromColumn) {
		int count = columns.get(fromColumn).size();
		if (count > 1) {
			ArrayList<TCard> pile = columns.get(fromColumn);
			count--;
			TCard card = pile.get(count);
			// Only toggles when isFaceUp() is true, whereas flipTopCard toggles unconditionally.
			if (card.isFaceUp()) {
				card.setSelected(true);
				revealCard(card);
			}
		}
	}

	protected boolean canStackWith(TCard card1, TCard card2) {
		return false;
	}
	protected boolean canMoveStack(final ArrayList<TCard> cards, final TCard dropCard) {
		return false;
	}

	/** Determine spacing between columns and the left origin. */
	protected final void layoutColumnSpacing(int width) {
		// Split layout sizes for the wider row, ceil(columnCount/2). The gap is at most 30% of
		// card width, or the spare width shared by columnCount2+1 gaps. E.g. width 1000, card 100,
		// 7 columns give min(30, 37) = 30 and originX2 = (1000 - 910 + 30)/2 = 60.
		int columnCount2;
		if (splitLayout) {
			columnCount2 = columnCount/2;
			if (columnCount % 2 == 1)
				columnCount2++;
		}
		else {
			columnCount2 = columnCount;
		}
		pileCount =  Math.min((int)(TCard.getBaseWidth()*0.3f), 
			(width - TCard.getBaseWidth()*columnCount2) / (columnCount2 + 1));
		int emptyX = (width - (TCard.getBaseWidth()+pileCount)*columnCount2+pileCount)/2;
		originX2 = emptyX;
	}

	/** Move a card to another place.
	 * @param card: card to place.
	 * @param row: 0:column 1:foundation 2:waste 3:stock
	 * @param column: pile index, or position in the stock
	 */
	@Override
	protected final void restoreCard(TCard card, int row, int column, boolean locked) {
		// Remove the card from its current location.
		ArrayList<TCard> cst;
		// Detaches by the current status and reattaches by the new one: 0 column, 1 foundation, 2
		// stockCards, 3 wasteCards.
		int oldStatus = card.getStatus();
		switch (oldStatus) {
		case 0:	// column card
			cst = columns.get(card.getStackIndex());
			cst.remove(card);
			break;
		case 1:
			cst = foundations.get(card.getStackIndex());
			cst.remove(card);
			break;
		case 2:
			stockCards.remove(card);
			break;
		case 3:
			wasteCards.remove(card);
			break;
		}
		// Add the card to its new location.
		card.setStackPlacement(row, column);
		card.locked = locked;
		switch (card.getStatus()) {
		case 0:	// column card
			cst = columns.get(card.getStackIndex());
			cst.add(card);
			// A card restored from a foundation gets its locked2 flags adjusted.
			markTopCards(oldStatus, cst, card);
			break;
		case 1:
			cst = foundations.get(card.getStackIndex());
			cst.add(card);
			break;
		case 2:
			stockCards.add(card);
			break;
		case 3:
			// Pad the stock with placeholder cards up to the index.
			while (column > wasteCards.size()) {
				wasteCards.add(new TCard(0, -1));
			}
			wasteCards.add(column, card);
			card.locked = true;
			markTopCards(oldStatus, wasteCards, card);
			break;
		}
		moveToTop(card);
	}

	/**
	 * Only for cards coming from a foundation. The card gets locked2, and the card below it is
	 * cleared when the list holds at least 3 entries, or 2 for kind 3.
	 */
	private static final void markTopCards(int row, ArrayList<TCard> cards2, TCard card2) {
		if (row == 1) {
			card2.locked2 = true;
			int size = cards2.size();
			int top = 1;
			if (card2.kind == 3) top = 0;
			top += 2;
			if (size >= top) {
				cards2.get(size-2).locked2 = false;
			}
		}
	}

	@Override
	public synchronized void onLongPress(TCard selCard) {
		// Ignored while a spread is already showing.
		if (savedCards != null && savedCards.size() > 0)
			return;
		int stackIndex = selCard.getStackIndex();
		final ArrayList<TCard> pile = columns.get(stackIndex);
		final int pileSize = pile.size();
		// Spreads only a column above base plus one card whose second-to-top card is isFaceDown.
		// The top gap must be under 80% of cardOffsetX, e.g. under 32 for 40, so the column is
		// compressed.
		if (pileSize > 2) {
			TCard card = pile.get(pileSize-2);
			TCard card2 = pile.get(pileSize-1);
			if (card.isFaceDown() &&
				card2.getY() - card.getY() < cardOffsetX * 0.8) {
				final ArrayList<TCard> save2 = new ArrayList<TCard>();
				int card3 = -1;
				// Collects every isFaceDown card except the base at index 0.
				for (TCard card4 : pile) {
					card3++;
					if (card3 > 0 && card4.isFaceDown()) {
						save2.add(card4);
					}
				}
				spreadDeck(save2);
			}
		}
	}
	private void spreadDeck(final ArrayList<TCard> save2) {
		hideStockCounter();
		view.cancelDrag();
		cancelOnBackTap = true;
		savedCards = save2;
		// Lays the saved cards out in a serpentine from the top-left. Steps are 90% of card width,
		// reversing and dropping 70% of card height at either edge, plus a drift of 1.5% of height
		// per card.
		int x = stepXSize;
		int y = (int)score.height + stepY;
		int dx = (int)(TCard.getBaseWidth()*0.9f);
		int dy = (int)(TCard.getCardHeight()*0.015f);
		if (view.getWidth() < view.getHeight() && GameOptions.getInstance().miniToolbar && GameOptions.getInstance().topToolbar) {
			y += (int)(MyHelpers.getDensity() * 40f);
		}
		// In landscape with adType 1, y is replaced rather than increased.
		if (GameOptions.getInstance().adType == 1 && view.getWidth() > view.getHeight())
			y = (int)(MyHelpers.getDensity()*50f);
		final ArrayList<TCard> cards = new ArrayList<TCard>();
		final ArrayList<PointF> points = new ArrayList<PointF>();
		// Original positions are kept so the spread can be undone.
		savedPositions = new ArrayList<PointF>();
		for (TCard card : savedCards) {
			savedPositions.add(new PointF(card.lastX, card.lastY));
			cards.add(card);
			points.add(new PointF(x, y));
			if (x+dx+TCard.getBaseWidth() >= view.getWidth() - stepYSize) {
				x += dx;
				dx = -dx;
				y += (int)(TCard.getCardHeight()*0.7f);
			}
			else if (x+dx <= stepXSize) {
				dx = -dx;
				x = stepXSize - dx;
				y += (int)(TCard.getCardHeight()*0.7f);
			}
			x += dx;
			y += dy;
			moveToTop(card);
		}
		view.animateToPoints(cards, points, 0.1f);
	}

	@Override
	public synchronized boolean onSingleTap(TCard tapCard) {
		// Short-circuits: restoreSavedCards(null) runs only when super declines and the timer is running.
		return super.onSingleTap(tapCard) || !isTimerRunning() || restoreSavedCards((ArrayList<TCard>)null);
	}

	@Override
	public final ArrayList<TCard> selectCards(TCard card, final boolean border, boolean shift) {
		// With shift on a column card, outlines and returns the whole column including its base,
		// not just the cards above.
		card.setOutlined(border);
		ArrayList<TCard> stack = new ArrayList<TCard>();
		// Include the whole column.
		if (shift && card.getStatus() == 0) {
			for (TCard card2 : columns.get(card.getStackIndex())) {
				card2.setOutlined(border);
				stack.add(card2);
			}
		}
		else {
			stack.add(card);
		}
		return stack;
	}

	/**
	 * Returns true only when no move is found and the stock holds at most one entry; while
	 * hintSearching it collects hints instead of stopping early.
	 */
	protected final boolean tryAutoMoveAll()
	{
		boolean mutex = false;
		for (int col=0; col<columnCount; col++) {
			ArrayList<TCard> pile = columns.get(col);
			int size = pile.size();
			if (size > 1) {
				TCard card = pile.get(size-1);
				// A top card that isFaceUp ends the check with false unless hints are being
				// collected.
				if (card.isFaceUp()) {
					if (hintSearching) {
						addHint(card, null);
					} else {
						return false;
					}
				}
				if (tryAutoPlaceAny(card)) {
					if (hintSearching) {
						addHint(card, null);
					} else {
						// A queued or declined move returns false; a card blocked for now sets
						// mutex so the check cannot report true.
						if (scheduleAutoMove(card)) return false;
						mutex = true;
					}
				}
			}
		}
		int size = wasteCards.size();
		if (size > 0) {
			TCard card = wasteCards.get(size-1);
			if (tryAutoPlaceAny(card)) {
				if (hintSearching) {
					addHint(card, null);
				} else {
					scheduleAutoMove(card);
					return false;
				}
			}
		}
		if (mutex) {
			return false;
		}

		// Check whether the first column's base card is a playable base.
		boolean keywordEnabled = false;
		if (columns.size() > 0 && columns.get(0).size() > 0 &&
			columns.get(0).get(0).backIndex == 0 && 
			columns.get(0).get(0).kind != -1) {
			keywordEnabled = true;
		}

		int notMove = 0;
		// With hints and keywordEnabled, each bare column counts in notMove and its base is
		// hinted.
		if (hintSearching && keywordEnabled)
		for (int col=0; col<columnCount; col++) {
			if (columns.get(col).size() <= 1) {
				notMove++;
				addHint(columns.get(col).get(0), null);
			}
		}
		// Scan each column for cards that can be stacked.
		for (int col=0; col<columnCount; col++) {
			ArrayList<TCard> pile = columns.get(col);
			int size2 = pile.size();
			if (size2 > 1) {
				for (int j=size2-1; j>=0; j--) {
					TCard card = pile.get(j);
					if (card.isFaceUp() || card.rank <= 0) {
						break;
					}
					for (int col2=0; col2<columnCount; col2++) {
						ArrayList<TCard> pile2 = columns.get(col2);
						int size3 = pile2.size();
						TCard card2 = pile2.get(size3 - 1);
						if (col != col2 && canStackWith(card, card2)) {
							boolean notMoved = true;
							{
								if (j == 1 && columns.get(col2).size() == 1) {
									notMoved = false;
								}
							}
							if (notMoved) {
								if (hintSearching) {
									if (!keywordEnabled || size3 > 1)
										addHint(card, null);
									continue;
								} else {
									return false;
								}
							}
						}
					}
				}
			}
		}
		boolean notMove2 = false;
		// The waste top is tested against every column top as well.
		if (size > 0) {
			TCard card = wasteCards.get(size-1);
			for (int col=0; col<columnCount; col++) {
				ArrayList<TCard> pile3 = columns.get(col);
				int size4 = pile3.size();
				TCard card2 = pile3.get(size4 - 1);
				if (canStackWith(card, card2)) {
					if (hintSearching) {
						if (size4 > 1 || !keywordEnabled) {
							addHint(card, card2);
							notMove2 = true;
						}
					}
					else return false;
				}
			}
		}
		else
			notMove2 = false;
		// With nothing found, the stock top is hinted if no waste hint was added and the stock has
		// more than one entry.
		if (notMove <= 0) {
			if (hintSearching) {
				int wasteSize = this.stockCards.size();
				if (!notMove2 && wasteSize > 1) {
					addHint(this.stockCards.get(wasteSize - 1), null);
				}
			}
			if (this.stockCards.size() <= 1)
				return true;
		}
		return false;
	}
	/**
	 * Returns true when the caller should stop: a move was queued, the card is already on a
	 * foundation, or auto moves are off. Returns false when the card is blocked for now.
	 */
	private boolean scheduleAutoMove(final TCard card) {
		if (!GameOptions.getInstance().autoAlignmentCard && !autoMoveEnabled) {
			return true;
		}
		if (!firstMoved || autoMoveDisabled || card.locked2 ||
			CardGameView.isNotRunning() ||
			notifyPending) {
			return false;
		}
		long curTime = System.currentTimeMillis();
		// E.g. with 500 ms, a gap over 1000 ms starts a new burst.
		if (curTime - lastAutoMoveTime > autoMoveDelayMs*2)
			autoMoveCount = 0;
		lastAutoMoveTime = curTime;
		// The first three moves of a burst wait 500 ms and later ones 150 ms.
		int delay2 = autoMoveCount < fastAutoMoveThreshold ? autoMoveDelayMs : fastAutoMoveDelayMs;
		if (!card.locked2) {
			if (card.getStatus() == 1) {
				return true;
			}
			// view.locked stays set until the posted Runnable finishes, and each of its paths that
			// still has a view clears it.
			view.locked = true;
			final TCard movedCard = card;
			MyHelpers.handler.postDelayed(new Runnable() {
				public void run() {
					synchronized(TableauBase.this) {
						if (view == null) return;
						if (CardGameView.isNotRunning()) {
							view.locked = false;
							return;
						}
						if (notifyPending) {
							view.locked = false;
							return;
						}
						// Rechecks after the delay, since the card may already have reached a
						// foundation.
						if (movedCard.getStatus() != 1 && !notifyPending) {
							autoMoveCount++;
							if (pushUndo(movedCard, -1, true)) {
								onTapFinish();
							}
						}
						view.locked = false;
					}
				}
			}, delay2);
		}
		return true;
	}
	protected final boolean tryAutoPlace(final TCard card) {
		// Tap auto.
		if (GameOptions.getInstance().touchMode != 2) {
			AppBean.playEffect("se_cancel");
			return false;
		}
		boolean res = false;
		int stackIndex = card.getStatus();
		switch (stackIndex) {
		case 0:
			stackIndex = card.getStackIndex();
			// A column card starts the search after its own column.
			res = tryPlaceCard(card, stackIndex);
			break;
		case 3:
			res = tryPlaceCard(card, -1);
			break;
		default:
			res = tryPlaceCard(card, -1);
			break;
		}
		return res;
	}
	/**
	 * The first pass skips bare columns and the second allows them, so occupied targets are
	 * preferred.
	 */
	private boolean tryPlaceCard(final TCard card, int left) {
		final ArrayList<TCard> cards2 = new ArrayList<TCard>();
		cards2.add(card);
		if (tryPlaceStackAt(cards2, left, false)) {
			AppBean.playEffect("se_put_s");
			return true;
		}
		if (tryPlaceStackAt(cards2, left, true)) {
			AppBean.playEffect("se_put_s");
			return true;
		}
		if (!soundsMuted) {
			playSound("se_cancel");
			animateCardBounce(card);
		}
		return false;
	}
	/**
	 * Visits columns cyclically after left until it returns to left. E.g. left 2 of 7 gives
	 * 3,4,5,6,0,1, and left -1 gives 0 to 6. moveStack does the rule check and the move.
	 */
	private boolean tryPlaceStackAt(ArrayList<TCard> cardsList, int left, boolean place) {
		int start = left;
		for (int i = 0; i < columnCount; i++) {
			left++;
			if (left >= columnCount) {
				left = 0;
			}
			if (left == start)
				break;
			// Skip columns holding only their base card unless allowed.
			ArrayList<TCard> cards2 = columns.get(left);
			int size = cards2.size();
			if (size == 1 && !place)
				continue;
			TCard card2 = cards2.get(size - 1);
			if (moveStack(cardsList, card2)) {
				return true;
			}
		}
		return false;
	}
	@Override
	public synchronized boolean onSingleTapInCard(ArrayList<TCard> tapCardList)
	{
		// returns false if the cards could not be moved.
		if (GameOptions.getInstance().touchMode != 2) {
			AppBean.playEffect("se_cancel");
			return false;
		}

		int count2 = tapCardList.size();
		int left = -1;
		TCard card = tapCardList.get(0);
		int stackIndex = card.getStatus();
		switch (stackIndex) {
		case 0:
			stackIndex = card.getStackIndex();
			left = stackIndex;
			break;
		case 3:
			break;
		}
		if (tryPlaceStackAt(tapCardList, left, false)) {
			AppBean.playEffect("se_put_s");
			return true;
		}
		if (tryPlaceStackAt(tapCardList, left, true)) {
			AppBean.playEffect("se_put_s");
			return true;
		}
		// Cancel feedback plays only for multi-card stacks.
		if (count2 > 1) {
			AppBean.playEffect("se_cancel");
			animateCardBounce(tapCardList.get(0));
		}
		return false;
	}
	@Override
	protected final int scaleLayout(int width, int height, int log, float scale)
	{
		int fit = super.scaleLayout(width, height, log, scale);
		if (fanLayout) {
			// In fan layout the size is capped at ((log - score.height - 20)/4 - 2)/1.5; e.g. log
			// 800 and score height 80 give 173, then 115.
			int mySize = (int)((log - score.height-20f)/4-2);
			mySize /= 1.5f;
			fit = Math.min(mySize, fit);
		}
		return fit;
	}
	protected final void layoutTableau(int width, int height)
	{
		int wNow = (TCard.getBaseWidth()+pileCount)*columnCount - pileCount;
		int count2 = getDeckCount();
		int w3 = TCard.getBaseWidth();
		// When the columns plus the deck area (count2 slots plus two card widths) exceed the
		// width, pileCount is recomputed from the remaining width per column.
		if ((wNow + (TCard.getBaseWidth()+2)*count2 + w3 + TCard.getBaseWidth()) > width) 
		{
			int columnWidth = (width - TCard.getBaseWidth()*columnCount - (TCard.getBaseWidth()+2)*count2 - w3 - TCard.getBaseWidth()) / columnCount;
			pileCount = columnWidth;
		}
		wNow = (TCard.getBaseWidth()+pileCount)*columnCount - pileCount;
		originY2 = 10;
		if (Score.layoutMode == 1)
			originY2 = (int)Math.max(originY2, score.height+2);
		{
			int y1 = (int)(width*0.012f);
			// Vertical places the deck area left of the columns and horizontal places it right.
			// With negative originX the columns are centred in what remains.
			if (isVertical()) {
				sideOffset = y1;
				if (originX < 0) {
					originX2 = sideOffset + (TCard.getBaseWidth()+2)*count2 + (width-(sideOffset+(TCard.getBaseWidth()+2)*count2)-wNow)/2;
				} else {
					originX -= TCard.getBaseWidth()/3;
					originX2 = sideOffset + (TCard.getBaseWidth()+2)*count2 + (originX-(sideOffset+(TCard.getBaseWidth()+2)*count2)-wNow)/2;
					if (Score.layoutMode == 0) {
						if (originX2 <= score.getX() + score.width)
							originY2 = (int)(score.getY() + score.height+2);
					}
				}
			}
			else {
				sideOffset = width - (count2 * (TCard.getBaseWidth()+3)) - y1;
				if (originX < 0) {
					originX2 = (sideOffset - wNow)/2;
				} else {
					originX += TCard.getBaseWidth()/3;
					originX2 = (originX+TCard.getBaseWidth()) + (sideOffset-(originX+TCard.getBaseWidth())-wNow)/2;
				}
			}
		}
		// originY moves down 1.4 card heights, plus half a height with multiple deals or draw
		// three.
		originY += (int)(TCard.getCardHeight()*1.4f);
		if (getDealCount() > 1 || drawThree) {
			originY += (int)(TCard.getCardHeight()*0.5f);
		}
		if (GameOptions.getInstance().adType == 1 && width > height) {
			originY2 += (int)(MyHelpers.getDensity()*50f);
		}
	}

	@Override
	protected PointF getCardPosition(TCard card, int row, int column2) {
		int snapY2 = column2;
		int dealCount2 = row;
		// Draw three gives distinct slots only to the last three waste cards. E.g. size 10 puts
		// index 9 in slot 2 and index 8 in slot 1, and indexes 7 and below in slot 0.
		if (drawThree) {
			dealCount2 = 3;
			int dealCount3 = wasteCards.indexOf(card);
			int size = wasteCards.size();
			if (size - dealCount3 <= dealCount2)
				snapY2 = dealCount2 - (size - dealCount3);
			else
				snapY2 = 0;
		}
		int dealCount2b = dealCount2;

		PointF pf;
		if (fanLayout) {
			int py = (int)(TCard.getCardHeight()*2.7f);
			if (getDealCount() > 1 || drawThree) {
				py += (int)(TCard.getCardHeight()*0.7f);
			}
			if (isVertical()) {
				float xc = 0;
				float yc = -(getWasteOffsetX(dealCount2b, dealCount2b-snapY2-1)*1.5f);
				pf = new PointF(xc, yc - py);
			}
			else {
				float xc = 0;
				float yc = (getWasteOffsetX(dealCount2b, snapY2)*1.5f);
				pf = new PointF(xc, yc - py);
			}
		}
		else {
			pf = super.getCardPosition(card, dealCount2b, snapY2);
		}
		return pf;
	}

	@Override
	protected final synchronized boolean tryAutoPlay()
	{
		hintCards.clear();
		view.clearSelectionAndRefresh();
		hasMoves();
		if (hintCards.size() > 0) {
			// Picks one hint at random.
			int max = new Random(System.currentTimeMillis()).nextInt(hintCards.size());
			TCard tempCard = hintCards.get(max);
			hintCards.clear();
			final ArrayList<TCard> cards3 = new ArrayList<TCard>();
			int status = tempCard.getStatus();

			// A column hint moves the card and all above it, a waste hint moves one card, and a
			// stock hint deals; other statuses give false.
			if (status == 0) {
				ArrayList<TCard> columnStack = columns.get(tempCard.getStackIndex());
				int start = columnStack.indexOf(tempCard);
				int size = columnStack.size();
				for (int i = start; i < size; i++) {
					cards3.add(columnStack.get(i));
				}
			}
			else {
				if (status == 3)
					cards3.add(tempCard);
				else if (status == 2) {
					dealFromStock();
					return true;
				}
				else return false;
			}

			// Tries each non-bare column top in index order; the first accepted move wins.
			for (int i = 0; i < columnCount; i++) {
				ArrayList<TCard> column2 = columns.get(i);
				int size2 = column2.size();
				if (size2 > 1 && moveStack(cards3, column2.get(size2-1))) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected final boolean isAnimating() {
		return (timerStopped || autoMoveCount >= fastAutoMoveThreshold);
	}
	@Override
	protected final void advanceOffsets() {
		// Column origin, side offset and limit shift by the same steps as the base offsets.
		super.advanceOffsets();
		originX2 += stepXSize;
		originY2 += stepY;
		sideOffset += stepXSize;
		limitY += stepY;
	}
	protected final void refreshBoard() {
		showStockCounter();
	}
}
