/*
 * Shows gallery images full screen, starting at the index passed in the intent, and lets the user
 * swipe between them and delete the one shown. imageFiles is loaded once from Utils.getFilePaths
 * in onCreate. currentPosition indexes it and maxPosition holds its last index. Swipes clamp
 * currentPosition to 0..maxPosition, and a deletion shrinks the list and maxPosition together. A
 * single tap fades in the delete button, and a runnable posted on the Handler fades it out again
 * after 3 seconds unless the button is pressed first.
 */
package com.drabeza.j3dmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.drabeza.j3dmaker.dialog.CustomToast;
import com.drabeza.j3dmaker.listener.OnSwipeTouchListener;
import com.drabeza.j3dmaker.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class FullScreenViewerActivity extends Activity { 

	/**
	 * Extra holding an index into the list this activity reloads from Utils.getFilePaths;
	 * GridViewActivity fills it with the tapped grid position.
	 */
	public static final String KEY_POSITION = "image_position_key";

	private ImageView imageView;
	private Button btnDelete;
	private ArrayList<String> imageFiles;
	private Utils utils;
	/**
	 * maxPosition is always imageFiles.size() - 1, the last valid index.
	 */
	private int currentPosition = 0, maxPosition = 0;
	private Typeface font;

	private Animation animFadeIn, animFadeOut;
	private Handler handler;
	private Runnable fadeOutDeleteButton;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish(); // return to GridView screen
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_full_screen_viewer);
		
		try {	
			// Without the extra the viewer starts at index 0.
			currentPosition = getIntent().getIntExtra(KEY_POSITION, 0);
			
		} catch (Exception e) {		
		}

		utils = new Utils(this);		
		
		try {
			// GridView items paths
			imageFiles = utils.getFilePaths();
			// For example, 5 files give maxPosition 4.
			maxPosition = imageFiles.size() - 1;
		} 
		catch (Exception e){
			// If the file list can't be read, the rest of setup is skipped, and the activity
			// finishes only when the user presses OK.
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Error!");
			builder1.setMessage("3D Gallery path is not valid/accessible! Please check the SD card permissions");
			builder1.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.cancel();
							finish();
						}
					});
			
			builder1.show();
			return;
		}
		
		imageView = (ImageView) findViewById(R.id.image_view);
		font = Typeface.createFromAsset(getAssets(), "Anja Eliane accent002.ttf");
		animFadeIn = AnimationUtils.loadAnimation(this,R.anim.anim_fade_in);
		animFadeOut = AnimationUtils.loadAnimation(this,R.anim.anim_fade_out);
		
		btnDelete = (Button) findViewById(R.id.delete_pic_button);
		btnDelete.setTypeface(font);
		
		// A single Runnable instance is shared by the tap handler and the delete click, so
		// removeCallbacks can cancel whichever fade-out is pending.
		fadeOutDeleteButton = new Runnable() {
		    
			@Override
		    public void run() {
				btnDelete.startAnimation(animFadeOut);
				btnDelete.setVisibility(View.INVISIBLE);
		    }
		};
		
		handler = new Handler();
		// The button starts hidden; only a single tap on the image reveals it.
		btnDelete.setVisibility(View.INVISIBLE);
		
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				
				try {
					// Cancelling first stops a pending fade-out from animating a button that is
					// already being hidden here.
					handler.removeCallbacks(fadeOutDeleteButton);
					btnDelete.setVisibility(View.INVISIBLE);
					// The file goes from disk before the list entry is removed, and maxPosition is
					// lowered in step with the list. A file that stays shows the error dialog.
					if (!new File(imageFiles.get(currentPosition)).delete()) {
						throw new Exception("image not deleted");
					}
					maxPosition--;
					imageFiles.remove(currentPosition);
			
					// Deleting the last remaining image closes the viewer, because there is
					// nothing left to show.
					if(imageFiles.isEmpty()){
						CustomToast.show(FullScreenViewerActivity.this,"3D gallery is empty", Toast.LENGTH_SHORT);
						finish();
					}
					else if(imageFiles.size() == 1){
						// With one image left, index 0 is the only valid position.
						currentPosition = 0;                   					
						CustomToast.show(FullScreenViewerActivity.this, "image deleted", Toast.LENGTH_SHORT);
						imageView.setImageBitmap(BitmapFactory.decodeFile(imageFiles.get(currentPosition)));
					}
					else{
						// the deleted image may have been the last one
						if(currentPosition > maxPosition){
							currentPosition = maxPosition;
						}
						CustomToast.show(FullScreenViewerActivity.this, "image deleted", Toast.LENGTH_SHORT);
						imageView.setImageBitmap(BitmapFactory.decodeFile(imageFiles.get(currentPosition)));
					}
				}
				catch(Exception e){
					
					// Any failure lands here. When delete() returns false, the throw comes before
					// the list and maxPosition are changed, so they stay in step with the disk.
					AlertDialog.Builder builder1 = new AlertDialog.Builder(FullScreenViewerActivity.this);
					builder1.setTitle("Error!");
					builder1.setMessage("Image could not be deleted! Please check the SD card permissions");
					builder1.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int id) {
                                dialog.cancel();
                            }
                        });

                    builder1.show();
				}
			}
		});
		
		imageView.setOnTouchListener( new OnSwipeTouchListener(this){	
			public void onSwipeRight() {
				// Swipe right moves to the previous image. At index 0 it stays at 0, so the same
				// first image is decoded and shown again.
				currentPosition--;
				currentPosition = (currentPosition < 0) ? 0 : currentPosition;							
				imageView.setImageBitmap(BitmapFactory.decodeFile(imageFiles.get(currentPosition)));
			}
			
			public void onSwipeLeft() {
				// Swipe left moves to the next image, capped at maxPosition. Each swipe decodes
				// the file from disk again.
				currentPosition++;
				currentPosition = (currentPosition > maxPosition) ? maxPosition : currentPosition;
				imageView.setImageBitmap(BitmapFactory.decodeFile(imageFiles.get(currentPosition)));
			}
			
			public void onSingleTap(){	
				// Taps while the button is visible are ignored, so they do not extend the 3 second
				// timer.
				if(btnDelete.getVisibility() == View.INVISIBLE){
					btnDelete.setVisibility(View.VISIBLE);
					btnDelete.startAnimation(animFadeIn);
					// Removing before posting keeps at most one fade-out queued.
					handler.removeCallbacks(fadeOutDeleteButton);
					handler.postDelayed(fadeOutDeleteButton, 3000);
				}	
			}
		});	
		
		// Initial display at the position taken from the intent.
		imageView.setImageBitmap(BitmapFactory.decodeFile(imageFiles.get(currentPosition)));
	}
}
