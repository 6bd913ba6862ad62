/*
 * Plays short sound effects from one SoundPool of up to 10 streams on the music stream, looked up
 * by string keys. A key must be loaded through loadSound before playSound can play it. playSound
 * scales the volume by the master volume and the sound-effect option, and stopSound stops the
 * stream started last.
 */
package jp.co.ixvomex.solitaire.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.Date;
import java.util.HashMap;

import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;

public class SoundEffectController {
	private Context context;
	private SoundPool soundPool;
	private Date lastPlayTime;
	private int streamId;
	private HashMap<String,Integer> soundIds;
	public SoundEffectController(Context context) {
		this.context = context;
		this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		this.soundIds = new HashMap<String,Integer>();
	}
	/**
	 * Loading under a key already in use unloads the old sound first, so each key maps to one
	 * loaded sound.
	 */
	public final int loadSound(String key, int resId) {
		Integer i = soundIds.get(key);
		if (i != null) {
			soundPool.unload(i);
		}
		int newSoundId = soundPool.load(this.context, resId, 1);
		soundIds.put(key, newSoundId);
		return newSoundId;
	}
	public final void playSound(String key) {
		Integer i = soundIds.get(key);
		if (i != null) {
			lastPlayTime = new java.util.Date();
			// volumeSe is treated as a percentage: a master volume of 1.0 with volumeSe 50 gives
			// 0.5 on both channels.
			float volume = MyHelpers.getMasterVolume() * GameOptions.getInstance().volumeSe / 100.0f;
			// Plays at priority 1, with no loop and at normal rate. The returned id replaces the
			// previous one, so stopSound reaches only the newest stream.
			streamId = soundPool.play(i, volume, volume, 1, 0, 1.0f);
		}
	}
	public final void stopSound() {
		soundPool.stop(streamId);
	}
}
