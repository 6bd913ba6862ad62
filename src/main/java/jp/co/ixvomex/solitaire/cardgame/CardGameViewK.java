/*
 * Lays out the score as a heading and three rows, for time, score and moves. Each row has an icon
 * and a value text, and when a record exists a slash and a record image follow. buildScoreObjects
 * adds the items in row order and stores each row's item count in rowCounts. canAutoMove walks
 * scoreObjects in that same order, so the two must stay in step.
 */
package jp.co.ixvomex.solitaire.cardgame;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;

public class CardGameViewK extends CardGameView
{
	/**
	 * Index n-1 holds the image for the number n, so only the values 1 to 10 have an image.
	 */
	private static final int[] digitImageIds = new int[]{
		R.drawable.hint_digit_1,
		R.drawable.hint_digit_2,
		R.drawable.hint_digit_3,
		R.drawable.hint_digit_4,
		R.drawable.hint_digit_5,
		R.drawable.hint_digit_6,
		R.drawable.hint_digit_7,
		R.drawable.hint_digit_8,
		R.drawable.hint_digit_9,
		R.drawable.hint_digit_10
	};
	/**
	 * Item counts for the time, score and moves rows, in that order; each is 2, or 4 when a record
	 * is present.
	 */
	private int[] rowCounts = new int[3];
	
	public CardGameViewK(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	@Override
	protected final void buildScoreObjects(HashMap<String, String> scoreData)
	{
		String scoreTime = (String)scoreData.get("scoreTime");
		String scorePoint = (String)scoreData.get("scorePoint");
		String moves = (String)scoreData.get("moves");
		String hiscoreTime = (String)scoreData.get("hiscoreTime");
		String hiscorePoint = (String)scoreData.get("hiscorePoint");
		String bestMoves = (String)scoreData.get("bestMoves");
		String.format("score data scoreT=%s scoreP=%s moves=%s hT=%s hP=%s bestMove=%s",
				scoreTime, scorePoint, moves, hiscoreTime, hiscorePoint, bestMoves);
		UIObject item;
		int fontSize;
		if (won)
		{
			// Any one record value selects the update heading; otherwise a win shows the excellent
			// word.
			if (hiscoreTime != null || hiscorePoint != null || bestMoves != null)
			{
				item = new ImageObject(R.drawable.word_updatescore);
			}
			else
			{
				item = new ImageObject(R.drawable.word_excellent);
			}
		}
		else
		{
			item = new ImageObject(0);
		}
		item.setPosition((getWidth() - item.width) / 2.f, canSelectCards());
		scoreObjects.add(item);
		// The font size follows the heading height: a 100-pixel heading gives size 35.
		fontSize = (int)(item.height * 0.35f);
		// time row
		item = new ImageObject(R.drawable.hint_timer);
		scoreObjects.add(item);
		item = new TextObject(scoreTime, fontSize,
			getResources().getColor(R.color.hint_time));
		item.height *= 1.3f;
		item.width *= 1.05f;
		scoreObjects.add(item);
		rowCounts[0] = 2;
		if (hiscoreTime != null)
		{
			item = new ImageObject(R.drawable.hint_slash);
			scoreObjects.add(item);
			rowCounts[0] ++;
			// hiscoreTime must parse to an integer from 1 to 10: "3" gives index 2, hint_digit_3.
			// Any other value throws when parsed or indexed.
			item = new ImageObject(digitImageId(hiscoreTime));
			scoreObjects.add(item);
			rowCounts[0] ++;
		}
		// score row
		item = new ImageObject(R.drawable.hint_score);
		scoreObjects.add(item);
		item = new TextObject(scorePoint, fontSize,
			getResources().getColor(R.color.hint_time));
		item.height *= 1.3f;
		item.width *= 1.05f;
		scoreObjects.add(item);
		rowCounts[1] = 2;
		if (hiscorePoint != null)
		{
			item = new ImageObject(R.drawable.hint_slash);
			scoreObjects.add(item);
			rowCounts[1] ++;
			item = new ImageObject(digitImageId(hiscorePoint));
			scoreObjects.add(item);
			rowCounts[1] ++;
		}
		// moves row
		item = new ImageObject(R.drawable.hint_move);
		scoreObjects.add(item);
		item = new TextObject(moves, fontSize,
			getResources().getColor(R.color.hint_time));
		item.height *= 1.3f;
		item.width *= 1.05f;
		scoreObjects.add(item);
		rowCounts[2] = 2;
		if (bestMoves != null)
		{
			item = new ImageObject(R.drawable.hint_slash);
			scoreObjects.add(item);
			rowCounts[2] ++;
			// For moves only the presence of bestMoves matters; the same hint_best image is shown
			// whatever its value.
			item = new ImageObject(R.drawable.hint_best);
			scoreObjects.add(item);
			rowCounts[2] ++;
		}
		canAutoMove();
	}
	private static int digitImageId(String str)
	{
		return digitImageIds[Integer.valueOf(str) - 1];
	}
	/**
	 * Rows start below the heading by 1.12 heading heights, and each row is 1.8 of its icon's
	 * height tall. Column 0 ends at left, where left is the view centre less 30% of item 1's
	 * width. The value text starts 10% of the icon width past left and is raised by 30% of its own
	 * height. The slash follows after 40% of its own width, and the record image follows after 10%
	 * of its own width.
	 */
	@Override
	protected final void canAutoMove()
	{
		lastWidth = this.getWidth();
		final int height = this.getHeight();
		panel.width = lastWidth;
		panel.height = height;
		
		if (scoreObjects.size() > 0)
		{
			final float canSelectCards = canSelectCards();
			
			UIObject item;
			item = scoreObjects.get(0);
			item.setPosition((this.getWidth() - item.width) / 2.f, canSelectCards);
			float top = canSelectCards + item.height * 1.12f;
			float left = this.getWidth() / 2 - scoreObjects.get(1).width * 0.3f;
			int index = 0;
			for (int r = 0; r < rowCounts.length; r ++)
			{
				// first item of the row; the following items are placed to its right
				UIObject lastLeft = null;
				int lastRight = 0;
				for (int c = 0; c < rowCounts[r]; c ++)
				{
					// index starts at the heading (0), so the pre-increment makes the first row
					// item index 1.
					item = scoreObjects.get(++ index);
					if (c == 0)
					{
						item.setPosition(left - item.width, top);
						lastLeft = item;
					}
					else if (c == 1)
					{
						int x = (int)(lastLeft.width * 0.1f + left);
						item.setPosition(x, top - item.height * 0.3f);
						lastRight = (int)(item.width + x);
					}
					else if (c == 2)
					{
						int x = (int)(lastRight + item.width * 0.4f);
						item.setPosition(x, top - item.height * 0.3f);
						lastRight = (int)(item.width + x);
					}
					else if (c == 3)
					{
						lastRight = (int)(lastRight + item.width * 0.1f);
						item.setPosition(lastRight, top - item.height * 0.3f);
					}
				}
				// lastLeft is set in every row, because each row has at least two items.
				top += lastLeft.height * 1.8f;
			}
		}
	}
	/**
	 * In landscape this is a quarter of the height. In portrait it is 50 scaled pixels when adType
	 * is 2, and otherwise 0, the top of the view.
	 */
	@Override
	protected final float canSelectCards()
	{
		float topRate = 0;
		if (this.getWidth() > this.getHeight())
		{
			topRate = getHeight() / 2 * 0.5f;
		}
		else if (GameOptions.getInstance().adType == 2)
		{
			topRate = 0 + 50 * MyHelpers.getScale();
		}
		return topRate;
	}
}
