// Stand-in for Crashlytics Answers: events are written to the log, nothing is sent.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() { return instance; }

    public void logCustom(CustomEvent event) { Log.i("Answers", event.name + " " + event.attributes); }
}
