/*
 * Base view that draws one bitmap through a Matrix; subclasses move or scale the image by changing
 * the matrix. reset refits the image whenever the bitmap or the view size changes, discarding any
 * such changes.
 */
package com.syneno.funny.art.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

/**
 * Shows one bitmap filling its bounds (centre crop); the matrix places it.
 */
public class LayerView extends View {

    protected Bitmap bitmap;
    protected Matrix matrix = new Matrix();
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public LayerView(Context context) {
        super(context);
    }

    /**
     * Sets the photo and fits it; null clears it.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        reset();
    }

    /**
     * Puts the photo back to its fitted position: scaled to cover the view and centred.
     */
    public void reset() {
        matrix.reset();
        // Before layout the view size is 0, so the matrix stays identity until onSizeChanged fits
        // it.
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Taking the larger ratio makes the image cover both sides. For example, a 1000x500
            // bitmap in a 400x400 view gets scale max(0.4, 0.8)=0.8, becomes 800x400, and is
            // shifted by (-200, 0) to centre it.
            float scale = Math.max((float) getWidth() / bitmap.getWidth(),
                    (float) getHeight() / bitmap.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                    (getHeight() - bitmap.getHeight() * scale) / 2);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change discards any pan or zoom made through the matrix.
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
