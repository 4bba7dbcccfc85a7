/*
 * Shared font and per-level best move counts; 0 marks a level never cleared.
 */
package com.veltavan;

import android.graphics.Typeface;

public class GlobalResources {
	public static Typeface font;
	public static int[] scores;
}
