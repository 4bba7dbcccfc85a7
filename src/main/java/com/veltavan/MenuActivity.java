/*
 * The level field survives between results, so each result 4 from GamePlayActivity increments it
 * and starts the next; the pack size sent is the scores length.
 */
package com.veltavan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher screen. Play starts the first level of pack 1 without a score; result 4 starts the
 * next level and 5 opens BuyFullVersionActivity.
 */
public class MenuActivity extends GenericActivity {

	private static final int GAMEPLAY_REQUEST = 1;
	private int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		findViewById(R.id.menu_play).setOnClickListener(sPlayButtonClickListener);
	}

	private View.OnClickListener sPlayButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Global.sfxManager.playSound(5);
			level = 1;
			// Finds the first unscored level, stopping at the last: scores 4, 0, ... give level 2.
			while (level < GlobalResources.scores.length && GlobalResources.scores[level - 1] > 0)
				level++;
			// Reaching the last level with a score means every level is cleared, so play restarts
			// at 1.
			if (GlobalResources.scores[level - 1] > 0) level = 1;
			startLevel();
		}
	};

	private void startLevel() {
		Intent i = new Intent(this, GamePlayActivity.class);
		i.putExtra("level", level);
		i.putExtra("levelpack", 1);
		i.putExtra("lastlevelOnPack", GlobalResources.scores.length);
		startActivityForResult(i, GAMEPLAY_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result leaves the menu showing.
		if (requestCode != GAMEPLAY_REQUEST) return;
		if (resultCode == 4) {
			level++;
			startLevel();
		} else if (resultCode == 5) {
			Intent i = new Intent(this, BuyFullVersionActivity.class);
			i.putExtra("skipFirstMsg", false);
			startActivity(i);
		}
	}
}
