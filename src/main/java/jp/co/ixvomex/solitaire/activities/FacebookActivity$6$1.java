/*
 * Confirmed-logout action that closes an open session, clears its token and the saved name, and
 * then finishes the activity.
 */
package jp.co.ixvomex.solitaire.activities;

class FacebookActivity$6$1 implements Runnable {
  final FacebookActivity$6 listener;

  FacebookActivity$6$1(FacebookActivity$6 listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    FacebookActivity.logout(listener.activity);

    listener.activity.finish();
  }
}
