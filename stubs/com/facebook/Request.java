// Stand-in for the Facebook SDK 3.x Request: the Graph API answered on this device with no network. "me" gives the signed-in user; a POST to "me/feed" is refused without an open session holding publish_actions, else written to the log (tag "Facebook").
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod method;
    private final Callback callback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.method = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            public void onCompleted(Response response) {
                GraphUser user = null;
                if (response.getError() == null) {
                    final JSONObject json = new JSONObject();
                    try {
                        // The name comes from the JVM's user.name property, or "me" when that is
                        // unset, not from the Graph API profile the Facebook SDK returns.
                        json.put("name", System.getProperty("user.name", "me"));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    user = new GraphUser() {
                        public String getName() {
                            return json.optString("name", null);
                        }

                        public JSONObject getInnerJSONObject() {
                            return json;
                        }
                    };
                }
                callback.onCompleted(user, response);
            }
        });
    }

    /** Runs the request; the callback gets the response on the main looper. */
    public void executeAsync() {
        // The whole request runs on the main looper with no network, whereas the Facebook SDK
        // sends it on a background task.
        handler.post(new Runnable() {
            public void run() {
                Response response = new Response(execute());
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    /**
     * Only GET "me" and POST "me/feed" can succeed here; any other path gets an error, while the
     * Facebook SDK sends any Graph request to the server.
     */
    private FacebookRequestError execute() {
        if (session == null || !session.isOpened()) {
            return new FacebookRequestError("An active access token must be used to query information about the current user.");
        }
        if (method == HttpMethod.GET && "me".equals(graphPath)) {
            return null;
        }
        if (method == HttpMethod.POST && "me/feed".equals(graphPath)) {
            if (!session.getPermissions().contains("publish_actions")) {
                return new FacebookRequestError("(#200) The user hasn't authorized the application to perform this action");
            }
            Log.i("Facebook", "me/feed: " + parameters.getString("message"));
            return null;
        }
        return new FacebookRequestError("Unsupported request: " + method + " " + graphPath);
    }
}
