/*
 * Runs the design options screen, where the player picks card fronts, card backs, card spot, info
 * bar and toolbar colours and the table background, and writes each choice into the GameOptions
 * singleton and preferences. onCreate restores the stored selections from GameOptions, shows any
 * saved custom images and marks downloadable items that are not yet on the device. Each item click
 * handler then moves the highlight, saves the new index and sets the shared
 * TabbarBaseActivity.optionsChanged flag, which onDestroy turns into a backup notification. Items
 * not yet downloaded go through promptIfLocked, which asks for confirmation and starts
 * downloadFile; its callback unpacks, moves or trims the file, records a per-item downloaded flag
 * in the default shared preferences and then selects the item. The camera buttons open the system
 * image picker, onActivityResult turns the pick into a file path, and applyCustomImage saves
 * processed images that loadBitmap reads back into bitmapCache for the buttons.
 */
package jp.co.ixvomex.solitaire.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.co.ixvomex.ad.adprofit.Adprofit;
import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.ad.Ad;
import jp.co.ixvomex.solitaire.cardgame.TCard;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.manager.MyBackupAgent;
import jp.co.ixvomex.solitaire.util.MyHelpers;

/**
 * Selection state is kept twice: as positions in the fields below for the highlight logic, and in
 * GameOptions for the game; the handlers change both together so the highlighted button matches
 * the stored option.
 */
public class OptionsDesignActivity  extends TabbarBaseActivity {
	
	/**
	 * Current selections as zero-based button positions, taken from GameOptions in onCreate; -1
	 * means nothing is highlighted yet, and handlers only clear a previous highlight when its
	 * index is 0 or more.
	 */
	int cardFrontIndex = -1;
	int cardBackIndex = -1;
	/**
	 * Background position 12 is the custom photo choice, which is drawn on the two custom panels
	 * rather than on one entry of backgroundButtons.
	 */
	int backgroundIndex = -1;
	
	// Card Front Button IDs
	static final int[] cardFrontButtons = {
		R.id.basic_card_1_button,
		R.id.basic_card_2_button,
		R.id.basic_card_3_button,
		R.id.basic_card_4_button,
		R.id.basic_card_5_button,
	};
	
	// Card Front IDs
	private static final int[] cardFrontIds = {
		2, 3, 4
	};
	
	// Card Front Download File Names
	private static final String[][] cardFrontArchives = {
			{ "card3", "card3.zip" },
			{ "card4", "card4.zip" },
			{ "card5", "card5.zip" },
	};

	// Basic Card Back IDs
	private static final int[] basicCardBackIds = {
		0, 1, 2, 3
	};
	
	// Card Back Button IDs
	static final int[] cardBackButtons = {
		R.id.basic_card_back_1_button,
		R.id.basic_card_back_2_button,
		R.id.basic_card_back_3_button,
		R.id.basic_card_back_4_button,
		R.id.basic_card_back_5_button,
		R.id.basic_card_back_6_button,
		R.id.basic_card_back_7_button,
		R.id.basic_card_back_8_button,
		R.id.basic_card_back_9_button,
		R.id.basic_card_back_10_button,
		R.id.basic_card_back_11_button,
		R.id.basic_card_back_12_button,
		R.id.my_card_back_panel,
	};
	
	// Card Back IDs
	private static final int[] cardBackIds = {
		4, 5, 6, 7, 8, 9, 10, 11
	};
	
	// Card Back Download File Names
	private static final String[][] cardBackArchives = {
		{ "card5", "card_back_4.png" },
		{ "card6", "card_back_5.png" },
		{ "card7", "card_back_6.png" },
		{ "card8", "card_back_7.png" },
		{ "card9", "card_back_8.png" },
		{ "card10", "card_back_9.png" },
		{ "card11", "card_back_10.png" },
		{ "card12", "card_back_11.png" },
	};

	// Card Spot IDs
	private static final int[] cardSpotIds = {
		0, 1, 2, 3
	};
	
	// Background Button IDs
	static final int[] backgroundButtons = {
		R.id.basic_background_1_button,
		R.id.basic_background_2_button,
		R.id.basic_background_3_button,
		R.id.basic_background_4_button,
		R.id.basic_background_5_button,
		R.id.basic_background_6_button,
		R.id.basic_background_7_button,
		R.id.basic_background_8_button,
		R.id.basic_background_9_button,
		R.id.basic_background_10_button,
		R.id.basic_background_11_button,
		R.id.basic_background_12_button,
		R.id.my_background_panel_portrait,
		R.id.my_background_panel_landscape,
	};
	
	// Card Spot Button IDs
	private static final int[] cardSpotButtons = {
		R.id.basic_spot_1_button,
		R.id.basic_spot_3_button,
		R.id.basic_spot_2_button,
		R.id.basic_spot_4_button,
	};
	
	// InfoBar Button IDs
	private static final int[] infoBarButtons = {
		R.id.infobar_background_1_button,
		R.id.infobar_background_2_button,
		R.id.infobar_background_3_button,
		R.id.infobar_background_4_button,
		R.id.infobar_background_5_button,
		R.id.infobar_background_6_button,
		R.id.infobar_background_7_button,
		R.id.infobar_background_8_button,
	};
	
	// Toolbar Button IDs
	private static final int[] toolbarButtons = {
		R.id.toolbar_background_1_button,
		R.id.toolbar_background_2_button,
		R.id.toolbar_background_3_button,
		R.id.toolbar_background_4_button,
		R.id.toolbar_background_5_button,
		R.id.toolbar_background_6_button,
		R.id.toolbar_background_7_button,
		R.id.toolbar_background_8_button,
	};
	
	// Card Spot index
	private int cardSpotIndex = -1;

	/**
	 * Same -1 convention for the info bar and toolbar colours; the stored option number is used
	 * directly as the position in infoBarButtons or toolbarButtons.
	 */
	private int infoBarIndex = -1;
	private int toolbarIndex = -1;
    
    /**
     * Banner ad objects, created on demand by onStartAd and reused across resumes; onDestroy
     * releases the ad and drops all three references.
     */
    Adprofit adProfit;
    android.view.ViewGroup adContainer;
    android.widget.FrameLayout adFrame;

	/**
	 * Rebuilds the screen from the stored options. Custom images are loaded first, so the
	 * portraitBackgroundSet, landscapeBackgroundSet and customCardBackSet flags are known before
	 * any click checks them. Stored indexes are used directly as array positions, so each must lie
	 * within its matching button array.
	 */
	@Override
	public void onCreate(final android.os.Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_options_design);

		{
			// fromPlay is kept so that onClickSetting can pass it on when it reopens the options
			// screen.
			fromPlay = getIntent().getBooleanExtra( "fromPlay", false );
		}

		// Any earlier cached decode is released before the new one is stored. The cache entry is
		// written even when loadBitmap returns null, but the button image and
		// portraitBackgroundSet only change when the decode succeeds.
		if(GameOptions.getInstance().backImagePath != null){
			// ポートレートの背景画像有り
			this.releaseBitmap( "background_image_portrait" );
			android.graphics.Bitmap back = loadBitmap("my_back_p");
			bitmapCache.put( "background_image_portrait", back);
			
			if(back != null) {
				((android.widget.ImageButton)findViewById(R.id.my_background_button_portrait)).setImageBitmap(back);
				this.portraitBackgroundSet = true;
			}
		}
		if(GameOptions.getInstance().backImagePathLandscape != null) {
			// ランドスケープの背景画像有り
			this.releaseBitmap( "background_image_landscape" );
			android.graphics.Bitmap back = loadBitmap("my_back_l");
			bitmapCache.put( "background_image_landscape", back);
			
			if(back != null) {
				((android.widget.ImageButton)findViewById(R.id.my_background_button_landscape)).setImageBitmap(back);
				this.landscapeBackgroundSet = true;
			}
		}

		// Set background theme selection.
		this.backgroundIndex = GameOptions.getInstance().presetBackImage;
		// Index 12 is the custom background, which has separate portrait and landscape panels, so
		// both panels are highlighted instead of a single button.
		if(this.backgroundIndex == 12) {
			// カスタム背景設定済み
			this.setCustomBackgroundSelected(true, false);
			this.setCustomBackgroundSelected(true, true);
		} else {
			android.view.View view =
				this.findViewById( backgroundButtons[this.backgroundIndex] );
			setBackgroundSelected( view, true );
		}
		{
			// ダウンロードしていないものには未ダウンロードのマークを出す
			java.util.ArrayList<Integer> missingBackgrounds = getMissingIds( 3, backgroundIds);
			// getMissingIds returns ids whose downloaded flag is absent, and each id is also a
			// button position: background id 4 is backgroundButtons[4], the button whose tag is 5.
			// Type 3 is the background type; those buttons get the not-downloaded check image.
			for(int ii = 0; ii < missingBackgrounds.size(); ii++) {
				// 未ダウンロード
				final int missingIndex = missingBackgrounds.get( ii );
				showCheckMark( this.findViewById( backgroundButtons[missingIndex] ) );
			}
		}

