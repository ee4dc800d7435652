/*
 * Shows the gallery's image paths as a grid with a fixed number of columns and opens the
 * full-screen viewer at the tapped position. onCreate loads the paths through Utils and finishes
 * if they can't be read or there are none. It then sizes the columns in InitilizeGridLayout and
 * binds a GridViewImageAdapter. onResume reloads the list, rebuilds the adapter when the file
 * count has changed, for example after deletions in the viewer, and finishes when the gallery has
 * become empty.
 */
package com.drabeza.j3dmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.drabeza.j3dmaker.adapter.GridViewImageAdapter;
import com.drabeza.j3dmaker.dialog.CustomToast;
import com.drabeza.j3dmaker.utils.AppConstant;
import com.drabeza.j3dmaker.utils.Utils;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class GridViewActivity extends Activity { 

	private Utils utils;
	private GridViewImageAdapter adapter;
	private GridView gridView;
	/**
	 * Computed once in InitilizeGridLayout and reused whenever onResume builds a new adapter.
	 */
	private int columnWidth;

	private ArrayList<String> imagePaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_view);

		utils = new Utils(this);	
		
		try {
			imagePaths = utils.getFilePaths();
		} 
		catch (Exception e){
			// An unreadable gallery path shows an error dialog and closes the screen.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Error!");
			builder.setMessage("3D Gallery path is not valid/Accessible! Please check the SD card permissions");
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.cancel();
						}
					});
				
			builder.show();
			finish();
			return;
		}
		
		// A null or empty list shows a toast and closes the screen instead of showing an empty
		// grid.
		if (imagePaths == null || imagePaths.size() == 0) {			
			CustomToast.show(GridViewActivity.this,"3D gallery is empty", Toast.LENGTH_SHORT);
			finish();			
			return;
		}

		gridView = (GridView) findViewById(R.id.grid_view);	
					
		InitilizeGridLayout();

		adapter = new GridViewImageAdapter(GridViewActivity.this, imagePaths,columnWidth);
		gridView.setAdapter(adapter);

		// On item click event	 
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {		
				Intent i = new Intent(GridViewActivity.this,FullScreenViewerActivity.class);      
				// The grid position is passed straight through; the viewer uses it to index its
				// own freshly loaded path list.
				i.putExtra(FullScreenViewerActivity.KEY_POSITION, position);      
				startActivity(i);
			}
		});
	}

	private void InitilizeGridLayout() {
		// Converts the dp padding constant to pixels for the current screen density.
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppConstant.GRID_PADDING, getResources().getDisplayMetrics());
		// Four padding widths are subtracted from the screen width. For example, 12 px padding on
		// a 1080 px screen leaves 1032 px, which is then split evenly by the column count.
		float gridWidth = utils.getScreenWidth() - (4.0f*padding);
		
		// The int cast drops fractional pixels, so the columns can be slightly narrower than an
		// exact share.
		columnWidth = (int) (gridWidth / AppConstant.NUM_OF_COLUMNS);
		gridView.setNumColumns(AppConstant.NUM_OF_COLUMNS);
		gridView.setColumnWidth(columnWidth);
		// NO_STRETCH keeps each column at exactly columnWidth instead of filling the leftover
		// width.
		gridView.setStretchMode(GridView.NO_STRETCH);
		int paddingPx = (int) padding;
		gridView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		// Spacing equals the padding, so gaps between cells match the outer margins.
		gridView.setHorizontalSpacing(paddingPx);
		gridView.setVerticalSpacing(paddingPx);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
				
		try {
			ArrayList<String> temp = utils.getFilePaths();
			
			// If the viewer deleted every image, the grid closes as well.
			if(temp == null || temp.size() < 1){
				finish();
				return;
			}
			else if(imagePaths != null && imagePaths.size() != temp.size()){
				imagePaths = utils.getFilePaths();
				adapter = new GridViewImageAdapter(GridViewActivity.this,imagePaths, columnWidth);
				gridView.setAdapter(adapter);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
}
