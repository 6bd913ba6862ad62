/*
 * Session status callback that passes every state change to FacebookActivity.onSessionStateChange
 * for its activity, ignoring any exception it receives.
 */
package jp.co.ixvomex.solitaire.activities;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookActivity$1 implements Session.StatusCallback {
  final FacebookActivity activity;

  FacebookActivity$1(FacebookActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Session session, SessionState state, Exception exception) {
    FacebookActivity.onSessionStateChange(activity, session, state);
  }
}
