/*
 * Under the game's lock, re-lays out columns 0 to count-1 by moving cards directly, then redraws
 * the view and board.
 */
package jp.co.ixvomex.solitaire.games;

class TableauBase$10 implements Runnable {
	int count;
	TableauBase base;

	@Override
	public void run() {
		synchronized(base) {
			if (base.view == null) return;
			for (int i = 0; i < count; i++) {
				base.computeColumnLayout(i, false);
			}
			base.view.invalidateAll();
			base.refreshBoard();
		}
	}
}
