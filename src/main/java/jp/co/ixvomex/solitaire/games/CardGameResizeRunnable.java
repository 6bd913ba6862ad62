/*
 * End step of a collect, run under the game's lock: it clears animating, relays out if the width
 * differs from previousWidth, clears undo history, then calls onCollectFinished.
 */
package jp.co.ixvomex.solitaire.games;

class CardGameResizeRunnable implements Runnable
{
	int previousWidth;
	CardGame game;

	@Override
	public void run()
	{
		synchronized (game)
		{
			if (game.view != null)
			{
				game.animating = false;

				if (previousWidth != game.view.getWidth())
				{
					game.onSizeChanged(game.view.getWidth(), game.view.getHeight());
					game.view.invalidateAll();
				}

				if (CardGame.undoManager != null)
				{
					CardGame.undoManager.clearHistory();
				}

				game.onCollectFinished();
			}
		}
	}
}
