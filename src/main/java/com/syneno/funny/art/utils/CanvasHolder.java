/*
 * Keeps, in one lazily made shared instance, the layout that holds the editor's layers. decodeUri
 * decodes picked images at a size close to what they will fill, reading each image twice: first
 * only its bounds, then the pixels with a power-of-two sample size.
 */
package com.syneno.funny.art.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.syneno.funny.art.model.Size;

import java.io.InputStream;

/**
 * Holds the container of the editor's photo layers, whose children are the LayerViews by index.
 */
public class CanvasHolder {

    private static CanvasHolder instance;
    private RelativeLayout container;

    public static CanvasHolder getInstance() {
        if (instance == null) {
            instance = new CanvasHolder();
        }
        return instance;
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public void setContainer(RelativeLayout container) {
        this.container = container;
    }

    /**
     * Decodes the image at uri, subsampled by powers of two as long as it still covers
     * width x height. Null for a null uri or an image that cannot be read.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int width, int height) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass consumes the first stream, so the pixels come from a reopened one.
            in.close();
            Size size = new Size(options.outWidth, options.outHeight);

            int sample = 1;
            // Doubles the sample while the next halving still covers the target. For a 4000x3000
            // image and a 1000x750 target: 2000x1500 fits, so 2; 1000x750 fits, so 4; 500x375 does
            // not, so 4 stays.
            while (size.getWidth() / (sample * 2) >= width && size.getHeight() / (sample * 2) >= height) {
                sample *= 2;
            }
            // Fresh options leave inJustDecodeBounds off, so this pass returns pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
