/*
 * Runs once per process before any activity, loading stored settings, resources, the sound manager
 * and the font into static fields that every screen then reads directly.
 */
package com.veltavan;

import android.app.Application;
import android.graphics.Typeface;

public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Settings settings = new Settings(this);
		Global.baseResources = getResources();
		Global.displayDensity = getResources().getDisplayMetrics().densityDpi;
		// Scale against 240 dpi: 480 dpi gives 2.0, 160 dpi about 0.67.
		Global.displayScaleFactor = Global.displayDensity / 240f;
		Global.sfxManager = new SfxManager(this);
		Global.cheatedOnLevel = settings.getCheatedOnLevel();
		Global.isStarBlasterInfoDone = settings.isStarBlasterInfoDone();
		GlobalResources.font = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans.ttf");
		GlobalResources.scores = settings.getScores();
	}
}
