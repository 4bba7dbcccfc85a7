/*
 * Formats the result from the intent extras and, on a new best, updates both
 * GlobalResources.scores and Settings so memory and storage agree.
 */
package com.veltavan;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the finished level and keeps its best (fewest moves) score when it was cleared without the
 * cheat. Menu, Retry and Next finish with results 2, 3 and 4, the buttons' tags.
 */
public class LevelCompleteActivity extends GenericActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levelcomplete);
		Bundle extras = getIntent().getExtras();
		int level = extras.getInt("level");
		int moves = extras.getInt("moves");
		TextView text = findViewById(R.id.levelcomplete_text);
		text.setTypeface(GlobalResources.font);
		text.setText(getString(R.string.level_complete, extras.getInt("levelpack"), level, moves, extras.getLong("secondsElapsed")));
		// 0 means never cleared, so any count wins; otherwise fewer moves win, 3 replacing 5.
		// Indexing by level - 1 needs level from 1 to the pack size.
		if (!extras.getBoolean("cheated") && (GlobalResources.scores[level - 1] == 0 || moves < GlobalResources.scores[level - 1])) {
			GlobalResources.scores[level - 1] = moves;
			new Settings(this).setScore(level, moves);
		}
		// The shared listener sets each button's tag as the result and finishes.
		findViewById(R.id.levelcomplete_menu).setOnClickListener(PauseActivity.sButtonClickListener);
		findViewById(R.id.levelcomplete_retry).setOnClickListener(PauseActivity.sButtonClickListener);
		findViewById(R.id.levelcomplete_next).setOnClickListener(PauseActivity.sButtonClickListener);
	}
}
