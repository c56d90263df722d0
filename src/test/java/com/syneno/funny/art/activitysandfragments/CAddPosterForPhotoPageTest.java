/*
 * Opens CAddPosterForPhotoPage on the first Camera photo, with two frames already stored as a
 * download would leave them. It checks which frame is applied first, that a tap in the strip
 * applies the other one, and that Save writes both the frame and the photo into the PNG handed to
 * the share page. store() copies the image files into the app's Pictures folder and adds the
 * FavoriteStore row, so the page finds the frames with no network download.
 */
package com.syneno.funny.art.activitysandfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.syneno.funny.art.AppTest;
import com.syneno.funny.art.R;
import com.syneno.funny.art.base.BManageApplicaiton;
import com.syneno.funny.art.sticker.StickerHistory;
import com.syneno.funny.art.util.FavoriteStore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import stubs.MediaStoreStub;

/** The poster editor as the app opens it after a photo is picked for a downloaded frame. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CAddPosterForPhotoPageTest extends AppTest {

    /** The stand-in server's images, which a download saves. */
    private static final File IMAGES = new File("stubs/data/images");

    @After
    public void reset() {
        // StickerHistory is a singleton that outlives the activity, so it is cleared to keep this
        // test's entries out of later tests.
        StickerHistory.getInstance().clear();
    }

    /** Poster editor: photo in the layer, the downloaded frame named by "index" applied, a tap applies another, Save writes both into the PNG for the share page. */
    @Test
    public void frameAppliedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreStub.install(app);
        // Frames 101 (red) and 106 (blue) are stored in that order; the intent names 106, so blue
        // must be applied first even though red was stored first.
        store(app, "101", "frame_red");
        store(app, "106", "frame_blue");
        Cursor cursor = NSelfPhotoSelectPage.queryImagesInBucket(app, "Camera");
        // The first row is the newest Camera photo, which is used as the picked photo.
        cursor.moveToFirst();
        Uri photo = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
        cursor.close();

        ((BManageApplicaiton) app).setLayoutType(1);
        Intent intent = new Intent(app, CAddPosterForPhotoPage.class).setData(photo)
                .putExtra("index", "106").putExtra("tycount", 0);
        CAddPosterForPhotoPage page = Robolectric.buildActivity(CAddPosterForPhotoPage.class, intent).setup().get();
        idle();
        ViewGroup frames = page.findViewById(R.id.bf_linearLayout);
        // The strip has one entry per stored frame, two here.
        assertEquals(2, frames.getChildCount());
        // The top-left pixel of each frame image tells red from blue.
        assertEquals(frame("frame_blue").getPixel(0, 0), framePixel(page));
        // Child 1 turns out to be red, so the strip lists the blue frame at position 0.
        frames.getChildAt(1).performClick();
        Bitmap red = frame("frame_red");
        assertEquals(red.getPixel(0, 0), framePixel(page));

        Intent share = saveAndShare(page);
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("imgurl"));
        assertNotNull(saved);
        // the red frame at the edge, the photo (its sun) through the frame's clear middle
        assertEquals(red.getPixel(0, 0), saved.getPixel(1, saved.getHeight() / 2));
        Bitmap picked;
        try (InputStream in = app.getContentResolver().openInputStream(photo)) {
            picked = BitmapFactory.decodeStream(in);
        }
        // The photo's pixel (150,200) is expected at the saved image's centre, under the frame's
        // clear middle.
        assertEquals(picked.getPixel(150, 200), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    /** Stores a frame as KDownLoadSrcPage does after downloading it: thumbnail and image files, then the row. */
    private static void store(Application app, String id, String name) throws Exception {
        // The app's folder is named after the package under the public Pictures directory; mkdirs
        // does nothing when the folder already exists.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getPackageName());
        dir.mkdirs();
        File thumb = new File(dir, name + "Thum.png");
        File src = new File(dir, name + "Src.png");
        // Files.copy with no options throws FileAlreadyExistsException if the target is already
        // there.
        Files.copy(new File(IMAGES, name + "_thumb.png").toPath(), thumb.toPath());
        Files.copy(new File(IMAGES, name + ".png").toPath(), src.toPath());
        FavoriteStore.addFrame(FavoriteStore.getDatabase(app, false), id, name, thumb.getPath(), src.getPath());
    }

    private static Bitmap frame(String name) {
        return BitmapFactory.decodeFile(new File(IMAGES, name + ".png").getPath());
    }

    /** The top-left pixel of the frame picture laid over the photo. */
    private static int framePixel(CAddPosterForPhotoPage page) {
        // The frame is set as the background of photoframe_main, so it is read back as a
        // BitmapDrawable.
        return ((BitmapDrawable) page.findViewById(R.id.photoframe_main).getBackground()).getBitmap().getPixel(0, 0);
    }
}
