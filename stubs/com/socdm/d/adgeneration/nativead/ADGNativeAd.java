// Stand-in for AdGeneration's native ad (com.socdm.d.adgeneration.nativead.ADGNativeAd): its tracker call.
package com.socdm.d.adgeneration.nativead;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ADGNativeAd {
    /** Sends a GET to each tracker URL on a background thread. */
    public static void callTrackers(List<String> trackers) {
        final List<String> urls = new ArrayList<>(trackers);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.getResponseCode();
                        connection.disconnect();
                    } catch (Exception e) {
                        // a tracker that can't be reached is dropped
                    }
                }
            }
        }).start();
    }
}
