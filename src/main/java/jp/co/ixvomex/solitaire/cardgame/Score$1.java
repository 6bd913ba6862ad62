/*
 * Runs on the handler thread after Score.onTap: it refreshes the score panel, and outside layout
 * mode 3 places the panel with full width and margins taken from the score's position. With score
 * type 2 it hides the panel unless the current game is a winning deal.
 */
package jp.co.ixvomex.solitaire.cardgame;

import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.games.CardGame;
import jp.co.ixvomex.solitaire.util.MyHelpers;

class Score$1 implements Runnable {
	final Score score;

	Score$1(Score score) {
		this.score = score;
	}

	@Override
	public void run() {
		this.score.updateLayout();
		if (this.score.container != null) {
			if (Score.layoutMode != 3) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
					(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				Configuration configuration = this.score.container.getResources().getConfiguration();
				// Extra side margins apply only in landscape on a device that MyHelpers.isTablet
				// reports as not a tablet.
				int isLandscape = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) &&
					!MyHelpers.isTablet() ? 1 : 0;
				int marginLeft = isLandscape != 0 ? CardGame.stepXSize : 0;
				int marginRight = isLandscape != 0 ? CardGame.stepYSize : 0;
				layoutParams.leftMargin = marginLeft + (int) this.score.left;
				layoutParams.rightMargin = marginRight;
				layoutParams.topMargin = (int) this.score.top + Score.topMarginOffset;
				this.score.container.setLayoutParams(layoutParams);
			}
			// Other score types leave the visibility that updateLayout set.
			switch (GameOptions.getInstance().scoreType) {

				case 2:
					if (!GameOptions.getInstance().currentGameWinningDeals) {
						this.score.container.setVisibility(View.GONE);
						break;
					}
					this.score.container.setVisibility(View.VISIBLE);
					this.score.container.setBackgroundColor(0x00000000);

					break;
			}
		}
	}
}
