package com.drabeza.j3dmaker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Steps shared by the job tests.
 */
public class AppHelper {

	/** Writes a PNG whose left half has the colour left and whose right half has the colour right. */
	public static File png(File file, int width, int height, int left, int right) throws IOException {
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = (i % width < width / 2) ? left : right;
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Runs the main looper, while background work goes on, until the condition holds (10 s at most). */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue(i < 100);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	public static Intent waitForStarted(Activity activity) throws InterruptedException {
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** A finger moved from (fromX, fromY) to (toX, toY) in 100 ms; the same point twice is a tap. */
	public static void touch(View view, float fromX, float fromY, float toX, float toY) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
