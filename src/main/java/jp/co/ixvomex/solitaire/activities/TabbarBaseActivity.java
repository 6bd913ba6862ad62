/*
 * Base for screens with a settings tab bar: its click handlers play a sound, switch screens
 * through TabbarHelper and record the chosen tab index in the "selectedSettingTab" preference.
 */
package jp.co.ixvomex.solitaire.activities;

import android.view.View;

import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.util.MyHelpers;

public abstract class TabbarBaseActivity extends SolitaireBaseActivity {

	/**
	 * TabbarHelper forwards this as the "fromPlay" extra of the next tab screen.
	 */
	boolean fromPlay;

	/**
	 * Being static, one flag is shared by every subclass and instance for the life of the process.
	 */
	protected static boolean optionsChanged;

	public void onClickToSelectGame(View view){
	}

	public void onClickToOptions(View view){
		TabbarHelper.openOptions(this);
	}

	public void onClickSettingOptions(View view){
		AppBean.playEffect("se_ok_s");
		TabbarHelper.openSettingOptions(this);
		MyHelpers.saveIntPreference("selectedSettingTab", optionsTabIndex);
	}

	public void onClickSettingDesign(View view){
		AppBean.playEffect("se_ok_s");
		TabbarHelper.openSettingDesign(this);
		MyHelpers.saveIntPreference("selectedSettingTab", designTabIndex);
	}

}
