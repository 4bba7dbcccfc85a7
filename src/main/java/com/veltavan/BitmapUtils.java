/*
 * Loads drawable resources from Global.baseResources, all through one shared RGB_565 decode option
 * set, and resizes them. Each path works out a single factor from the height and applies it to
 * both width and height, so the aspect ratio is kept and sizes are truncated to int. The DIP and
 * "designed" loaders turn a target height into pixels and then go through LoadScaledBitmapHeight.
 * The other loaders scale by Global.displayScaleFactor or by a factor the caller passes in.
 */
package com.veltavan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapUtils {
	
	/**
	 * Created on first use and then reused by every decode in this class. RGB_565 stores 2 bytes
	 * per pixel and has no alpha channel.
	 */
	private static BitmapFactory.Options _bitmapOptions=null;
	
	private static BitmapFactory.Options getBitmapOptions() {
		if (_bitmapOptions==null) {
			_bitmapOptions = new BitmapFactory.Options();
			_bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		}
		return _bitmapOptions;
	}
	
	public static Bitmap LoadBitmapInRAW(int image)
	{
		Bitmap bmp = BitmapFactory.decodeResource(Global.baseResources, image,getBitmapOptions());
		// The bitmap's own height is treated as drawn for 1.5x density. For example, a 300 px
		// image gives 200 dip, which is 300 px at 240 dpi and 200 px at 160 dpi.
		float desiredheight = (bmp.getHeight() / 1.5f) * (Global.displayDensity / 160.0f);
		float scalingFactor = desiredheight / bmp.getHeight();
		int scaleHeight = (int) (bmp.getHeight() * scalingFactor);
		int scaleWidth = (int) (bmp.getWidth() * scalingFactor);
		return Bitmap.createScaledBitmap(bmp, scaleWidth, scaleHeight, true);
	}
	
	public static Bitmap LoadBitmapDesignedPixelHeight(int image, int projectedHeight)
	{
		// projectedHeight is read as pixels at 1.5x density. For example, 150 gives 100 dip, which
		// becomes 200 px on a 320 dpi display.
		float heightDIP = projectedHeight / 1.5f;
		int heightPixels =  (int) (Global.displayDensity/160f * heightDIP);
		return LoadScaledBitmapHeight(image,heightPixels);
	}
	
	public static Bitmap LoadScaledBitmapInHeightDIP(int image, float heightDIP)
	{
		int heightPixels =  (int) (Global.displayDensity/160f * heightDIP );
		return LoadScaledBitmapHeight(image,heightPixels);
	}
	

	public static Bitmap LoadScaledBitmapHeight(int image, float desiredheight)
	{
		Bitmap bmp = BitmapFactory.decodeResource(Global.baseResources, image,getBitmapOptions());
		// The result's height is desiredheight truncated, and the width follows the same ratio.
		// For example, a 400x200 image asked for height 100 gets factor 0.5 and comes out 200x100.
		float scalingFactor = desiredheight / bmp.getHeight();
		int scaleHeight = (int) (bmp.getHeight() * scalingFactor);
		int scaleWidth = (int) (bmp.getWidth() * scalingFactor);
		return Bitmap.createScaledBitmap(bmp, scaleWidth, scaleHeight, true);
	}	

	
	public static Bitmap LoadScaledBitmap(int image)
	{
		Bitmap bmp = BitmapFactory.decodeResource(Global.baseResources, image,getBitmapOptions());
		bmp.setDensity(240);
		int width = (int)(bmp.getWidth() * Global.displayScaleFactor);
		int height = (int)(bmp.getHeight() * Global.displayScaleFactor);
		// When the factor leaves the width unchanged, the decoded bitmap is returned as is and no
		// copy is made.
		if (width != bmp.getWidth()){
			bmp = Bitmap.createScaledBitmap(bmp, width, height, true);	
		}
		return bmp;		
	}
	

	public static Bitmap LoadBitmap(int image)
	{
		return BitmapFactory.decodeResource(Global.baseResources, image,getBitmapOptions());
	}
	
	public static Bitmap TransformBitmapScale(Bitmap bmp, float scale)
	{
		// A scale of exactly 1 returns the caller's own object untouched. Any other scale sets the
		// input's density to 240 and returns a new scaled bitmap.
		if (scale!=1){
			bmp.setDensity(240);
			int width = (int)(bmp.getWidth() * scale);
			int height = (int)(bmp.getHeight() * scale);
			bmp = Bitmap.createScaledBitmap(bmp, width, height, true);	
		}
		return bmp;			
	}
	
	//Load and resize
	public static Bitmap LoadScaledBitmap(int image, float scale)
	{
		Bitmap bmp = BitmapFactory.decodeResource(Global.baseResources, image,getBitmapOptions());
		return TransformBitmapScale(bmp, scale);
	}
	

	
 	/**
 	 * preScale(-1, 1) mirrors left to right. The method returns a new
 	 * bitmap of the same size.
 	 */
 	public static Bitmap MirrorBitmap(Bitmap bmp){
		Matrix matrix = new Matrix(); 
		matrix.preScale(-1.0f, 1.0f);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}
	
}
