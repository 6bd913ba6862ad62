// Stand-in for the ad SDK's in-app event receiver (com.syrodex.sdk.BaseBroadcastReceiver): events go, on the
// main thread, to the registered receivers whose filter takes the action and whose id matches.
package com.syrodex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    private static final String EXTRA_BROADCAST_ID = "broadcast_id";
    private static final List<BaseBroadcastReceiver> registered = new ArrayList<>();
    private final long broadcastId;

    public BaseBroadcastReceiver(long broadcastId) {
        this.broadcastId = broadcastId;
    }

    public abstract IntentFilter getIntentFilter();

    public boolean isValidIntent(Intent intent) {
        return intent.getLongExtra(EXTRA_BROADCAST_ID, -1) == broadcastId;
    }

    public void register(BaseBroadcastReceiver receiver, Context context) {
        synchronized (registered) {
            registered.add(receiver);
        }
    }

    public void unregister(BaseBroadcastReceiver receiver) {
        synchronized (registered) {
            registered.remove(receiver);
        }
    }

    public static void broadcastAction(final Context context, long broadcastId, String action) {
        final Intent intent = new Intent(action).putExtra(EXTRA_BROADCAST_ID, broadcastId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<BaseBroadcastReceiver> receivers;
                synchronized (registered) {
                    receivers = new ArrayList<>(registered);
                }
                for (BaseBroadcastReceiver receiver : receivers) {
                    if (receiver.getIntentFilter().hasAction(intent.getAction())) {
                        receiver.onReceive(context, intent);
                    }
                }
            }
        });
    }
}
