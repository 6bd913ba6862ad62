/*
 * Lets the user edit a short text and post it to Twitter through twitter4j, signing in through
 * OAuth in the browser when no token is stored. Token, secret and user name live in the private
 * "t4jdata" preferences; loadAccessToken reads them and isLoggedIn derives login state from them,
 * so every check rereads storage. onCreate wires the buttons and a character counter, and onResume
 * refreshes the user label and switches the auth button between logout and sign-in. Sign-in first
 * builds the shared static client, which StartAuthenticationTask then uses to fetch a request
 * token and open the authorization page. Posting runs on a background task with its own client and
 * shows progress dialog 0 until it ends.
 */
package jp.co.ixvomex.solitaire.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.util.MyHelpers;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterActivity extends SolitaireBaseActivity {

    /**
     * Set by notifyIfReturnedToForeground and read by
     * StartAuthenticationTask.fetchAuthorizationUrl; onDestroy clears it, after which a running
     * task gets null and opens nothing.
     */
    public static Twitter twitter;

    /**
     * Refreshed from preferences on each onResume; empty when no name is stored.
     */
    private static String userName = null;
    /**
     * A text of exactly 140 characters is allowed; 141 disables sending.
     */
    private final int maxTweetLength = 140;
    /**
     * The dialog last passed to onPrepareDialog; dismissProgress uses it to tell whether dialog 0
     * is showing.
     */
    private Dialog dialog = null;

    ImageButton authButton = null;
    ImageButton sendButton = null;
    ImageButton cancelButton = null;
    TextView userLabel = null;
    TextView remainingCount = null;
    EditText tweetEditText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter);

        // Callers must supply this extra, because its length is read below without a null check.
        String tweetText = this.getIntent().getStringExtra("tweetText");

        userLabel = (TextView) this.findViewById(R.id.label_user);

        authButton = (ImageButton) findViewById(R.id.auth_button);

        sendButton = (ImageButton) findViewById(R.id.button_ok);
        sendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AppBean.playEffect("se_ok_s");
                // Without a stored token, tapping send starts sign-in instead of posting.
                if (isLoggedIn(TwitterActivity.this) == false) {
                    notifyIfReturnedToForeground();
                } else {
                    // The network call runs off the UI thread, and params[0] is the edited text at
                    // the moment of the tap.
                    new AsyncTask<String, Void, Boolean>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showDialog(0);
                        }

                        @Override
                        protected Boolean doInBackground(String... params) {
                            return postTweet(params);
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            // On success the screen closes; on failure it stays open so the text
                            // can be sent again.
                            if (result) {
                                Toast.makeText(TwitterActivity.this,
                                        getString(R.string.share_completed),
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(TwitterActivity.this,
                                        getString(R.string.share_failed),
                                        Toast.LENGTH_SHORT).show();
                            }

                            dismissProgress();
                        }

                        private Boolean postTweet(String... params) {
                            boolean isSuccess = true;

                            try {
                                Context ctx = getApplicationContext();
                                // A fresh client per post, so posting does not depend on the
                                // static client used for sign-in.
                                Twitter twitter = new TwitterFactory()
                                        .getInstance();

                                twitter.setOAuthConsumer(
                                        "YOUR_TWITTER_CONSUMER_KEY",
                                        "YOUR_TWITTER_CONSUMER_SECRET");

                                // Login is checked again here because the user may have logged out
                                // between the tap and this background step.
                                if (TwitterActivity.isLoggedIn(ctx)) {
                                    // NOTE: access token is loaded from shared
                                    // preference.
                                    AccessToken accessToken = TwitterActivity
                                            .loadAccessToken(ctx);
                                    twitter.setOAuthAccessToken(accessToken);
                                }

                                // Only TwitterException is turned into false; other exceptions are
                                // not caught here.
                                twitter.updateStatus(params[0]);

                            } catch (TwitterException e) {
                                e.printStackTrace();
                                isSuccess = false;
                            }

                            return isSuccess;
                        }
                    }.execute(tweetEditText.getText().toString());
                }
            }
        });

        cancelButton = (ImageButton) findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppBean.playEffect("se_ok_s");
                TwitterActivity.this.finish();
            }
        });

        remainingCount = (TextView) findViewById(R.id.tweet_remaining);
        tweetEditText = (EditText) findViewById(R.id.tweet_text);
        tweetEditText.setText(tweetText);
        // Shows the characters left, e.g. a 120-character text shows 20 and a 150-character text
        // shows -10.
        remainingCount.setText(String.valueOf(maxTweetLength
                - tweetText.length()));
        tweetEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (remainingCount == null)
                    return;
                // A negative count means the text is too long, e.g. 141 characters gives -1 and
                // disables send.
                int count2 = maxTweetLength - s.length();
                if (count2 < 0 || isLoggedIn(TwitterActivity.this) == false) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
                remainingCount.setText(String.valueOf(count2));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Opening the screen without a stored token starts sign-in at once.
        if (!isLoggedIn(this)) {
            notifyIfReturnedToForeground();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences pref = getSharedPreferences("t4jdata", MODE_PRIVATE);
        // Reread each resume so a name saved while the browser was open appears on return.
        userName = pref.getString("user_name", "");
        if (isLoggedIn(this)) {
            // Same limit as the text watcher, so returning to the screen does not re-enable an
            // over-long text.
            sendButton.setEnabled(tweetEditText.length() <= maxTweetLength);
            userLabel.setText("@" + userName);
            authButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppBean.playEffect("se_ok_s");
                    // After confirmation, token, secret and name are overwritten with empty
                    // strings, which loadAccessToken treats as logged out.
                    MyHelpers.showConfirmDialog(
                            getString(R.string.confirmation_logout),
                            null,
                            new Runnable() {
                                @Override
                                public void run() {
                                    SharedPreferences pref = getSharedPreferences(
                                            "t4jdata", MODE_PRIVATE);
                                    pref.edit().putString("token", "")
                                            .putString("token_secret", "")
                                            .putString("user_name", "")
                                            .commit();
                                }
                            });
                }
            });
        } else {
            sendButton.setEnabled(false);
            // While logged out, the auth button starts sign-in.
            authButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyIfReturnedToForeground();
                }
            });
        }
    }

    public final void notifyIfReturnedToForeground() {
        // twitter instance
        twitter = new TwitterFactory().getInstance();

        twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET");

        new StartAuthenticationTask(this).execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the progress dialog when the screen leaves the foreground; the later
        // dismissProgress from the posting task then does nothing because the field is null.
        dismissProgress();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids other than 0 keep whatever the base class returns.
        Dialog dialog = super.onCreateDialog(id);
        switch (id) {
        case 0:
            // Not cancelable, so the user cannot dismiss it while a post is in progress.
            dialog = new ProgressDialog(this);
            ((ProgressDialog) dialog).setCancelable(false);
            ((ProgressDialog) dialog).setCanceledOnTouchOutside(false);
            break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dlg) {
        // Runs before every showDialog, so the field always holds the dialog currently shown.
        this.dialog = dlg;
    }

    public final void dismissProgress() {
        // dismissDialog(0) is called only for a dialog that was shown and is still showing, and
        // the field is cleared so repeated calls do nothing.
        if (this.dialog != null && dialog.isShowing()) {
            this.dismissDialog(0);
            this.dialog = null;
        }
    }

    /**
     * Returns null unless both "token" and "token_secret" hold a value. Logout leaves them empty.
     */
    public static AccessToken loadAccessToken(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("t4jdata",
                MODE_PRIVATE);
        // Defaults to null when the key was never written.
        String token = pref.getString("token", null);
        String tokenSecret = pref.getString("token_secret", null);
        if (token != null && tokenSecret != null && token.length() > 0 && tokenSecret.length() > 0) {
            return new AccessToken(token, tokenSecret);
        } else {
            return null;
        }
    }

    public static boolean isLoggedIn(Context ctx) {
        return loadAccessToken(ctx) != null;
    }

    @Override
    public void onDestroy() {
        twitter = null;
        authButton = null;
        sendButton = null;
        cancelButton = null;
        userLabel = null;
        remainingCount = null;
        tweetEditText = null;
        super.onDestroy();
    }

    /** Fetches a request token and opens the authorization page in the browser. */
    public static class StartAuthenticationTask extends
            AsyncTask<Void, Void, String> {

        /**
         * Holds the activity for the life of the task so it can start the browser intent.
         */
        private final TwitterActivity activity;

        public StartAuthenticationTask(TwitterActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchAuthorizationUrl();
        }

        @Override
        protected void onPostExecute(String authorizationUrl) {
            super.onPostExecute(authorizationUrl);

            // A null URL means the request failed; nothing is shown to the user.
            if (authorizationUrl != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(authorizationUrl));
                activity.startActivity(intent);
            }
        }

        private static String fetchAuthorizationUrl() {
            try {
                // A local copy, so onDestroy clearing the field after this check cannot cause a
                // null dereference below.
                Twitter client = twitter;
                if (client == null) {
                    return null;
                }
                RequestToken req = client
                        .getOAuthRequestToken("proapp://klondike");
                // Returns null on TwitterException, a cleared client or a null request token.
                return req != null ? req.getAuthorizationURL() : null;
            } catch (TwitterException e) {
                e.printStackTrace();
                return null;
            }
        }

    }

}