        {
			// カスタムカードバック設定済みか調べる
			android.widget.ImageButton back = ((android.widget.ImageButton)findViewById(R.id.my_card_back_button));
			// A saved custom back is shown on my_card_back_button. customCardBackSet becomes true
			// only if the file actually decoded, and onClickCardBack needs that flag before it
			// allows position 12.
			if(GameOptions.getInstance().cardBackImagePath != null) {
				// カスタムカードバック設定済み
				this.releaseBitmap( "cardback_image" );
				final android.graphics.Bitmap bmp = loadBitmap("my_cardback");
				bitmapCache.put( "cardback_image", bmp);
				
				if(bmp != null) {
					back.setImageBitmap(bmp);
					this.customCardBackSet = true;
				}
			}

			// Set card back theme selection.
			this.cardBackIndex = GameOptions.getInstance().cardBack;
			// Position 12 of cardBackButtons is the custom panel, so a stored custom choice is
			// highlighted the same way as a preset.
			setCardBackSelected( this.findViewById( cardBackButtons[this.cardBackIndex] ), true );
			{
				// ダウンロードしていないものには未ダウンロードのマークを出す
				java.util.ArrayList<Integer> missingCardBacks = getMissingIds( 2, cardBackIds );
				// Same marking for card backs with type 2: a card back id such as 4 is used
				// directly as cardBackButtons[4].
				for(int ii = 0; ii < missingCardBacks.size(); ii++) {
					// 未ダウンロード
					final int missingIndex = missingCardBacks.get( ii );
					showCheckMark(this.findViewById( cardBackButtons[missingIndex] ));
				}
			}
		}

		// Set card front theme selection.
		this.cardFrontIndex = GameOptions.getInstance().card;
		setCardFrontSelected( this.findViewById( cardFrontButtons[this.cardFrontIndex] ), true );
		{
			// ダウンロードしていないものには未ダウンロードのマークを出す
			java.util.ArrayList<Integer> missingCardFronts = getMissingIds( 1, cardFrontIds );
			// Same marking for card fronts with type 1, using cardFrontIds as positions in
			// cardFrontButtons.
			for(int ii = 0; ii < missingCardFronts.size(); ii++) {
				// 未ダウンロード
				final int missingIndex = missingCardFronts.get( ii );
				showCheckMark( this.findViewById( cardFrontButtons[missingIndex] ) );
			}
		}

		// Set card spot selection.
		this.cardSpotIndex = GameOptions.getInstance().cardSpotNo;
		// Card spot buttons reuse the card back highlight style; the stored spot number is their
		// position in cardSpotButtons.
		setCardBackSelected( this.findViewById(OptionsDesignActivity. cardSpotButtons[this.cardSpotIndex] ), true );
		// Set infoBar selection.
		this.infoBarIndex = GameOptions.getInstance().infobarColorNo;
		setBackgroundSelected( this.findViewById( infoBarButtons[this.infoBarIndex] ), true );
		// Set toolbar selection.
		this.toolbarIndex = GameOptions.getInstance().toolbarColorNo;
		setBackgroundSelected( this.findViewById( toolbarButtons[this.toolbarIndex] ), true );
		// Set random back selection.
		android.widget.CheckBox checkBox = (android.widget.CheckBox)findViewById(R.id.checkbox_random_back);
		// The checkbox, the randomBackEnabled field and the dimming all start from the stored
		// randomBack value; while it is on, the back, background and camera handlers ignore
		// clicks.
		checkBox.setChecked( GameOptions.getInstance().randomBack );
		this.randomBackEnabled = GameOptions.getInstance().randomBack;
		setViewsAlpha(!GameOptions.getInstance().randomBack);
		
		// The card tab is always the one shown when the screen opens.
		this.showCardPanel();

