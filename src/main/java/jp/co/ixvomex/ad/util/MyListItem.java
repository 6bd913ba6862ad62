package jp.co.ixvomex.ad.util;

import java.util.HashMap;

/**
 * One ad network's settings as a string map (the ad side's counterpart of
 * jp.co.ixvomex.solitaire.util.MyListItem, kept apart so the ad layer builds on its own).
 */
public class MyListItem {
	private final HashMap<String, String> values = new HashMap<String, String>();

	public final String put(String k, String v) {
		return values.put(k, v);
	}

	public final String getValue(String k) {
		return values.get(k);
	}

	/** The same as getValue. */
	public final String a(String k) {
		return values.get(k);
	}

	public final int count() {
		return values.size();
	}
}
