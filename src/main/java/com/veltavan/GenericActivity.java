/*
 * Music follows the visible screen: onResume starts this screen's type and onPause pauses it
 * before super, so setMusicType must run before the first onResume.
 */
package com.veltavan;

import android.app.Activity;

/**
 * Plays its music type (0 = menus, 1 = play) while the screen is in front.
 */
public class GenericActivity extends Activity {

	private int musicType = 0;

	public void setMusicType(int musicType) {
		this.musicType = musicType;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Global.sfxManager.playMusic(musicType);
	}

	@Override
	protected void onPause() {
		Global.sfxManager.pauseMusic();
		super.onPause();
	}
}
