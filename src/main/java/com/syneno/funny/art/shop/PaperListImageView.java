/*
 * Keeps a 2:3 portrait shape: whatever height the parent allows, the measured height becomes one
 * and a half times the measured width.
 */
package com.syneno.funny.art.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PaperListImageView extends ImageView {
	public PaperListImageView(Context context) {
		super(context);
	}

	public PaperListImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaperListImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Integer math rounds down: width 201 gives 603 / 2 = 301.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * 3 / 2);
	}
}
