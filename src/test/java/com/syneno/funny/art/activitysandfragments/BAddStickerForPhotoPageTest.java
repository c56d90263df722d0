/*
 * Exercises BAddStickerForPhotoPage end to end: adding, removing and saving stickers through the
 * strip, and the photo layer's popup menu. @Before installs MediaStoreStub and reads the first two
 * Camera photos, so every test opens the editor on photos[0]. @After dismisses the popup and
 * clears StickerHistory and ControlRegistry, singletons that would otherwise carry state into the
 * next test. The saved PNG is checked pixel by pixel, which relies on NATIVE graphics mode
 * rendering real pixels.
 */
package com.syneno.funny.art.activitysandfragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.syneno.funny.art.AppTest;
import com.syneno.funny.art.R;
import com.syneno.funny.art.base.BManageApplicaiton;
import com.syneno.funny.art.controls.StickerView;
import com.syneno.funny.art.model.ControlRegistry;
import com.syneno.funny.art.sticker.ImageEditMenu;
import com.syneno.funny.art.sticker.StickerHistory;
import com.syneno.funny.art.utils.BitmapUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** The sticker editor as the app opens it after a photo is picked for sticker group 001. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BAddStickerForPhotoPageTest extends AppTest {

    private Application app;
    /** The Camera bucket's photos, newest first, as the picker lists them. */
    private Uri[] photos = new Uri[2];

    @Before
    public void photos() throws Exception {
        app = RuntimeEnvironment.getApplication();
        stubs.MediaStoreStub.install(app);
        // Also cleared before each test, so entries left by other test classes cannot affect the
        // first assertions.
        StickerHistory.getInstance().clear();
        // Column 0 of each row is appended to the external images URI as the media id.
        Cursor cursor = NSelfPhotoSelectPage.queryImagesInBucket(app, "Camera");
        // The loop stops early if the bucket holds fewer than two photos, leaving the remaining
        // entries null.
        for (int i = 0; i < photos.length && cursor.moveToNext(); i++) {
            photos[i] = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
        }
        cursor.close();
    }

    @After
    public void reset() {
        ImageEditMenu.getInstance().dismissPopup();
        StickerHistory.getInstance().clear();
        ControlRegistry.getInstance().clearControls();
    }

    /** Sticker editor: photo in the layer, a strip tap adds a sticker, Remove clears it, Save writes a PNG of both and the share page shows it. */
    @Test
    public void stickerAddedRemovedAndSaved() throws Exception {
        BAddStickerForPhotoPage page = open();
        Bitmap photo = decode(photos[0]);
        // sameAs compares size and pixels, so the layer shows the picked photo at its own size.
        assertTrue(shown(page).sameAs(photo));

        ViewGroup strip = page.findViewById(R.id.ornament_linearLayout1);
        ViewGroup stickers = page.findViewById(R.id.ornamentImage);
        // A tap on the strip's first thumbnail puts a StickerView into the sticker container.
        strip.getChildAt(0).performClick();
        assertTrue(stickers.getChildAt(0) instanceof StickerView);
        // Remove must empty both the container and the ControlRegistry list.
        page.findViewById(R.id.remove).performClick();
        assertEquals(0, stickers.getChildCount());
        assertTrue(ControlRegistry.getInstance().getControls().isEmpty());

        strip.getChildAt(0).performClick();
        // Runs the work posted by the second add, so the sticker exists before the save draws the
        // frame.
        idle();
        Intent share = saveAndShare(page);
        String path = share.getStringExtra("imgurl");
        // These eight bytes are the standard PNG file signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'},
                Arrays.copyOf(Files.readAllBytes(Paths.get(path)), 8));
        Bitmap saved = BitmapFactory.decodeFile(path);
        View frame = page.findViewById(R.id.frame);
        // The image is saved at the frame view's size, not at the photo's size.
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
        // the photo (its sky) at the corner, the sticker placed at the centre
        assertEquals(photo.getPixel(0, 0), saved.getPixel(2, 2));
        Bitmap sticker = BitmapUtils.loadBitmap(page, "stickersmall/beard_nv/1.png");
        // The same asset the strip uses is loaded again, so the centre check follows that asset
        // file rather than fixed pixel values.
        assertEquals(sticker.getPixel(64, 64), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));

        // The share page is built from the exact intent the editor sent, so it reads the same
        // "imgurl" path.
        YSharePhotoPage sharePage = Robolectric.buildActivity(YSharePhotoPage.class, share).setup().get();
        ImageView shareImage = sharePage.findViewById(R.id.share_img);
        assertTrue(((BitmapDrawable) shareImage.getDrawable()).getBitmap().sameAs(saved));
    }

    /** Sticker editor's layer menu (a tap on the photo): Rotate turns it, Replace opens the picker and takes its photo, Delete empties the layer. */
    @Test
    public void layerMenuRotatesReplacesAndDeletes() throws Exception {
        BAddStickerForPhotoPage page = open();
        menu(page, "Rotate");
        // A quarter turn swaps the bitmap's sides, giving 400 wide by 300 high.
        assertEquals(400, shown(page).getWidth());
        assertEquals(300, shown(page).getHeight());

        menu(page, "Replace");
        // Replace starts the picker for a result. receiveResult below returns photos[1] to it, as
        // if the user had picked that photo.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(NSelfPhotoSelectPage.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photos[1]));
        // Runs any work the result handler posted before the layer is checked.
        idle();
        assertTrue(shown(page).sameAs(decode(photos[1])));
        // History id 0 is the photo layer's entry, which now points at the replacement URI.
        assertEquals(photos[1], StickerHistory.getInstance().findUriById(0));

        menu(page, "Delete");
        assertNull(shown(page));
        assertTrue(StickerHistory.getInstance().getItems().isEmpty());
    }

    private BAddStickerForPhotoPage open() {
        ((BManageApplicaiton) app).setLayoutType(1);
        // "index" names sticker group 001, which the strip's first thumbnail comes from.
        Intent intent = new Intent(app, BAddStickerForPhotoPage.class).setData(photos[0])
                .putExtra("index", "001").putExtra("tycount", 0);
        BAddStickerForPhotoPage page = Robolectric.buildActivity(BAddStickerForPhotoPage.class, intent).setup().get();
        idle();
        return page;
    }

    /** The photo layer that ClipFrame puts in the editor. */
    private static View layer(Activity page) {
        // The first child of compile_lin is the photo layer; shown() reads its private field by
        // reflection.
        return ((ViewGroup) page.findViewById(R.id.compile_lin)).getChildAt(0);
    }

    private static Bitmap shown(Activity page) {
        // This reads the field by its name, "bitmap", so renaming that field breaks these tests at
        // run time, not at compile time.
        return ReflectionHelpers.getField(layer(page), "bitmap");
    }

    /** Taps the photo layer and presses the named button of the menu it opens. */
    private void menu(Activity page, String label) {
        // A down and an up at the same time and at point (100,100) make a tap with no movement,
        // which opens the layer's popup menu.
        long time = SystemClock.uptimeMillis();
        layer(page).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layer(page).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 100, 0));
        // The menu is the application's latest PopupWindow; its children are cast to Button and
        // matched by their text.
        ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // There is no break, so every button with the label is clicked; a label the menu lacks
            // clicks nothing and fails a later assertion.
            if (label.equals(((Button) menu.getChildAt(i)).getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }
        idle();
    }

    private Bitmap decode(Uri uri) throws Exception {
        // try-with-resources closes the content stream once the bitmap is decoded.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
