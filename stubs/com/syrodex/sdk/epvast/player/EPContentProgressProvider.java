// Stand-in for the ad SDK's content-progress interface (com.syrodex.sdk.epvast.player.EPContentProgressProvider).
package com.syrodex.sdk.epvast.player;

public interface EPContentProgressProvider {
    EPVideoProgressUpdate getPublisherContentProgress();
}
