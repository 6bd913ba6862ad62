// Stand-in for Fabric's kit host (io.fabric.sdk.android.Fabric): starts no kit, reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
	public static void with(Context context, Kit... kits) {
	}
}
