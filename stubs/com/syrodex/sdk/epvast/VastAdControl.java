// Stand-in for the ad SDK's external-player ad control (com.syrodex.sdk.epvast.VastAdControl).
package com.syrodex.sdk.epvast;

import com.syrodex.sdk.epvast.player.EPVideoProgressUpdate;
import com.syrodex.sdk.video.VASTConfigInfo;

interface VastAdControl {
    EPVideoProgressUpdate getAdProgress();

    /** The settings of the next ad (skip, playback), applied by the ad manager. */
    default void loadVastConfig(VASTConfigInfo config) {
        ((EPVastAdManager) this).applyConfig(config);
    }

    default void destroy() {
        ((EPVastAdManager) this).stopPolling();
    }
}
