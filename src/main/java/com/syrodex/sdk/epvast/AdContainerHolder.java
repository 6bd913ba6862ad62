package com.syrodex.sdk.epvast;

import android.view.ViewGroup;

/**
 * Base class used to hold a container for the Ad to be displayed
 *
 */
class AdContainerHolder {
    /**
     * Null until setAdContainer() is called. The getter returns it as is.
     */
    private ViewGroup adContainer;

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    /**
     * Sets the container for displaying the Ad
     *
     * @param adContainer A ViewGroup where the Ad should be placed.
     */
    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }
}
