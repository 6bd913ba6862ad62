/*
 * Holds the app's game settings in one shared instance. The constructor sets defaults, overrides
 * most of them from the default SharedPreferences, and on first launch or after a backup restore
 * writes a normalized set back. Each setter changes one field and stores it at once through
 * MyHelpers, so memory and storage stay in step. Static helpers map game IDs to list positions,
 * resource strings, video links and image file names. setCurrentGame stores the chosen game
 * together with UIBaseView's animation frames.
 */
package jp.co.ixvomex.solitaire.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.activities.OptionsDesignActivity;
import jp.co.ixvomex.solitaire.cardgame.UIBaseView;
import jp.co.ixvomex.solitaire.manager.MyBackupAgent;
import jp.co.ixvomex.solitaire.util.MyHelpers;
import jp.co.ixvomex.solitaire.util.MyListItem;

/**
 * ゲームオプションを保持するクラス.
 *
 */
public class GameOptions {
	/**
	 * Per-game-ID switches read by isFlag. The constructor turns on IDs "12" and "13", and nothing
	 * else in this class changes them.
	 */
	private HashMap<String, Boolean> flags;

	/**
	 * 選択可能なゲーム種目IDのリスト.
	 */
	private static final String[] gameIds = {
			"0",
			"119",
			"1",
			"120",
			"2",
			"3",
	};

	/**
	 * 拡張種目リストA.
	 */
	private static final String[] extraNamesA = {
	};

	/**
	 * 拡張種目リストB.
	 */
	private static final String[] extraNamesB = {
	};

	/**
	 * 拡張種目リストC.
	 */
	private static final String[] extraNamesC = {
	};

	/**
	 * オススメ種目リスト.
	 */
	private static final String[] featuredGameIds = {
		"0", "1", "119", "120", "112", "2", "3", "113", "121", "122", "117", "118", "4",
		"17", "5", "6", "7", "8", "116", "10", "11", "12", "13", "14", "15", "18", "27", "61", "19", "20", "21",
		"28", "22", "29", "26", "32", "33", "34", "64", "42", "67", "84", "37", "38", "51", "63", "43", "44", "41",
		"56", "57", "40", "16", "90", "87", "91", "23", "24", "25", "30", "31", "49", "50", "35", "52", "54", "46",
		"55", "58", "62", "59", "83", "60", "53", "69", "74", "75", "79", "80", "77", "78", "85", "81", "93", "94",
		"95", "96", "97", "98", "48", "36", "39", "45", "68", "86", "66", "47", "65", "73", "72", "70", "71", "82",
		"76", "100", "101", "102", "103", "99", "104", "105", "110", "106", "107", "108", "109", "111", "114",
		"115",
	};


	/**
	 * IDs checked by isSpecialGame, compared as strings.
	 */
	private static final String[] specialGameIds = {
			"0",
			"1",
			"112",
			"2",
			"3",
			"113"
	};

	private static ArrayList<String> recentGameIds = new ArrayList<String>();

	/**
	 * シングルトン.
	 */
	private static GameOptions instance = new GameOptions();

	/**
	 * Returns the instance built when the class loads. Because building it reads preferences, the
	 * first use of any static member of this class starts that read.
	 */
	public static GameOptions getInstance() {
		return instance;
	}

	/** タッチモード. */
	public int touchMode;

	/** 背景ランダムのフラグ. */
	public boolean randomBack;

	/** 戻るキーでUndoするか. */
	public boolean backKeyUndo;

	/** スコアの種類. */
	public int scoreType;

	/**
	 * Score display switches, loaded from string preferences. All default to true except
	 * scoreVegasRule.
	 */
	public boolean scoreMoves;
	public boolean scoreTime;
	public boolean scorePoint;
	public boolean scoreWinningMark;
	public boolean scoreVegasRule;
	/**
	 * Stored as an int preference and read inside a try block, so a value stored as another type
	 * falls back to 1.
	 */
	public int infoMode;

	public boolean tipsEnabled;
	public boolean autoAlignmentCard;
	public boolean autoOpenStock;
	public boolean easyStockOpen;
	public boolean landscapeClassicLayout;
	public boolean bigShowAnime;
	public boolean clearAnime;

