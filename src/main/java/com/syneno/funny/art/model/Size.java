/*
 * Immutable width and height pair, set once by the constructor and read through getters.
 */
package com.syneno.funny.art.model;

public class Size {

	private int width;
	private int height;

	public Size(final int outWidth, final int outHeight) {
		width = outWidth;
		height = outHeight;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

}
