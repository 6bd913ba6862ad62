/*
 * Exchanges an OAuth verifier for a Twitter access token through twitter4j, using the client held
 * in TwitterActivity. doInBackground runs off the main thread. onPostExecute then runs on the main
 * thread and either stores the token, secret and screen name in the private "t4jdata" preferences
 * or shows a failure toast. In both cases it finishes the owning activity.
 */
package jp.co.ixvomex.solitaire.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import jp.co.ixvomex.solitaire.R;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

public  class OAuthActivity$CallbackAuthenticationTask extends
		AsyncTask<String, Void, AccessToken> {
	final OAuthActivity owner;
	public OAuthActivity$CallbackAuthenticationTask(OAuthActivity owner) {
		this.owner = owner;
	}

	@Override
	protected AccessToken doInBackground(String... args) {
		// Only the first argument is read, and OAuthActivity always passes exactly one.
		String oauthVerifier = args[0];
 		AccessToken accessToken = null;
	      // A null verifier, a cleared client or a TwitterException yields null, so nothing is stored.
	      if (oauthVerifier != null && TwitterActivity.twitter != null) {
	        try {
	          accessToken = TwitterActivity.twitter.getOAuthAccessToken(oauthVerifier);
	        } catch (TwitterException e) {
	          e.printStackTrace();
	        }
	      }
		return accessToken;
	}

	@Override
	protected void onPostExecute(AccessToken accessToken) {
		super.onPostExecute(accessToken);
		if (accessToken != null) {
		      SharedPreferences pref = owner.getSharedPreferences("t4jdata", Context.MODE_PRIVATE);
		      SharedPreferences.Editor editor = pref.edit();
		      editor.putString("token", accessToken.getToken());
		      editor.putString("token_secret", accessToken.getTokenSecret());
		      editor.putString("user_name", accessToken.getScreenName());
		      // commit writes synchronously, so the values are stored before the activity
		      // finishes.
		      editor.commit();
		} else {
		      Toast.makeText(owner, owner.getString(R.string.twitter_auth_fail_dialog_message), Toast.LENGTH_LONG).show();
		}
		owner.finish();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