	/** 背景画像パス. */
	public String backImagePath;
	/**
	 * A null value means no custom landscape background. A backup restore clears it.
	 */
	public String backImagePathLandscape;

	/** カードの絵柄. */
	public int card;
	public int cardSpotNo;

	/** BGM音量. */
	public int volumeBgm;

	/** 効果音音量. */
	public int volumeSe;

	/** 現在の種目ID. */
	public String currentGameId;
	/**
	 * setCurrentGame resets this to false whenever the game changes.
	 */
	public boolean currentGameWinningDeals;

	public String cardBackImagePath;

	/** 自動クリア. */
	public boolean autoClear;


	
	/** ストックの位置. */
	public int stockLocate;
	/**
	 * Set only here and never loaded from preferences, so it starts true on every launch.
	 */
	public boolean autoSave;
	


	/** ドラッグ時のハイライト表示. */
	public boolean dragHighlight;

	public boolean noToolbar;

	/** 広告タイプ. */
	public int adType;
	/** How ads open (2 selects the second label of the options row); no setting writes it yet. */
	public int adOpen;

	/** ステータスバー非表示. */
	public boolean noStatusBar;
	public boolean miniToolbar;
	public boolean topToolbar;
	public boolean rightToolbar;

	/**
	 * Read as a string from the key "deviceOrientation", which lacks the "options_" prefix the
	 * other keys use.
	 */
	public int deviceOrientation;

	public boolean pendingFlag;
	public boolean smallGapTableauClosed;
	public int presetBackImage;
	public int presetBackImageLandscape;
	public int cardBack;
	public int cardSize;
	public boolean sound;
	public int toolbarColorNo;
	public int infobarColorNo;
	public int toolbarLayout;
	public int cardLayoutPortrait;
	public int cardLayoutLandscape;
	public int marginMode;
	public boolean autoRegistRanking;
	public boolean enabled;
	public boolean unusedFlagB;
	/**
	 * Chance in percent, out of 100, that rollWinningDeal returns true. It is loaded with a
	 * default of 75.
	 */
	public int winningDealsPercent;
	public boolean unusedFlagT;
	public boolean firstRunDone;
	public boolean firstRunTutorial;
	public boolean hintsEnabled;
	public boolean animationsEnabled;
	public boolean soundsEnabled;
	/** Set when the player asks to adjust the card layout; the play screen starts it at the next chance. */
	public boolean fixLayoutRequested;

