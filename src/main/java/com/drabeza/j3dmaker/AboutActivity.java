/*
 * Shows the about screen and applies the asset font to its title and info views; an exception
 * while loading the font or finding a view is swallowed, so a missing font asset leaves both views
 * in their default typeface.
 */
package com.drabeza.j3dmaker;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

public class AboutActivity extends Activity {
	
	private Typeface font;
	private TextView title;
	private EditText info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		try {
			font = Typeface.createFromAsset(getAssets(),"Anja Eliane accent002.ttf");
			info = (EditText) findViewById(R.id.about_info);		
			title = (TextView) findViewById(R.id.about_title);
			info.setTypeface(font);
			title.setTypeface(font);
		} 
		catch (Exception e) {
			
		}
	
	}

}
