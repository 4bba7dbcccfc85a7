/*
 * Reads and writes the private settings preferences: the cheated level, the Star Blaster info flag
 * and scores under keys score1 to score10; every setter commits synchronously.
 */
package com.veltavan;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

	private static final int LEVELS_ON_PACK = 10;
	private SharedPreferences prefs;

	public Settings(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public int getCheatedOnLevel() {
		return prefs.getInt("cheatedOnLevel", -1);
	}

	public void setCheatedOnLevel(int level) {
		prefs.edit().putInt("cheatedOnLevel", level).commit();
	}

	public boolean isStarBlasterInfoDone() {
		return prefs.getBoolean("starBlasterInfoDone", false);
	}

	public void setStarBlasterInfoDone() {
		prefs.edit().putBoolean("starBlasterInfoDone", true).commit();
	}

	public int[] getScores() {
		// Always ten entries, with 0 for unsaved levels; MenuActivity uses this length as the pack
		// size.
		int[] scores = new int[LEVELS_ON_PACK];
		for (int i = 0; i < scores.length; i++)
			scores[i] = prefs.getInt("score" + (i + 1), 0);
		return scores;
	}

	public void setScore(int level, int moves) {
		// level is 1-based.
		prefs.edit().putInt("score" + level, moves).commit();
	}
}
