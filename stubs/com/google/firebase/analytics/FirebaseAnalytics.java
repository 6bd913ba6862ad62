// Stand-in for Firebase Analytics: events are written to the log, nothing is sent.
package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    public void logEvent(String name, Bundle params) { Log.i("FirebaseAnalytics", name + " " + params); }
}
