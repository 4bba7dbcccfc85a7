/*
 * Shows the numbered intro on the info layout, level 1 if no extra is sent; a tap on the root or
 * on OK plays the click and closes it. CheatUnlockedActivity builds on this and replaces the text.
 */
package com.veltavan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class LevelIntroActivity extends GenericActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		TextView text = findViewById(R.id.info_text);
		text.setTypeface(GlobalResources.font);
		text.setText(getString(R.string.level_intro, getIntent().getIntExtra("level", 1)));
		findViewById(R.id.info_root).setOnClickListener(sCloseClickListener);
		findViewById(R.id.info_ok).setOnClickListener(sCloseClickListener);
	}

	private View.OnClickListener sCloseClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Global.sfxManager.playSound(5);
			finish();
		}
	};
}
