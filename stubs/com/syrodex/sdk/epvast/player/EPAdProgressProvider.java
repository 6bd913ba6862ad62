// Stand-in for the ad SDK's ad-progress interface (com.syrodex.sdk.epvast.player.EPAdProgressProvider).
package com.syrodex.sdk.epvast.player;

public interface EPAdProgressProvider {
    EPVideoProgressUpdate getAdProgress();
}
