/*
 * Decodes whole bitmaps, with no subsampling, from an asset or a file path, and gives null instead
 * of throwing.
 */
package com.syneno.funny.art.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Decodes an image from the app's assets; null when it is missing.
     */
    public static Bitmap loadBitmap(Context context, String assetPath) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            // decodeStream returns null for data it cannot decode, so an unreadable asset also
            // yields null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes an image file; null for a null path or a missing or unreadable file.
     */
    public static Bitmap loadBitmap(String filePath) {
        try {
            InputStream in = new FileInputStream(filePath);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
