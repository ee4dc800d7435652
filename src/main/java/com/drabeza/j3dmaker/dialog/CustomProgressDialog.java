/*
 * Non-cancelable progress dialog with its own layout: a label in the asset font and a logo whose
 * frame animation starts once the image view is ready. Dismissing stops the animation, and the
 * back key does nothing.
 */
package com.drabeza.j3dmaker.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabeza.j3dmaker.R;

public class CustomProgressDialog extends ProgressDialog {

	private TextView processingLable;
	private AnimationDrawable frameAnimation;
	private Typeface font;

	public CustomProgressDialog(Context context) {
		super(context);
		// The font is loaded in the constructor, so it is ready before onCreate sets it on the
		// label.
		font = Typeface.createFromAsset(context.getAssets(), "Anja Eliane accent002.ttf");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custom_progress_dialog);

		processingLable = (TextView) findViewById(R.id.processing_lable);

		processingLable.setTypeface(font);

		final ImageView img = (ImageView) findViewById(R.id.progress_dialog_logo);
		img.setBackgroundResource(R.drawable.animated_logo);
		// Posting delays the start until the view is attached. frameAnimation stays null until
		// then, hence the null check in dismiss.
		img.post(new Runnable() {
			public void run() {
				frameAnimation = (AnimationDrawable) img.getBackground();
				frameAnimation.start();
			}
		});

		// Together with the empty onBackPressed, this means the dialog closes only when code calls
		// dismiss.
		setCancelable(false);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (frameAnimation != null) {
			frameAnimation.stop();
		}
	}

	@Override
	public void onBackPressed() {
		// Disable back button
	}
}
