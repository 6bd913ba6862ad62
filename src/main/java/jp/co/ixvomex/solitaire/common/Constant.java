package jp.co.ixvomex.solitaire.common;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.util.MyHelpers;

/** Fixed tables of the app: preset backgrounds, toolbar palettes, touch tuning, store address. */
public class Constant {
	/** Preset board backgrounds (portrait), indexed by OptionsDesignActivity.indexOfCardSpot. */
	public static int[] cardBackIds = { R.drawable.bg_preset_1, R.drawable.bg_preset_2, R.drawable.bg_preset_3,
			R.drawable.bg_preset_4 };
	/** The same backgrounds for landscape. */
	public static int[] cardBackIconIds = { R.drawable.bg_preset_1_l, R.drawable.bg_preset_2_l,
			R.drawable.bg_preset_3_l, R.drawable.bg_preset_4_l };
	/** Backgrounds drawn cropped and bottom-aligned rather than stretched. */
	public static int[] highlightIds = { R.drawable.bg_preset_4, R.drawable.bg_preset_4_l };
	/** Card backs (option card_back) whose selection outline is drawn in a lighter colour. */
	public static int[] singleValue = { 1 };
	/** Drag threshold in pixels; computed on first use from the screen size and defaultSpeed. */
	public static int defaultMode = 0;
	/** The drag threshold is the shorter screen side divided by this. */
	public static int defaultSpeed = 40;
	/** Toolbar colours, indexed by GameOptions.toolbarColorNo. */
	public static int[] paletteFirst = { 0xff1b5e20, 0xff0d47a1, 0xffb71c1c, 0xff4a148c, 0xff212121, 0xff3e2723,
			0xff006064, 0xffe65100 };
	/** Info bar colours, indexed by GameOptions.infobarColorNo. */
	public static int[] paletteSecond = { 0xff2e7d32, 0xff1565c0, 0xffc62828, 0xff6a1b9a, 0xff424242, 0xff4e342e,
			0xff00838f, 0xffef6c00 };

	/** The app's page in the store app. */
	public static String getMarketUrl() {
		return "market://details?id=" + MyHelpers.getContext().getPackageName();
	}
}
