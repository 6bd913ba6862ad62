/*
 * Posts back onto the handler after a rank is removed, so that the score list is redrawn for the
 * same activity.
 */
package jp.co.ixvomex.solitaire.activities;

class HiScoreActivity$1$1$1 implements Runnable {

    final HiScoreActivity$1$1 owner;

    HiScoreActivity$1$1$1(HiScoreActivity$1$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.activity.showScoreList();
    }
}