	/**
	 * コンストラクタ.
	 * 
	 */
	public GameOptions() {
		// IDs missing from the map count as off in isFlag.
		flags = new HashMap<String, Boolean>();
		flags.put("12", true);
		flags.put("13", true);

		// Most of these starting values are replaced by the preference reads below. autoSave,
		// hintsEnabled, animationsEnabled and soundsEnabled are set only here.
		stockLocate = 1;

		unusedFlagB = false;
		dragHighlight = false;

		enabled = true;

		hintsEnabled = true;
		animationsEnabled = true;
		soundsEnabled = true;
		tipsEnabled = true;

		touchMode = 0;
		presetBackImage = 0;
		presetBackImageLandscape = 0;
		cardBack = 0;
		card = 0;
		cardSpotNo = 0;
		cardSize = 0;

		backImagePath = null;
		backImagePathLandscape = null;
		cardBackImagePath = null;


		currentGameId = "0";

		volumeBgm = 0;
		volumeSe = 0;

		winningDealsPercent = 0;


		autoSave = true;

		/* 自動クリア */
		autoClear = true;

		adType = 1;


		// 保存された設定の読み込み.
		SharedPreferences options = PreferenceManager.getDefaultSharedPreferences(MyHelpers.getContext());
		// The value is stored as a string, as setStockLocate writes it. A stored value that is not
		// a decimal integer throws NumberFormatException out of the constructor.
		this.stockLocate = new Integer(options.getString("options_stock_locate", "1"));

		this.unusedFlagB = false;
		// When the key is absent this yields true, so the false assigned above does not last.
		this.dragHighlight = new Boolean(options.getString("options_drag_highlight", "true")).booleanValue();

		// Boolean(String) is true only for "true" in any case, so a default of "0" means false.
		this.noStatusBar = new Boolean(options.getString("options_no_statusbar", "0")).booleanValue();
		this.noToolbar = new Boolean(options.getString("options_no_toolbar", "0")).booleanValue();

		this.miniToolbar = new Boolean(options.getString("options_mini_toolbar", "false")).booleanValue();
		this.topToolbar = new Boolean(options.getString("options_top_toolbar", "0")).booleanValue();
		this.rightToolbar = Boolean.parseBoolean(options.getString("options_right_toolbar", "false"));

		this.enabled = true;

		this.backKeyUndo = Boolean.parseBoolean(options.getString("options_back_key_undo", "false"));
		this.scoreType = new Integer(options.getString("options_score_type", "0"));
		try {
			// getInt throws ClassCastException if the key holds another type. The catch keeps the
			// constructor from failing.
			this.infoMode = options.getInt("options_info_mode", 1);
		} catch (Exception e) {
			this.infoMode = 1;
		}

		this.tipsEnabled = true;

		this.unusedFlagT = false;
		this.autoAlignmentCard = new Boolean(options.getString("options_auto_alignment_card", "0")).booleanValue();
		this.autoOpenStock = new Boolean(options.getString("options_auto_open_stock", "true")).booleanValue();
		this.autoClear = Boolean.parseBoolean(options.getString("options_auto_clear", "true"));
		this.landscapeClassicLayout = Boolean.parseBoolean(options.getString("options_landscape_classic_layout", "false"));
		this.easyStockOpen = Boolean.parseBoolean(options.getString("options_easy_stock_open", "true"));
		this.bigShowAnime = Boolean.parseBoolean(options.getString("options_big_show_anime", "true"));
		this.clearAnime = Boolean.parseBoolean(options.getString("options_clear_anime", "true"));

		this.randomBack = Boolean.parseBoolean(options.getString("options_random_back", "false"));

		this.scorePoint = Boolean.parseBoolean(options.getString("options_score_point", "true"));
		this.scoreMoves = Boolean.parseBoolean(options.getString("options_score_moves", "true"));
		this.scoreTime = Boolean.parseBoolean(options.getString("options_score_time", "true"));
		this.scoreWinningMark = Boolean.parseBoolean(options.getString("options_score_winning_mark", "true"));
		this.scoreVegasRule = Boolean.parseBoolean(options.getString("options_score_vegas_rule", "false"));

		this.deviceOrientation = new Integer(options.getString("deviceOrientation", "0"));

		this.pendingFlag = false;
		// The Boolean object is auto-unboxed into the primitive field.
		this.smallGapTableauClosed = new Boolean(options.getString("options_smallGapTableauClosed", "true"));

		/* preferences */
		this.presetBackImage = options.getInt("options_preset_backimage", 0);
		this.presetBackImageLandscape = options.getInt("options_preset_backimage_l", 0);
		this.cardBack = options.getInt("options_card_back", 0);
		this.card = options.getInt("options_card", 0);
		this.cardSpotNo = options.getInt("options_cardSpotNo", 0);
		this.cardSize = options.getInt("options_card_size", 0);

		this.backImagePath = options.getString("options_back_image_path", null);
		this.backImagePathLandscape = options.getString("options_back_image_path_l", null);
		this.cardBackImagePath = options.getString("options_cardback_image_path", null);
		// Falls back to the "0" assigned above when nothing is stored.
		this.currentGameId = options.getString("options_current_game_id", this.currentGameId);
		this.currentGameWinningDeals = options.getBoolean("options_current_game_winning_deals", this.currentGameWinningDeals);
		// Volumes default to 50 when absent, not the 0 assigned earlier.
		this.volumeBgm = options.getInt("options_volumeBGM", 50);
		this.volumeSe = options.getInt("options_volumeSE", 50);
		this.sound = new Boolean(options.getString("options_sound", "true")).booleanValue();

		this.winningDealsPercent = options.getInt("options_percentage_winning_deals", 75);

		/* タッチモードは常に2. */
		this.touchMode = 2;


		// The ad type is stored as a string. Reset and first run write 1 back.
		this.adType = Integer.parseInt(options.getString("options_ad_type", "1"));

		this.toolbarColorNo = Integer.parseInt(options.getString("options_toolbar_color_no", "0"));
		this.infobarColorNo = Integer.parseInt(options.getString("options_infobar_color_no", "0"));

		this.toolbarLayout = options.getInt("options_toolbarLayout", 0);
		this.cardLayoutPortrait = options.getInt("options_cardLayoutPortrait", 0);
		this.cardLayoutLandscape = options.getInt("options_cardLayoutLandscape", 0);

		try {
			// Same fallback as infoMode when the stored value has another type.
			this.marginMode = options.getInt("options_marginMode", 0);
		} catch (Exception e) {
			this.marginMode = 0;
		}


		this.autoRegistRanking = options.getBoolean("options_autoRegistRanking", false);

		// A device that cannot hide the toolbar always shows it, whatever value is stored.
		if (!MyHelpers.canHideToolbar()) {
			this.noToolbar = false;
		}

		/* 初回起動 */
		boolean fresh = false;
		// An absent "first" key marks the first launch. Writing "false" makes later launches skip
		// this block, and fresh lets the next block apply first-run defaults.
		String first = options.getString("first", null);
		if (first == null) {
			MyHelpers.putString("first", "false");
			fresh = true;
			this.firstRunDone = true;
			this.firstRunTutorial = true;
		}

		boolean reset = false;
		/* 前回起動時のアプリバージョン */
		String currentVersionName = MyHelpers.getVersionName();
		// The stored version is replaced whenever it differs from the running one. Nothing else in
		// this constructor reads it.
		String prevVersionName = options.getString("app_version", null);
		if (prevVersionName == null || !prevVersionName.equals(currentVersionName)) {
			MyHelpers.putString("app_version", currentVersionName);
		}

		// The reset write-back below stores options_touch_mode. So this block runs on a launch
		// where the key is missing, and not again while the key stays.
		if (options.getString("options_touch_mode", null) == null) {

			/* 第1回起動時のみ */
			if (fresh) {
				this.touchMode = 2;
				this.autoRegistRanking = true;

				// Screens of 3.75 inches or more get the full toolbar on first run.
				if (MyHelpers.getScreenInches() >= 3.75f) {
					this.miniToolbar = false;
				}

				this.adType = 1;
				this.autoAlignmentCard = true;
			}

			reset = true;
		}

		// Animation frames come from the same preferences. setCurrentGame saves them back.
		UIBaseView.loadAnimeFrames(options);

		// バックアップ復元時の設定調整.
		if (MyBackupAgent.isRestoring) {
			// Clearing the flag makes this adjustment happen once per restore.
			MyBackupAgent.isRestoring = false;

			boolean b = false;
			// Design numbers at or above these limits fall back to 0. For example, a restored card
			// of 3 becomes 0 and marks the settings changed.
			if (this.card >= 2) {
				this.card = 0;
				b = true;
			}
			if (this.cardBack >= 4) {
				this.cardBack = 0;
				b = true;
			}
			if (this.presetBackImage >= 4) {
				this.presetBackImage = 0;
				this.presetBackImageLandscape = 0;
				b = true;
			}
			// Any custom image path counts as a change. The three setters below then clear each
			// path and store null at once.
			if (this.cardBackImagePath != null
					|| this.backImagePath != null
					|| this.backImagePathLandscape != null) {
				b = true;
			}

			this.setCardBackImagePath(null);
			this.setBackImagePathLandscape(null);
			this.setBackImagePath(null);

			// The non-short-circuit | makes clearDownloadedFlags run even when reset is already
			// true.
			reset |= OptionsDesignActivity.clearDownloadedFlags(options) | b;
		}



		// Writes the first-run values and the restore-adjusted design values in one synchronous
		// commit.
		if (reset) {
			SharedPreferences prefs = options;
			if (prefs == null) {
				prefs = PreferenceManager.getDefaultSharedPreferences(MyHelpers.getContext());
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("options_touch_mode", String.valueOf(this.touchMode));
			editor.putString("options_mini_toolbar", String.valueOf(this.miniToolbar));
			editor.putString("options_ad_type", String.valueOf(this.adType));
			editor.putBoolean("options_autoRegistRanking", this.autoRegistRanking);
			editor.putString("options_auto_alignment_card", Boolean.valueOf(this.autoAlignmentCard).toString());

			editor.putInt("options_card", this.card);
			editor.putInt("options_card_back", this.cardBack);
			editor.putInt("options_preset_backimage", this.presetBackImage);
			editor.putInt("options_preset_backimage_l", this.presetBackImageLandscape);

			// On a SharedPreferences editor, putString with null removes the key. So cleared paths
			// read back as null.
			editor.putString("options_cardback_image_path", this.cardBackImagePath);
			editor.putString("options_back_image_path", this.backImagePath);
			editor.putString("options_back_image_path_l", this.backImagePathLandscape);


			editor.commit();
		}
	}

	/**
	 * Stored as a string, because the constructor parses this key from a string.
	 */
	public final void setStockLocate(int stockLocate) {
		this.stockLocate = stockLocate;
		MyHelpers.putString("options_stock_locate", new Integer(stockLocate).toString());
	}

	public final void setSmallGapTableauClosed(boolean smallGapTableauClosed) {
		this.smallGapTableauClosed = smallGapTableauClosed;
		// 設定の保存.
		MyHelpers.putString("options_smallGapTableauClosed", new Boolean(this.smallGapTableauClosed).toString());
	}

	public final void setLandscapeClassicLayout(boolean landscapeClassicLayout) {
		this.landscapeClassicLayout = landscapeClassicLayout;
		MyHelpers.putString("options_landscape_classic_layout", String.valueOf(this.landscapeClassicLayout));
	}

	public final void setPresetBackImage(int number) {
		this.presetBackImage = number;
		MyHelpers.putInt("options_preset_backimage", number);
	}

	public final void setPresetBackImageLandscape(int number) {
		this.presetBackImageLandscape = number;
		MyHelpers.putInt("options_preset_backimage_l", number);
	}

	public final void setBackImagePath(String path) {
		this.backImagePath = path;
		MyHelpers.putString("options_back_image_path", path);
	}

	public final void setBackImagePathLandscape(String path) {
		this.backImagePathLandscape = path;
		MyHelpers.putString("options_back_image_path_l", path);
	}

	public final void setCardBackImagePath(String path) {
		this.cardBackImagePath = path;
		MyHelpers.putString("options_cardback_image_path", this.cardBackImagePath);
	}

	public final void setCardBack(int number) {
		this.cardBack = number;
		MyHelpers.putInt("options_card_back", number);
	}

	public final void setCard(int number) {
		this.card = number;
		MyHelpers.putInt("options_card", number);
	}

	public final void setVolumeSe(int value) {
		this.volumeSe = value;
		MyHelpers.putInt("options_volumeSE", value);
	}

	/**
	 * Also switches which audio stream the hardware volume keys control on
	 * MyHelpers.currentActivity. That activity is dereferenced, so it must not be null.
	 */
	public final void setSound(boolean onoff) {
		this.sound = onoff;
		MyHelpers.currentActivity.setVolumeControlStream(onoff ? AudioManager.STREAM_MUSIC : AudioManager.USE_DEFAULT_STREAM_TYPE);
		MyHelpers.putString("options_sound", new Boolean(this.sound).toString());
	}

	public final void setCardLayoutPortrait(int number) {
		this.cardLayoutPortrait = number;
		MyHelpers.putInt("options_cardLayoutPortrait", this.cardLayoutPortrait);
	}

	public final void setCardLayoutLandscape(int number) {
		this.cardLayoutLandscape = number;
		MyHelpers.putInt("options_cardLayoutLandscape", this.cardLayoutLandscape);
	}

	/**
	 * Linear search. An unknown or null ID gives 0, the position of "0", so callers always get a
	 * valid index. For example, "120" gives 3.
	 */
	public static int indexOfGameId(String gameId) {
		for (int i = 0; i < GameOptions.gameIds.length; i++) {
			String item = GameOptions.gameIds[i];
			if (item.equals(gameId)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Getter.
	 * 
	 * @return ゲーム種目IDの半角数字
	 */
	public static String getGameId(int index) {
		// An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
		return GameOptions.gameIds[index];
	}

	public static MyListItem getGameItem(String gameId) {
		int index = GameOptions.indexOfGameId(gameId);
		return getGameItemByIndex(index);
	}

	/**
	 * The ID string at the list position, not the position itself, indexes the resource arrays.
	 * For example, index 1 gives "119", which reads gameNames[119]. Each array must therefore be
	 * longer than the largest ID in gameIds.
	 */
	public static MyListItem getGameItemByIndex(int index) {
		Context context = MyHelpers.getContext();
		final String[] gameNames = context.getResources().
				getStringArray(R.array.game_names);
		final String[] gameDetails = context.getResources().
				getStringArray(R.array.game_details);

		final String[] gameLinks = context.getResources().
				getStringArray(R.array.game_link_ids);

		MyListItem item = new MyListItem();
		item.putValue("game_id", gameIds[index]);

		{
			int i = Integer.valueOf(gameIds[index]);
			item.putValue("game_name", gameNames[i]);
			item.putValue("game_link", gameLinks[i]);
			item.putValue("game_detail", gameDetails[i]);
		}

		return item;
	}

	/**
	 * Converts a list position to its ID, then stores it exactly as setCurrentGame(String) does.
	 */
	public static void setCurrentGameByIndex(int index) {
		String toIndex = gameIds[index];
		setCurrentGame(toIndex);
	}

	/**
	 * nextInt(100) returns 0 to 99. With p = 75, values 0 to 74 win, which is 75 of 100. A p of 0
	 * never wins, and 100 or more always wins.
	 */
	public static boolean rollWinningDeal() {
		int p = GameOptions.getInstance().winningDealsPercent;
		return new Random().nextInt(100) < p;
	}

	/**
	 * ゲームを設定.
	 * 
	 * @param id
	 */
	public static void setCurrentGame(String id) {

		/* インスタンスフィールドをセット. */
		instance.currentGameId = id;
		// A new game never keeps the winning-deals mode of the previous one.
		instance.currentGameWinningDeals = false;

		/* SharedPreferencesを更新. */
		SharedPreferences options = PreferenceManager.getDefaultSharedPreferences(MyHelpers.getContext());
		SharedPreferences.Editor editor = options.edit();
		editor.putString("options_current_game_id", instance.currentGameId);
		editor.putBoolean("options_current_game_winning_deals", instance.currentGameWinningDeals);

		// The frames go through the same editor, so the game ID and the frames are committed
		// together.
		UIBaseView.saveAnimeFrames(editor);

		editor.commit();

	}

	/**
	 * フラグのOn/Offを返す.
	 * 
	 * @param id
	 *            種目ID
	 * @return フラグのOn/Off
	 */
	public final boolean isFlag(String id) {
		// Unboxing happens only after the null check, so an absent ID returns false rather than
		// throwing.
		Boolean v = this.flags.get(id);
		return ((v != null) && v);
	}

	public static boolean isFeatured(String id) {
		boolean  found = false;
		// Compares each featured ID with equals, so a null id returns false.
		for (String id0 : featuredGameIds) {
			if (id0.equals(id)) {
				found = true;
				break;
			}
		}

		return found;
	}

	public static String getVideoUrl(String id) {
		// The map is rebuilt on every call. IDs without an entry, such as "1", return null.
		HashMap<String, String> M = new HashMap<String, String>();
		M.put("0", "http://www.youtube.com/watch?v=BBlcxosboWM");
		M.put("2", "http://www.youtube.com/watch?v=-mFwhVfZ1aI");
		M.put("5", "http://www.youtube.com/watch?v=nVpZfNWB-1Q");
		M.put("10", "http://www.youtube.com/watch?v=gN-uiNPWktc");
		M.put("12", "http://www.youtube.com/watch?v=1HksqX49pvA");
		M.put("15", "http://www.youtube.com/watch?v=9VcsC56a3gM");
		M.put("17", "http://www.youtube.com/watch?v=n6FcxvvzJ2M");
		M.put("18", "http://www.youtube.com/watch?v=supk7u0XMGY");
		M.put("27", "http://www.youtube.com/watch?v=shOrbdjTAbg");
		M.put("61", "http://www.youtube.com/watch?v=zWBnr_Dgvr0");
		M.put("19", "http://www.youtube.com/watch?v=oo-SYOgcmUI");
		M.put("23", "http://www.youtube.com/watch?v=HRiIiOuMKWo");
		M.put("25", "http://www.youtube.com/watch?v=fdRRhuV0Ze0");
		M.put("26", "http://www.youtube.com/watch?v=NFy270O9Ix0");
		M.put("32", "http://www.youtube.com/watch?v=pm3dQAQGhoc");
		M.put("33", "http://www.youtube.com/watch?v=DIV0N8UXuds");
		M.put("34", "http://www.youtube.com/watch?v=8ynvg96IYII");
		M.put("30", "http://www.youtube.com/watch?v=Ak2Wfdl-tck");
		M.put("31", "http://www.youtube.com/watch?v=Rciqc1H_ugg");
		M.put("42", "http://www.youtube.com/watch?v=2R2NL1MpyN0");
		M.put("37", "http://www.youtube.com/watch?v=FHni40Sn6Aw");
		M.put("38", "http://www.youtube.com/watch?v=dAxcIkv_8zI");
		M.put("49", "http://www.youtube.com/watch?v=G1xcF3GB3Pg");
		M.put("50", "http://www.youtube.com/watch?v=GA6ow6kXoSY");
		M.put("52", "http://www.youtube.com/watch?v=BKFoMbAPpug");
		M.put("54", "http://www.youtube.com/watch?v=33ryEUZOMfs");
		M.put("51", "http://www.youtube.com/watch?v=idUXV2BHeoQ");
		M.put("63", "http://www.youtube.com/watch?v=EJBMp4wpzgE");
		M.put("35", "http://www.youtube.com/watch?v=2t3w2x6AC0s");
		M.put("46", "http://www.youtube.com/watch?v=ScJMIQRHcYM");
		M.put("55", "http://www.youtube.com/watch?v=pi-VCFWdV_c");
		M.put("43", "http://www.youtube.com/watch?v=Se2pPYEnqiQ");
		M.put("44", "http://www.youtube.com/watch?v=d4TevzEzAjw");
		M.put("56", "http://www.youtube.com/watch?v=z0CR8Z1H1C0");
		M.put("57", "http://www.youtube.com/watch?v=LfA-Jmwqx6Y");
		M.put("58", "http://www.youtube.com/watch?v=FvVdpWsrNNY");
		M.put("62", "http://www.youtube.com/watch?v=BXZrZh4ozZQ");
		M.put("59", "http://www.youtube.com/watch?v=6Rhac72n1s0");
		M.put("45", "http://www.youtube.com/watch?v=2XRfXAY6Q6o");
		return M.get(id);
	}

	/**
	 * 共通のカードの名前の取得.
	 * 
	 * @return 共通のカードの名前
	 */
	public static String getCommonCardName() {
		String c = "card_common";
		return c;
	}

	/**
	 * カードの名前の取得.
	 * 
	 * @return カードの名前
	 */
	public final String getCardName() {
		String c = null;
		// Values 0 to 5 map to "card1" to "card6". Any other value falls to the default and gives
		// "card1".
		switch (card) {
		case 0:
		default:
			c = "card1";
			break;
		case 1:
			c = "card2";
			break;
		case 2:
			c = "card3";
			break;
		case 3:
			c = "card4";
			break;
		case 4:
			c = "card5";
			break;
		case 5:
			c = "card6";
			break;
		}

		return c;
	}

	/**
	 * 空き札置き場イメージの名前の取得.
	 * 
	 * @param number
	 *            番号 (-2:再配布不可, -1:再配布可)
	 * @return イメージの名前
	 */
	public final String getCardImageName(int number) {
		String n = "";

		// Style 3 returns one image for every number. Styles 1 and 2 add a prefix such as "s2_".
		// Style 0 or any other value adds no prefix.
		switch (cardSpotNo) {
			case 3:
				// 透明の場合は番号に関係なく同じイメージ.
				return "card_transparent.png";

			case 1:
			case 2:
				String f = "s%d_";
				n = String.format(f, cardSpotNo);
				break;

			case 0:
				;
		}



		String c = null;
		// -2 and -1 pick the redeal images. Every other number, including those outside 0 to 13
		// through the default, uses the numbered pattern. For example, style 2 with number 5 gives
		// "s2_crd_space_3_5.png".
		switch (number) {
		case -2:
			c = String.format("%scrd_space_redeal_ng.png", n);
			break;
		case -1:
			c = String.format("%scrd_space_redeal_ok.png", n);
			break;
		case 0:
		default:
			c = String.format("%scrd_space_3_%d.png", n, number);
			break;
		case 1:
			c = String.format("%scrd_space_3_%d.png", n, 1);
			break;
		case 2:
			c = String.format("%scrd_space_3_%d.png", n, 2);
			break;
		case 3:
			c = String.format("%scrd_space_3_%d.png", n, 3);
			break;
		case 4:
			c = String.format("%scrd_space_3_%d.png", n, 4);
			break;
		case 5:
			c = String.format("%scrd_space_3_%d.png", n, 5);
			break;
		case 6:
			c = String.format("%scrd_space_3_%d.png", n, 6);
			break;
		case 7:
			c = String.format("%scrd_space_3_%d.png", n, 7);
			break;
		case 8:
			c = String.format("%scrd_space_3_%d.png", n, 8);
			break;
		case 9:
			c = String.format("%scrd_space_3_%d.png", n, 9);
			break;
		case 10:
			c = String.format("%scrd_space_3_%d.png", n, 10);
			break;
		case 11:
			c = String.format("%scrd_space_3_%d.png", n, 11);
			break;
		case 12:
			c = String.format("%scrd_space_3_%d.png", n, 12);
			break;
		case 13:
			c = String.format("%scrd_space_3_%d.png", n, 13);
			break;
		}
		return c;
	}

	/**
	 * Returns the array itself, not a copy, so writing into it changes the list for every caller.
	 */
	public static String[] getGameIds() {
		return gameIds;
	}

	public static String getGameTitle(String id) {
		return getGameInfoPart(id, 0);
	}

	public static String getGameInfoPart(String id, int number) {
		// The ID must be a decimal integer, or Integer.valueOf throws. The resource entry is split
		// on commas. For example, an entry "A,B" with number 1 returns "B". A missing entry or
		// part returns null.
		int value = Integer.valueOf(id);
		String[] infos = MyHelpers.getContext().getResources()
		.				getStringArray(R.array.info);

		if (infos.length > value) {
			String info = infos[value];
			String[] parts = info.split(",");
			if (parts.length > number) {
				return parts[number];
			}
		}
		return null;
	}
	
	public static String getGameSubtitle(String id) {
		int value = Integer.valueOf(id);
		String[] infos = MyHelpers.getContext().getResources()
		.				getStringArray(R.array.info);
		String info;
		// Returns the second comma-separated part, or null when the entry has only one part.
		if (infos.length > value) {
			info = infos[value];
			String[] parts = info.split(",");
			if (parts.length > 1) {
				info = parts[1];
			} else {
				info = null;
			} 
		} else {
			// An ID beyond the array returns the whole first entry, without splitting it.
			info = infos[0];
		}
		return info;
	}


	public static boolean isSpecialGame(String id) {
		boolean  found = false;
		// A null id matches nothing and returns false.
		for (int i = 0; i < specialGameIds.length; i++) {
			if (specialGameIds[i].equals(id)) {
				found = true;
				break;
			}
		}

		return found;
	}

	public static boolean isBonusGame(String id) {
		// id is dereferenced, so a null id throws NullPointerException.
		return id.equals("119") ||
				id.equals("120") ||
				id.equals("121") ||
				id.equals("122");

	}

}
