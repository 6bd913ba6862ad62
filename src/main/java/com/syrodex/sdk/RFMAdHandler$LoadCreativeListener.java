package com.syrodex.sdk;

import android.view.View;

/**
 * Notified when a creative view has been loaded.
 */
public interface RFMAdHandler$LoadCreativeListener {
	/**
	 * Receives the creative's view once it has loaded. The handler only stores this listener.
	 */
	void onCreativeLoaded(View view);
}
