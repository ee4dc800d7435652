/*
 * Checks the splash and about screens: the texts they show, that both use a typeface other than
 * the default, and that the splash prepares the gallery directory before handing over to the menu.
 */
package com.drabeza.j3dmaker;

import static com.drabeza.j3dmaker.AppHelper.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import com.drabeza.j3dmaker.utils.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartAndAboutTest {

	@Test
	public void splashMakesTheGalleryThenOpensTheMenu() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		TextView header = splash.findViewById(R.id.splash_screen_header);
		assertEquals("J3D Maker", header.getText().toString());
		// assertNotSame compares references, so this only proves the header is not the
		// Typeface.DEFAULT instance.
		assertNotSame(Typeface.DEFAULT, header.getTypeface());

		// The splash starts the menu after a wait on a background thread, so waitForStarted polls
		// for up to 10 s.
		Intent menu = waitForStarted(splash);
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Android's media scanner skips a directory that contains a .nomedia file, so gallery
		// pictures stay out of the phone's media library.
		assertTrue(new File(AppConstant.get3DGallery(), ".nomedia").exists());
	}

	@Test
	public void aboutButtonOpensTheAboutScreen() throws Exception {
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.button_about).performClick();

		Intent about = waitForStarted(menu);
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// The about screen is built from the exact intent the menu started.
		Activity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("About J3D Maker", ((TextView) screen.findViewById(R.id.about_title)).getText().toString());
		TextView info = screen.findViewById(R.id.about_info);
		// Only the opening words are checked, so the rest of the text can change freely.
		assertTrue(info.getText().toString().startsWith("J3D Maker turns a photo"));
		assertNotSame(Typeface.DEFAULT, info.getTypeface());
	}
}
