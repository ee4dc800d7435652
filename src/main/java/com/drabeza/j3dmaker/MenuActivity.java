/*
 * Main menu with buttons to pick a photo, open the grid gallery and open the about screen. Picking
 * a photo needs read-storage permission; if it is missing, the app asks for it and, once granted,
 * opens the picker from onRequestPermissionsResult. The picker's result arrives in
 * onActivityResult, which forwards the chosen content URI to J3DMakerActivity in an ACTION_VIEW
 * intent typed image/jpeg.
 */
package com.drabeza.j3dmaker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.drabeza.j3dmaker.dialog.CustomToast;

public class MenuActivity extends Activity {
	
	private Typeface font;
	private Button selectPic, gallery, about;	
	
	/**
	 * Request code that onActivityResult matches to recognise the picker's result.
	 */
	private static final int RESULT_IMAGE_SELECTED = 1;
	
	/**
	 * One pick intent for the external images content URI, reused by the click handler and the
	 * permission callback.
	 */
	private final Intent galleryIntent =  new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	/**
	 * Request code checked in onRequestPermissionsResult; it differs from the one J3DMakerActivity
	 * uses.
	 */
	private final int PERMISSION_REQUEST_ID =1234;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		
		selectPic = (Button) findViewById(R.id.button_select_pic);
		gallery = (Button) findViewById(R.id.button_gallery);
		about = (Button) findViewById(R.id.button_about);
		
		// If the font can't be loaded, the buttons keep their default typeface.
		try {
			font = Typeface.createFromAsset(getAssets(),"Anja Eliane accent002.ttf");
			selectPic.setTypeface(font);
			gallery.setTypeface(font);
			about.setTypeface(font);
		} 
		catch (Exception e) {
			
		}

		selectPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                // If the permission checker says we don't have storage permission.
                if (ContextCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // Request permission from the user.
                    ActivityCompat.requestPermissions(MenuActivity.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_ID);
                }
                else{
                    /*
                     * Open phone photo and allow to select an image
                     */
                    startActivityForResult(galleryIntent, RESULT_IMAGE_SELECTED);
                }
            }
		});

		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // start GallaryView Activity

                Intent i = new Intent(MenuActivity.this, GridViewActivity.class);
                // The grid screen closes straight away when the gallery is unreadable or empty.
                startActivity(i);
            }
		});

		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// start About Activity
				Intent i = new Intent(MenuActivity.this,AboutActivity.class);
				startActivity(i);
			}
		});
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {

            case PERMISSION_REQUEST_ID:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    startActivityForResult(galleryIntent, RESULT_IMAGE_SELECTED);

                } else {
                    CustomToast.show(MenuActivity.this,"Read Denied!", Toast.LENGTH_LONG);
                }

                return;
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
			 
		// A cancelled pick, a result other than RESULT_OK or missing data does nothing, and the
		// menu stays open.
		if (requestCode == RESULT_IMAGE_SELECTED && resultCode == RESULT_OK && data != null) {	
							
			Uri selectedImage;

			try {	
				selectedImage = data.getData();
			} 
			catch (Exception e) {
				
				// On error the dialog only closes itself, leaving the user on the menu to try
				// again.
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setTitle("Error!");
				builder1.setMessage("Could not access selected image from gallery!\n\nTry again.");
				builder1.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int id) {
                                dialog.cancel();
                            }
                        });
				
                builder1.show();
                return;
			}			
			
			Intent i = new Intent(this,J3DMakerActivity.class);
			i.setAction(Intent.ACTION_VIEW);
			// The type is always set to image/jpeg; J3DMakerActivity reads only the URI, through
			// getIntent().getData().
			i.setDataAndType(selectedImage,"image/jpeg");
			startActivity(i);
		}
	}
}
