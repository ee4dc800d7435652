/*
 * Drives the gallery grid and the full-screen viewer under Robolectric the way a user would: it
 * fills the app's 3D gallery directory, opens the grid from the menu, then taps, swipes and
 * deletes. Each picture is one solid colour, so the colour of pixel (0, 0) of the shown bitmap
 * tells which file is on screen. Files are expected in newest-first order: 3.png, 2.png, 1.png.
 * gridClosesOnAnEmptyOrMissingGallery needs the directory absent at its start, so it never calls
 * fillGallery.
 */
package com.drabeza.j3dmaker;

import static com.drabeza.j3dmaker.AppHelper.png;
import static com.drabeza.j3dmaker.AppHelper.touch;
import static com.drabeza.j3dmaker.AppHelper.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.drabeza.j3dmaker.utils.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {

	private final File gallery = AppConstant.get3DGallery();

	/** Fills the gallery with 1.png red, 2.png green, 3.png blue and a text file. */
	private void fillGallery() throws Exception {
		// FileOutputStream throws when the parent directory is absent, so the directory must exist
		// before png writes into it.
		gallery.mkdirs();
		png(new File(gallery, "1.png"), 200, 200, Color.RED, Color.RED);
		png(new File(gallery, "2.png"), 200, 200, Color.GREEN, Color.GREEN);
		png(new File(gallery, "3.png"), 200, 200, Color.BLUE, Color.BLUE);
		// A file that is not a PNG; the grid count of 3 shows it is left out.
		new File(gallery, "notes.txt").createNewFile();
	}

	/**
	 * The grid is opened with the intent the menu really started; waitForStarted runs the main
	 * looper until that intent appears.
	 */
	private ActivityController<GridViewActivity> openGrid() throws Exception {
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.button_gallery).performClick();
		return Robolectric.buildActivity(GridViewActivity.class, waitForStarted(menu)).setup();
	}

	/**
	 * The cast throws if the view holds anything other than a BitmapDrawable.
	 */
	private static int shownColour(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void gridShowsThumbnailsNewestFirstAndReloads() throws Exception {
		fillGallery();
		ActivityController<GridViewActivity> controller = openGrid();
		GridView grid = controller.get().findViewById(R.id.grid_view);
		assertEquals(3, grid.getNumColumns());
		assertEquals(3, grid.getAdapter().getCount());
		// Item 0 is the highest name, 3.png.
		assertEquals(new File(gallery, "3.png").getPath(), grid.getAdapter().getItem(0));
		assertEquals(Color.BLUE, shownColour((ImageView) grid.getAdapter().getView(0, null, grid)));

		// Position 1 is 2.png; the viewer must get the same index into the same newest-first list.
		grid.performItemClick(null, 1, 1);
		Intent viewer = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(FullScreenViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra(FullScreenViewerActivity.KEY_POSITION, -1));

		new File(gallery, "3.png").delete();
		// Pausing and resuming reloads the list from disk, so the deleted file drops the count
		// from 3 to 2.
		controller.pause().resume();
		assertEquals(2, grid.getAdapter().getCount());
		new File(gallery, "2.png").delete();
		new File(gallery, "1.png").delete();
		controller.pause().resume();
		// With no files left, resuming closes the grid.
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void gridClosesOnAnEmptyOrMissingGallery() throws Exception {
		// With no gallery directory at all, the grid closes behind an alert titled "Error!".
		assertTrue(openGrid().get().isFinishing());
		assertEquals("Error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		gallery.mkdirs();
		assertTrue(openGrid().get().isFinishing());
		// showedCustomToast matches the text only inside the view with id toast_text.
		assertTrue(ShadowToast.showedCustomToast("3D gallery is empty", R.id.toast_text));
	}

	@Test
	public void viewerSwipesThroughAndDeletesImages() throws Exception {
		fillGallery();
		Intent intent = new Intent().putExtra(FullScreenViewerActivity.KEY_POSITION, 1);
		Activity viewer = Robolectric.buildActivity(FullScreenViewerActivity.class, intent).setup().get();
		ImageView image = viewer.findViewById(R.id.image_view);
		assertEquals(Color.GREEN, shownColour(image));
		// A 200-pixel drag to the left in 100 ms is a left swipe, which moves from index 1 (green)
		// to index 2 (red); the second left swipe at the last index stays on red. Three right
		// swipes then go red, green, blue and stop at index 0.
		touch(image, 250, 100, 50, 100);
		assertEquals(Color.RED, shownColour(image));
		touch(image, 250, 100, 50, 100);
		assertEquals(Color.RED, shownColour(image));
		touch(image, 50, 100, 250, 100);
		touch(image, 50, 100, 250, 100);
		touch(image, 50, 100, 250, 100);
		assertEquals(Color.BLUE, shownColour(image));

		View delete = viewer.findViewById(R.id.delete_pic_button);
		// The delete button stays hidden until a tap (same point down and up) shows it.
		assertEquals(View.INVISIBLE, delete.getVisibility());
		touch(image, 100, 100, 100, 100);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertFalse(new File(gallery, "3.png").exists());
		assertTrue(ShadowToast.showedCustomToast("image deleted", R.id.toast_text));
		// Deleting index 0 removes 3.png, and 2.png moves into its place, so green shows.
		assertEquals(Color.GREEN, shownColour(image));

		delete.performClick();
		delete.performClick();
		assertFalse(new File(gallery, "1.png").exists());
		assertTrue(ShadowToast.showedCustomToast("3D gallery is empty", R.id.toast_text));
		// The last delete empties the gallery, which closes the viewer.
		assertTrue(viewer.isFinishing());
	}
}