		System.gc();
		
	}
	
	/**
	 * Creates the banner ad and its frame on the first call only, then displays the ad into that
	 * frame on every call; onResume runs it each time the screen comes back.
	 */
	public void onStartAd() {
		if(adProfit == null) {
			// 広告を初期化
		    adProfit = Ad.createBannerAd();
		}
		adContainer = (android.view.ViewGroup)findViewById(R.id.adContainer);
		if(adFrame == null) {
			adFrame = Ad.addContentLayout(adContainer);
		}

		// 広告を表示
	    adProfit.displayAd(this, adFrame);
	}

    /**
     * Pauses ads only if onStartAd has already created them.
     */
    @Override
    public void onPause()
    {
        if(adProfit!=null){
			adProfit.pauseAds();
        }

        super.onPause();
    }
    
    /**
     * Handles orientation changes in place, reapplying the phone width limits and the ad layout
     * for the new orientation.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    	adjustViewWidths(newConfig);
    }
    
    /**
     * Reapplies the width limits for the current configuration, then finds onStartAd by name
     * through MyHelpers and invokes it, so that method must keep its name and empty parameter
     * list.
     */
    @Override
	public void onResume() {
		super.onResume();
		adjustViewWidths(this.getResources().getConfiguration());

		// 広告表示処理 (onStartAd を名前で呼び出す)
		MyHelpers.invokeMethod(this, MyHelpers.findMethod(this, "onStartAd", new Class[0]));
	}

	/**
	 * The ad is torn down before super.onDestroy and the cached bitmaps are recycled after it. The
	 * backup agent is told about changes only when some handler has set the shared optionsChanged
	 * flag.
	 */
	@Override
	public void onDestroy() {
		if(adProfit != null){
			// 広告を終了
			adProfit.destroy();
            adProfit = null;
            adFrame=null;
            adContainer=null;
		}

		super.onDestroy();
		this.releaseBitmap( null );
		if(optionsChanged) {
			MyBackupAgent.notifyDataChanged();
		}
	}

	@Override
	public void onClickBack(final android.view.View view) {
		super.onClickBack(view);
	}

	/**
	 * Plays the confirm sound, opens the main options screen with the same fromPlay value and
	 * closes this screen.
	 */
	public void onClickSetting(final android.view.View view) {
		jp.co.ixvomex.solitaire.common.AppBean.playEffect("se_ok_l");
		super.openOptionsScreen(this.fromPlay);
		this.finish();
	}

	public void onClickCardBtn(final android.view.View view) {
		jp.co.ixvomex.solitaire.common.AppBean.playEffect("se_ok_s");
		this.showCardPanel();
	}

	/**
	 * Switches to the card tab: the card scroll view is shown, the background table is hidden and
	 * the tab selection states are swapped; onClickBackgroundBtn does the reverse.
	 */
	private void showCardPanel(){
		this.findViewById(R.id.design_scroll).setVisibility( android.view.View.VISIBLE );
		this.findViewById(R.id.design_tb).setVisibility( android.view.View.GONE );
		this.findViewById(R.id.design_background_tab).setSelected(false);
		this.findViewById(R.id.design_card_tab).setSelected(true);
	}
	
	public void onClickBackgroundBtn(final android.view.View view) {
		jp.co.ixvomex.solitaire.common.AppBean.playEffect("se_ok_s");
		this.findViewById(R.id.design_scroll).setVisibility( android.view.View.GONE );
		this.findViewById(R.id.design_tb).setVisibility( android.view.View.VISIBLE );
		this.findViewById(R.id.design_background_tab).setSelected(true);
		this.findViewById(R.id.design_card_tab).setSelected(false);
	}

	/**
	 * The button tag holds a one-based number, so tag 3 gives position 2, and a non-numeric tag
	 * throws NumberFormatException. Clicking the current item does nothing. When promptIfLocked
	 * reports the item as missing, nothing changes here and the selection is made later in the
	 * download callback.
	 */
	public void onClickCardFront(final android.view.View button) {

	    jp.co.ixvomex.solitaire.common.AppBean.playEffect("se_back");
	    final int newIndex =
			Integer.valueOf(button.getTag().toString()).intValue() - 1;
		
		if(newIndex != this.cardFrontIndex) {
			// ダウンロード済み確認
			if (!this.promptIfLocked(JSON_SETTING_TYPE_CARDFRONT, cardFrontIds, cardFrontArchives, newIndex) ) {
				// Deselect previous selection.
				if(this.cardFrontIndex>= 0) {
					final int oldIndex = this.cardFrontIndex;
					setCardFrontSelected( findViewById( cardFrontButtons[oldIndex] ), false );
				}
				// Select new selection.
				setCardFrontSelected( findViewById( cardFrontButtons[newIndex] ), true );
				this.cardFrontIndex = newIndex;

				// Save to preferences.
				jp.co.ixvomex.solitaire.common.GameOptions options =
					jp.co.ixvomex.solitaire.common.GameOptions.getInstance();
				options.setCard( this.cardFrontIndex );

				// optionsChanged is static on TabbarBaseActivity, so the flag belongs to the class
				// rather than to this screen; onDestroy reads it to decide whether to send a
				// backup notification.
				TabbarBaseActivity.optionsChanged = true;
			}
	    }
	}

    /**
     * Highlights or clears a card front button with the front-specific frame drawables. The button
     * must contain a child ImageView tagged checkImage, otherwise findViewWithTag returns null and
     * the call throws.
     */
    static void setCardFrontSelected(final android.view.View button, final boolean selected) {
    	button.setBackgroundResource(selected ? R.drawable.bg_setting_item_front_selected : R.drawable.bg_setting_item_front);
		final android.widget.ImageView checkView =
			(android.widget.ImageView)button.findViewWithTag("checkImage");
		if(selected) {
			checkView.setImageResource( R.drawable.setting_item_check_bottomright );
			checkView.setVisibility( android.view.View.VISIBLE );
		} else {
			checkView.setVisibility( android.view.View.INVISIBLE );
		}
    }
    
    /**
     * Uses the same checkImage view as the selection mark but sets the not-downloaded image, so a
     * later select call on that button replaces the mark and a deselect call hides it.
     */
    static private void showCheckMark(final android.view.View button) {
		final android.widget.ImageView checkView =
			(android.widget.ImageView)button.findViewWithTag("checkImage");
		checkView.setImageResource( R.drawable.no_dl_item_check_bottomright );
		checkView.setVisibility( android.view.View.VISIBLE );
    }

    /**
     * Ignored while random backs are on. Position 12 is the custom back and can only be chosen
     * once customCardBackSet is true; otherwise the click plays the sound but changes nothing.
     */
    public void onClickCardBack(final android.view.View button) {

		if(this.randomBackEnabled) {
			return;
		}

	    jp.co.ixvomex.solitaire.common.AppBean.playEffect("se_back");
		final int newIndex =
			Integer.valueOf(button.getTag().toString()).intValue() - 1;
		
		if(newIndex != this.cardBackIndex) {
			// カスタムカードバック設定済み確認
			if(newIndex != 12 || this.customCardBackSet) {
				// ダウンロード済み確認
				if (!this.promptIfLocked(JSON_SETTING_TYPE_CARDBACK, cardBackIds, cardBackArchives, newIndex) ) {
					// Deselect previous selection.
					if(this.cardBackIndex>= 0) {
						final int oldIndex = this.cardBackIndex;
						setCardBackSelected( findViewById( cardBackButtons[oldIndex] ), false );
					}
					// Select new selection.
					setCardBackSelected( findViewById( cardBackButtons[newIndex] ), true );
					this.cardBackIndex = newIndex;
	
					// Save to preferences.
					final jp.co.ixvomex.solitaire.common.GameOptions options =
						jp.co.ixvomex.solitaire.common.GameOptions.getInstance();
					options.setCardBack( this.cardBackIndex );
	
					TabbarBaseActivity.optionsChanged = true;
				}
			}
	    }
	}

    /**
     * Same highlight logic as setCardFrontSelected but with the general item drawables; it is also
     * used for the card spot buttons.
     */
    static void setCardBackSelected(final android.view.View button, final boolean selected) {
		button.setBackgroundResource(selected ? R.drawable.bg_setting_item_selected : R.drawable.bg_setting_item);
		final android.widget.ImageView checkView =
			(android.widget.ImageView)button.findViewWithTag("checkImage");
		if(selected) {
			checkView.setImageResource( R.drawable.setting_item_check_bottomright );
			checkView.setVisibility( android.view.View.VISIBLE );
		} else {
			checkView.setVisibility( android.view.View.INVISIBLE );
		}
    }

    /**
     * Position 12, from a tag of 13, is the custom background and needs both the portrait and the
     * landscape image. A previous custom choice is cleared on both custom panels, any other on its
     * single button. The portrait and landscape presets are both set to the same index.
     */
    public void onClickBackground(final android.view.View button) {

		if(this.randomBackEnabled) {
			return;
		}

	    jp.co.ixvomex.solitaire.common.AppBean.playEffect("se_back");
		final int newIndex =
			Integer.valueOf(button.getTag().toString()).intValue() - 1;
		
		if(newIndex != this.backgroundIndex) {
			// カスタム背景(ポートレート&ランドスケープ)設定済み確認
			if(newIndex != 12 || (this.portraitBackgroundSet && this.landscapeBackgroundSet)) {
				// ダウンロード済み確認
				if (!this.promptIfLocked(JSON_SETTING_TYPE_BACKGROUND, backgroundIds, backgroundArchives, newIndex) ) {
					// Deselect previous selection.
					if(this.backgroundIndex >= 0) {
						final int oldIndex = this.backgroundIndex;
						if(oldIndex == 12) {
							this.setCustomBackgroundSelected(false, true);
							this.setCustomBackgroundSelected(false, false);
						} else {
							setBackgroundSelected( findViewById( backgroundButtons[oldIndex] ), false );
						}
					}
					// Select new selection.
					if(newIndex == 12) {
						// カスタム背景の場合
						this.setCustomBackgroundSelected(true, true);
						this.setCustomBackgroundSelected(true, false);
					} else {
						setBackgroundSelected( findViewById( backgroundButtons[newIndex] ), true );
					}
					jp.co.ixvomex.solitaire.common.GameOptions options =
						jp.co.ixvomex.solitaire.common.GameOptions.getInstance();
					options.setPresetBackImage( newIndex );

					options.setPresetBackImageLandscape( newIndex );

					this.backgroundIndex = newIndex;
	
					TabbarBaseActivity.optionsChanged = true;
				}
			}
	    }
	}

    /**
     * Highlight for background thumbnails, also used for the info bar and toolbar colour buttons.
     */
    static void setBackgroundSelected(final android.view.View button, final boolean selected) {
		button.setBackgroundResource(selected ? R.drawable.bg_thumbnail5_selected : R.drawable.bg_thumbnail5);
		final android.widget.ImageView checkView =
			(android.widget.ImageView)button.findViewWithTag("checkImage");
		if(selected) {
			checkView.setImageResource( R.drawable.setting_item_check_bottomright );
			checkView.setVisibility( android.view.View.VISIBLE );
		} else {
			checkView.setVisibility( android.view.View.INVISIBLE );
		}
    }

    /**
     * Unselected panels go back to an orientation-specific frame, while the selected state uses
     * one shared drawable. Each call handles one panel, so callers invoke it once for each
     * orientation.
     */
    private void setCustomBackgroundSelected(final boolean selected, final boolean landscape) {
		// カスタム背景(ポートレート/ランドスケープ)の選択表示
		final int resId = selected ? R.drawable.bg_thumbnail5_selected
			: landscape ? R.drawable.bg_thumbnail5_landscape : R.drawable.bg_thumbnail5_portrait;
		final android.view.View panel =
			this.findViewById( landscape ? R.id.my_background_panel_landscape : R.id.my_background_panel_portrait );
		panel.setBackgroundResource( resId );
		((android.widget.ImageView)panel.findViewWithTag("checkImage")).setVisibility(
			selected ? android.view.View.VISIBLE : android.view.View.INVISIBLE );
    }

	/**
	 * The button tag decides what the chosen image becomes: cardBack gives target 2, landscape
	 * gives 1, and any other tag gives 0 for the portrait background. applyCustomImage reads
	 * cameraTarget later, so it is set before the picker starts.
	 */
	public void onClickCamera(final android.view.View button) {
		if(this.randomBackEnabled) {
			return;
		}

	    jp.co.ixvomex.solitaire.common.AppBean.playEffect("se_back");
		final String tag = button.getTag().toString();
		if(tag.equals("cardBack"))
			this.cameraTarget = 2;
		else if(tag.equals("landscape"))
			this.cameraTarget = 1;
		else
			this.cameraTarget = 0;
		System.gc();

		Intent intent = new Intent();
		// 画像のみ表示
		intent.setType("image/*");

		// Below API 19 the picker uses ACTION_GET_CONTENT, and from 19 on it uses
		// ACTION_OPEN_DOCUMENT. From API 23 the storage read permission is requested first if it
		// has not been granted, and in that case onRequestPermissionsResult starts the picker.
		if (Build.VERSION.SDK_INT < 19) {
			//for android version < 4.4
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, imagePickRequestCode);
		}
		else if(Build.VERSION.SDK_INT >= 23){
			if (this.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
					!=PackageManager.PERMISSION_GRANTED){
				this.requestPermissions(
						new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
						901);
			}else{
				intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
				startActivityForResult(intent, imagePickRequestCode);
			}
		}
		else  {
			//for android version >= 4.4
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			startActivityForResult(intent, imagePickRequestCode);
		}
	}

	/**
	 * Request code 901 matches the one used in onClickCamera. A grant (result 0,
	 * PERMISSION_GRANTED) starts the document picker with the same intent settings, and a denial
	 * does nothing; other codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults){//コールバック
		switch(requestCode){
			case 901:
				if(grantResults.length > 0 && grantResults[0]==0){
					Intent intent = new Intent();
					// 画像のみ表示
					intent.setType("image/*");

					intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
					startActivityForResult(intent, imagePickRequestCode);
				}

				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

    /**
     * Shows the alert only when isRequest is true; onActivityResult passes false for a cancelled
     * picker, which therefore shows nothing.
     */
    private void showError( boolean isRequest )
    {
	    if(isRequest){
		    MyHelpers.showAlert("Error", this.getResources().getString(R.string.option_error_custom_image));
	    }
    }
    
    /**
     * On phones each listed view gets the shorter screen side as its width, for example 1080 on a
     * 1080x1920 screen in either orientation, so the option panels keep their portrait width when
     * the device is turned. Tablets keep their layout widths. Every listed id must exist in the
     * layout, or findViewById returns null and the loop throws.
     */
    private void adjustViewWidths(android.content.res.Configuration newConfig) {
    	updateAdForOrientation(newConfig.orientation);

		if(!MyHelpers.isTablet()) {
			final android.view.Display display =
				this.getWindow().getWindowManager().getDefaultDisplay();
			
			final int[] viewIds = {
					R.id.basic_card_front_text,
					R.id.basic_card_front_1_panel,
					R.id.basic_card_front_2_panel,
					R.id.backgound_basic_text,
					R.id.basic_back_scroll,
					R.id.basic_back_1_panel,
					R.id.basic_back_2_panel,
					R.id.basic_back_3_panel,
					R.id.basic_back_4_panel,
					R.id.basic_back_scroll_panel,
					R.id.basic_infoBar_panel,
					R.id.basic_toolbar_panel,
					R.id.custom_background_or_back_text,
					R.id.custom_background_or_back_panel,
			};
			for(int ii = 0; ii < viewIds.length; ii++) {
				final android.view.View view = this.findViewById( viewIds[ii] );
				final android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
				params.width = Math.min(display.getWidth(), display.getHeight());
				view.setLayoutParams( params );
			}
		}
    }

    /**
     * Reads an image by name from the app's private files directory and decodes it as RGB_565, two
     * bytes per pixel with no alpha. Returns null when the file is missing or cannot be decoded,
     * and the stream is closed in every case.
     */
    private static android.graphics.Bitmap loadBitmap(final String fileName) {
		// 保存済みの画像を読み込む
		android.graphics.Bitmap bmp = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		FileInputStream input = null;
		try {
			input = MyHelpers.getContext().openFileInput(fileName);
			bmp = BitmapFactory.decodeStream(input, null, options);
		} catch (final FileNotFoundException ex) {
			ex.printStackTrace();
		} finally {
			if(input != null) {
				try {
					input.close();
				} catch (final IOException ex) {
				}
			}
		}
		return bmp;
    }
    
    /**
     * true draws everything fully opaque at 255, and false dims to 102 of 255, about 40 percent.
     * Text becomes white at that alpha for TextView children of the two listed layouts, and each
     * card back and background button has its background drawable and image children faded. The
     * work is posted to MyHelpers.handler rather than run inline.
     */
    private void setViewsAlpha(final boolean flag) {
    	MyHelpers.handler.post( new Runnable() {

			@Override
			public void run() {
				int alpha = flag ? 255 : 102;
		   		final int textColor = android.graphics.Color.argb( alpha, 0xff, 0xff, 0xff );
				final int[] textViewIds = {
						R.id.basic_infoBar_panel,
						R.id.custom_background_or_back_text,
				};
				for(int ii = 0; ii < textViewIds.length; ii++) {
					final android.view.ViewGroup layout =
						(android.view.ViewGroup)findViewById( textViewIds[ii] );
					for(int jj = 0; jj < layout.getChildCount(); jj++) {
						android.view.View view = layout.getChildAt( jj );
						if(view instanceof android.widget.TextView) {
							((android.widget.TextView)view).setTextColor( textColor );
						}
					}
				}

				for(int ii = 0; ii < cardBackButtons.length; ii++) {
					final android.view.ViewGroup button =
						(android.view.ViewGroup)findViewById( cardBackButtons[ii] );
					final android.graphics.drawable.Drawable background = button.getBackground();
					if(background != null)
						background.setAlpha( alpha );
					for(int jj = 0; jj < button.getChildCount(); jj++) {
						android.view.View view = button.getChildAt( jj );
						if(view instanceof android.widget.ImageButton) {
							android.graphics.drawable.Drawable drawable =
								((android.widget.ImageButton)view).getDrawable();
							if(drawable != null)
								drawable.setAlpha( alpha );
						}
						if(view instanceof android.widget.ImageView){
							android.widget.ImageView drawable =
								((android.widget.ImageView)view);
							if(drawable != null)
								drawable.setAlpha( alpha );
						}
					}
				}
				
				for(int ii = 0; ii < backgroundButtons.length; ii++) {
					final android.view.ViewGroup button =
						(android.view.ViewGroup)findViewById( backgroundButtons[ii] );
					final android.graphics.drawable.Drawable background = button.getBackground();
					if(background != null)
						background.setAlpha( alpha );
					for(int jj = 0; jj < button.getChildCount(); jj++) {
						android.view.View view = button.getChildAt( jj );
						if(view instanceof android.widget.ImageButton) {
							android.graphics.drawable.Drawable drawable =
								((android.widget.ImageButton)view).getDrawable();
							if(drawable != null)
								drawable.setAlpha( alpha );
						}
						if(view instanceof android.widget.ImageView){
							android.widget.ImageView drawable =
									((android.widget.ImageView)view);
							if(drawable != null)
								drawable.setAlpha( alpha );
						}
					}
				}
			}
    	} );
    }

	// Card Spot Assets.
    public void onClickCardSpot(final android.view.View button) {
    	
    	// Card spots have no download or random-back gate; the chosen position is written straight
    	// to GameOptions.cardSpotNo and saved as an int preference.
    	jp.co.ixvomex.solitaire.common.AppBean.playEffect("se_back");
		final int newIndex =
			Integer.valueOf(button.getTag().toString()).intValue() - 1;
		
		if(newIndex != this.cardSpotIndex) {
			// Deselect previous selection.
			if(this.cardSpotIndex>= 0) {
				final int oldIndex = this.cardSpotIndex;
				setCardBackSelected( this.findViewById(OptionsDesignActivity. cardSpotButtons[oldIndex] ), false );
			}
			// Select new selection.
			setCardBackSelected( this.findViewById(OptionsDesignActivity. cardSpotButtons[newIndex] ), true );
			this.cardSpotIndex = newIndex;
			
			// Save to preferences.
			jp.co.ixvomex.solitaire.common.GameOptions options =
				jp.co.ixvomex.solitaire.common.GameOptions.getInstance();
			options.cardSpotNo = this.cardSpotIndex;
			jp.co.ixvomex.solitaire.util.MyHelpers.saveIntPreference("options_cardSpotNo",
				options.cardSpotNo);

			TabbarBaseActivity.optionsChanged = true;
	    }
    }
    
	/**
	 * Returns the position of spotId in cardSpotIds, or -1 if it is absent; because that table
	 * holds 0 to 3 in order, spot 2 gives 2 and spot 7 gives -1.
	 */
	public static int indexOfCardSpot(int spotId) {
		int index = -1;
		for(int ii = 0; ii < OptionsDesignActivity.cardSpotIds.length; ii++) {
			if(spotId == OptionsDesignActivity.cardSpotIds[ii]) {
				index = ii;
				break;
			}
		}

		return index;
	}

    /**
     * Stores the position in GameOptions.infobarColorNo and saves it as a string preference, not
     * an int, so options_infobar_color_no holds text such as "3".
     */
    public void onClickInfoBar(final android.view.View button) {
    	
    	jp.co.ixvomex.solitaire.common.AppBean.playEffect("se_back");
		final int newIndex =
			Integer.valueOf(button.getTag().toString()).intValue() - 1;
		
		if(newIndex != this.infoBarIndex) {
			// Deselect previous selection.
			if(this.infoBarIndex>= 0) {
				final int oldIndex = this.infoBarIndex;
				setBackgroundSelected( findViewById( infoBarButtons[oldIndex] ), false );
			}
			// Select new selection.
			setBackgroundSelected( findViewById( infoBarButtons[newIndex] ), true );
			this.infoBarIndex = newIndex;
			
			// Save to preferences.
			jp.co.ixvomex.solitaire.common.GameOptions options =
				jp.co.ixvomex.solitaire.common.GameOptions.getInstance();
			options.infobarColorNo = this.infoBarIndex;
			jp.co.ixvomex.solitaire.util.MyHelpers.saveStringPreference("options_infobar_color_no",
				String.valueOf( options.infobarColorNo) );

			TabbarBaseActivity.optionsChanged = true;
	    }
    }

    /**
     * Same flow as onClickInfoBar for the toolbar colour, saved as the string preference
     * options_toolbar_color_no.
     */
    public void onClickToolbar(final android.view.View button) {
    	
    	jp.co.ixvomex.solitaire.common.AppBean.playEffect("se_back");
		final int newIndex =
			Integer.valueOf(button.getTag().toString()).intValue() - 1;
		
		if(newIndex != this.toolbarIndex) {
			// Deselect previous selection.
			if(this.toolbarIndex>= 0) {
				final int oldIndex = this.toolbarIndex;
				setBackgroundSelected( findViewById( toolbarButtons[oldIndex] ), false );
			}
			// Select new selection.
			setBackgroundSelected( findViewById( toolbarButtons[newIndex] ), true );
			this.toolbarIndex = newIndex;
			
			// Save to preferences.
			jp.co.ixvomex.solitaire.common.GameOptions options =
				jp.co.ixvomex.solitaire.common.GameOptions.getInstance();
			options.toolbarColorNo = this.toolbarIndex;
			jp.co.ixvomex.solitaire.util.MyHelpers.saveStringPreference("options_toolbar_color_no",
				String.valueOf( options.toolbarColorNo) );

			TabbarBaseActivity.optionsChanged = true;
	    }
    }

    /**
     * Mirrors GameOptions.randomBack; while it is true, onClickCardBack, onClickBackground and
     * onClickCamera return at once.
     */
    private boolean randomBackEnabled;
    
    /**
     * Flips the checkbox from its current state, stores the result in GameOptions and as a string
     * preference, then updates the gate flag and dims or restores the affected buttons.
     */
    public void onClickRandomBack(final android.view.View button) {
    	
    	jp.co.ixvomex.solitaire.common.AppBean.playEffect("se_back");
    	
		final android.widget.CheckBox checkBox =
			(android.widget.CheckBox)this.findViewById(R.id.checkbox_random_back);
		boolean checked = checkBox.isChecked();
		checked = !checked;
		checkBox.setChecked( checked );
		
		// Save to preferences.
		final jp.co.ixvomex.solitaire.common.GameOptions options =
			jp.co.ixvomex.solitaire.common.GameOptions.getInstance();
		options.randomBack = checked;
		jp.co.ixvomex.solitaire.util.MyHelpers.saveStringPreference("options_random_back",
			String.valueOf( options.randomBack) );

		this.randomBackEnabled = checked;
		this.setViewsAlpha(!checked);
		
		TabbarBaseActivity.optionsChanged = true;
    }
    
    /**
     * Record whether a custom card back and each custom background image decoded successfully;
     * they guard the choice of position 12 and are set in onCreate and applyCustomImage.
     */
    private boolean customCardBackSet;
    private boolean portraitBackgroundSet;
    private boolean landscapeBackgroundSet;
    
    /**
     * True only for ids in cardBackIds, the downloadable backs 4 to 11; the built-in backs 0 to 3
     * give false.
     */
    public static boolean isCardBackId(final int backId) {
    	boolean found = false;
    	for(int ii = 0; ii < OptionsDesignActivity.cardBackIds.length; ii++) {
    		if(backId == OptionsDesignActivity.cardBackIds[ii]) {
    			found = true;
    			break;
    		}
    	}
    	return found;
    }
    
    /**
     * An id counts as downloaded only when its downloaded_cardback flag is set; ids outside
     * cardBackIds are never checked and give false.
     */
    public static boolean isCardBackDownloaded(final int backId) {
    	boolean downloaded = false;
		java.util.ArrayList<Integer> downloadedCardBackIds =
			OptionsDesignActivity.getDownloadedIds( JSON_SETTING_TYPE_CARDBACK, OptionsDesignActivity.cardBackIds);
		for(int ii = 0; ii < downloadedCardBackIds.size(); ii++) {
			if(backId == downloadedCardBackIds.get( ii )) {
				downloaded = true;
				break;
			}
		}
		return downloaded;
    }
    
	public static java.util.ArrayList<Integer> getDownloadedCardBackIds() {
		java.util.ArrayList<Integer> downloadedIds =
			OptionsDesignActivity.getDownloadedIds( JSON_SETTING_TYPE_CARDBACK, OptionsDesignActivity.cardBackIds);
		return downloadedIds;
	}
	
    /**
     * Same check as isCardBackId against backgroundIds, which holds 4 to 11.
     */
    public static boolean isBackgroundId(final int backId) {
    	boolean found = false;
    	for(int ii = 0; ii < OptionsDesignActivity.backgroundIds.length; ii++) {
    		if(backId == OptionsDesignActivity.backgroundIds[ii]) {
    			found = true;
    			break;
    		}
    	}
    	return found;
    }
    
    /**
     * Background version of isCardBackDownloaded, reading the downloaded_background flags.
     */
    public static boolean isBackgroundDownloaded(final int backId) {
    	boolean downloaded = false;
		java.util.ArrayList<Integer> downloadedBackIds =
			OptionsDesignActivity.getDownloadedIds( JSON_SETTING_TYPE_BACKGROUND, OptionsDesignActivity.backgroundIds);
		for(int ii = 0; ii < downloadedBackIds.size(); ii++) {
			if(backId == downloadedBackIds.get( ii )) {
				downloaded = true;
				break;
			}
		}
		return downloaded;
    }
    
	public static java.util.ArrayList<Integer> getDownloadedBackgroundIds() {
		java.util.ArrayList<Integer> downloadedIds =
			OptionsDesignActivity.getDownloadedIds( JSON_SETTING_TYPE_BACKGROUND, OptionsDesignActivity.backgroundIds);
		return downloadedIds;
	}

	/**
	 * Builds the preference key that marks one item as downloaded; for example type 2 with id 5
	 * gives downloaded_cardback_5. Each caller here passes one of the three type constants, and
	 * any other type leaves the pattern null, so String.format throws NullPointerException.
	 */
	private static String downloadedFileName(final int type, final int id) {
		// 1: フロント
		// 2: バック
		// 3: 背景
		// id: 中身
		String fileName = null;
		switch(type) {
		case JSON_SETTING_TYPE_CARDFRONT:
			fileName = "downloaded_cardfront_%d";
			break;
		case JSON_SETTING_TYPE_CARDBACK:
			fileName = "downloaded_cardback_%d";
			break;
		case JSON_SETTING_TYPE_BACKGROUND:
			fileName = "downloaded_background_%d";
			break;
		}
		return String.format(fileName, id);
	}

	/**
	 * Keeps the ids, in table order, whose flag is true in the default shared preferences; an
	 * empty table or no set flags gives an empty list, never null.
	 */
	private static java.util.ArrayList<Integer> getDownloadedIds(
		final int backType, final int[] backIds) {
		java.util.ArrayList<Integer> downloadedIds = new java.util.ArrayList<Integer>();
		final android.content.SharedPreferences prefs =
			android.preference.PreferenceManager.getDefaultSharedPreferences(
				jp.co.ixvomex.solitaire.util.MyHelpers.getContext() );
		for(int ii = 0; ii < backIds.length; ii++) {
			final String fileName =
				OptionsDesignActivity.downloadedFileName(backType, backIds[ii]);
			if(prefs.getBoolean(fileName, false)) {
				downloadedIds.add( backIds[ii] );
			}
		}
		return downloadedIds;
	}

	/**
	 * Complement of getDownloadedIds over the same table: the ids whose flag is false or absent.
	 */
	private static java.util.ArrayList<Integer> getMissingIds(
		final int backType, final int[] backIds) {
		java.util.ArrayList<Integer> downloadedIds = new java.util.ArrayList<Integer>();
		final android.content.SharedPreferences prefs =
			android.preference.PreferenceManager.getDefaultSharedPreferences(
				jp.co.ixvomex.solitaire.util.MyHelpers.getContext() );
		for(int ii = 0; ii < backIds.length; ii++) {
			final String fileName =
				OptionsDesignActivity.downloadedFileName(backType, backIds[ii]);
			if(!prefs.getBoolean(fileName, false)) {
				downloadedIds.add( backIds[ii] );
			}
		}
		return downloadedIds;
	}

	/**
	 * Shows or hides the frameLayout overlay; the change is posted to MyHelpers.handler, so
	 * download callbacks can call this method directly.
	 */
	private void setProgressVisible(boolean visible) {
		MyHelpers.handler.post( new Runnable() {
			@Override
			public void run() {
				findViewById( R.id.frameLayout ).setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		} );
	}

	/**
	 * Type codes shared by the downloaded-flag keys, the download paths and the callback branches:
	 * 1 for fronts, 2 for backs, 3 for backgrounds. The getMissingIds calls in onCreate pass the
	 * same numbers as literals.
	 */
	private static final int JSON_SETTING_TYPE_CARDFRONT = 1;
	private static final int JSON_SETTING_TYPE_CARDBACK = 2;
	private static final int JSON_SETTING_TYPE_BACKGROUND = 3;

	/**
	 * Rows line up with backgroundIds by position: column 0 is the name shown in the download
	 * prompt and column 1 is the file fetched. promptIfLocked uses the row at the same position as
	 * the matching id.
	 */
	private static final String[][] backgroundArchives = {
		{ "background5", "pre_bg_5.jpg" },
		{ "background6", "pre_bg_6.jpg" },
		{ "background7", "pre_bg_7.jpg" },
		{ "background8", "pre_bg_8.jpg" },
		{ "background9", "pre_bg_9.jpg" },
		{ "background10", "pre_bg_10.jpg" },
		{ "background11", "pre_bg_11.jpg" },
		{ "background12", "pre_bg_12.jpg" },
	};

	/**
	 * Downloadable background ids, which are also their positions in backgroundButtons.
	 */
	private static final int[] backgroundIds = {
		4, 5, 6, 7, 8, 9, 10, 11
	};
	
	/**
	 * Downloaded backgrounds whose file name appears here are trimmed around the centre; every
	 * other downloaded background is trimmed from the bottom-left.
	 */
	static final String[] preBackgroundFiles = {
		"pre_bg_8.jpg", "pre_bg_8_l.jpg"
	};
	
	/**
	 * Puts the file name under the download path for its item type; an unknown type gives an empty
	 * string.
	 */
	private static String buildDownloadUrl( final int type, final String fileName ) {
		String url = "";
		switch(type) {
		case JSON_SETTING_TYPE_CARDFRONT:
			url = String.format("http://downloads.example:8084/klondike/cardfront/%s", fileName);
			break;
		case JSON_SETTING_TYPE_CARDBACK:
			url = String.format("http://downloads.example:8084/klondike/cardback/%s", fileName);
			break;
		case JSON_SETTING_TYPE_BACKGROUND:
			url = String.format("http://downloads.example:8084/klondike/background/%s", fileName);
			break;
		}
		return url;
	}

	/**
	 * Extracts a zip into a folder named after toFile without its extension, so .../card3.zip
	 * unpacks into .../card3. Only the file name of fromFile is used to open it from the private
	 * files directory, so the archive must be there. Returns false if the archive is missing or
	 * any exception occurs, and true otherwise.
	 */
	private static boolean unzipFile( final String fromFile, final String toFile ) {
		// zipファイルを解凍
		final java.io.File zip = new java.io.File(fromFile);
		// getParent is null for a bare name with no directory part, and such a path is refused.
		if(!zip.exists() || zip.getParent() == null)
			return false;

		int lastPeriodIndex = toFile.lastIndexOf(".");
		java.io.File saveFile = null;
		if(lastPeriodIndex == -1) {
			saveFile = new java.io.File(toFile);
		} else {
			saveFile = new java.io.File(toFile.substring(0, lastPeriodIndex));
		}

		if(!saveFile.exists())
			saveFile.mkdir();

		java.io.FileInputStream input = null;
		java.util.zip.ZipInputStream zipIn = null;
		java.io.BufferedOutputStream out = null;
		try {
			input = MyHelpers.getContext().openFileInput(zip.getName());
			zipIn = new java.util.zip.ZipInputStream(
					new java.io.BufferedInputStream( input ) );
			java.util.zip.ZipEntry entry = null;
			while ((entry = zipIn.getNextEntry ()) != null ) {
				if ( entry.isDirectory() ) {
					continue;
				}

				// An entry name with a slash, such as a/b.png, splits into more than one part and
				// is skipped, so only top-level files are extracted.
				if(entry.getName().split("/").length > 1)
					// ディレクトリ構造作られている場合は無視する
					continue;

				out = new java.io.BufferedOutputStream(new java.io.FileOutputStream( saveFile.getAbsolutePath() + "/" + entry.getName() ) );
				int bt = 0;
				// Copies one byte per read call until the current entry ends.
				while ((bt = zipIn.read()) != -1) {
					out.write(bt);
				}

				// Each output file is closed before the next entry opens a new stream in the same
				// variable.
				zipIn.closeEntry();
				out.close();
			}
		} catch (java.lang.Exception ex){
			ex.printStackTrace();
			return false;
		} finally {
			try {
				if(input != null)
					input.close();
				if(zipIn != null)
					zipIn.close();
				if(out != null)
					out.close();
			} catch (final java.io.IOException ex) {
				ex.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Ends any download: shows the success or error toast, hides the overlay, and clears
	 * downloadInProgress and largeImageReady so a new download can be offered and the next
	 * background starts with its portrait stage.
	 */
	private void showDownloadResult(boolean success) {
		final int resId = success ?
			R.string.options_download_complete :
			R.string.options_download_error;
		String errorMessage = this.getResources().getString(resId);
		MyHelpers.showToast(errorMessage);

		this.setProgressVisible(false);
		this.downloadInProgress = false;
		this.largeImageReady = false;
	}

	/**
	 * Sets the key from downloadedFileName to true and commits synchronously, so getDownloadedIds
	 * sees it at once.
	 */
	private static void saveDownloadedFlag(final int type, final int id) {
		final android.content.SharedPreferences prefs =
			android.preference.PreferenceManager.getDefaultSharedPreferences(
				jp.co.ixvomex.solitaire.util.MyHelpers.getContext() );
		android.content.SharedPreferences.Editor editor = prefs.edit();
		final String fileName =
			OptionsDesignActivity.downloadedFileName(type, id);
		editor.putBoolean( fileName, true );
		editor.commit();
	}

	/**
	 * Downloads toDlUrl into files/fileName and handles the result for its type in the callback;
	 * any earlier file of that name is deleted first. downloadInProgress is set and the overlay
	 * shown right after the request is made, and promptIfLocked offers no other download until
	 * showDownloadResult clears the flag. newIndex is the item to select once the file is in
	 * place.
	 */
	final void downloadFile(
		final int type, String toDlUrl, final String fileName,
		final String saveFileBase, final int newIndex) {

		// urlからダウンロードして
		String saveFile = MyHelpers.getContext().getFilesDir().getAbsolutePath() + "/" + fileName;
		{
			java.io.File prevFile = new java.io.File( saveFile );
			if(prevFile.exists()) {
				prevFile.delete();
			}
		}
		jp.co.ixvomex.awapi.AWapiRequestDownloader downloader =
			new jp.co.ixvomex.awapi.AWapiRequestDownloader();
		downloader.appId = "YOUR_APP_ID";
		downloader.authKey = "YOUR_AUTH_KEY";
		downloader.download( toDlUrl, new java.util.HashMap<String, String>(), saveFile,
			new jp.co.ixvomex.awapi.AWapiOnRequestResultListener<String>() {

			// saveFile is the path the downloader reports. Each branch writes the file only while
			// downloadInProgress is set, then selects newIndex, stores it in GameOptions and saves
			// its downloaded flag; a failed write reports the error and returns before any
			// selection.
			@Override
			public void onResponse( int code, String saveFile ) {
				String.format( "download finish statusCode=%d,saveFile=%s", code, saveFile );

				// Card fronts arrive as a zip, which is unpacked into a folder named after
				// saveFileBase without its extension.
				if(type == JSON_SETTING_TYPE_CARDFRONT) {
					// ダウンロードを書き出し
					if(OptionsDesignActivity.this.downloadInProgress) {
						if(! OptionsDesignActivity.unzipFile(saveFile, saveFileBase)) {
							// 失敗報告
							OptionsDesignActivity.this.showDownloadResult( false );
							System.gc();
							return;
						}
						// 成功報告
						OptionsDesignActivity.this.showDownloadResult( true );
						System.gc();
					}
					// 選択状態にする
					final int oldIndex = OptionsDesignActivity.this.cardFrontIndex;
					// The highlight change is posted to the handler because it touches views,
					// while the index and the options are updated straight away.
					MyHelpers.handler.post( new Runnable() {
						@Override
						public void run() {
							setCardFrontSelected( findViewById( cardFrontButtons[oldIndex] ), false );
							setCardFrontSelected( findViewById( cardFrontButtons[newIndex] ), true );
						}
					} );

					OptionsDesignActivity.this.cardFrontIndex = newIndex;

					//プリファレンスに保存
					GameOptions.getInstance().setCard( newIndex );
					saveDownloadedFlag( type, newIndex );
					TabbarBaseActivity.optionsChanged = true;
				} else if(type == JSON_SETTING_TYPE_CARDBACK) {
					// ダウンロードを書き出し
					if(OptionsDesignActivity.this.downloadInProgress) {
						// Card backs are single images moved into place by renaming the temporary
						// download to saveFileBase. renameTo returns false on failure, which
						// reports an error and skips the selection.
						java.io.File from = new java.io.File( saveFile );
						final java.io.File to = new java.io.File(saveFileBase);
						if(from.renameTo( to )) {
							// 成功報告
							OptionsDesignActivity.this.showDownloadResult( true );
						} else {
							// 失敗報告
							OptionsDesignActivity.this.showDownloadResult( false );
							return;
						}
					}
					//選択状態にする
					final int oldIndex = OptionsDesignActivity.this.cardBackIndex;
					MyHelpers.handler.post( new Runnable() {
						@Override
						public void run() {
							if(oldIndex >= 0) {
								setCardBackSelected( findViewById( cardBackButtons[oldIndex] ), false );
							}
							setCardBackSelected( findViewById( cardBackButtons[newIndex] ), true );
						}
					} );

					OptionsDesignActivity.this.cardBackIndex = newIndex;

					// プリファレンスに保存
					GameOptions.getInstance().setCardBack( newIndex );
					saveDownloadedFlag( type, newIndex );
					TabbarBaseActivity.optionsChanged = true;
				} else if(type == JSON_SETTING_TYPE_BACKGROUND) {
					// ダウンロードを書き出し
					if(OptionsDesignActivity.this.downloadInProgress) {
						// Backgrounds come in two stages: with largeImageReady false the file is
						// trimmed as the portrait image, and with it true as the landscape one.
						// The last path segment of saveFileBase is both the saved name and the key
						// for choosing the trim anchor from preBackgroundFiles.
						boolean isLarge = OptionsDesignActivity.this.largeImageReady;
						jp.co.ixvomex.solitaire.util.MyHelpers.ImageTrimPosition position =
								jp.co.ixvomex.solitaire.util.MyHelpers.ImageTrimPosition.BOTTOM_LEFT;
						String baseFile = saveFileBase;
						if(baseFile != null && baseFile.indexOf('/') >= 0) {
							String[] baseFileParts = baseFile.split( "/", 0 );
							baseFile = baseFileParts[baseFileParts.length - 1];
						}
						if(java.util.Arrays.asList( preBackgroundFiles ).contains( baseFile ))
							position = jp.co.ixvomex.solitaire.util.MyHelpers.ImageTrimPosition.CENTER;
						final android.graphics.Bitmap bmp =
							OptionsDesignActivity.this.createTrimmedBitmap( saveFile, isLarge, position );
						if ( bmp == null ) {
							// 失敗報告
							OptionsDesignActivity.this.showDownloadResult( false );
							return;
						}
						// The trimmed bitmap is saved under the base name in private files, and
						// the raw download is deleted only after a successful save.
						String toFile = new File( saveFileBase ).getName();
						if(!MyHelpers.saveBitmap( bmp, toFile )) {
							bmp.recycle();
							// 失敗報告
							OptionsDesignActivity.this.showDownloadResult( false );
							return;
						}

						bmp.recycle();
						(new File( saveFile )).delete();

						// After the portrait stage, the landscape file name comes from
						// pendingArchiveNames with _l inserted before the extension, so
						// pre_bg_5.jpg becomes pre_bg_5_l.jpg, and a second download starts for
						// the same index. This return skips the selection and the clearing of
						// pendingArchiveNames, which the second stage still needs.
						if(!OptionsDesignActivity.this.largeImageReady) {
							// 続けてランドスケープ用の画像をダウンロード
							OptionsDesignActivity.this.largeImageReady = true;
							if(OptionsDesignActivity.this.pendingArchiveNames != null) {
								String nextFileNameParts =
									OptionsDesignActivity.this.pendingArchiveNames[1];
								String[] fileNameParts = nextFileNameParts.split("\\.");
								nextFileNameParts = fileNameParts[0] + "_l" + "." + fileNameParts[1];
								final String url5 = OptionsDesignActivity.buildDownloadUrl(type, nextFileNameParts);
								OptionsDesignActivity.this.downloadFile(type, url5, "download_file",
									OptionsDesignActivity.this.getFilesDir().getAbsolutePath() + "/" + nextFileNameParts, newIndex);
							}
							return;
						} else {
							// The second stage finishes the download: the toast is shown and both
							// flags are reset before the selection below.
							OptionsDesignActivity.this.showDownloadResult(true);
						}
					}
					// 選択状態にする
					final int oldIndex = OptionsDesignActivity.this.backgroundIndex;
					// Deselection follows onClickBackground: a previous custom choice clears both
					// custom panels.
					MyHelpers.handler.post( new Runnable() {
						@Override
						public void run() {
							if(oldIndex >= 0) {
								if(oldIndex == 12) {
									OptionsDesignActivity.this.setCustomBackgroundSelected(false, true);
									OptionsDesignActivity.this.setCustomBackgroundSelected(false, false);
								} else {
									setBackgroundSelected( findViewById( backgroundButtons[oldIndex] ), false );
								}
							}
							setBackgroundSelected( findViewById( backgroundButtons[newIndex] ), true );
						}
					} );

					OptionsDesignActivity.this.backgroundIndex = newIndex;

					// プリファレンスに保存
					GameOptions.getInstance().setPresetBackImage( newIndex );
					GameOptions.getInstance().setPresetBackImageLandscape( newIndex );
					saveDownloadedFlag( type, newIndex );

					TabbarBaseActivity.optionsChanged = true;
							}
					// Cleared after any type completes; error paths that return early leave the
					// names until the next confirmed prompt replaces them.
					OptionsDesignActivity.this.pendingArchiveNames = null;
					}
			// A failed download only reports the error and resets the flags; no selection or
			// downloaded flag changes.
			@Override
			public void onError( int code, int statusCode ) {
				String.format( "download error code=%d,statusCode=%d", code, statusCode );
				// 失敗報告
				OptionsDesignActivity.this.showDownloadResult(false);
					}
		} );
		downloadInProgress = true;
		this.setProgressVisible(true);
	}

	/**
	 * Request code for the image picker; onActivityResult compares it after unboxing to int.
	 */
	private static final Integer imagePickRequestCode = 1;
	/**
	 * 0 for the portrait background, 1 for the landscape background, 2 for the card back; set by
	 * onClickCamera and read by applyCustomImage.
	 */
	private int cameraTarget;
	/**
	 * True from the start of a download until showDownloadResult; while it is set, no further
	 * download prompts are shown.
	 */
	boolean downloadInProgress;
	/**
	 * False during the portrait stage of a background download and true during the landscape
	 * stage.
	 */
	boolean largeImageReady;
	/**
	 * Archive row of the item being downloaded; the background callback reads its file name to
	 * derive the landscape file.
	 */
	String[] pendingArchiveNames;

	/**
	 * Decoded bitmaps now shown on the custom buttons, under background_image_portrait,
	 * background_image_landscape and cardback_image; an entry can be null when decoding failed.
	 */
	private HashMap<String, Bitmap>	bitmapCache = new HashMap<String, Bitmap>();

	/**
	 * Returns true when the item at index is downloadable but not yet downloaded, which tells the
	 * caller not to select it now. index is compared with the values in ids, and the matching
	 * position picks the archive row: card back index 5 matches cardBackIds[1] and uses
	 * cardBackArchives[1]. Built-in items, whose index is not in ids, give false at once. A
	 * missing item returns true even when a running download suppresses the dialog.
	 */
	private boolean promptIfLocked(int type, int[] ids, String[][] archives, int index) {
		// 所持してないものはダウンロードするかを聞く
		// 型、id一覧、アーカイブ一覧、id
		boolean missing = false;
		for(int ii = 0; ii < ids.length; ii++) {
			if(ids[ii] != index) {
				continue;
			}
			
			String dirName = archives[ii][0];
			String archiveFile = archives[ii][1];

			boolean found = false;
			if(type == JSON_SETTING_TYPE_CARDFRONT) {
				java.util.ArrayList<Integer> downloadedCardFrontIds =
						OptionsDesignActivity.getDownloadedIds( JSON_SETTING_TYPE_CARDFRONT, cardFrontIds );
				for(int jj = 0; jj < downloadedCardFrontIds.size(); jj++) {
					if(index == downloadedCardFrontIds.get( jj )) {
						found = true;
						break;
					}
				}
			} else if(type == JSON_SETTING_TYPE_CARDBACK) {
				found = isCardBackDownloaded(index);
			} else if(type == JSON_SETTING_TYPE_BACKGROUND) {
				found = isBackgroundDownloaded(index);
			}
			
			if(!found) {
				// ダイアログを出してYesを押した時にダウンロード開始
				if(!this.downloadInProgress) {
					String toFile =
						this.getFilesDir().getAbsolutePath() + "/" + archiveFile;
					final String saveFileBase = toFile;

					final String nameFinal = dirName;
					final int indexFinal = index;
					
					final String[] fileNames = archives[ii];
					MyHelpers.showConfirmDialog( null, String.format(this.getResources().getString(R.string.ad_dialog), nameFinal),
						new Runnable() {

						// Only on confirmation are pendingArchiveNames stored and the download
						// started; declining leaves everything unchanged.
						@Override
						public void run() {
							String archiveFile = fileNames[1];
							final String url = OptionsDesignActivity.buildDownloadUrl(type, archiveFile);
							OptionsDesignActivity.this.pendingArchiveNames = fileNames;
							OptionsDesignActivity.this.downloadFile(type, url, "download_file", saveFileBase, indexFinal);
						}
					});
				}
				missing = true;
			} else {
				missing = false;
			}
			break;
		}
		
		return missing;
	}
    
    /**
     * The target size is the screen plus a 75 dp margin on each side length. With a 1080x1920
     * display at density 3 the padding is 225, so landscape gives 2145x1305, while portrait gives
     * 1305 wide and 2145 - 150 = 1995 high, 50 dp shorter. The sizes and the anchor go to
     * MyHelpers.loadTrimmedBitmap, whose result, null included, is returned unchanged.
     */
    final android.graphics.Bitmap createTrimmedBitmap(
    	final String filePath, boolean forLandscape, jp.co.ixvomex.solitaire.util.MyHelpers.ImageTrimPosition position) {
		// 写真をトリミングする
		int saveWidth, saveHeight;
		
		android.view.Display display =
			this.getWindowManager().getDefaultDisplay();
		final int imagePadding = (int)(75.0f * jp.co.ixvomex.solitaire.util.MyHelpers.getDensity());
		if(forLandscape) {
			saveWidth = Math.max(display.getWidth(), display.getHeight()) + imagePadding;
			saveHeight = Math.min(display.getWidth(), display.getHeight()) + imagePadding;
		} else {
			final int longSide = Math.max(display.getWidth(), display.getHeight()) + imagePadding;
			saveWidth = Math.min(display.getWidth(), display.getHeight()) + imagePadding;
			saveHeight = (int)(longSide - 50.0f * jp.co.ixvomex.solitaire.util.MyHelpers.getDensity());
		}
		return MyHelpers.loadTrimmedBitmap( saveWidth, saveHeight, filePath, position );
    }

    /**
     * Turns a picked file into the custom card back or the custom backgrounds, depending on
     * cameraTarget. Any failed load, trim or save shows the error alert and returns without
     * changing the selection.
     */
    private void applyCustomImage(final String filePath) {
        final int IMAGE_MAX_WIDTH = 100;
        final int IMAGE_MAX_HEIGHT = 150;

        // The card back is loaded through MyHelpers.loadScaledBitmap with limits of 100 and 150,
        // then passed through TCard.applyFrame; the first bitmap is recycled as soon as the framed
        // copy exists.
        if(this.cameraTarget == 2) {
			android.graphics.Bitmap cardBackBmp =
				MyHelpers.loadScaledBitmap( IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT, filePath );
			if(cardBackBmp == null) {
				showError( true );
				return;
			}
			android.graphics.Bitmap cardBackBmp2 = TCard.applyFrame( this, cardBackBmp );
			cardBackBmp.recycle();
			
			if(!MyHelpers.saveBitmap( cardBackBmp2, "my_cardback" )) {
				showError( true );
				cardBackBmp2.recycle();
				return;
			}
			GameOptions.getInstance().setCardBackImagePath("my_cardback");
			cardBackBmp2.recycle();
			
			final android.widget.ImageButton button =
				(android.widget.ImageButton)findViewById(R.id.my_card_back_button);
			// The button is cleared before its cached bitmap is recycled so it never draws a
			// recycled bitmap, and then the saved file is decoded again for display and for the
			// cache.
			button.setImageBitmap( null );
			this.releaseBitmap( "cardback_image" );
			final android.graphics.Bitmap bmp = loadBitmap("my_cardback");
			if ( bmp != null ) {
				button.setImageBitmap( bmp );
				this.bitmapCache.put( "cardback_image", bmp);
				
				if(this.cardBackIndex >= 0) {
					// 以前選択していたものを非選択にしてカスタムカードバック選択状態に
					setCardBackSelected( findViewById( cardBackButtons[this.cardBackIndex] ), false );
				}
				setCardBackSelected( findViewById( cardBackButtons[12] ), true );
				this.cardBackIndex = 12;

				// Save to preferences.
				GameOptions.getInstance().setCardBack( this.cardBackIndex );
				TabbarBaseActivity.optionsChanged = true;

				this.customCardBackSet = true;
			}
        } else {
        	// Each background orientation is written when its path is still unset, so the first
        	// photo chosen through either camera button fills both; later picks replace only the
        	// orientation named by cameraTarget.
        	if(this.cameraTarget == 0 || GameOptions.getInstance().backImagePath == null) {
        		// 写真をトリミングする
				android.graphics.Bitmap backBmp = createTrimmedBitmap(filePath, false, jp.co.ixvomex.solitaire.util.MyHelpers.ImageTrimPosition.CENTER);
				if(backBmp == null) {
					showError( true );
					return;
				}

				if(!MyHelpers.saveBitmap( backBmp, "my_back_p" )) {
					showError( true );
					backBmp.recycle();
					return;
				}
				GameOptions.getInstance().setBackImagePath("my_back_p");
				backBmp.recycle();
			}

        	if(this.cameraTarget == 1 || GameOptions.getInstance().backImagePathLandscape == null) {
				// 写真をトリミングする
				android.graphics.Bitmap backBmpLand = createTrimmedBitmap(filePath, true, jp.co.ixvomex.solitaire.util.MyHelpers.ImageTrimPosition.CENTER);
				if(backBmpLand == null) {
					showError( true );
					return;
				}

				if(!MyHelpers.saveBitmap( backBmpLand, "my_back_l" )) {
					showError( true );
					backBmpLand.recycle();
					return;
				}
				GameOptions.getInstance().setBackImagePathLandscape("my_back_l");
				backBmpLand.recycle();
			}

			// ボタンの画像を更新してカスタム背景を選択状態にする
			android.widget.ImageButton portraitButton =
				(android.widget.ImageButton)findViewById(R.id.my_background_button_portrait);
			android.widget.ImageButton landscapeButton =
				(android.widget.ImageButton)findViewById(R.id.my_background_button_landscape);
			// Both buttons are cleared and both cached bitmaps released before the saved files are
			// decoded again.
			portraitButton.setImageBitmap( null );
			landscapeButton.setImageBitmap( null );

			this.releaseBitmap( "background_image_portrait" );
			this.releaseBitmap( "background_image_landscape" );
			final android.graphics.Bitmap bmp = loadBitmap("my_back_p");

			if ( bmp != null ) {
				portraitButton.setImageBitmap( bmp );
				this.setCustomBackgroundSelected( true, false );
				bitmapCache.put( "background_image_portrait", bmp);

				final android.graphics.Bitmap landscapeBmp = loadBitmap("my_back_l");

				// The custom background becomes the selection only when both files decode; if only
				// the portrait loads, its panel is highlighted but backgroundIndex and the stored
				// options stay unchanged.
				if ( landscapeBmp != null ) {
					landscapeButton.setImageBitmap( landscapeBmp );
					this.setCustomBackgroundSelected( true, true );
					bitmapCache.put( "background_image_landscape", landscapeBmp);

					if(this.backgroundIndex >= 0 && this.backgroundIndex != 12) {
						// 以前選択していた背景を非選択にする
						setBackgroundSelected( findViewById( backgroundButtons[this.backgroundIndex] ), false );
					}

					//カスタム背景選択状態にする
					{
						// バックグランドイメージ変更
						GameOptions.getInstance().setPresetBackImageLandscape( 12 );
						GameOptions.getInstance().setPresetBackImage( 12 );
						this.backgroundIndex = 12;
						this.portraitBackgroundSet = true;
						this.landscapeBackgroundSet = true;
					}
				}
			}
		}
	}

	
	/**
	 * Turns the picked image into a file path and passes it to applyCustomImage only when it ends
	 * in .jpg, .jpeg or .png and the file exists; every other outcome with RESULT_OK shows the
	 * error alert. A cancelled picker shows nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent result) {
	    if (resultCode == android.app.Activity.RESULT_OK) {
	        String picturePath = null;
	        if(imagePickRequestCode == requestCode && result != null) {
				android.content.ContentResolver contentResolver = this.getContentResolver();
				// Below API 19 the content URI is queried for its DATA column, and when there is
				// no cursor or no row the URI's own path is used.
				if (Build.VERSION.SDK_INT < 19) {
					//for android version<4.4
					android.database.Cursor cursor =
						contentResolver.query(result.getData(), new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
					if(cursor != null)
					{
						if (cursor.moveToFirst()) {
							picturePath = cursor.getString(0);
							cursor.close();
						}
						else
						{
							cursor.close();
							result.getData().getPath();
							picturePath = result.getData().getPath();
						}
					}
					else
					{
						result.getData().getPath();
						picturePath = result.getData().getPath();
					}
					
				}
				else {
					//for android version>=4.4
					//ファイルのパスをURIではなく絶対パスとしてほしい場合途中までのパスを分割してIDとしてDBに問い合わせる
					String[] documentId = android.provider.DocumentsContract.getDocumentId(result.getData()).split(":");
					// From API 19 the document id is split on the colon, so image:42 gives 42, and
					// that id is looked up in the external images table for its DATA path. An id
					// without a colon skips the query and reports an error.
					String[] columns = {MediaStore.Images.Media.DATA};
					android.database.Cursor cursor = documentId.length < 2 ? null : contentResolver.query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							columns,
							MediaStore.Images.Media._ID + "=?",
							new String[] { documentId[1] },null);
					

					if(cursor != null && cursor.moveToFirst())
					{
						picturePath = cursor.getString(0);
						cursor.close();
					}
					else
					{
						if(cursor != null) cursor.close();
						showError( true );						
					}
				}
			} else {
				showError( true );
			}
	        
	        if(picturePath == null || picturePath.length() == 0) {
	        	showError( true );
	        } else {
	        	String[] validExtensions = { ".jpg", ".jpeg", ".png" };
	        	if(!MyHelpers.hasExtension( picturePath, validExtensions )) {
					showError( true );
				} else {
			        File imageFile = new File( picturePath );
			        if(!imageFile.exists()) {
			        	showError( true );
			        } else {
			        	System.gc();
			        	this.applyCustomImage( picturePath );
			        }
                }
	        }
	    } else {
    		showError( false );
	    }
	}


    /**
     * With a key, removes and recycles just that entry; with null, recycles every cached bitmap
     * and empties the cache, as onDestroy does. Null or already recycled entries are skipped.
     */
    private void releaseBitmap( String key ) {
		if ( key != null ) {
			final Bitmap b = bitmapCache.remove( key );
			if ( b != null && ! b.isRecycled() ) {
				b.recycle();
			}
		} else {
			for ( Map.Entry<String, Bitmap> entry : bitmapCache.entrySet() ) {
				final Bitmap b = entry.getValue();
				if ( b != null && ! b.isRecycled() ) b.recycle();
			}
			bitmapCache.clear();
		}
	}

	/**
	 * Removes every downloaded flag that is set and returns true if there was at least one, false
	 * if there were none. Which flags are set is read from the default shared preferences, while
	 * the removals are committed to the prefs passed in.
	 */
	public static boolean clearDownloadedFlags(android.content.SharedPreferences prefs) {
		java.util.ArrayList<Integer> downloadedCardFrontIds =
			OptionsDesignActivity.getDownloadedIds( JSON_SETTING_TYPE_CARDFRONT, OptionsDesignActivity.cardFrontIds );
		java.util.ArrayList<Integer> downloadedCardBackIds =
			OptionsDesignActivity.getDownloadedIds( JSON_SETTING_TYPE_CARDBACK, OptionsDesignActivity.cardBackIds);
		java.util.ArrayList<Integer> downloadedBackgroundIds =
			OptionsDesignActivity.getDownloadedIds( JSON_SETTING_TYPE_BACKGROUND, OptionsDesignActivity.backgroundIds);
	
		if(downloadedCardFrontIds.size() > 0 || downloadedCardBackIds.size() > 0 || downloadedBackgroundIds.size() > 0) {
			android.content.SharedPreferences.Editor edit =
				prefs.edit();
			for(Integer index : downloadedCardFrontIds) {
				edit.remove( downloadedFileName( JSON_SETTING_TYPE_CARDFRONT, index ) );
			}
			for(Integer index : downloadedCardBackIds) {
				edit.remove( downloadedFileName( JSON_SETTING_TYPE_CARDBACK, index ) );
			}
			for(Integer index : downloadedBackgroundIds) {
				edit.remove( downloadedFileName( JSON_SETTING_TYPE_BACKGROUND, index ) );
			}
			edit.commit();
			return true;
		}
		return false;
	}
}
