/*
 * Runs KDownLoadSrcPage against StubServer for a poster frame and for a sticker pack, then follows
 * each into the pages that use it. For the frame that is the poster detail's Apply button. For the
 * pack it is the sticker detail's Apply, through the picker, into the sticker editor, where the
 * new pack heads the group strip. A third test points the download at a local socket that never
 * answers and expects a failure status and a visible close button. Storage permissions are granted
 * before every test because the downloads save image files.
 */
package com.syneno.funny.art.activitysandfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneno.funny.art.AppTest;
import com.syneno.funny.art.R;
import com.syneno.funny.art.model.FavoriteItem;
import com.syneno.funny.art.util.FavoriteStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.MediaStoreStub;

public class DownloadTest extends AppTest {

    @Before
    public void permissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A poster download saves both images and marks it downloaded; its detail page then offers Apply. */
    @Test
    public void posterDownloadThenApply() throws Exception {
        // Type "frame" makes download() serve the frame_red images.
        download("frame", "101", "Red Frame");
        // Exactly one frame row, id 101, is expected: getPath holds the saved thumbnail and
        // getFileName the full image, each at the size of the image served.
        List<FavoriteItem> frames = FavoriteStore.queryFrames(FavoriteStore.getDatabase(RuntimeEnvironment.getApplication(), true));
        assertEquals(1, frames.size());
        assertEquals("101", frames.get(0).getId());
        assertSize(frames.get(0).getPath(), "frame_red_thumb.png");
        assertSize(frames.get(0).getFileName(), "frame_red.png");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KPosterDetailPage.class)
                .putExtra("res_name", "Red Frame").putExtra("res_index", "101").putExtra("res_statue", false);
        Activity detail = Robolectric.buildActivity(KPosterDetailPage.class, intent).setup().get();
        assertApplyOpensPicker(detail);
    }

    /** A sticker pack download records it, and the sticker editor's group strip shows the pack. */
    @Test
    public void stickerDownloadShowsInEditor() throws Exception {
        MediaStoreStub.install(RuntimeEnvironment.getApplication());
        // Any type other than "frame" serves the stickers_hats images.
        download("bizhi", "006", "Hats");
        // The pack's id 006 must appear among the sticker ids in the favorites.
        assertTrue(FavoriteStore.getStickerIds(FavoriteStore.loadFavorites(RuntimeEnvironment.getApplication(), true)).contains("006"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZStickerDetailPage.class)
                .putExtra("res_name", "Hats").putExtra("res_index", "006").putExtra("res_statue", false);
        Activity detail = Robolectric.buildActivity(ZStickerDetailPage.class, intent).setup().get();
        Intent picker = assertApplyOpensPicker(detail);
        // Returns a picked photo URI to the detail page as the picker would, and the page then
        // starts the sticker editor.
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent editor = shadowOf(detail).getNextStartedActivity();
        assertEquals("006", editor.getStringExtra("index"));
        Activity page = Robolectric.buildActivity(BAddStickerForPhotoPage.class, editor).setup().get();
        // Runs posted work so the group strip is built before the test reads it.
        idle();
        // groups 001-004 are built in; the downloaded 006 (the config's sixth group) comes first
        LinearLayout strip = page.findViewById(R.id.ornament_linearLayout2);
        List<Integer> groups = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Each strip child's view id is its zero-based group position: 006, the sixth group,
            // is 5, and 001 to 004 are 0 to 3.
            groups.add(strip.getChildAt(i).getId());
        }
        assertEquals(Arrays.asList(5, 0, 1, 2, 3), groups);
    }

    /** A server that stops sending an image ends the download as failed, so the page can be closed. */
    @Test
    public void stalledServerFails() throws Exception {
        // takes the connection into its backlog and never answers
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), KDownLoadSrcPage.class)
                    .putExtra("name", "Red Frame").putExtra("id", "101").putExtra("type", "frame")
                    .putExtra("use_thum", "http://127.0.0.1:" + stalled.getLocalPort() + "/frame_red_thumb.png");
            KDownLoadSrcPage page = Robolectric.buildActivity(KDownLoadSrcPage.class, intent).setup().get();
            View close = page.findViewById(R.id.close_window);
            // This loop has its own 30 s limit instead of waitFor's 10 s, leaving the page time to
            // give up; a timeout shows up in the assertions that follow.
            for (long end = System.currentTimeMillis() + 30000; close.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
                idle();
            }
            assertEquals(page.getString(R.string.download_fail), ((TextView) page.findViewById(R.id.show_statue)).getText().toString());
            assertEquals(View.VISIBLE, close.getVisibility());
        }
    }

    /** Runs the download page for one item until it shows its result, which must be success. */
    private static void download(String type, String id, String name) throws InterruptedException {
        // The type picks an image base name; the image, download and thumbnail URLs are built from
        // it, for example frame_red.png and frame_red_thumb.png.
        String image = "http://images.stub/img/" + ("frame".equals(type) ? "frame_red" : "stickers_hats");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KDownLoadSrcPage.class)
                .putExtra("name", name).putExtra("id", id).putExtra("type", type).putExtra("img", image + ".png")
                .putExtra("down", image + ".png").putExtra("use_thum", image + "_thumb.png");
        KDownLoadSrcPage page = Robolectric.buildActivity(KDownLoadSrcPage.class, intent).setup().get();
        TextView status = page.findViewById(R.id.show_statue);
        // Both success and failure end with the close button shown, so the status text is checked
        // after the wait.
        waitFor(() -> page.findViewById(R.id.close_window).getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.download_success), status.getText().toString());
    }

    private static void assertSize(String path, String served) {
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The served file is read from stubs/data/images, relative to the test's working
        // directory.
        Bitmap original = BitmapFactory.decodeFile("stubs/data/images/" + served);
        // Sizes are compared as "WxH" strings, so a failure shows both sizes at once.
        assertEquals(original.getWidth() + "x" + original.getHeight(), saved.getWidth() + "x" + saved.getHeight());
    }

    /** The detail page's button reads Apply, and a tap starts the photo picker. */
    private static Intent assertApplyOpensPicker(Activity detail) {
        Button action = detail.findViewById(R.id.doing);
        assertEquals(detail.getString(R.string.str_apply), action.getText().toString());
        action.performClick();
        Intent picker = shadowOf(detail).getNextStartedActivity();
        assertEquals(NSelfPhotoSelectPage.class.getName(), picker.getComponent().getClassName());
        return picker;
    }
}
