// Stand-in for the ad SDK's tracking-pixel request (com.syrodex.util.TrackingUrlRequest): one GET to the URL.
package com.syrodex.util;

import com.syrodex.network.HttpConnection;
import com.syrodex.network.HttpMethod2;

public class TrackingUrlRequest implements Runnable {
    private final String url;

    public TrackingUrlRequest(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        HttpConnection connection = new HttpConnection(null);
        try {
            connection.execute(url, HttpMethod2.GET, null);
        } catch (Exception e) {
            // a tracker that can't be reached is dropped
        } finally {
            connection.close();
        }
    }
}
