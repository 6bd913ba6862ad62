/*
 * Receives the browser callback on the app's custom URI. A matching callback starts the token task
 * with its oauth_verifier parameter, which may be null, and the task later finishes this activity.
 * Any other launch finishes at once.
 */
package jp.co.ixvomex.solitaire.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

public class OAuthActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		if (uri != null && uri.toString().startsWith("proapp://klondike")) {
			new StringBuilder("OAuthActivity onCreate callback=").append(uri.toString());
			String oauthVerifier = uri.getQueryParameter("oauth_verifier");
			new OAuthActivity$CallbackAuthenticationTask(this).execute(new String[] { oauthVerifier });
		} else {
			finish();
		}
	}
}
