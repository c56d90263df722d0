/*
 * Image view that forces a square size by reusing the width as the height.
 */
package com.syneno.funny.art.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square image view: its height follows its measured width.
 */

public class ASquareImageView extends ImageView {
    public ASquareImageView(final Context context) {
        super(context);
    }

    public ASquareImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ASquareImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Called first so ImageView completes its own measuring; the result is then replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the width offered by the spec rather than the measured width, so a spec of 600 px
        // yields 600 x 600 whatever the drawable's size.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = width;

        setMeasuredDimension(width, height);
    }
}
