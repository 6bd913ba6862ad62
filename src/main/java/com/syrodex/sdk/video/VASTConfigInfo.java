/*
 * Holds video playback settings: skip enabled, skip offset, playback and maximum duration.
 * createObject reads each value from JSON with getString, parses it, and wraps each field in its
 * own try, so one bad value falls back to that field's default (skipEnabled 0, skipOffset 0,
 * playback 1, maxDuration 30) while the others still load. A null JSON object gives null.
 */
package com.syrodex.sdk.video;

import com.syrodex.util.Logger;

import org.json.JSONObject;

public class VASTConfigInfo {

	public static final String LOG_TAG = "VASTConfigInfo";

	private int skipEnabled = 0;
	private long skipOffset = 0;
	private int playBack = 1;
	private long maxDuration = 30;

	/**
	 * Keeps the field defaults.
	 */
	public VASTConfigInfo() {

	}

	public VASTConfigInfo(int skipEnabled, long skipOffset, int playback,
			long maxDuration) {
		super();
		this.skipEnabled = skipEnabled;
		this.skipOffset = skipOffset;
		this.maxDuration = maxDuration;
		this.playBack = playback;
	}

	public int getSkipEnabled() {
		return skipEnabled;
	}

	public long getSkipOffset() {
		return skipOffset;
	}

	public long getMaxDuration() {
		return maxDuration;
	}

	public int getPlayBack() {
		return playBack;
	}

	public static boolean isNumeric(String mobile) {

		// Accepts an optional minus sign, digits, and an optional decimal part, e.g. "12", "-3"
		// and "4.5"; "+5", "1e3" and "" are rejected, and a null argument throws
		// NullPointerException.
		if (mobile.matches("-?\\d+(\\.\\d+)?")) { // match a number with
													// optional '-' and decimal.
			return true;
		} else {
			return false;
		}
	}

	public static VASTConfigInfo createObject(JSONObject jsonObject) {

		if (jsonObject == null) {
			return null;
		}
		try {

			int skipEnabled = 0;
			long skipOffset = 0;
			int playback = 1;
			long maxDuration = 30;

			try {
				if (jsonObject.has("skipEnabled")) {
					// A non-integer such as "abc" makes parseInt throw, and the catch leaves
					// skipEnabled at 0.
					skipEnabled = Integer.parseInt(jsonObject
							.getString("skipEnabled"));
				}
			} catch (Exception e) {
				if (Logger.isDebug()) {
					e.printStackTrace();
				}
				skipEnabled = 0;
			}

			try {
				if (jsonObject.has("skipOffset")) {
					// "1.5" throws NumberFormatException here, so skipOffset stays 0.
					skipOffset = Long
							.parseLong(jsonObject.getString("skipOffset"));
				}
			} catch (Exception e) {
				if (Logger.isDebug()) {
					e.printStackTrace();
				}
			}
			try {
				if (jsonObject.has("playback")) {
					String playbackStr = jsonObject.getString("playback");
					// "4.5" passes isNumeric, but parseInt then throws, and the catch leaves
					// playback at 1.
					if (isNumeric(playbackStr)) {
						playback = Integer.parseInt(playbackStr);
					} else {
						// In case of some invalid digit/alphabet for playback
						// info we
						// default it to playback = 1
						playback = 1;
					}
				} else {
					// If playback is not defined we set it to default as 1
					playback = 1;
				}
			} catch (Exception e) {
				if (Logger.isDebug()) {
					e.printStackTrace();
				}
			}
			try {
				// Keys are matched exactly as written, so this one is all lowercase while
				// "skipEnabled" and "skipOffset" are camel case.
				if (jsonObject.has("maxduration")) {
					maxDuration = Long.parseLong(jsonObject.getString("maxduration"));

				}
			} catch (Exception e) {
				if (Logger.isDebug()) {
					e.printStackTrace();
				}
			}

			return new VASTConfigInfo(skipEnabled, skipOffset, playback,
					maxDuration);
		} catch (Exception e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}

		return null;
	}

}
