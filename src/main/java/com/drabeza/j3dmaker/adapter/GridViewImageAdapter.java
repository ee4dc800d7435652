/*
 * Supplies a grid view with square thumbnails, one for each file path in the list the caller
 * passes in. Cell views are reused when the grid offers one. decodeFile reads the image bounds
 * first, then decodes at a power-of-two subsample so the bitmap stays near the cell size.
 */
package com.drabeza.j3dmaker.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GridViewImageAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * The caller's list is held, not copied, so changes to it show up in getCount and getView.
	 */
	private ArrayList<String> _filePaths = new ArrayList<String>();
	private int imageWidth;

	public GridViewImageAdapter(Activity activity, ArrayList<String> filePaths, int imageWidth) {
		this.activity = activity;
		this._filePaths = filePaths;
		this.imageWidth = imageWidth;
	}

	@Override
	public int getCount() {
		return this._filePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return this._filePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(this.activity);
		} else {
			imageView = (ImageView) convertView;
		}

		// Decoding happens on the UI thread on every bind, including for recycled views. A null
		// result leaves the cell blank.
		Bitmap image = decodeFile(this._filePaths.get(position), imageWidth, imageWidth);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
		imageView.setImageBitmap(image);
		return imageView;
	}

	public static Bitmap decodeFile(String filePath, int WIDTH,	int HEIGHT) {
		try {
        	File f = new File(filePath);
        	
        	BitmapFactory.Options o = new BitmapFactory.Options();
	    	// The first pass only fills outWidth and outHeight without allocating pixels. The
	    	// stream is reopened for the second pass because the first one has been consumed.
	    	o.inJustDecodeBounds = true;
	    	FileInputStream stream = new FileInputStream(f);
	    	BitmapFactory.decodeStream(stream, null, o);
	    	stream.close();
	
	    	// Doubles scale while one more halving would still stay at or above both targets.
	    	// Example with a 2000x1500 image and a 300x300 target: 1000 and 750 pass, giving 2;
	    	// 500 and 375 pass, giving 4; 250 is below 300, so the loop stops at scale 4 and
	    	// decodes about 500x375.
	    	int scale = 1;
		    while (o.outWidth / scale / 2 >= WIDTH && o.outHeight / scale / 2 >= HEIGHT) {
		        scale *= 2;
		    }
		    
		    BitmapFactory.Options o2 = new BitmapFactory.Options();
		    o2.inSampleSize = scale;
		    stream = new FileInputStream(f);
		    Bitmap bitmap = BitmapFactory.decodeStream(stream, null, o2);
		    stream.close();
		    return bitmap;
	    	
        } catch (IOException e) {
        }
		
		// Reached only when the file cannot be opened or read.
		return null;
	}
}
