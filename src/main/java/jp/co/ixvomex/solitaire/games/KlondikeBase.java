/*
 * Manages a Klondike-style table made of four pile lists (columns, foundations, stockCards and
 * wasteCards) and two drawing lists (cards and placeholderCards). updateCounter adds a locked
 * placeholder to every column and foundation, and layoutCards gives every pile card its position.
 * The tap and drop handlers change piles only while the timer runs. saveState and restoreState
 * carry the pile lists through a Bundle, and startNewGame rebuilds the deal from savedColumns and
 * dealtCards. In restored or rebuilt column, foundation and stock piles, index 0 goes to
 * placeholderCards and later cards go to cards.
 */
package jp.co.ixvomex.solitaire.games;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;

import java.util.ArrayList;

import jp.co.ixvomex.solitaire.cardgame.CardGameView;
import jp.co.ixvomex.solitaire.cardgame.TCard;
import jp.co.ixvomex.solitaire.common.AppBean;

abstract class KlondikeBase extends TableauBase {
	public KlondikeBase(CardGameView v, String n) {
		super(v, n);
	}

	@Override
	protected final void layoutCards() {
		// Every card loads its image from the view's context before any position is set, and this
		// includes the placeholders.
		Context ctx = view.getContext();
		for (TCard c : cards) {
			c.loadImage(ctx);
		}
		for (TCard c : placeholderCards) {
			c.loadImage(ctx);
		}

		// set shuffle piles
		int ix = -1;
		for (ArrayList<TCard> ary : columns) {
			ix++;
			// iz starts at -2, so list indices 0, 1 and 2 of a column get rows 0, 0 and 1. The
			// pile's first two entries therefore share the base position.
			int iz = -2;
			for (TCard c : ary) {
				iz++;
				PointF p = getCardPosition(ix, iz < 0 ? 0 : iz);
				c.setPosition(p);
			}
		}

		// set alignment
		ix = -1;
		for (ArrayList<TCard> ary : foundations) {
			ix++;
			// All cards of foundation ix are placed on the same point.
			for (TCard c : ary) {
				PointF p = getFoundationPoint(ix);
				c.setPosition(p);
			}
		}

		// set stockCards
		for (TCard c : stockCards) {
			PointF p = getOrigin();
			c.setPosition(p);
		}
		// The deal count and each waste card's z level go to getCardPosition, and the resulting
		// offset is added to the origin.
		int leftoverOffs = getDealCount();
		for (TCard c : wasteCards) {
			PointF p = getOrigin();
			// Open stockCards cards fan out from the stockCards point by their z level.
			PointF d = getCardPosition(c, leftoverOffs, c.getZLevel());
			p.x += d.x;
			p.y += d.y;
			c.setPosition(p);
			String.format("stockCards %d %d", c.kind, c.rank);
			// moveToTop is called in list order, so the last waste card in the list is the last
			// one moved.
			moveToTop(c);
		}

		// animateColumn runs once per column index, and only after every position above has been
		// set.
		for (int i = 0; i < columns.size(); i++) {
			animateColumn(i, false);
		}

	}

	/**
	 * 未使用カードを deck にまとめる
	 */
	protected final ArrayList<TCard> updateCounter() {
		// deck is copied from cards before any placeholder is created, so it holds only the real
		// cards. The placeholders go into placeholderCards and into the piles themselves.
		ArrayList<TCard> deck = new ArrayList<TCard>();
		deck.addAll(cards);
		// 列の数だけダミーカード用意
		for (int ix = 0; ix < columnCount; ix++) {
			// Each column gets a locked TCard(0, -2) appended at row 0 of that column.
			// canMoveToFoundation, which the subclass supplies, is then called on it.
			TCard c = new TCard(0, -2);
			placeholderCards.add(c);
			columns.get(ix).add(c);
			c.locked = true;
			c.setStackPlacement(0, ix);
			c.setPosition(getCardPosition(ix, 0));
			canMoveToFoundation(c);
		}
		for (int ix = 0; ix < foundationCount; ix++) {
			// Foundation placeholders are built the same way, but with stack placement 1 and back
			// index 1, and without the subclass call.
			TCard c = new TCard(0, -2);
			placeholderCards.add(c);
			foundations.get(ix).add(c);
			c.setStackPlacement(1, ix);
			c.locked = true;
			c.setPosition(getFoundationPoint(ix));
			c.setBackIndex(1);
		}
		return deck;
	}

