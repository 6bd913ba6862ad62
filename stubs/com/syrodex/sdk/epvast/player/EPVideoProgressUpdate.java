// Stand-in for the ad SDK's playback position (com.syrodex.sdk.epvast.player.EPVideoProgressUpdate), in seconds.
package com.syrodex.sdk.epvast.player;

public class EPVideoProgressUpdate {
    private final float currentTime;
    private final float duration;

    public EPVideoProgressUpdate(float currentTime, float duration) {
        this.currentTime = currentTime;
        this.duration = duration;
    }

    public float getCurrentTime() { return currentTime; }
    public float getDuration() { return duration; }
}
