/*
 * Helpers for the editor's output: converting dp to pixels, drawing a view into a bitmap, saving
 * that bitmap as a PNG in public Pictures storage, and sharing the saved file through a
 * FileProvider content uri.
 */
package com.syneno.funny.art.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DensityUtils {

    /**
     * Authority of the FileProvider declared in the manifest.
     */
    private static final String AUTHORITY = "com.syneno.funny.art.fileprovider";

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 10 dp at density 2.75
        // is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Draws the view into a new bitmap of the given size.
     */
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The view draws at its current layout. Anything outside width x height is cut off, and
        // any area the view does not cover stays transparent.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG under Pictures/&lt;package name&gt;/ and returns its path, or null
     * when it cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), context.getPackageName());
        dir.mkdirs();
        // A failed mkdirs shows up as the FileNotFoundException of the stream below, which returns
        // null.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the system share chooser for the PNG at path.
     */
    public static void shareImage(Activity activity, String path) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
        // provider exposes.
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content uri without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
