/*
 * Plain game base screen that only inflates gamebase_layout on top of the shared activity setup.
 */
package jp.co.ixvomex.solitaire.activities;

import android.os.Bundle;

import jp.co.ixvomex.solitaire.R;

public class GameBaseActivity extends SolitaireBaseActivity{

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gamebase_layout);
  }
}
