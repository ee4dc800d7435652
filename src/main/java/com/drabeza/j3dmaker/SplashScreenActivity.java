/*
 * Shows a splash layout with a custom asset font on its header and footer, then runs a background
 * task that creates the 3D gallery folder and a .nomedia file inside it. When the task finishes on
 * the UI thread, a failure to create the folder brings up an error dialog whose OK button leads on
 * to the menu; on success the menu follows directly. The menu activity is started after a
 * two-second pause on a separate thread, and the splash activity then finishes. The task's flag is
 * the only state passed from the background step to the UI step.
 */
package com.drabeza.j3dmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.drabeza.j3dmaker.utils.AppConstant;

import java.io.File;
import java.io.IOException;

public class SplashScreenActivity extends Activity {
	
	private TextView header;
	private TextView footer;
	private Typeface font;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_splash_screen);
		
		// A failure to load the font or find the views is swallowed, so the splash still shows
		// with the default typeface and initialization still starts.
		try {
			font = Typeface.createFromAsset(getAssets(), "Anja Eliane accent002.ttf");
			header = (TextView) findViewById(R.id.splash_screen_header);
			footer = (TextView) findViewById(R.id.splash_screen_footer);
			
			header.setTypeface(font);
			footer.setTypeface(font);
			
		} catch (Exception ignore) {
			
		}
		
		// Folder creation runs off the UI thread, so onCreate returns right away.
		new AsyncAppInitilize().execute();
		
	}
	
	
	private class AsyncAppInitilize extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible to the UI thread.
		 */
		private boolean isExceptionThrown = false;
		
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A folder that still isn't there after mkdirs sets the flag, as a thrown exception does.
				AppConstant.get3DGallery().mkdirs();
				if (!AppConstant.get3DGallery().isDirectory()) {
					throw new IOException("3D Gallery folder not created");
				}
			} catch (Exception e) {
				isExceptionThrown = true;
				return null;
			}
			
			// An empty .nomedia file keeps the media scanner from indexing the folder. Failure to
			// create it is ignored, because the folder itself is still usable.
			File file = new File(AppConstant.get3DGallery().getAbsolutePath() + File.separator + ".nomedia");
			try {
				file.createNewFile();
			} catch (IOException ignore) {}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if (isExceptionThrown) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(SplashScreenActivity.this);
		    	dialog.setTitle("Error!");
		    	dialog.setMessage("Could not create/access 3D Gallery folder!\n\nPlease check the SD card permissions.\n\nYou cannot save 3D images with out SD card or WRITE permission");
		    	dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						gotoMenu();
					}
				});
		    	dialog.show();
			} else {
				gotoMenu();
			}
		}
		
		private void gotoMenu() {
			// The delay runs on its own thread so the UI thread is not blocked. The finally block
			// starts the menu even if the sleep is interrupted. startActivity and finish are
			// called from this thread.
			Thread timerThread = new Thread(){
				public void run(){
					try{
						sleep(2000);
					} catch(Exception e) {

					} finally {
						Intent startMenuIntent = new Intent(SplashScreenActivity.this, MenuActivity.class);
						startActivity(startMenuIntent);
						finish();
					}
				}
			};
			timerThread.start();
		}
	}

}