	/**
	 * Returns true whenever restoreSavedCards(null) does. Only when that returns false is the card
	 * checked, and then it needs a non-negative kind and must be face down.
	 */
	@Override
	public boolean onDragStart(TCard card) {
		// カードが掴めるか
		return restoreSavedCards((ArrayList<TCard>) null)
				|| (card.kind >= 0 && card.isFaceDown());
	}

	@Override
	public boolean onDrop(ArrayList<TCard> chosenCards, TCard target) {

		boolean rlt = false;

		// No drop is accepted while the timer is stopped.
		if (!isTimerRunning()) {
			return false;
		}

		// A status-0 target takes the whole chosen stack through tryMoveStack, and the sound plays
		// only on success. If that move fails, the else branch runs but gives false, because its
		// status-1 test cannot match.
		if (target.getStatus() == 0
				&& tryMoveStack(chosenCards, target)) {
			rlt = true;
			AppBean.playEffect("se_put_s");
		} else {
			String.format("zzdrop? %d %d", chosenCards.size(),
					target.getStatus());
			// Any other target accepts exactly one card onto a status-1 pile, handed to pushUndo
			// with that pile's index. For example, two cards dropped on a status-1 target give
			// false without calling pushUndo.
			rlt = chosenCards.size() == 1
					&& target.getStatus() == 1
					&& pushUndo(chosenCards.get(0), target.getStackIndex(), true);
		}
		return rlt;
	}

	/**
	 * Always returns true, so every tap counts as handled. The card is acted on only when the
	 * superclass did not handle the tap and the timer is running. The method holds the same lock
	 * that startNewGame takes around layoutCards.
	 */
	@Override
	public synchronized boolean onSingleTap(TCard card) {

		if (super.onSingleTap(card)) {
		} else if (!isTimerRunning()) {
		} else {
			switch (card.getStatus()) {
			case 0:
				ArrayList<TCard> cardPile = columns.get(card.getStackIndex());
				// Only the last card in its column's list reacts. A face-up card is turned by
				// toggleFace; otherwise pushUndo with index -1 is tried, and tryAutoPlace runs if
				// that returns false.
				if (card == cardPile.get(cardPile.size() - 1)) {
					if (card.isFaceUp()) {
						card.toggleFace();
					} else if (!pushUndo(card, -1, true)) {
						tryAutoPlace(card);
					}
				}
				break;
			case 3:
				// A negative kind marks a placeholder. Tapping it recycles the open cards only
				// while at most one card is left in stockCards.
				if (card.kind < 0) {
					if (stockCards.size() <= 1) {
						refillStock(wasteCards, true);
					}
				} else if (!pushUndo(card, -1, true)) {
					tryAutoPlace(card);
				}
				break;
			// Status 2 deals from the stock, and as the last case it needs no break.
			case 2:
				dealFromStock();
			}
		}
		return true;
	}

	@Override
	public final void saveState(Bundle outState) {
		// Nothing is written while the timer is stopped. The keys here must match the ones
		// restoreState reads, and prevScore is stored as a long but read back as an int.
		if (isTimerRunning()) {
			super.saveState(outState);
			outState.putLong("prevScore", prevScore);
			outState.putSerializable("shuffle", columns);
			outState.putSerializable("alignment", foundations);
			outState.putSerializable("stockCards", stockCards);
			outState.putSerializable("wasteCards", wasteCards);
			outState.putSerializable("retryShuffle", savedColumns);
			outState.putSerializable("dealtCards", dealtCards);
			outState.putInt("redealsLeft", redealsLeft);

			// extraState is optional and writes its own entries into the same Bundle.
			if (extraState != null) {
				extraState.saveTo(outState);
			}
		}
	}

