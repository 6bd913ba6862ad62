// Stand-in for the ad SDK's external-player ad control (com.syrodex.sdk.epvast.VastAdControl).
package com.syrodex.sdk.epvast;

import com.syrodex.sdk.epvast.player.EPVideoProgressUpdate;

interface VastAdControl {
    EPVideoProgressUpdate getAdProgress();
}
