/*
 * Shows and edits the game's option settings, reading them from and writing them to the shared
 * GameOptions singleton. onCreate builds the layout and the volume slider. onResume refreshes
 * every displayed value from GameOptions and then starts the banner ad. Check-box handlers flip
 * their box, copy the new value into GameOptions and store it through MyHelpers; dialog handlers
 * do the same after a single-choice pick, and other rows open OptionSubActivity or the themes
 * screen. Every change made on this screen sets the inherited optionsChanged flag, which onDestroy
 * checks before notifying MyBackupAgent.
 */
package jp.co.ixvomex.solitaire.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import jp.co.ixvomex.ad.adprofit.Adprofit;
import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.ad.Ad;
import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.manager.MyBackupAgent;
import jp.co.ixvomex.solitaire.util.MyHelpers;

/**
 * Extends TabbarBaseActivity, from which it takes the fromPlay and optionsChanged fields and the
 * updateAdForOrientation and onClickBack methods it uses.
 */
public class OptionsActivity extends TabbarBaseActivity {

	/**
	 * Created lazily by onStartAd on the first resume and reused afterwards; onDestroy releases it
	 * and sets it back to null, and onPause skips pausing while it is still null.
	 */
	Adprofit adProfit = null;
	
	/**
	 * Looked up again from the layout on every onStartAd call, unlike adView.
	 */
	ViewGroup adContainer = null;
	/**
	 * Content layout added to adContainer once; staying non-null keeps later resumes from adding a
	 * second one, and onDestroy clears it.
	 */
	FrameLayout adView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        setContentView(R.layout.options);
        
        // Kept so that onClickThemes can pass it on to the themes screen.
        fromPlay = getIntent().getBooleanExtra("fromPlay", false);
        
    	final GameOptions option = GameOptions.getInstance();

    	//背景音量スライダー初期化
    	SeekBar sbar = (SeekBar)this.findViewById(R.id.options_volume_slider);
    	// The 0 to 100 range matches the percent label shown beside the slider.
    	sbar.setMax(100);
    	// While sound is off the slider shows 0, although volumeSe keeps its stored level.
    	sbar.setProgress(option.volumeSe);
    	if(!option.sound){
    		sbar.setProgress(0);
    	}
        // Only onStopTrackingTouch acts, so the volume is stored once when the finger lifts, not
        // at every step of a drag; the other two callbacks are empty but the interface requires
        // them.
        sbar.setOnSeekBarChangeListener( new OnSeekBarChangeListener() {
        	@Override
        	public void onStopTrackingTouch(SeekBar seekBar) {
        		//ポジションに応じて音量を設定
        		if(!option.sound){
        			// Sound is switched on first so that moving the slider away from 0 re-enables
        			// it; for example, with sound off, a release at 40 sets sound on and volume
        			// 40.
        			option.setSound(true);
        		}
        		int pos = seekBar.getProgress();
        		option.setVolumeSe(pos);
        		// A release at 0 stores volume 0 and then turns sound off, so the label reads 0%
        		// and the slider starts at 0 next time by either path.
        		if(pos == 0){
        			option.setSound(false);
        		}
        		((TextView)findViewById(R.id.options_volume_value)).setText(option.volumeSe+"%");
        		// Marks the settings as changed so that onDestroy notifies the backup agent.
        		optionsChanged = true;
        		AppBean.playEffect("se_back");
        	}
        	
        	@Override
        	public void onStartTrackingTouch(SeekBar seekBar) {}
        	@Override
        	public void onProgressChanged(SeekBar seekBar, int progress,
        			boolean fromUser) {}
        });
        
