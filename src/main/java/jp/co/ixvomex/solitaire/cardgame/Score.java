/*
 * Keeps score, move count and elapsed time for the current game and shows them in TextViews inside
 * one of two detail panels of the current activity; its canvas draw does nothing. Setters build
 * the label strings, and saveLastPosition copies them into the views. updateLayout picks the panel
 * from the static layoutMode, hides the other panel, and shows each field as GameOptions asks.
 * onTap moves the object and posts Score$1 to lay the panel out on the handler.
 */
package jp.co.ixvomex.solitaire.cardgame;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;

public class Score extends UIObject {
	private int elapsedSeconds;
	/**
	 * -1 means no score has been set; getDisplayScore then falls back to elapsed seconds.
	 */
	private int score = -1;
	private int moves = 0;
	public int currencyMode = 0;
	public int fontSize = 24;
	TextView scoreView;
	TextView movesView;
	TextView timeView;
	FrameLayout container;
	private String scoreLabel;
	private String timeLabel;
	protected String time = "";

	public Score() {
	}

	public final void setView(UIBaseView view) {
		this.view = view;
		updateLayout();
	}

	public final void setElapsedSeconds(int seconds) {
		this.elapsedSeconds = seconds;
		// Minutes are not folded into hours: 125 gives "02:05" and 3600 gives "60:00".
		this.time = String.format("%02d:%02d", seconds / 60, seconds % 60);
		this.timeLabel = "Time: " + this.time;
	}

	public final void setScore(int score) {
		this.score = score;
		refreshScoreText();
	}

	public final void setTimeAndScore(int seconds, int score) {
		this.score = score;
		this.setElapsedSeconds(seconds);
		refreshScoreText();
	}

	private void refreshScoreText() {
		final int score = this.score;

		// In currency mode 2, -52 shows as "Score: -$ 52 " and 7 as "Score: $  7 "; otherwise 37
		// shows as "Score: 0037" and -1 as "Score: -001".
		if (currencyMode == 2) {
			String money;
			if (score < 0) {
				money = String.format("-$%3d ", -score);
			} else {
				money = String.format("$%3d ", score);
			}
			this.scoreLabel = "Score: " + money;
		} else {
			this.scoreLabel = String.format("Score: %04d", score);
		}
	}

	public final void setMoves(int moves) {
		this.moves = moves;
	}

	/**
	 * Writes the current labels into the panel's views, building them first if no setter has run;
	 * it does nothing before updateLayout has found a panel.
	 */
	public final void saveLastPosition() {
		if (scoreView == null || container == null) {
			return;
		}
		if (scoreLabel == null || timeLabel == null) {
			setTimeAndScore(elapsedSeconds, score);
		}
		scoreView.setText(this.scoreLabel);
		// Moves are padded to three places, so 5 shows as "Moves:  5 ".
		movesView.setText(String.format("Moves:%3d ", moves));
		timeView.setText(timeLabel);
	}

	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
		if (container != null) {
			container.setVisibility(this.hidden ? View.GONE : View.VISIBLE);
		}
	}

	public final String getElapsedTimeText() {
		return time;
	}

	public final int getDisplayScore() {
		// For example, a score of -1 after 90 seconds yields 90.
		int ret = score >= 0 ? score : elapsedSeconds;
		return ret;
	}

	public final int getScore() {
		return score;
	}

	public final int getElapsedSeconds() {
		return elapsedSeconds;
	}

	/**
	 * Needs both a view and a current activity. In layout mode 3 the panel is R.id.details2 and
	 * R.id.details is hidden; in any other mode it is the reverse.
	 */
	final void updateLayout() {
		int photoViewId = R.id.details;
		int containerViewId = R.id.details;
		if (view == null || MyHelpers.currentActivity == null) {
			return;
		}
		if (layoutMode == 3) {
			containerViewId = R.id.details2;
		} else {
			photoViewId = R.id.details2;
		}
		FrameLayout photoView = (FrameLayout) MyHelpers.currentActivity.findViewById(photoViewId);
		container = (FrameLayout) MyHelpers.currentActivity.findViewById(containerViewId);
		if (container != null && photoView != null) {
			photoView.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
			scoreView = (TextView) container.findViewById(R.id.score_text);
			movesView = (TextView) container.findViewById(R.id.moves_text);
			timeView = (TextView) container.findViewById(R.id.time_text);
			boolean isScoreVisible = GameOptions.getInstance().scorePoint
				|| GameOptions.getInstance().scoreMoves
				|| GameOptions.getInstance().scoreTime
				|| GameOptions.getInstance().scoreWinningMark;
			// INVISIBLE keeps the panel's space when every score field is turned off.
			if (!isScoreVisible) {
				container.setVisibility(View.INVISIBLE);
			} else {
				scoreView.setVisibility(GameOptions.getInstance().scorePoint ? View.VISIBLE : View.INVISIBLE);
				movesView.setVisibility(GameOptions.getInstance().scoreMoves ? View.VISIBLE : View.INVISIBLE);
				timeView.setVisibility(GameOptions.getInstance().scoreTime ? View.VISIBLE : View.INVISIBLE);
				View imageView = container.findViewById(R.id.status_image);
				imageView.setVisibility(GameOptions.getInstance().scoreWinningMark ? View.VISIBLE : View.INVISIBLE);
			}
			if (container != null) {
				width = container.getWidth();
				height = container.getHeight();
				// With R.id.details2 as the panel, the height comes from R.id.details instead.
				if (containerViewId == R.id.details2) {
					height = photoView.getHeight();
				}
			}
			// Applied last so a hidden score overrides the visibility set above.
			if (hidden) {
				container.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Added to the top margin that Score$1 computes.
	 */
	public static int topMarginOffset = 0;

	@Override
	public final void draw(Canvas canvas, Paint paint) {
	}

	/**
	 * Shared by all Score objects; 0 lets setPosition move the panel, and 3 selects R.id.details2
	 * and skips the margin layout in Score$1.
	 */
	public static int layoutMode = 0;

	@Override
	public final void setPosition(final float newX, final float newY) {
		// Only layout mode 0 follows position changes; onTap moves the panel in any mode.
		if (layoutMode != 0) {
			return;
		}
		onTap(newX, newY);
	}

	public final void onTap(final float newX, final float newY) {
		super.setPosition(newX, newY);

		// The layout runs later on MyHelpers.handler because it changes views.
		MyHelpers.handler.post(new Score$1(this));
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Sets the status image in both detail panels to the full or hollow star, skipping any panel
	 * or image the activity lacks.
	 */
	public static void setIconState(boolean useSolidIcon) {
		int[] layoutIds = {R.id.details, R.id.details2};
		Activity activity = MyHelpers.currentActivity;
		if (activity == null) {
			return;
		}
		for (int kk = 0; kk < layoutIds.length; kk++) {
			View parent = activity.findViewById(layoutIds[kk]);
			if (parent == null) {
				continue;
			}
			ImageView view = (ImageView) parent.findViewById(R.id.status_image);
			if (view == null) {
				continue;
			}
			int imageResId = useSolidIcon ? R.drawable.fullstar : R.drawable.hollowstar;
			view.setImageResource(imageResId);
		}
	}

}
