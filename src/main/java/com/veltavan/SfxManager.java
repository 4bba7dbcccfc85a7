/*
 * One instance, built in GameApplication and shared via Global; effects load up front under their
 * ids, while music players are made on first request and reused.
 */
package com.veltavan;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Sound effects through a SoundPool (5 = button click, 12 = Star Blaster) and one looping
 * MediaPlayer per music type (0 = menus, 1 = play).
 */
public class SfxManager {

	private Context context;
	private SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
	private SparseIntArray sounds = new SparseIntArray();
	private MediaPlayer[] music = new MediaPlayer[2];
	private MediaPlayer playing;

	public SfxManager(Context context) {
		this.context = context;
		sounds.put(5, soundPool.load(context, R.raw.click, 1));
		sounds.put(12, soundPool.load(context, R.raw.starblaster, 1));
	}

	public void playSound(int sound) {
		// A missing id looks up SparseIntArray's default 0.
		soundPool.play(sounds.get(sound), 1, 1, 1, 0, 1);
	}

	public void playMusic(int type) {
		if (music[type] == null) {
			// Any type but 1 gets the menu track; type must be 0 or 1 to fit the array.
			music[type] = MediaPlayer.create(context, type == 1 ? R.raw.music_play : R.raw.music_menu);
			music[type].setLooping(true);
		}
		// Starting a type does not pause the previous player; GenericActivity pauses it in onPause
		// first.
		playing = music[type];
		playing.start();
	}

	public void pauseMusic() {
		if (playing != null && playing.isPlaying())
			playing.pause();
	}
}
