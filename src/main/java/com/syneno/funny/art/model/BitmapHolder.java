/*
 * Wraps one Bitmap, fixed at construction, so it can be passed around as an object.
 */
package com.syneno.funny.art.model;

import android.graphics.Bitmap;

public class BitmapHolder{

	private Bitmap bitmap;

	
	public BitmapHolder(final  Bitmap bmp) {
		bitmap = bmp;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

}
