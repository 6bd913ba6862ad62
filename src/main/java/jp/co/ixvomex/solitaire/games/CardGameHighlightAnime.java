/*
 * Fades the view's backHighlight: at step 0 it is moved to the end of the game's uiObjects, so it
 * draws on top, at alpha 0.99; it then fades linearly to 0 at the last step and is removed when
 * the animation finishes.
 */
package jp.co.ixvomex.solitaire.games;

import jp.co.ixvomex.solitaire.cardgame.UIBaseView;

class CardGameHighlightAnime implements UIBaseView.CallbackAnimeIF
{
	CardGame game;

	@Override
	public final void onStep(float step, float max)
	{
		float factor = step / max;

		if (step == 0)
		{
			game.uiObjects.remove(game.view.backHighlight);
			game.uiObjects.add(game.view.backHighlight);

			game.view.backHighlight.alpha = 0.99f;
		}
		else if (step == max)
		{
			game.view.backHighlight.alpha = 0f;
		}
		else
		{
			game.view.backHighlight.alpha = 0.99f - factor * 0.99f;
		}
	}

	@Override
	public final void onInterrupted()
	{
	}

	@Override
	public final void onFinish()
	{
		game.uiObjects.remove(game.view.backHighlight);
	}
}
