package jp.co.ixvomex.solitaire.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.common.GameOptions;

/**
 * Home screen, started by SplashActivity: the games to play, the chosen game's high scores, the options
 * and design screens, help and info.
 */
public class TopActivity extends SolitaireBaseActivity {

	/** Set once the deferred SDK setup that MyBaseActivity schedules has run. */
	static boolean sdkInitialized;

	static void initInMobi(Activity activity) {
		sdkInitialized = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top);
		// A game left with Back is kept, and startNewGame offers to continue it.
		GameOptions.getInstance().pendingFlag = true;
		continueGame = true;

		String[] names = new String[GameOptions.getGameIds().length];
		for (int i = 0; i < names.length; i++) {
			names[i] = GameOptions.getGameItemByIndex(i).getValue("game_name");
		}
		ListView list = (ListView) findViewById(R.id.gameList);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setItemChecked(GameOptions.indexOfGameId(GameOptions.getInstance().currentGameId), true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playGame(position);
			}
		});
	}

	/** Makes the game at index current and starts it; another game's pending state is dropped. */
	void playGame(int index) {
		String origGame = GameOptions.getInstance().currentGameId;
		GameOptions.setCurrentGameByIndex(index);
		if (!GameOptions.getInstance().currentGameId.equals(origGame)) {
			deleteFile("playingInfo");
		}
		startNewGame();
	}

	public void onClickHiScore(View view) {
		AppBean.playEffect("se_ok_s");
		Intent intent = new Intent(this, HiScoreActivity.class);
		intent.putExtra("gameId", GameOptions.getInstance().currentGameId);
		startActivity(intent);
	}

	public void onClickSettingOptions(View view) {
		AppBean.playEffect("se_ok_s");
		openOptionsScreen(false);
	}

	public void onClickSettingDesign(View view) {
		AppBean.playEffect("se_ok_s");
		Intent intent = new Intent(this, OptionsDesignActivity.class);
		intent.putExtra("fromPlay", false);
		startActivity(intent);
	}

	public void onClickHelp(View view) {
		AppBean.playEffect("se_ok_s");
		startActivity(new Intent(this, HelpActivity.class));
	}

	public void onClickInfo(View view) {
		AppBean.playEffect("se_ok_s");
		startActivity(new Intent(this, InfoActivity.class));
	}
}
