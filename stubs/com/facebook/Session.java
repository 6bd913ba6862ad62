// Stand-in for the Facebook SDK 3.x Session: a local sign-in with no network. State changes reach the callbacks later on the main looper, never inside the call that caused them.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Nothing reaches Facebook: openForRead shows no login screen and grants a random UUID token with
 * only public_profile, and no token is ever cached, so a new session never starts in
 * CREATED_TOKEN_LOADED.
 */
public class Session implements Serializable {
    static final String SAVED_KEY = "com.facebook.sdk.Session";
    private static Session activeSession;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private SessionState state = SessionState.CREATED;
    private final ArrayList<String> permissions = new ArrayList<String>();
    String accessToken;
    private transient List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class OpenRequest {
        StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static final class NewPermissionsRequest {
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public static Session restoreSession(Context context, TokenCachingStrategy cachingStrategy,
            StatusCallback callback, Bundle bundle) {
        Session session = bundle == null ? null : (Session) bundle.getSerializable(SAVED_KEY);
        if (session != null) {
            session.callbacks = new ArrayList<StatusCallback>();
            session.addCallback(callback);
        }
        return session;
    }

    /**
     * With allowLoginUI false the session is returned unopened in CREATED, where the SDK would
     * open it from a cached token.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        if (allowLoginUI) {
            session.openForRead(new OpenRequest(activity).setCallback(callback));
        }
        return session;
    }

    public final SessionState getState() {
        return state;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final boolean isClosed() {
        return state.isClosed();
    }

    public final List<String> getPermissions() {
        return Collections.unmodifiableList(new ArrayList<String>(permissions));
    }

    /** Signs in at once on this device: OPENING now, OPENED with a new token on the main looper. */
    public final void openForRead(OpenRequest request) {
        if (state != SessionState.CREATED && state != SessionState.CREATED_TOKEN_LOADED) {
            throw new UnsupportedOperationException("Session: an attempt was made to open a session that has a pending request or is closed.");
        }
        addCallback(request.callback);
        state = SessionState.OPENING;
        handler.post(new Runnable() {
            public void run() {
                if (state != SessionState.OPENING) {
                    return;
                }
                accessToken = UUID.randomUUID().toString();
                permissions.add("public_profile");
                changeState(SessionState.OPENED);
            }
        });
    }

    /**
     * Grants every requested permission at once, where the SDK asks the user in a login dialog
     * that they may decline.
     */
    public final void requestNewPublishPermissions(final NewPermissionsRequest request) {
        if (!isOpened()) {
            throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not currently open.");
        }
        handler.post(new Runnable() {
            public void run() {
                if (isOpened()) {
                    permissions.addAll(request.permissions);
                    changeState(SessionState.OPENED_TOKEN_UPDATED);
                }
            }
        });
    }

    public final void closeAndClearTokenInformation() {
        accessToken = null;
        permissions.clear();
        state = SessionState.CLOSED;
        handler.post(new Runnable() {
            public void run() {
                changeState(SessionState.CLOSED);
            }
        });
    }

    final void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    final void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    private void changeState(SessionState newState) {
        state = newState;
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            callback.call(this, newState, null);
        }
    }
}