        //条件によりレイアウト設定の一部を隠す
        if (MyHelpers.isCommonLayoutMode()) {
            // In common layout mode the landscape row and the line view are hidden; the null check
            // leaves alone any id the layout does not contain.
            int[] ids = {R.id.options_layout_landscape_row, R.id.options_layout_line};
            for (int i=0; i < ids.length; i++) {
            	View v = findViewById(ids[i]);
            	if(v != null) v.setVisibility(View.GONE);
            }
            // The portrait row that remains is given the common-layout title string.
            TextView view = TextView.class.cast(findViewById(R.id.options_layout_portrait_t));
            if(view != null) {
            	view.setText(R.string.options_layout_common_title);
            }
        }
    }
    
    /**
     * Looked up by its name string at the end of onResume, so renaming it also means changing that
     * string. The banner and the content layout are created on the first call only, while
     * displayAd runs on every resume.
     */
    public void onStartAd() {
		if(adProfit == null) {
			adProfit = Ad.createBannerAd();
		}
		adContainer = (ViewGroup)this.findViewById(R.id.adContainerFrameLayout);
		if(adView == null){
			adView = Ad.addContentLayout(adContainer);
		}
		adProfit.displayAd(this, adView);
	}
    
    @Override
	public void onPause() {
		// Ads are paused before the base class pause; if onStartAd never ran there is nothing to
		// pause.
		if (adProfit != null) {
			adProfit.pauseAds();
		}
		super.onPause();
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// Applies ad placement and row widths again after a rotation or other change that this
    	// activity handles itself.
    	applyConfiguration(newConfig);
    }
    
    //開始時に呼ばれる
    @Override
    protected void onResume() {
    	super.onResume();
    	// Uses the current configuration, so widths and ad placement are set on every resume and
    	// not only when the configuration changes.
    	applyConfiguration(getResources().getConfiguration());

        //画面下の選択部品を現在の値に設定
        TextView stockLocate;
        int stockLocateIndex;

        //ストックとウェイストの配置
        stockLocate = (TextView)findViewById(R.id.options_stock_locate_d);
        // stockLocate values 0 and 2 show entry 0 and every other value shows entry 1; for
        // example, 3 shows entry 1. onStockLocate preselects with the same mapping.
        int selected = 0;
        String[] locateItems = getResources().getStringArray(R.array.stock_locate_items);
        stockLocateIndex = GameOptions.getInstance().stockLocate;
        if(stockLocateIndex != 0
        		&& stockLocateIndex != 2) {
            selected = 1;
        }
        stockLocate.setText(locateItems[selected]);
	
        //レイアウト表示
        TextView tv;
	    	
        tv = (TextView)findViewById(R.id.options_layout_portrait_d);
        // cardLayoutPortrait and cardLayoutLandscape are used directly as array indexes, so each
        // must be within the array's bounds or the lookup throws.
        tv.setText(getResources().getStringArray(R.array.labels_layout_portrait_items)[GameOptions.getInstance().cardLayoutPortrait]);
        tv = (TextView)findViewById(R.id.options_layout_landscape_d);
        tv.setText(getResources().getStringArray(R.array.labels_layout_portrait_items)[GameOptions.getInstance().cardLayoutLandscape]);
    	
        //音量
        tv = (TextView)findViewById(R.id.options_volume_value);
    	// Shows the stored level even while sound is off, whereas the slider shows 0 in that case.
    	tv.setText(GameOptions.getInstance().volumeSe+"%");

        //戻るボタンで一手戻す
    	((CheckBox)findViewById(R.id.options_back_key_undo_c)).setChecked(GameOptions.getInstance().backKeyUndo);
    	//自動移動
    	((CheckBox)findViewById(R.id.options_auto_move_c)).setChecked(GameOptions.getInstance().autoAlignmentCard);
    	//ドラッグでガイド表示
    	((CheckBox)findViewById(R.id.options_drag_highlight_c)).setChecked(GameOptions.getInstance().dragHighlight);

        //ストック自動オープン
    	((CheckBox)findViewById(R.id.options_auto_open_stock_c)).setChecked(GameOptions.getInstance().autoOpenStock);
        //自動クリア
        ((CheckBox)findViewById(R.id.options_auto_clear_c)).setChecked(GameOptions.getInstance().autoClear);

        //画面の向き
        tv = (TextView)findViewById(R.id.options_orientation_mode_d);
        int itemNo = 0;
        // Stored orientation 2 shows entry 1, 3 shows entry 2 and any other value shows entry 0;
        // onOrientationMode turns a pick back into these stored values.
        switch(GameOptions.getInstance().deviceOrientation){
        	case 2:
        		itemNo = 1;
        		break;
    		case 3:
    			itemNo = 2;
    			break;
        	default:
        		itemNo = 0;
        		break;
        }
        tv.setText(getResources().getStringArray(R.array.orientation_mode_items)[itemNo]);

    	//枚数情報
    	((CheckBox)findViewById(R.id.options_stock_info_c)).setChecked(GameOptions.getInstance().infoMode == 1);
    	//ステータスバー
    	((CheckBox)findViewById(R.id.options_statusbar_c)).setChecked(!GameOptions.getInstance().noStatusBar);
    	//勝利マーク
    	((CheckBox)findViewById(R.id.options_winning_mark_c)).setChecked(GameOptions.getInstance().scoreWinningMark);
    	//ポイント
    	((CheckBox)findViewById(R.id.options_score_point_c)).setChecked(GameOptions.getInstance().scorePoint);
    	//手数
    	((CheckBox)findViewById(R.id.options_score_moves_c)).setChecked(GameOptions.getInstance().scoreMoves);
    	//スコア タイム
    	((CheckBox)findViewById(R.id.options_score_time_c)).setChecked(GameOptions.getInstance().scoreTime);

        //ウェイストの表示
    	tv = (TextView)findViewById(R.id.options_waste_layout_d);
    	// easyStockOpen true selects entry 0. Each row below has its own mapping, which must match
    	// the dialog that writes it.
    	tv.setText(getResources().getStringArray(R.array.waste_layout_items)[(GameOptions.getInstance().easyStockOpen) ? 0 : 1]);

        //ツールバーモード
    	tv = (TextView)findViewById(R.id.options_toolbar_mode_d);
    	// miniToolbar true selects entry 1, the reverse of the easyStockOpen row above;
    	// onToolbarMode reads and writes with this same mapping.
    	tv.setText(getResources().getStringArray(R.array.labels_toolbar_mode_items)[(GameOptions.getInstance().miniToolbar) ? 1 : 0]);
    	
        //ポートレートのツールバー位置
        tv = (TextView)findViewById(R.id.options_toolbar_portrait_d);
        // topToolbar true selects entry 0, the mapping onToolbarPortrait also uses.
        tv.setText(getResources().getStringArray(R.array.labels_toolbar_portrait_items)[(GameOptions.getInstance().topToolbar) ? 0 : 1]);

        //ランドスケープのツールバー位置
        tv = (TextView)findViewById(R.id.options_toolbar_landscape_d);
        // rightToolbar true selects entry 1, the mapping onToolbarLandscape also uses.
        tv.setText(getResources().getStringArray(R.array.labels_toolbar_landscape_items)[(GameOptions.getInstance().rightToolbar) ? 1 : 0]);
	
        //広告モード
        tv = (TextView)findViewById(R.id.options_admode_d);
        // Only adType 2 shows entry 1; every other value shows entry 0.
        tv.setText(getResources().getStringArray(R.array.labels_admode_portrait_subtitles)[(GameOptions.getInstance().adType == 2 ? 1 : 0)]);
        
        // The ad-open row is made visible only when the layout contains it; adOpen 2 shows entry 1
        // and any other value shows entry 0.
        View v = findViewById(R.id.options_adopen_c);
        if(v != null) {
        	v.setVisibility(View.VISIBLE);
        	tv = (TextView)findViewById(R.id.options_adopen_d);
        	tv.setText(getResources().getStringArray(R.array.labels_adopen_items)[(GameOptions.getInstance().adOpen == 2 ? 1 : 0)]);
        }
        
        // The card size row becomes visible only on large screens; otherwise its visibility stays
        // as the layout sets it. cardSize indexes the array directly.
        v = findViewById(R.id.options_card_size_c);
        if(v != null ){
        	if(MyHelpers.isLargeScreen()) {
	            v.setVisibility(View.VISIBLE);
	            tv = (TextView)findViewById(R.id.options_card_size_d);
	            tv.setText(getResources().getStringArray(R.array.labels_card_size_items)[GameOptions.getInstance().cardSize]);
        	}
        }
        
        //レイアウトマージン
        tv = (TextView)findViewById(R.id.options_marginMode_d);
    	// marginMode indexes the array directly and is the same index that onClickMargin
    	// preselects and stores.
    	tv.setText(getResources().getStringArray(R.array.labels_margin_mode_items)[GameOptions.getInstance().marginMode]);
    	
        //ランキング自動登録
        tv = (TextView)findViewById(R.id.options_autoRegistRanking_d);
    	// autoRegistRanking true shows entry 0 and false shows entry 1, the order
    	// onAutoRegistRanking uses.
    	tv.setText(getResources().getStringArray(R.array.labels_autoRegistRanking_items)[GameOptions.getInstance().autoRegistRanking ? 0 : 1]);
    	
        //広告表示はメソッド名で呼び出す
    	MyHelpers.invokeMethod(this, MyHelpers.findMethod(this, "onStartAd", new Class[] {}));
    }
    
    /**
     * Updates ad placement for the given orientation. On screens that are not large, it then
     * limits the width of four option rows and their boxes to the shorter display side, so they
     * keep the same width in both orientations; for example, a 1080 by 1920 display gives 1080
     * either way.
     */
    private void applyConfiguration(Configuration newConfig) {
    	updateAdForOrientation(newConfig.orientation);
    	
        if(!MyHelpers.isLargeScreen()) {
            Display display = this.getWindow().getWindowManager().getDefaultDisplay();
            int[] ids = {
            		R.id.options_stock_locate_c, R.id.options_stock_locate_box,
            		R.id.options_layout_portrait_c, R.id.options_layout_portrait_box,
            		R.id.options_toolbar_mode_c, R.id.options_toolbar_mode_box,
            		R.id.options_waste_layout_c, R.id.options_waste_layout_box
            };
            for (int i=0; i < ids.length; i++) {
            	View v = findViewById(ids[i]);
            	// The existing params are changed in place and then set back, so the view is laid
            	// out again with the new width.
            	ViewGroup.LayoutParams params = v.getLayoutParams();
            	params.width = Math.min(display.getWidth(), display.getHeight());
            	v.setLayoutParams(params);
            }
        }
    }
    
    /*** ストックとウェイストの配置選択 ***/
    public void onStockLocate(final View view) {
		AppBean.playEffect("se_ok_s");
		// The preselected entry uses the same mapping as onResume: 0 or 2 gives entry 0, anything
		// else gives entry 1.
		int current = 0;
		final int stockLocateIndex = GameOptions.getInstance().stockLocate;
		if(stockLocateIndex != 0
				&& stockLocateIndex != 2) {
		    current = 1;
		}
	    AlertDialog.Builder layoutAlert;
	    layoutAlert = new AlertDialog.Builder(this);
	    layoutAlert.setTitle(R.string.dialog_select_option_items);
	    layoutAlert.setSingleChoiceItems(getResources().getStringArray(R.array.stock_locate_items), current, new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int item) {
	    	optionsChanged = true;
	    	AppBean.playEffect("se_back");
	    	TextView tv = (TextView)findViewById(R.id.options_stock_locate_d);
	    	tv.setText(MyHelpers.appContext.getResources().getStringArray(R.array.stock_locate_items)[item]);
	    	// What is stored depends on the value read when the dialog opened. From 2 or 3, entry
	    	// 0 stores 2 and entry 1 stores 3; from any other value the entry index itself is
	    	// stored. For example, stored 3 with pick 0 gives 2, and stored 1 with pick 0 gives 0.
	    	if(stockLocateIndex == 2 ||  stockLocateIndex == 3){
		    	if(item == 0){
		    		GameOptions.getInstance().setStockLocate(2);
		    	}
	    	}
	    	if(stockLocateIndex == 2 ||  stockLocateIndex == 3){
	    		if(item == 1){
		    		GameOptions.getInstance().setStockLocate(3);
		    	}
	    	}else{
	    		GameOptions.getInstance().setStockLocate(item);
	    	}
	    	// The dialog closes right after a pick, so it needs no confirm button.
	    	dialog.cancel();
	      }
	    });
	    layoutAlert.show();
	}
	
    /*** レイアウト ポートレート用レイアウト指定画面へ ***/
	public void onLayoutPortrait(final View view) {
		AppBean.playEffect("se_ok_s");
		// OptionSubActivity receives the layout resource id and the title text as extras; the
		// other sub-screen launchers below follow the same pattern with their own layout and
		// title.
		Intent intent = new Intent(getApplication(), OptionSubActivity.class);
		intent.putExtra("layout", R.layout.options_layout_portrait);
		intent.putExtra("naviTitle", getResources().getString(R.string.options_layout_portrait_c_title));
		startActivity(intent);
	}
		
    /*** レイアウト ランドスケープ用レイアウト指定画面へ ***/
	public void onLayoutLandscape(final View view) {
		AppBean.playEffect("se_ok_s");
		Intent intent = new Intent(getApplication(), OptionSubActivity.class);
		intent.putExtra("layout", R.layout.options_layout_landscape);
		intent.putExtra("naviTitle", getResources().getString(R.string.options_layout_landscape_c_title));
		startActivity(intent);
	}
		
    /*** 勝敗記録閲覧画面へ ***/
	public void onWinningDeals(final View view) {
		AppBean.playEffect("se_ok_s");
		Intent intent = new Intent(getApplication(), OptionSubActivity.class);
		intent.putExtra("layout", R.layout.options_winning_deals_detail);
		intent.putExtra("naviTitle", getResources().getString(R.string.win_loss_record_title));
		startActivity(intent);
	}
	
    /*** 戻るキーで一手戻す ***/
	public void onBackKeyUndo(final View view) {
		AppBean.playEffect("se_back");
        // The new value is the inverse of the box's current state. The box is set to it,
        // GameOptions gets it, and it is stored as the text true or false under
        // options_back_key_undo.
        CheckBox cb = (CheckBox)findViewById(R.id.options_back_key_undo_c);
		boolean value = (!cb.isChecked());
		cb.setChecked(value);
		GameOptions options = GameOptions.getInstance();
		options.backKeyUndo = value;
		MyHelpers.putString("options_back_key_undo", new Boolean(options.backKeyUndo).toString());
		optionsChanged = true;
	}
	
    /*** 自動移動 ***/
	public void onAutoMove(final View view) {
		AppBean.playEffect("se_back");
        CheckBox cb = (CheckBox)findViewById(R.id.options_auto_move_c);
		// Same flip, update and store sequence as onBackKeyUndo, with its own field and key.
		boolean value = (!cb.isChecked());
		cb.setChecked(value);
		GameOptions options = GameOptions.getInstance();
		options.autoAlignmentCard = value;
		MyHelpers.putString("options_auto_alignment_card", (new Boolean(options.autoAlignmentCard)).toString());
		optionsChanged = true;
	}
	
    /*** ドラッグハイライト ***/
	public void onDragHighlight(final View view) {
		AppBean.playEffect("se_back");
        CheckBox cb = (CheckBox)findViewById(R.id.options_drag_highlight_c);
		boolean value = (!cb.isChecked());
		cb.setChecked(value);
		GameOptions options = GameOptions.getInstance();
		options.dragHighlight = value;
		MyHelpers.putString("options_drag_highlight", (new Boolean(options.dragHighlight)).toString());
		optionsChanged = true;
	}
	
    /*** ストック自動オープン ***/
	public void onAutoOpenStock(final View view) {
		AppBean.playEffect("se_back");
        CheckBox cb = (CheckBox)findViewById(R.id.options_auto_open_stock_c);
		boolean value = (!cb.isChecked());
		cb.setChecked(value);
		GameOptions options = GameOptions.getInstance();
		options.autoOpenStock = value;
		MyHelpers.putString("options_auto_open_stock", (new Boolean(options.autoOpenStock)).toString());
		optionsChanged = true;
	}
	
    /*** 自動クリア ***/
	public void onAutoClear(final View view) {
		AppBean.playEffect("se_back");
        CheckBox cb = (CheckBox)findViewById(R.id.options_auto_clear_c);
		boolean value = (!cb.isChecked());
		cb.setChecked(value);
		GameOptions options = GameOptions.getInstance();
		options.autoClear = value;
		// String.valueOf yields the same true or false text as the Boolean toString used by the
		// earlier toggles.
		MyHelpers.putString("options_auto_clear", String.valueOf(options.autoClear));
		optionsChanged = true;
	}
	
    /*** 端末縦横 ***/
	public void onOrientationMode(final View view) {
		AppBean.playEffect("se_ok_s");
	    AlertDialog.Builder alert;
	    alert = new AlertDialog.Builder(this);
	    alert.setTitle(R.string.options_orientation_mode_c_title);
	    int itemNo = 0;
	    // Preselects with the same mapping as onResume: 2 gives entry 1, 3 gives entry 2, anything
	    // else gives entry 0.
	    switch(GameOptions.getInstance().deviceOrientation){
	    	case 2:
	    		itemNo = 1;
	    		break;
			case 3:
				itemNo = 2;
				break;
	    	default:
	    		itemNo = 0;
	    		break;
	    }
	    alert.setSingleChoiceItems(getResources().getStringArray(R.array.orientation_mode_items), itemNo, new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int item) {
	    	optionsChanged = true;
	    	AppBean.playEffect("se_back");
	    	TextView tv = (TextView)findViewById(R.id.options_orientation_mode_d);
	    	tv.setText(MyHelpers.appContext.getResources().getStringArray(R.array.orientation_mode_items)[item]);
	    	
	    	int value = 0;
	    	// Entry 1 stores 2 and entry 2 stores 3; entry 0 and any other index store 0.
	    	switch(item){
	    		case 1:
	    			value = 2;
	    			break;
				case 2:
					value = 3;
					break;
		    	case 0:
		    	default:
		    		value = 0;
		    		break;
	    	}
	    	GameOptions options = GameOptions.getInstance();
	    	options.deviceOrientation = value;
	    	// Saved as decimal text under deviceOrientation, unlike the integer options that are
	    	// saved with putInt.
	    	MyHelpers.putString("deviceOrientation", (new Integer(options.deviceOrientation)).toString());
	    	dialog.cancel();
	      }
	    });
	    alert.show();
	}
	
    /*** ウェイスト表示選択画面へ ***/
	public void onWasteLayout(final View view) {
		AppBean.playEffect("se_ok_s");
		Intent intent = new Intent(getApplication(), OptionSubActivity.class);
		intent.putExtra("layout", R.layout.options_waste_layout);
		intent.putExtra("naviTitle", getResources().getString(R.string.options_waste_layout_c_title));
		startActivity(intent);
	}
	
    /*** 枚数情報 ***/
	public void onStockInfo(final View view) {
		AppBean.playEffect("se_back");
        CheckBox cb = (CheckBox)findViewById(R.id.options_stock_info_c);
		boolean value = (!cb.isChecked());
		cb.setChecked(value);
		GameOptions options = GameOptions.getInstance();
		// A checked box maps to infoMode 1 and an unchecked box to 0, and the value is saved with
		// putInt rather than as text.
		options.infoMode = (value) ? 1 : 0;
		MyHelpers.putInt("options_info_mode", options.infoMode);
		optionsChanged = true;
	}
	
    /*** ステータスバー ***/
	public void onStatusbar(final View view) {
		AppBean.playEffect("se_back");
        CheckBox cb = (CheckBox)findViewById(R.id.options_statusbar_c);
		boolean value = (!cb.isChecked());
		cb.setChecked(value);
		GameOptions options = GameOptions.getInstance();
		// The saved flag is the inverse of the box. Checked means the status bar is shown, so
		// noStatusBar is saved as false.
		options.noStatusBar = (!value) ? true : false;
		MyHelpers.putString("options_no_statusbar", (new Boolean(options.noStatusBar)).toString());
		optionsChanged = true;
	}
	
    /*** スコア勝利マーク ***/
	public void onWinningMark(final View view) {
		AppBean.playEffect("se_back");
        CheckBox cb = (CheckBox)findViewById(R.id.options_winning_mark_c);
		boolean value = (!cb.isChecked());
		cb.setChecked(value);
		GameOptions options = GameOptions.getInstance();
		options.scoreWinningMark = value;
		MyHelpers.putString("options_score_winning_mark", String.valueOf(options.scoreWinningMark));
		optionsChanged = true;
	}
	
    /*** スコアポイント ***/
	public void onScorePoint(final View view) {
		AppBean.playEffect("se_back");
        CheckBox cb = (CheckBox)findViewById(R.id.options_score_point_c);
		boolean value = (!cb.isChecked());
		cb.setChecked(value);
		GameOptions options = GameOptions.getInstance();
		options.scorePoint = value;
		MyHelpers.putString("options_score_point", String.valueOf(options.scorePoint));
		optionsChanged = true;
	}

    /*** スコア手数 ***/
	public void onScoreMoves(final View view) {
		AppBean.playEffect("se_back");
        CheckBox cb = (CheckBox)findViewById(R.id.options_score_moves_c);
		boolean value = (!cb.isChecked());
		cb.setChecked(value);
		GameOptions options = GameOptions.getInstance();
		options.scoreMoves = value;
		MyHelpers.putString("options_score_moves", String.valueOf(options.scoreMoves));
		optionsChanged = true;
	}
	
    /*** スコア タイム ***/
	public void onScoreTime(final View view) {
		AppBean.playEffect("se_back");
        CheckBox cb = (CheckBox)findViewById(R.id.options_score_time_c);
		boolean value = (!cb.isChecked());
		cb.setChecked(value);
		GameOptions options = GameOptions.getInstance();
		options.scoreTime = value;
		// Each of the four score toggles writes only its own flag and key; none of them reads or
		// changes another.
		MyHelpers.putString("options_score_time", String.valueOf(options.scoreTime));
		optionsChanged = true;
	}

    /*** ツールバーモード ***/
	public void onToolbarMode(final View view) {
		AppBean.playEffect("se_ok_s");
	    AlertDialog.Builder alert;
	    alert = new AlertDialog.Builder(this);
	    alert.setTitle(R.string.options_toolbar_mode_c_title);
	    // The dialog preselects with the same mapping it writes back, where entry 1 means
	    // miniToolbar true, so reopening it shows the last pick.
	    alert.setSingleChoiceItems(
	    		getResources().getStringArray(R.array.labels_toolbar_mode_items),
	    		(GameOptions.getInstance().miniToolbar) ? 1 : 0,
	    		new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int item) {
			    	optionsChanged = true;
			    	AppBean.playEffect("se_back");
			    	TextView tv = (TextView)findViewById(R.id.options_toolbar_mode_d);
			    	tv.setText(MyHelpers.appContext.getResources().getStringArray(R.array.labels_toolbar_mode_items)[item]);
			    	GameOptions options = GameOptions.getInstance();
			    	options.miniToolbar = (item == 1) ? true : false;
			    	MyHelpers.putString("options_mini_toolbar", (new Boolean(options.miniToolbar)).toString());
			    	dialog.cancel();
			      }
			    }
	    	);
	    alert.show();
	}
	
    /*** ポートレート時のツールバー 表示位置 ***/
	public void onToolbarPortrait(final View view) {
		AppBean.playEffect("se_ok_s");
	    AlertDialog.Builder alert;
	    alert = new AlertDialog.Builder(this);
	    alert.setTitle(R.string.options_toolbar_portrait_c_title);
	    alert.setSingleChoiceItems(
	    		getResources().getStringArray(R.array.labels_toolbar_portrait_items),
	    		(GameOptions.getInstance().topToolbar) ? 0 : 1,
	    		new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int item) {
			    	optionsChanged = true;
			    	AppBean.playEffect("se_back");
			    	TextView tv = (TextView)findViewById(R.id.options_toolbar_portrait_d);
			    	tv.setText(MyHelpers.appContext.getResources().getStringArray(R.array.labels_toolbar_portrait_items)[item]);
			    	GameOptions options = GameOptions.getInstance();
			    	options.topToolbar = (item == 0) ? true : false;
			    	MyHelpers.putString("options_top_toolbar", (new Boolean(options.topToolbar)).toString());
			    	dialog.cancel();
			      }
			    }
	    	);
	    alert.show();
	}
	
    /*** ランドスケープ時のツールバー 表示位置 ***/
	public void onToolbarLandscape(final View view) {
		AppBean.playEffect("se_ok_s");
	    AlertDialog.Builder alert;
	    alert = new AlertDialog.Builder(this);
	    alert.setTitle(R.string.options_toolbar_landscape_c_title);
        alert.setSingleChoiceItems(
        		getResources().getStringArray(R.array.labels_toolbar_landscape_items),
        		(GameOptions.getInstance().rightToolbar) ? 1 : 0,
        		new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int item) {
        	optionsChanged = true;
        	AppBean.playEffect("se_back");
        	TextView tv = (TextView)findViewById(R.id.options_toolbar_landscape_d);
        	tv.setText(MyHelpers.appContext.getResources().getStringArray(R.array.labels_toolbar_landscape_items)[item]);
         	GameOptions options = GameOptions.getInstance();
	    	options.rightToolbar = (item == 1) ? true : false;
	    	MyHelpers.putString("options_right_toolbar", String.valueOf(options.rightToolbar));
        	dialog.cancel();
          }
        });
        alert.show();
	}
	
    /*** ツールバーのレイアウト指定画面へ ***/
	public void onToolbarLayout(final View view) {
		AppBean.playEffect("se_ok_s");
		Intent intent = new Intent(getApplication(), OptionSubActivity.class);
		intent.putExtra("layout", R.layout.options_toolbar_layout);
		intent.putExtra("naviTitle", getResources().getString(R.string.options_toolbar_layout_title));
		startActivity(intent);
	}
	
    /*** 広告モード選択画面へ ***/
	public void onAdMode(final View view) {
		AppBean.playEffect("se_ok_s");
		Intent intent = new Intent(getApplication(), OptionSubActivity.class);
		intent.putExtra("layout", R.layout.options_admode);
		intent.putExtra("naviTitle", getResources().getString(R.string.options_admode_c_title));
		startActivity(intent);
	}
	
    /*** カードサイズ選択 ***/
	public void onCardSize(final View view) {
		AppBean.playEffect("se_ok_s");
	    AlertDialog.Builder alert;
	    alert = new AlertDialog.Builder(this);
	    alert.setTitle(R.string.options_card_size_c_title);
	    // cardSize is both the preselected entry and the stored value, so it must be a valid index
	    // into labels_card_size_items.
	    alert.setSingleChoiceItems(getResources().getStringArray(R.array.labels_card_size_items), GameOptions.getInstance().cardSize, new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int item) {
	    	optionsChanged = true;
	    	AppBean.playEffect("se_back");
	    	TextView tv = (TextView)findViewById(R.id.options_card_size_d);
	    	tv.setText(MyHelpers.appContext.getResources().getStringArray(R.array.labels_card_size_items)[item]);
	    	GameOptions options = GameOptions.getInstance();
	    	options.cardSize = item;
	    	MyHelpers.putInt("options_card_size", options.cardSize);
	    	dialog.cancel();
	      }
	    });
	    alert.show();
	}
	
    //終了時に呼ばれる
    @Override
    public void onDestroy() {
        // The banner is destroyed and all three ad references are cleared before the base
        // teardown; if onStartAd never ran there is nothing to release.
        if (adProfit != null) {
        	adProfit.destroy();
        	
        	adProfit = null;
        	adView = null;
        	adContainer = null;
        }
    	super.onDestroy();
        // Runs after the base teardown and only when something on this screen was changed, so just
        // viewing the options does not request a backup.
        if(optionsChanged) MyBackupAgent.notifyDataChanged();
    }
	
    /*** テーマ設定画面へ ***/
	public void onClickThemes(View v) {
		AppBean.playEffect("se_ok_l");
		// Passes fromPlay on and finishes this screen, so the themes screen takes its place
		// instead of opening on top of it.
		Intent intent = new Intent(this, OptionsDesignActivity.class);
		intent.putExtra("fromPlay", fromPlay);
		startActivity(intent);
		finish();
	}
		
	@Override
	public void onClickBack(View v){
		super.onClickBack(v);
	}
	
    /*** レイアウトマージン ***/
	public void onClickMargin(View v) {
		AppBean.playEffect("se_ok_s");
	    AlertDialog.Builder alert;
	    alert = new AlertDialog.Builder(this);
	    alert.setTitle(R.string.marginMode_title);
	    alert.setSingleChoiceItems(getResources().getStringArray(R.array.labels_margin_mode_items), GameOptions.getInstance().marginMode, new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int item) {
	    	optionsChanged = true;
	    	AppBean.playEffect("se_back");
	    	TextView tv = (TextView)findViewById(R.id.options_marginMode_d);
	    	tv.setText(MyHelpers.appContext.getResources().getStringArray(R.array.labels_margin_mode_items)[item]);
	    	GameOptions options = GameOptions.getInstance();
	    	options.marginMode = item;
	    	// Saved as an int because marginMode is also the index into the dialog's list.
	    	MyHelpers.putInt("options_marginMode", options.marginMode);
	    	dialog.cancel();
	      }
	    });
	    alert.show();
	}

    /*** ランキング自動登録 ***/
	public void onAutoRegistRanking(View v) {
		AppBean.playEffect("se_ok_s");
	    AlertDialog.Builder alert;
	    alert = new AlertDialog.Builder(this);
	    alert.setTitle(R.string.options_autoRegistRanking_title);
	    //0:する 1:しない
	    alert.setSingleChoiceItems(getResources().getStringArray(R.array.labels_autoRegistRanking_items), GameOptions.getInstance().autoRegistRanking ? 0 : 1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				optionsChanged = true;
			    AppBean.playEffect("se_back");
			    TextView tv = (TextView)findViewById(R.id.options_autoRegistRanking_d);
			    tv.setText(MyHelpers.appContext.getResources().getStringArray(R.array.labels_autoRegistRanking_items)[item]);
			    GameOptions options = GameOptions.getInstance();
			    // Entry 0 means true and entry 1 means false; the value is saved with putBoolean
			    // rather than as text like the toggles above.
			    options.autoRegistRanking = (item == 0) ? true : false;
			    MyHelpers.putBoolean("options_autoRegistRanking", options.autoRegistRanking);
			    dialog.cancel();
			}
	    });
	    alert.show();
	}
}
