/*
 * Takes an image URI from the launching intent and resolves it to a file path through the media
 * store. A background task then scales the image to the screen width, runs it through
 * J3DMaker.make3D and shows the result. imageBitmap is shared: the task writes it, and
 * savePictureToGallery later compresses it to a PNG in the 3D gallery folder. A tap on the image
 * fades in a save button for 3 seconds. Saving first checks write-storage permission; if it is
 * missing, the app asks for it and continues in onRequestPermissionsResult. After a successful
 * save the button is removed and disabled.
 */
package com.drabeza.j3dmaker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.drabeza.j3dmaker.core.BitmapScaler;
import com.drabeza.j3dmaker.core.J3DMaker;
import com.drabeza.j3dmaker.dialog.CustomProgressDialog;
import com.drabeza.j3dmaker.dialog.CustomToast;
import com.drabeza.j3dmaker.utils.AppConstant;

import java.io.File;
import java.io.FileOutputStream;

public class J3DMakerActivity extends Activity {

    /**
     * File-system path read from the MediaStore DATA column; the background task opens it as a
     * File.
     */
    private String picturePath;
    private Uri selectedImage;
    private ImageView imageView;
    private Button savePic;
    /**
     * Written by the background task, then read on the UI thread when displayed and saved.
     */
    private Bitmap imageBitmap;
    private Animation animFadeIn, animFadeOut;
    private Handler handler;
    private Runnable fadeOutSaveButton;
    private Typeface font;

    /**
     * Request code that identifies this permission request in onRequestPermissionsResult.
     */
    private final int PERMISSION_REQUEST_ID = 2345;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_j3dmaker);

        imageView = (ImageView) findViewById(R.id.imageView);
        savePic = (Button) findViewById(R.id.save_button);

        try {
            font = Typeface.createFromAsset(getAssets(), "Anja Eliane accent002.ttf");
            savePic.setTypeface(font);
        } catch (Exception e) {

        }

        savePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the permission checker says we don't have storage permission.
                if (ContextCompat.checkSelfPermission(J3DMakerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // Request permission from the user.
                    ActivityCompat.requestPermissions(J3DMakerActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_ID);
                } else {
                    savePicture();
                }
            }
        });

        // The button stays hidden until the image is tapped.
        savePic.setVisibility(View.INVISIBLE);

        animFadeIn = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
        animFadeOut = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);

        fadeOutSaveButton = new Runnable() {

            @Override
            public void run() {
                savePic.startAnimation(animFadeOut);
                savePic.setVisibility(View.INVISIBLE);
            }
        };

        handler = new Handler();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The isEnabled check means that, after a save has disabled the button, taps on
                // the image no longer bring it back.
                if (savePic.isEnabled() && savePic.getVisibility() == View.INVISIBLE) {
                    savePic.setVisibility(View.VISIBLE);
                    savePic.startAnimation(animFadeIn);
                    // Cancelling before posting keeps a single fade-out timer, restarted at 3
                    // seconds.
                    handler.removeCallbacks(fadeOutSaveButton);
                    handler.postDelayed(fadeOutSaveButton, 3000);
                }
            }

        });

        // The URI is resolved by reading the DATA column of the first row. A null URI, a failed
        // query or an empty cursor throws into the catch below, which shows a dialog, finishes on
        // OK and never starts processing. The finally block closes the cursor in every case.
        Cursor cursor = null;
        try {
            selectedImage = getIntent().getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
        } catch (Exception e) {

            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("Error!");
            builder1.setMessage("Could not access selected image from gallery!\n\nTry again.");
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
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Processing starts only once picturePath has been resolved.
        new AsyncImageProcessing().execute();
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

                    savePicture();
                } else {
                    CustomToast.show(J3DMakerActivity.this, "Save Denied!", Toast.LENGTH_LONG);
                }
                return;
        }
    }


    /**
     * The button is hidden and disabled only after the write succeeds. On failure it keeps its
     * state and its fade-out timer, so the user can tap it again.
     */
    private void savePicture() {

        try {
            savePictureToGallery();
            handler.removeCallbacks(fadeOutSaveButton);
            // GONE together with setEnabled(false) and the cancelled timer means neither the
            // fade-out runnable nor a tap can show the button again.
            savePic.setVisibility(View.GONE);
            savePic.setEnabled(false);
            CustomToast.show(J3DMakerActivity.this, "image saved", Toast.LENGTH_SHORT);

        } catch (Exception e) {
            CustomToast.show(J3DMakerActivity.this, "image save failed!", Toast.LENGTH_SHORT);
        }
    }


    private void savePictureToGallery() throws Exception {

        // The file name is the current epoch milliseconds followed by IMAGE_FILE_EXTN, placed in
        // the folder returned by AppConstant.get3DGallery().
        String fileTitle = System.currentTimeMillis() + AppConstant.IMAGE_FILE_EXTN;
        File file = new File(AppConstant.get3DGallery().getAbsolutePath() + File.separator + fileTitle);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument does not change the pixels written.
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } finally {
            // The stream is closed even when compress or flush throws; the exception still reaches
            // savePicture, which shows the failure toast.
            fos.close();
        }
    }


    /**
     * The progress dialog shows before the work starts and is dismissed when it ends. On failure
     * the activity also finishes.
     */
    private class AsyncImageProcessing extends AsyncTask<Void, Void, Void> {

        /**
         * Created with the task, which onCreate builds on the UI thread.
         */
        private CustomProgressDialog processDialog = new CustomProgressDialog(J3DMakerActivity.this);
        /**
         * Set on the worker thread and read in onPostExecute, which runs after doInBackground
         * returns.
         */
        private boolean isExceptionThrown = false;

        @Override
        protected void onPreExecute() {
            processDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The screen width in pixels is the target width handed to BitmapScaler.
                int width = getResources().getDisplayMetrics().widthPixels;
                BitmapScaler scaler = new BitmapScaler(new File(picturePath), width);
                imageBitmap = scaler.getScaled();

                // imageBitmap ends up holding make3D's result, and only that result is displayed
                // and saved.
                imageBitmap = J3DMaker.make3D(imageBitmap, 10);

            } catch (Exception e) {
                isExceptionThrown = true;
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

            // On failure the user gets a toast, the dialog is dismissed and the screen closes
            // without showing anything.
            if (isExceptionThrown) {
                CustomToast.show(J3DMakerActivity.this, "sorry! unable to process", Toast.LENGTH_SHORT);
                processDialog.dismiss();
                J3DMakerActivity.this.finish();
                return;
            }

            imageView.setImageBitmap(imageBitmap);

            // The dialog is dismissed only if it is still showing.
            if (processDialog.isShowing()) {
                processDialog.dismiss();
            }
        }
    }
}
