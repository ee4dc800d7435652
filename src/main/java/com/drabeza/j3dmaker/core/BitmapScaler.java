package com.drabeza.j3dmaker.core;

import android.graphics.Bitmap;

import com.drabeza.j3dmaker.adapter.GridViewImageAdapter;

import java.io.File;

/**
 * Scales an image file to a given width, keeping its aspect ratio.
 */
public class BitmapScaler {

	private File file;
	private int width;

	public BitmapScaler(File file, int width) {
		this.file = file;
		this.width = width;
	}

	/**
	 * A file that can't be opened or decoded throws, as the null bitmap is dereferenced.
	 */
	public Bitmap getScaled() {
		// Subsampled by powers of two while the width stays at or above the target, so a large
		// photo is never decoded whole.
		Bitmap image = GridViewImageAdapter.decodeFile(file.getAbsolutePath(), width, 1);
		int height = image.getHeight() * width / image.getWidth();
		return Bitmap.createScaledBitmap(image, width, height, true);
	}
}
