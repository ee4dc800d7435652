/*
 * Shows a toast with a custom layout, placed at the bottom centre 50 pixels up, whose text uses
 * the asset font.
 */
package com.drabeza.j3dmaker.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drabeza.j3dmaker.R;

public class CustomToast {
	public static void show(Context context, String msg, int duration) {
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		Activity activity = (Activity) context;
		
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast_layout, (ViewGroup) activity.findViewById(R.id.toast_layout_root));

		// The font is read from assets again on every call.
		Typeface font = Typeface.createFromAsset(context.getAssets(), "Anja Eliane accent002.ttf");
		
		TextView text = (TextView) layout.findViewById(R.id.toast_text);
		text.setText(msg);
		text.setTypeface(font);
		
		// The toast is built with the application context rather than the activity.
		Toast toast = new Toast(context.getApplicationContext());
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);
		toast.setDuration(duration);
		toast.setView(layout);
		toast.show();
	}
}
