/*
 * Walks the picture path from end to end. The menu asks for read permission and opens an
 * ACTION_PICK picker, and the picked content URI is handed to J3DMakerActivity. That activity
 * reads the file path from the content provider, builds the red-cyan image in the background
 * behind a progress dialog, and offers to save it into the 3D gallery. MediaProvider is registered
 * under the authority "media", so PICKED resolves to a PNG the test writes into the cache
 * directory. Its static path is shared state: the helpers set it before creating an activity that
 * queries it.
 */
package com.drabeza.j3dmaker;

import static com.drabeza.j3dmaker.AppHelper.png;
import static com.drabeza.j3dmaker.AppHelper.waitForStarted;
import static com.drabeza.j3dmaker.AppHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabeza.j3dmaker.dialog.CustomProgressDialog;
import com.drabeza.j3dmaker.utils.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PictureJobsTest {

	/**
	 * The authority "media" is the one MediaProvider is registered under in make3D.
	 */
	private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");
	/**
	 * The two colours differ in every channel, so each channel of a mixed pixel shows which half
	 * it came from.
	 */
	private static final int LEFT = Color.rgb(0x20, 0x40, 0x60), RIGHT = Color.rgb(0xA0, 0xC0, 0xE0);

	/** Stands in for the phone's MediaStore: answers the DATA column with the file of the picture. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; the test sets the value
		 * the next query answers with.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// MatrixCursor.addRow needs exactly as many values as the projection has columns, so
			// only a one-column projection is answered.
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private Activity menu() {
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	/** Picks PICKED in the menu, with read permission, and returns the intent that the menu starts. */
	private Intent pick(Activity menu) throws Exception {
		// With read permission granted, the click goes straight to the picker without asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		menu.findViewById(R.id.button_select_pic).performClick();
		Intent picker = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		// Feeds PICKED back as if the user had chosen it in the picker.
		shadowOf(menu).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(PICKED));
		return waitForStarted(menu);
	}

	/** Makes a 3D image of a 640 x 480 picture through the menu and waits until it shows. */
	private Activity make3D() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
		// 640 x 480, left half LEFT and right half RIGHT.
		MediaProvider.path = png(picture, 640, 480, LEFT, RIGHT).getPath();
		Activity maker = Robolectric.buildActivity(J3DMakerActivity.class, pick(menu())).setup().get();
		ImageView image = maker.findViewById(R.id.imageView);
		// The image is made off the main thread; waitUntil idles the main looper so the posted
		// result reaches the view.
		waitUntil(() -> image.getDrawable() != null);
		return maker;
	}

	@Test
	public void pickAsksForReadPermissionAndHandsThePictureOn() throws Exception {
		Activity menu = menu();
		menu.findViewById(R.id.button_select_pic).performClick();
		String[] asked = shadowOf(menu).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
		// Denying the request must end in the "Read Denied!" toast and start no picker.
		menu.onRequestPermissionsResult(1234, asked, new int[] {PackageManager.PERMISSION_DENIED});
		assertTrue(ShadowToast.showedCustomToast("Read Denied!", R.id.toast_text));

		Intent maker = pick(menu);
		assertEquals(J3DMakerActivity.class.getName(), maker.getComponent().getClassName());
		// The maker receives the picked URI unchanged as its intent data.
		assertEquals(PICKED, maker.getData());

		menu.findViewById(R.id.button_select_pic).performClick();
		Intent picker = shadowOf(menu).getNextStartedActivityForResult().intent;
		// Cancelling with no data must start nothing after the picker.
		shadowOf(menu).receiveResult(picker, Activity.RESULT_CANCELED, null);
		// Started activities come newest first: nothing followed the picker.
		assertEquals(picker, shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void make3DShowsProgressThenTheRedCyanImage() throws Exception {
		Activity maker = make3D();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof CustomProgressDialog);
		// The dialog was created, and by the time the image shows it is already dismissed.
		assertFalse(progress.isShowing());
		assertEquals("processing…", ((TextView) progress.findViewById(R.id.processing_lable)).getText().toString());
		ImageView logo = progress.findViewById(R.id.progress_dialog_logo);
		// The logo animation has two frames.
		assertEquals(2, ((AnimationDrawable) logo.getBackground()).getNumberOfFrames());

		Bitmap shown = ((BitmapDrawable) ((ImageView) maker.findViewById(R.id.imageView)).getDrawable()).getBitmap();
		int width = maker.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, shown.getWidth());
		// The picture is scaled to the screen width in proportion, e.g. a 320-pixel-wide screen
		// gives 480 * 320 / 640 = 240 rows.
		assertEquals(480 * width / 640, shown.getHeight());
		assertEquals(0, Color.alpha(shown.getPixel(9, 5)));
		// Column 9 is transparent but column 10 is not, and column width - 10 is transparent, so a
		// band of 10 columns is blanked on each side, matching the 10-column offset.
		assertEquals(0, Color.alpha(shown.getPixel(width - 10, 5)));
		// Column 10 and column 20 both lie in the left half, so the mix equals LEFT.
		assertEquals(LEFT, shown.getPixel(10, 5));
		// Red from the pixel itself, green and blue from the pixel 10 columns to its right.
		assertEquals(Color.rgb(0x20, 0xC0, 0xE0), shown.getPixel(width / 2 - 5, 5));
		// Both column width / 2 + 5 and width / 2 + 15 lie in the right half.
		assertEquals(RIGHT, shown.getPixel(width / 2 + 5, 5));
	}

	@Test
	public void make3DReportsPicturesThatCanNotBeRead() throws Exception {
		Intent unknown = new Intent(Intent.ACTION_VIEW, Uri.parse("content://nowhere/1"));
		Activity maker = Robolectric.buildActivity(J3DMakerActivity.class, unknown).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Could not access selected image from gallery!\n\nTry again.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Pressing the positive button and idling the looper closes the activity.
		assertTrue(maker.isFinishing());

		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// The provider answers with a path to a file that does not exist.
		MediaProvider.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg").getPath();
		Activity failed = Robolectric.buildActivity(J3DMakerActivity.class, new Intent(Intent.ACTION_VIEW, PICKED)).setup().get();
		// The failure comes from the background work, so the test polls until the activity
		// finishes.
		waitUntil(failed::isFinishing);
		assertTrue(ShadowToast.showedCustomToast("sorry! unable to process", R.id.toast_text));
	}

	@Test
	public void saveWritesThePngOnceIntoTheGallery() throws Exception {
		Activity maker = make3D();
		View image = maker.findViewById(R.id.imageView), save = maker.findViewById(R.id.save_button);
		Bitmap shown = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
		image.performClick();
		// A tap on the image shows the save button.
		assertEquals(View.VISIBLE, save.getVisibility());

		save.performClick();
		String[] asked = shadowOf(maker).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
		maker.onRequestPermissionsResult(2345, asked, new int[] {PackageManager.PERMISSION_DENIED});
		// A denied write permission ends in "Save Denied!" and writes nothing.
		assertTrue(ShadowToast.showedCustomToast("Save Denied!", R.id.toast_text));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		save.performClick();
		// With permission but no gallery directory, saving fails; saving does not create the
		// directory.
		assertTrue(ShadowToast.showedCustomToast("image save failed!", R.id.toast_text));

		// mkdirs returns true only when it creates the directory, which also proves that the
		// failed save did not create it.
		assertTrue(AppConstant.get3DGallery().mkdirs());
		save.performClick();
		assertTrue(ShadowToast.showedCustomToast("image saved", R.id.toast_text));
		File[] saved = AppConstant.get3DGallery().listFiles();
		assertEquals(1, saved.length);
		// Exactly one file, named with digits only plus .png.
		assertTrue(saved[0].getName().matches("\\d+\\.png"));
		// sameAs compares size, config and every pixel; PNG is lossless, so the saved file decodes
		// to the shown bitmap.
		assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(shown));
		image.performClick();
		// A second tap hides the save button entirely (GONE, not INVISIBLE).
		assertEquals(View.GONE, save.getVisibility());
	}
}
