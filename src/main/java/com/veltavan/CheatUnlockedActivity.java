/*
 * Reuses the intro screen built by LevelIntroActivity, then overwrites its text: the spent message
 * names the recorded level, otherwise the general cheat info shows.
 */
package com.veltavan;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The intro's info screen with the Star Blaster's words: it skips the level, or it is spent on
 * Global.cheatedOnLevel until that level is cleared without it.
 */
public class CheatUnlockedActivity extends LevelIntroActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = findViewById(R.id.info_text);
		// -1 is the unset value.
		if (Global.cheatedOnLevel > -1)
			text.setText(getString(R.string.cheat_spent, Global.cheatedOnLevel));
		else
			text.setText(R.string.cheat_info);
	}
}
