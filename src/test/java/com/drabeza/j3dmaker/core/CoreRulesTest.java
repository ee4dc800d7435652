/*
 * Checks J3DMaker.make3D and BitmapScaler on bitmaps small enough to trace by hand, plus a file
 * BitmapScaler cannot decode.
 */
package com.drabeza.j3dmaker.core;

import static com.drabeza.j3dmaker.AppHelper.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

	@Test
	public void make3DMixesRedWithTheCyanOfOffsetColumnsOnAndBlanksTheEdges() {
		int[] pixels = new int[8 * 2];
		for (int i = 0; i < pixels.length; i++) {
			// Pixel i gets red 16i, green 16i+1 and blue 16i+2, which are distinct for every
			// pixel, so each output channel names its source pixel; the largest value, 242 at i =
			// 15, stays within 255.
			pixels[i] = Color.rgb(16 * i, 16 * i + 1, 16 * i + 2);
		}
		// An 8 x 2 bitmap with an offset of 2.
		Bitmap made = J3DMaker.make3D(Bitmap.createBitmap(pixels, 8, 2, Bitmap.Config.ARGB_8888), 2);

		for (int y = 0; y < 2; y++) {
			for (int x = 0; x < 8; x++) {
				// Columns 0, 1, 6 and 7 are blank. For x = 3, y = 1, red comes from pixel 11 (176)
				// and green and blue from pixel 13 (209, 210).
				int expected = (x < 2 || x >= 6) ? Color.TRANSPARENT
						: Color.rgb(16 * (x + 8 * y), 16 * (x + 2 + 8 * y) + 1, 16 * (x + 2 + 8 * y) + 2);
				assertEquals("pixel " + x + "," + y, expected, made.getPixel(x, y));
			}
		}
	}

	@Test
	public void bitmapScalerScalesToTheWidthInProportion() throws Exception {
		Bitmap wide = new BitmapScaler(png(new File(dir, "wide.png"), 500, 300, Color.RED, Color.BLUE), 100).getScaled();
		assertEquals(100, wide.getWidth());
		// 300 * 100 / 500 = 60.
		assertEquals(60, wide.getHeight());

		Bitmap narrow = new BitmapScaler(png(new File(dir, "narrow.png"), 50, 40, Color.RED, Color.BLUE), 100).getScaled();
		assertEquals(100, narrow.getWidth());
		// A narrower picture is scaled up: 40 * 100 / 50 = 80.
		assertEquals(80, narrow.getHeight());

		File text = new File(dir, "text.jpg");
		text.createNewFile();
		// An empty file cannot be decoded; assertThrows accepts any Exception subtype.
		assertThrows(Exception.class, () -> new BitmapScaler(text, 100).getScaled());
	}
}
