/*
 * Builds a settings sub-screen whose layout resource and navigation title come from the launching
 * intent, then mirrors the shared GameOptions values into groups of checkboxes, a percentage seek
 * bar and their labels. Each checkbox group behaves like a radio group. The layout's click
 * handlers read a numeric view tag and recheck the group so only the matching box stays ticked.
 * They then write the new value through a GameOptions setter or into a field plus a saved
 * preference, and set the static optionsChanged flag inherited from TabbarBaseActivity.
 * adjustLayout runs at creation and on each delivered configuration change to refit panel widths
 * on phones.
 */
package jp.co.ixvomex.solitaire.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;

public class OptionSubActivity extends TabbarBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The caller must pass a layout resource id under "layout"; the 0 default is not a valid
		// layout, so setContentView would fail without it.
		int layout = intent.getIntExtra("layout", 0);
		setContentView(layout);
		String title = intent.getStringExtra("naviTitle");
		TextView navibar = (TextView) findViewById(R.id.our_navi_name);
		navibar.setText(title);
		// Runs after setContentView because adjustLayout looks up the panel views by id in the
		// inflated layout.
		adjustLayout(getResources().getConfiguration());

		// タブバーを削除
		View tabbar = findViewById(R.id.opt_bottomtab);
		// The null check lets layouts without a bottom tab bar pass; when one is present it is
		// detached from its parent so this sub-screen shows without tabs.
		if (tabbar != null) {
			ViewGroup parent = (ViewGroup) tabbar.getParent();
			parent.removeView(tabbar);
		}

		// 設定内容読み込み
		GameOptions gop = GameOptions.getInstance();

		// ●●●カードレイアウト設定●●●
		// 縦
		final CheckBox cbPl = (CheckBox) findViewById(R.id.id_option_card_layout_portrait_left);
		final CheckBox cbPc = (CheckBox) findViewById(R.id.id_option_card_layout_portrait_center);
		final CheckBox cbPr = (CheckBox) findViewById(R.id.id_option_card_layout_portrait_right);
		// Each group is filled only when all its views exist, so one class can serve layouts that
		// omit a section; cardLayoutPortrait 0, 1 or 2 ticks left, center or right, and any other
		// value leaves all three clear.
		if (cbPl != null && cbPc != null && cbPr != null) {
			cbPl.setChecked(GameOptions.getInstance().cardLayoutPortrait == 0);
			cbPc.setChecked(GameOptions.getInstance().cardLayoutPortrait == 1);
			cbPr.setChecked(GameOptions.getInstance().cardLayoutPortrait == 2);
		}
		TextView ctxPl = (TextView) findViewById(R.id.id_option_card_layout_portrait_left_text);
		TextView ctxPc = (TextView) findViewById(R.id.id_option_card_layout_portrait_center_text);
		TextView ctxPr = (TextView) findViewById(R.id.id_option_card_layout_portrait_right_text);
		if (ctxPl != null && ctxPc != null && ctxPr != null) {
			// Label texts come from string-array resources by index, so each array needs at least
			// as many entries as the boxes it labels.
			ctxPl.setText(getResources().getStringArray(R.array.opt_card_layout_portrait)[0]);
			ctxPc.setText(getResources().getStringArray(R.array.opt_card_layout_portrait)[1]);
			ctxPr.setText(getResources().getStringArray(R.array.opt_card_layout_portrait)[2]);
		}

		// 横
		final CheckBox cbLl = (CheckBox) findViewById(R.id.id_option_card_layout_landscape_left);
		final CheckBox cbLc = (CheckBox) findViewById(R.id.id_option_card_layout_landscape_center);
		final CheckBox cbLr = (CheckBox) findViewById(R.id.id_option_card_layout_landscape_right);
		if (cbLl != null && cbLc != null && cbLr != null) {
			cbLl.setChecked(GameOptions.getInstance().cardLayoutLandscape == 0);
			cbLc.setChecked(GameOptions.getInstance().cardLayoutLandscape == 1);
			cbLr.setChecked(GameOptions.getInstance().cardLayoutLandscape == 2);
		}
		TextView ctxLl = (TextView) findViewById(R.id.id_option_card_layout_landscape_left_text);
		TextView ctxLc = (TextView) findViewById(R.id.id_option_card_layout_landscape_center_text);
		TextView ctxLr = (TextView) findViewById(R.id.id_option_card_layout_landscape_right_text);
		if (ctxLl != null && ctxLc != null && ctxLr != null) {
			ctxLl.setText(getResources().getStringArray(R.array.opt_card_layout_portrait)[0]);
			ctxLc.setText(getResources().getStringArray(R.array.opt_card_layout_portrait)[1]);
			ctxLr.setText(getResources().getStringArray(R.array.opt_card_layout_portrait)[2]);
		}

		// ●●●勝てる配り確率(%)の設定●●●
		SeekBar seek = (SeekBar) findViewById(R.id.id_option_winning_deals_percent);
		if (seek != null) {
			// The range is fixed at 0..100 so progress maps directly to a percentage, e.g.
			// progress 35 shows "35%".
			seek.setMax(100);
			// This is set before the listener is attached, so the initial value raises no
			// callback; the label is filled separately below.
			seek.setProgress(gop.winningDealsPercent);
			seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// While dragging, this only refreshes the visible label; nothing is stored
					// until the touch ends.
					int value = seekBar.getProgress();
					TextView valueText = (TextView) findViewById(R.id.id_option_winning_deals_percent_value);
					if (valueText != null) {
						valueText.setText(value + "%");
					}
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Commits once per drag, on release: the value goes to GameOptions and to the
					// "options_percentage_winning_deals" int preference, with a sound effect.
					AppBean.playEffect("se_back");
					int value = seekBar.getProgress();
					GameOptions.getInstance().winningDealsPercent = value;
					MyHelpers.saveIntPreference("options_percentage_winning_deals", value);
				}
			});
		}
		TextView valueText = (TextView) findViewById(R.id.id_option_winning_deals_percent_value);
		if (valueText != null) {
			valueText.setText(gop.winningDealsPercent + "%");
		}

		// ●●●wasteカードの見え方設定●●●
		final CheckBox cbEs = (CheckBox) findViewById(R.id.id_option_easy_stock_open_easy);
		final CheckBox cbDs = (CheckBox) findViewById(R.id.id_option_easy_stock_open_diff);
		if (cbEs != null && cbDs != null) {
			// easyStockOpen true ticks the easy box and false ticks the other, so exactly one of
			// the pair is checked.
			cbEs.setChecked(GameOptions.getInstance().easyStockOpen);
			cbDs.setChecked(!GameOptions.getInstance().easyStockOpen);
		}
		TextView ctxEs = (TextView) findViewById(R.id.id_option_easy_stock_open_easy_text);
		TextView ctxDs = (TextView) findViewById(R.id.id_option_easy_stock_open_diff_text);
		if (ctxEs != null && ctxDs != null) {
			ctxEs.setText(getResources().getStringArray(R.array.opt_easy_stock_open)[0]);
			ctxDs.setText(getResources().getStringArray(R.array.opt_easy_stock_open)[1]);
		}

		// ●●●ツールバーの位置設定●●●
		// 左
		final CheckBox cbLe = (CheckBox) findViewById(R.id.id_option_toolbar_layout_left);
		final CheckBox cbRi = (CheckBox) findViewById(R.id.id_option_toolbar_layout_right);
		if (cbLe != null && cbRi != null) {
			// toolbarLayout is compared with 0 and 2, the values onToolbarLayout writes; any other
			// stored value leaves both boxes clear.
			cbLe.setChecked(GameOptions.getInstance().toolbarLayout == 0);
			cbRi.setChecked(GameOptions.getInstance().toolbarLayout == 2);
		}
		TextView ctxLe = (TextView) findViewById(R.id.id_option_toolbar_layout_left_text);
		TextView ctxRi = (TextView) findViewById(R.id.id_option_toolbar_layout_right_text);
		if (ctxLe != null && ctxRi != null) {
			ctxLe.setText(getResources().getStringArray(R.array.opt_toolbar_layout)[0]);
			ctxRi.setText(getResources().getStringArray(R.array.opt_toolbar_layout)[1]);
		}

		// ●●●広告部表示切替●●●
		final CheckBox cbAr = (CheckBox) findViewById(R.id.id_option_ad_ar);
		final CheckBox cbAs = (CheckBox) findViewById(R.id.id_option_ad_as);
		if (cbAr != null && cbAs != null) {
			// adType 1 and 2 match the values onAdMode writes for tags 0 and 1.
			cbAr.setChecked(GameOptions.getInstance().adType == 1);
			cbAs.setChecked(GameOptions.getInstance().adType == 2);
		}
		TextView ctxAr = (TextView) findViewById(R.id.opt_ad_ar_text);
		TextView ctxAs = (TextView) findViewById(R.id.opt_ad_as_text);
		if (ctxAr != null && ctxAs != null) {
			ctxAr.setText(getResources().getStringArray(R.array.opt_ad_mode)[0]);
			ctxAs.setText(getResources().getStringArray(R.array.opt_ad_mode)[1]);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Android calls this instead of recreating the activity only for configuration changes the
		// activity declares it handles; the panels are then refitted for the new orientation.
		adjustLayout(newConfig);
	}

	private void adjustLayout(Configuration config) {
		// The ad area is updated on every device type; only the panel width step below is limited
		// to phones.
		updateAdForOrientation(config.orientation);

		// スマートフォンの場合
		if (!MyHelpers.isTablet()) {
			// ディスプレイサイズを取得
			Display d = getWindow().getWindowManager().getDefaultDisplay();
			int[] LAYOUTS = { R.id.id_option_left_panel, R.id.id_option_center_panel };

			for (int i = 0; i < LAYOUTS.length; i++) {
				View v = findViewById(LAYOUTS[i]);
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				// Both panels get the shorter display side, so on a 480x800 phone they are 480
				// pixels wide in portrait and landscape alike.
				lp.width = Math.min(d.getWidth(), d.getHeight());
				v.setLayoutParams(lp);
			}
		}
	}

	//
	// ■■■各オプション設定用イベントハンドラ■■■
	//

	/** カードレイアウト(縦置き)設定 */
	public void onPortraitLayout(View view) {
		// The clicked view's tag holds the layout number as text; Integer.valueOf throws
		// NumberFormatException if it is not numeric, and a missing tag throws
		// NullPointerException. Tag 1 ticks only the center box and passes 1 on; a tag outside
		// 0..2 clears all three boxes but is still handed to the setter.
		AppBean.playEffect("se_back");

		// 設定変更
		int layoutKey = Integer.valueOf(view.getTag().toString());

		final CheckBox cbPl = (CheckBox) findViewById(R.id.id_option_card_layout_portrait_left);
		final CheckBox cbPc = (CheckBox) findViewById(R.id.id_option_card_layout_portrait_center);
		final CheckBox cbPr = (CheckBox) findViewById(R.id.id_option_card_layout_portrait_right);

		cbPl.setChecked(layoutKey == 0);
		cbPc.setChecked(layoutKey == 1);
		cbPr.setChecked(layoutKey == 2);

		GameOptions.getInstance().setCardLayoutPortrait(layoutKey);
		// The flag is static in TabbarBaseActivity, so it outlives this activity instance.
		optionsChanged = true;
	}

	/** カードレイアウト(横置き)設定 */
	public void onLandscapeLayout(View view) {
		// Uses the same tag scheme as onPortraitLayout, applied to the landscape triple and
		// setCardLayoutLandscape.
		AppBean.playEffect("se_back");

		// 設定変更
		int layoutKey = Integer.valueOf(view.getTag().toString());

		final CheckBox cbLl = (CheckBox) findViewById(R.id.id_option_card_layout_landscape_left);
		final CheckBox cbLc = (CheckBox) findViewById(R.id.id_option_card_layout_landscape_center);
		final CheckBox cbLr = (CheckBox) findViewById(R.id.id_option_card_layout_landscape_right);

		cbLl.setChecked(layoutKey == 0);
		cbLc.setChecked(layoutKey == 1);
		cbLr.setChecked(layoutKey == 2);

		GameOptions.getInstance().setCardLayoutLandscape(layoutKey);
		optionsChanged = true;
	}

	/** wasteカードのレイアウトを設定 */
	public void onWasteLayout(View view) {
		AppBean.playEffect("se_back");
		int key = Integer.valueOf(view.getTag().toString());

		final CheckBox cbEsBox = (CheckBox) findViewById(R.id.id_option_easy_stock_open_easy);
		final CheckBox cbDsBox = (CheckBox) findViewById(R.id.id_option_easy_stock_open_diff);
		cbEsBox.setChecked(key == 0);
		cbDsBox.setChecked(key == 1);

		// 設定データを更新
		GameOptions gop = GameOptions.getInstance();

		// Tag 0 means easy; any other tag turns easyStockOpen off. The boolean is saved as the
		// string "true" or "false" rather than as a boolean preference.
		gop.easyStockOpen = (key == 0);
		MyHelpers.saveStringPreference("options_easy_stock_open", String.valueOf(gop.easyStockOpen));
		optionsChanged = true;
	}

	/** ツールバーのレイアウトを設定 */
	public void onToolbarLayout(View view) {
		AppBean.playEffect("se_back");
		// 設定変更
		int key = Integer.valueOf(view.getTag().toString());
		final CheckBox cbL = (CheckBox) findViewById(R.id.id_option_toolbar_layout_left);
		final CheckBox cbR = (CheckBox) findViewById(R.id.id_option_toolbar_layout_right);

		cbL.setChecked(key == 0);
		cbR.setChecked(key == 1);
		GameOptions gop = GameOptions.getInstance();

		// Tag 1 maps to stored value 2 (right) and every other tag maps to 0 (left), matching the
		// 0/2 checks in onCreate.
		gop.toolbarLayout = (key == 1) ? 2 : 0;
		MyHelpers.saveIntPreference("options_toolbarLayout", gop.toolbarLayout);
		optionsChanged = true;
	}

	/** 広告表示類処理 */
	public void onAdMode(View view) {
		AppBean.playEffect("se_back");
		// 設定変更
		int key = Integer.valueOf(view.getTag().toString());
		final CheckBox cbAr = (CheckBox) findViewById(R.id.id_option_ad_ar);
		final CheckBox cbAs = (CheckBox) findViewById(R.id.id_option_ad_as);
		cbAr.setChecked(key == 0);
		cbAs.setChecked(key == 1);

		// 設定データを更新
		GameOptions gop = GameOptions.getInstance();
		// Tag 1 becomes adType 2 and anything else becomes adType 1; it is saved as a string
		// preference, unlike the int used for the toolbar.
		gop.adType = (key == 1) ? 2 : 1;
		MyHelpers.saveStringPreference("options_ad_type", String.valueOf(gop.adType));
		optionsChanged = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
