package com.syrodex.sdk.epvast;

import com.syrodex.sdk.epvast.player.EPVideoAdPlayer;

/**
 * Container used to indicate where the created Ad will be displayed.
 *
 */
public class EPRFMAdDisplayContainer extends AdContainerHolder {

    /**
     * Null until setPlayer() is called.
     */
    private EPVideoAdPlayer player;

    public EPVideoAdPlayer getPlayer() {
        return player;
    }

    /**
     * Sets the player for playing the video ads
     * @param player a EPVideoAdPlayer for playing ads on the video player
     */
    public void setPlayer(EPVideoAdPlayer player) {
        this.player = player;
    }
}
