/*
 * Checks three rules of the gallery screens without starting activities: which files
 * Utils.getFilePaths lists and in what order, how GridViewImageAdapter.decodeFile chooses its
 * subsampling, and how OnSwipeTouchListener tells swipes from taps.
 */
package com.drabeza.j3dmaker;

import static com.drabeza.j3dmaker.AppHelper.png;
import static com.drabeza.j3dmaker.AppHelper.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.drabeza.j3dmaker.adapter.GridViewImageAdapter;
import com.drabeza.j3dmaker.listener.OnSwipeTouchListener;
import com.drabeza.j3dmaker.utils.AppConstant;
import com.drabeza.j3dmaker.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryRulesTest {

	@Test
	public void filePathsListsPngsNewestNameFirst() throws Exception {
		Utils utils = new Utils(RuntimeEnvironment.getApplication());
		File gallery = AppConstant.get3DGallery();
		// A missing directory throws, while an existing empty one gives null, not an empty list.
		assertThrows(FileNotFoundException.class, utils::getFilePaths);

		gallery.mkdirs();
		assertNull(utils.getFilePaths());

		for (String name : new String[] {"100.png", "300.png", "200.png", "400.PNG", "500.jpg"}) {
			new File(gallery, name).createNewFile();
		}
		// 400.PNG and 500.jpg are left out, so only a lower-case .png ending counts; names are
		// sorted descending: 300, 200, 100.
		assertEquals(Arrays.asList(gallery + "/300.png", gallery + "/200.png", gallery + "/100.png"), utils.getFilePaths());
	}

	@Test
	public void decodeFileSubsamplesByPowersOfTwoAndClosesItsStreams() throws Exception {
		File file = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png"), 800, 600, Color.RED, Color.BLUE);
		// Counting the entries of /proc/self/fd before and after the decode catches a stream left
		// open; this needs a system with /proc.
		int openFiles = new File("/proc/self/fd").list().length;
		Bitmap thumbnail = GridViewImageAdapter.decodeFile(file.getPath(), 100, 100);
		assertEquals(openFiles, new File("/proc/self/fd").list().length);
		// 4 is the largest power of two that keeps both sides at or above 100: 800 x 600 becomes
		// 200 x 150, while 8 would give 100 x 75.
		assertEquals(200, thumbnail.getWidth());
		assertEquals(150, thumbnail.getHeight());
		// An unreadable path gives null instead of throwing.
		assertNull(GridViewImageAdapter.decodeFile(file.getPath() + ".missing", 100, 100));
	}

	@Test
	public void swipeListenerTellsLeftRightTapAndNoSwipeApart() {
		StringBuilder calls = new StringBuilder();
		View view = new View(RuntimeEnvironment.getApplication());
		view.setOnTouchListener(new OnSwipeTouchListener(RuntimeEnvironment.getApplication()) {
			public void onSwipeRight() { calls.append("right "); }
			public void onSwipeLeft() { calls.append("left "); }
			public void onSingleTap() { calls.append("tap "); }
		});
		touch(view, 250, 100, 50, 100);
		touch(view, 50, 100, 250, 100);
		touch(view, 100, 100, 100, 100);
		// A 60-pixel move is below the 100-pixel swipe distance, so it counts as neither swipe nor
		// tap.
		touch(view, 100, 100, 160, 100);
		// The move is 300 down and 50 across, mostly vertical, so it is no swipe.
		touch(view, 100, 50, 150, 350);
		assertEquals("left right tap ", calls.toString());
	}
}
