/*
 * Turns one bitmap into a red-cyan anaglyph. Each pixel keeps only its red channel, and its green
 * and blue are XOR-ed into the pixel offset columns to its left. Strips offset pixels wide are
 * then blanked at both edges. The result is a new ARGB_8888 bitmap, and the input bitmap is only
 * read.
 */
package com.drabeza.j3dmaker.core;

import android.graphics.Bitmap;
import android.graphics.Color;

public class J3DMaker {

	private static final int RED_FILTER  = 0xFFFF0000;
	private static final int CYAN_FILTER = 0xFF00FFFF;

	public static Bitmap make3D(Bitmap bmp, int offset) {

		int width  = bmp.getWidth();
		int height = bmp.getHeight();

		int pixels[] = new int[width * height];

		bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		
		for(int y = 0; y < height; ++y)	{
			// Going left to right matters here. Pixel x-offset has already been cut to red alone,
			// so XOR with its zero green and blue writes the shifted cyan there. Columns below
			// offset are never cut and are overwritten by the blanking loop.
			for(int x = offset; x < width; ++x) {

				int cyanPixel = (pixels[x + y * width] & CYAN_FILTER);
				pixels[x + y * width] = (RED_FILTER & pixels[x + y * width]);

				int leftRed   = (pixels[x - offset + y * width] >> 16) & 0xFF;
				int leftGreen = (pixels[x - offset + y * width] >> 8)  & 0xFF;
				int leftBlue  = (pixels[x - offset + y * width] )      & 0xFF;
				
				int cyanRed   = (cyanPixel >> 16) & 0xFF;
				int cyanGreen = (cyanPixel >> 8)  & 0xFF;
				int cyanBlue  = (cyanPixel )      & 0xFF;
				
				pixels[x - offset + y * width] = Color.rgb((leftRed^cyanRed),(leftGreen^cyanGreen),(leftBlue^cyanBlue));

			}
		}
		
		// Blank out the left and right side strips
		for(int y = 0; y < height; ++y)	{
			for(int x = 0; x < offset; ++x) {
				// Fully transparent white, since the alpha byte is zero.
				pixels[x + y * width] = 0x00FFFFFF;
			}
			for(int x = (width - offset); x < width; ++x) {
				pixels[x + y * width] = 0x00FFFFFF;
			}
		}
		
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
	
}
