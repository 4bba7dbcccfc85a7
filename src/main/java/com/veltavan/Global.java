/*
 * Static state shared by all screens, filled by GameApplication at start; cheatedOnLevel -1 means
 * no level holds the cheat.
 */
package com.veltavan;

import android.content.res.Resources;

public class Global {
	public static Resources baseResources;
	public static int displayDensity;
	public static float displayScaleFactor;
	public static SfxManager sfxManager;
	public static int cheatedOnLevel = -1;
	public static boolean isStarBlasterInfoDone;
}
