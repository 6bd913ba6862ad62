package jp.co.ixvomex.solitaire.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import java.util.Arrays;
import java.util.List;

import jp.co.ixvomex.solitaire.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a message to the user's Facebook feed. Logs in first if needed and shows the account name.
 */
public class FacebookActivity extends SolitaireBaseActivity {

  private UiLifecycleHelper lifecycleHelper;
  /**
   * Shared by all instances. An empty string means the name is not known yet, and that triggers a
   * fetch.
   */
  static String facebookUserName = null;
  /**
   * Lets a failed post be retried once. The post callback clears and resets it.
   */
  boolean retryAllowed = true;
  final static List<String> publishPermissions = Arrays.asList("publish_actions");
  SharedPreferences prefs;
  SharedPreferences.Editor prefsEditor;
  Dialog progressDialog = null;

  static final int DIALOG_PROGRESS = 0;

  /**
   * Every session change goes to onSessionStateChange.
   */
  private Session.StatusCallback statusCallback = new FacebookActivity$1(this);

  // BEGIN_INCLUDE (activity_create)
    ImageButton authButton = null;
    ImageButton postButton = null;
    ImageButton closeButton = null;
    TextView userNameView = null;
    TextView statusView = null;
    EditText messageInput = null;

    static void showToast(FacebookActivity activity, String message) {
      Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only clears the field and always returns null.
     */
    static Dialog clearProgressDialog(FacebookActivity activity) {
      activity.progressDialog = null;
      return null;
    }

    /**
     * Assumes an active session exists. The stored name is dropped only when a session was still
     * open.
     */
    static void logout(FacebookActivity activity) {
      Session session = Session.getActiveSession();
      if (!session.isClosed()) {
        session.closeAndClearTokenInformation();
        activity.prefsEditor = activity.prefs.edit();
        activity.prefsEditor.remove("facebook_user_name");
        activity.prefsEditor.commit();
      }
    }

    /**
     * Main Activity. Inflate the layout, initialize the UI, initialize the
     * UiLifecycleHelper, and connect to Facebook if the user hasn't
     * already.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebookpost_layout);
        prefs = getSharedPreferences("facebook", MODE_PRIVATE);
        String text = getIntent().getStringExtra("facebookPostText");
        CookieManager.getInstance().setAcceptCookie(true);

        // 投稿のビルドは投稿時に行う

        // Get references to the Views in our layout

        userNameView = (TextView) findViewById(R.id.FacebookUserNameTextView);

        authButton = (ImageButton) findViewById(R.id.authButton);
        postButton = (ImageButton) findViewById(R.id.postButton);
        postButton.setOnClickListener(new FacebookActivity$2(this));
        closeButton = (ImageButton) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new FacebookActivity$3(this));
        messageInput = (EditText) findViewById(R.id.FacebookMessageEditText);
        messageInput.setText(text);

        // Start the lifecycle helper
        lifecycleHelper = new UiLifecycleHelper(this, statusCallback);
        lifecycleHelper.onCreate(savedInstanceState);

        // Check if the active session is open, or if we have a token
        // cached from a previous session
        Session session = Session.getActiveSession();
        // A new session is built only when none is active yet. An existing active session is
        // reused unchanged.
        if (session == null) {
            if (savedInstanceState != null) {
                // Restore the session saved in onSaveInstanceState.
                session = Session.restoreSession(this, null, statusCallback, savedInstanceState);
            }
            if (session == null) {
                session = new Session(this);
            }
            Session.setActiveSession(session);

            // Check if the session is open, if there are stored token
            // details this will open the session and we can ask the user
            // for their details and post the status
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                // A cached token opens without login UI.
                session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
            }

        }

        // The stale name is cleared before login so that a fresh name is fetched once the session
        // opens.
        if (!session.isOpened()) {
          prefsEditor = prefs.edit();
          prefsEditor.remove("facebook_user_name");
          prefsEditor.commit();

          // 初回起動もココ
          login();
        }
        // Must run after the buttons and name view are bound above.
        updateAuthState();

        // 表示
        facebookUserName = prefs.getString("facebook_user_name", "");
        // Shows just "@" while the name is empty.
        userNameView.setText("@" + facebookUserName);
    }
    // END_INCLUDE (activity_create)

    // BEGIN_INCLUDE (activity_on)
    /**
     * OnActivityResult, used for the authorise
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        lifecycleHelper.onActivityResult(requestCode, resultCode, data);

    }
    // END_INCLUDE (activity_on)

    // BEGIN_INCLUDE (on_resume)
    /**
     * OnResume, called every time the Activity is shown. Check the session
     * state and fetch the user name if it is not known yet.
     */
    @Override
    protected void onResume() {
        super.onResume();


        // check auth
        Session session = Session.getActiveSession();
        new StringBuilder("onResume:session state is ").append(session.getState());
        // A failed or closed login ends the screen.
        if (session.getState().equals(SessionState.CLOSED_LOGIN_FAILED)
            || session.getState().equals(SessionState.CLOSED)) {
          // ログイン失敗。
          Toast.makeText(FacebookActivity.this, getString(R.string.facebook_auth_fail_dialog_message), Toast.LENGTH_LONG).show();
          finish();
        } else if (session.getState().equals(SessionState.OPENED)) {
          // ログインに成功している場合はユーザー名取得
          if (facebookUserName.length() <= 0) {
            // The name is fetched only once; later resumes reuse facebookUserName.
            fetchUserInfo(session);
          }
        }
    }

    @Override
    public void onPause() {
      super.onPause();

      lifecycleHelper.onPause();

      // progressDialog is set in onPrepareDialog. Clearing it makes the request callbacks skip
      // their own dismiss.
      if (progressDialog != null && progressDialog.isShowing()) {
        dismissDialog(DIALOG_PROGRESS);
        progressDialog = null;
      }
    }

    @Override
    public void onDestroy() {
      super.onDestroy();

      lifecycleHelper.onDestroy();

      lifecycleHelper = null;
      authButton = null;
      postButton = null;
      closeButton = null;
      userNameView = null;
      statusView = null;
      messageInput = null;
    }

    /**
     * Saves the current activity state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        lifecycleHelper.onSaveInstanceState(outState);
    }
    // END_INCLUDE (on_resume)

    /**
     * Opens the active session, starting a new one if the current one is
     * closed.
     */
    // BEGIN_INCLUDE (do_login)
    final void login() {
        // A closed session is replaced by a new active one before opening it for read. An open one
        // goes through openActiveSession with login UI allowed.
        Session.OpenRequest openRequest = new Session.OpenRequest(this)
            .setCallback(statusCallback);

        Session session = Session.getActiveSession();

        new StringBuilder("doLogin: session state is ").append(session.getState())
            .append(", isOpend:").append(session.isOpened())
            .append(", isClosed:").append(session.isClosed());

        if (!session.isOpened()) {
            if (session.isClosed()) {
                // open a new session
                session = new Session(this);
                Session.setActiveSession(session);
            }
            session.openForRead(openRequest);
        } else {
          // already opend
          Session.openActiveSession(this, true, statusCallback);
        }

    } // END_INCLUDE (do_login)

    /**
     * Shows the progress dialog. FacebookActivity$4 stores the name and dismisses it.
     */
    private void fetchUserInfo(Session session) {
      // Show progress dialog.
      showDialog(DIALOG_PROGRESS);

      // Create request for user name.
      Request request = Request.newMeRequest(session, new FacebookActivity$4(this));

      request.executeAsync();
    }

    /**
     * Called when a user clicks the 'Post Status' button. Simply pull the
     * message from the input box and make a service call to post to feed.
     */
    // BEGIN_INCLUDE (post_status)
    final void postFeed() {
        // The progress dialog stays until FacebookActivity$5 finishes, including after one retry.
        showDialog(DIALOG_PROGRESS);

        Bundle params = new Bundle();
        params.putString("message", messageInput.getText().toString());
        params.putString("name", getString(R.string.facebook_post_feed_title));
        params.putString("link", getString(R.string.facebook_post_feed_url));
        params.putString("picture", getString(R.string.facebook_post_feed_picture));
        params.putString("caption", getString(R.string.facebook_post_feed_caption));
        params.putString("description", getString(R.string.facebook_post_feed_description));
        try {
          JSONObject jsonObj = new JSONObject();
          // Sent as the JSON text {"value":"EVERYONE"}. If building it fails, the post goes out
          // without a privacy field.
          jsonObj.put("value", "EVERYONE");
          params.putString("privacy", jsonObj.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }

        // The callback retries once on error and finishes the activity on success.
        Request request = new Request(Session.getActiveSession(),
            "me/feed", params, HttpMethod.POST, new FacebookActivity$5(this));
        request.executeAsync();
    }

    /**
     * This method simply updates the enabled state of the Post Status button
     * and the action of the auth button, based upon whether or not the
     * user is logged into Facebook.
     */

    final void updateAuthState() {
        // Swaps the auth button between logout and login and enables posting only while the
        // session is open.
        if (Session.getActiveSession().isOpened()) {
          postButton.setEnabled(true);
          // ユーザー名 表示
          userNameView.setText("@" + facebookUserName);

          // ログアウトにする
          authButton.setOnClickListener(new FacebookActivity$6(this));

        } else {
          postButton.setEnabled(false);
          // ログインにする
          authButton.setOnClickListener(new FacebookActivity$7(this));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
      Dialog dialog = super.onCreateDialog(id);
      switch (id) {
        case DIALOG_PROGRESS: {
          // Not cancelable, so the user cannot leave the dialog while a request is running. Other
          // ids fall back to super.
          dialog = new ProgressDialog(this);
          ((ProgressDialog)dialog).setCancelable(false);
          ((ProgressDialog)dialog).setCanceledOnTouchOutside(false);
          break;
        }
      }


      return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
      // Records the dialog each time it is shown, so dismiss checks see the current one.
      progressDialog = dialog;
    }

    static void onSessionStateChange(FacebookActivity activity, Session session, SessionState state) {
      if (session.isOpened()) {
        // Reached after the token changes, such as when publish permission is granted in
        // publishFeed, so the post goes on.
        if (state == SessionState.OPENED_TOKEN_UPDATED) {
          // try posting
          activity.postFeed();
        } else {
          // fetch user info
          if (facebookUserName.length() <= 0) {
            activity.fetchUserInfo(session);
          }
        }
      }
    }

    static void publishFeed(FacebookActivity activity) {
      Session session = Session.getActiveSession();
      if (session != null) {
        // if no permissions, ask.
        Session session2 = Session.getActiveSession();
        // Posting needs publish_actions. Without it, permission is asked, and the post follows
        // from onSessionStateChange.
        boolean hasPermission =
            session2 != null && session2.getPermissions().contains("publish_actions") ?
                true : false;
        if (!hasPermission) {
          session.requestNewPublishPermissions(
              new Session.NewPermissionsRequest(activity, publishPermissions));
        } else {
          activity.postFeed();
        }
      }
    }
}
