/*
 * One static listener serves both these buttons and LevelCompleteActivity's, finding its activity
 * through the clicked view's context, so it holds no activity reference.
 */
package com.veltavan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Resume finishes with no result; Menu finishes with result 2. Each button's tag is its result, here
 * and in LevelCompleteActivity.
 */
public class PauseActivity extends GenericActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pause);
		findViewById(R.id.pause_resume).setOnClickListener(sButtonClickListener);
		findViewById(R.id.pause_menu).setOnClickListener(sButtonClickListener);
	}

	static final View.OnClickListener sButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Global.sfxManager.playSound(5);
			Activity activity = (Activity) v.getContext();
			// A tag that is not a decimal integer string makes parseInt throw.
			activity.setResult(Integer.parseInt((String) v.getTag()));
			activity.finish();
		}
	};
}
