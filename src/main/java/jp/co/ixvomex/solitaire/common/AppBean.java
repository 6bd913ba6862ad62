package jp.co.ixvomex.solitaire.common;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.manager.SoundEffectController;
import jp.co.ixvomex.solitaire.util.MyHelpers;

/**
 * The app's sound effects: each se_* key plays its raw sample through one SoundEffectController,
 * created and loaded on first use.
 */
public class AppBean {
	private static final String[] KEYS = { "se_back", "se_ok_s", "se_ok_l", "se_put_s", "se_put_l", "se_cancel",
			"se_stockopen", "se_move", "se_undo", "se_over", "se_hint", "se_clear" };
	private static final int[] SAMPLES = { R.raw.se_back, R.raw.se_ok_s, R.raw.se_ok_l, R.raw.se_put_s,
			R.raw.se_put_l, R.raw.se_cancel, R.raw.se_stockopen, R.raw.se_move, R.raw.se_undo, R.raw.se_over,
			R.raw.se_hint, R.raw.se_clear };
	private static SoundEffectController controller;

	private static synchronized SoundEffectController getController() {
		if (controller == null) {
			controller = new SoundEffectController(MyHelpers.getContext());
			for (int i = 0; i < KEYS.length; i++) {
				controller.loadSound(KEYS[i], SAMPLES[i]);
			}
		}
		return controller;
	}

	/** Plays the sample of key (silent while sound is off). */
	public static void playEffect(String key) {
		if (GameOptions.getInstance().sound) {
			getController().playSound(key);
		}
	}

	public static void playSound(String key) {
		playEffect(key);
	}

	/** Stops the sound that is playing. */
	public static void stopAll() {
		if (controller != null) {
			controller.stopSound();
		}
	}
}