	@Override
	public final void restoreState(Bundle inState) {
		if (inState == null) {

		} else {
			// A missing "time" entry reads as -1 and skips all restoring, though refreshState
			// still runs. A null Bundle skips both.
			long time = inState.getLong("time", -1);
			if (time < 0) {
			} else {
				elapsedMillis = time;
				super.restoreState(inState);
				prevScore = (int) inState.getLong("prevScore", 0);
				columns = (ArrayList<ArrayList<TCard>>) inState
						.getSerializable("shuffle");
				foundations = (ArrayList<ArrayList<TCard>>) inState
						.getSerializable("alignment");
				stockCards = (ArrayList<TCard>) inState
						.getSerializable("stockCards");
				wasteCards = (ArrayList<TCard>) inState
						.getSerializable("wasteCards");
				savedColumns = (ArrayList<ArrayList<TCard>>) inState
						.getSerializable("retryShuffle");
				dealtCards = (ArrayList<TCard>) inState
						.getSerializable("dealtCards");
				// redealsLeft becomes -1 when the Bundle lacks it.
				redealsLeft = inState.getInt("redealsLeft", -1);

				if (extraState != null) {
					extraState.restoreFrom(inState);
				}

				// Index 0 of each pile is drawn as exposed and the rest as below. Every open
				// stockCards card goes below.
				for (ArrayList<TCard> ary : columns) {
					if (ary.size() > 0) {
						TCard top = ary.get(0);
						placeholderCards.add(top);
						for (int j = 1; j < ary.size(); j++) {
							TCard c = ary.get(j);
							cards.add(c);
						}
					}
				}
				for (ArrayList<TCard> ary : foundations) {
					if (ary.size() > 0) {
						TCard top = ary.get(0);
						placeholderCards.add(top);
						for (int i = 1; i < ary.size(); i++) {
							TCard c = ary.get(i);
							cards.add(c);
						}
					}
				}
				// An empty stock adds nothing to either drawing list.
				if (stockCards.size() > 0) {
					TCard top = stockCards.get(0);
					placeholderCards.add(top);
					for (int j = 1; j < stockCards.size(); j++) {
						TCard c = stockCards.get(j);
						cards.add(c);
					}
				}
				for (int j = 0; j < wasteCards.size(); j++) {
					TCard c = wasteCards.get(j);
					cards.add(c);
				}
			}
			refreshState();
		}
	}

	@Override
	public final void startNewGame() {
		resetGame();
		elapsedMillis = 0;
		startMillis = 0;
		// Every waste, stock and column card is taken out of both drawing lists, so the rebuilt
		// piles below can add entries without doubling any.
		for (TCard c : wasteCards) {
			cards.remove(c);
			placeholderCards.remove(c);
		}
		for (TCard c : stockCards) {
			cards.remove(c);
			placeholderCards.remove(c);
		}
		for (ArrayList<TCard> ary : columns) {
			for (TCard c : ary) {
				cards.remove(c);
				placeholderCards.remove(c);
			}
		}
		// Each foundation is cut back to its index 0 entry, which stays in the drawing lists.
		// Every foundation must hold at least one card, or ary.get(0) throws.
		for (ArrayList<TCard> ary : foundations) {
			int i = -1;
			for (TCard c : ary) {
				i++;
				if (i != 0) {
					cards.remove(c);
					placeholderCards.remove(c);
				}
			}
			TCard c = ary.get(0);
			ary.clear();
			ary.add(c);
		}
		// Columns and stockCards are rebuilt from savedColumns and dealtCards, so the same deal
		// can be retried again.
		columns = copyLayout(savedColumns);
		stockCards = copyCards(dealtCards);
		wasteCards.clear();

		// As in restoreState, index 0 of each rebuilt column and of the stock goes to
		// placeholderCards, and the rest go to cards.
		for (ArrayList<TCard> ary : columns) {
			int i = -1;
			for (TCard c : ary) {
				i++;
				if (i == 0) {
					placeholderCards.add(c);
				} else {
					cards.add(c);
				}
			}
		}
		int i = -1;
		for (TCard c : stockCards) {
			i++;
			if (i == 0) {
				placeholderCards.add(c);
			} else {
				cards.add(c);
			}
		}

		// layoutCards runs under the same lock as onSingleTap, so a tap cannot run in the middle
		// of repositioning.
		synchronized (this) {
			layoutCards();
		}
		view.invalidateAll();

		AppBean.playEffect("se_move");
		refreshState();
	}

	/**
	 * Subclass hook that updateCounter calls on each new column placeholder.
	 */
	protected abstract void canMoveToFoundation(TCard c);
}
