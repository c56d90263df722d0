/*
 * Tests the stand-alone PosterListActivity and StickerListActivity. It covers their first pages,
 * the header row and footer, the download page a card's action starts, and a page requested once
 * while it is pending. Each grid is found by R.id.content_grid and read with ShopPageTest.names
 * and action.
 */
package com.syneno.funny.art.shop;

import static com.syneno.funny.art.activitysandfragments.ShopPageTest.action;
import static com.syneno.funny.art.activitysandfragments.ShopPageTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.syneno.funny.art.AppTest;
import com.syneno.funny.art.R;
import com.syneno.funny.art.activitysandfragments.KDownLoadSrcPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class ShopListsTest extends AppTest {

    /** The poster and sticker lists load their pages; a card's action opens the download page. */
    @Test
    public void listsLoadAndCardOpensDownload() throws Exception {
        // as on a phone's screen, no grid cell is selected
        new Instrumentation().setInTouchMode(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PosterListActivity posterList = Robolectric.buildActivity(PosterListActivity.class).setup().get();
        StickerListActivity stickerList = Robolectric.buildActivity(StickerListActivity.class).setup().get();
        GridView posters = posterList.findViewById(R.id.content_grid);
        GridView stickers = stickerList.findViewById(R.id.content_grid);
        // The first pages hold 20 posters and 2 stickers.
        waitFor(() -> names(posters).size() == 20 && names(stickers).size() == 2);
        // the header takes the first row
        assertNull(posters.getItemAtPosition(1));
        assertEquals("Red Frame", names(posters).get(0));
        assertEquals(Arrays.asList("Glasses", "Hats"), names(stickers));
        // With both stickers shown, the footer read at count - 2 displays its end text.
        View footer = stickers.getAdapter().getView(stickers.getCount() - 2, null, stickers);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_textview).getVisibility());

        // Each card passes its own id, here "102" for "Orange Frame" and "005" for "Glasses", with
        // the list's type.
        action(posters, "Orange Frame").performClick();
        Intent download = shadowOf(posterList).getNextStartedActivity();
        assertEquals(KDownLoadSrcPage.class.getName(), download.getComponent().getClassName());
        assertEquals("102", download.getStringExtra("id"));
        assertEquals("frame", download.getStringExtra("type"));
        action(stickers, "Glasses").performClick();
        download = shadowOf(stickerList).getNextStartedActivity();
        assertEquals(KDownLoadSrcPage.class.getName(), download.getComponent().getClassName());
        assertEquals("005", download.getStringExtra("id"));
        assertEquals("bizhi", download.getStringExtra("type"));
    }

    /** The footer shown again while the first page is pending asks for it no second time: each list holds it once. */
    @Test
    public void pendingPageRequestedOnce() throws Exception {
        // the first page is asked for in onCreate, and its reply waits for the main looper
        PosterListActivity posterList = Robolectric.buildActivity(PosterListActivity.class).create().get();
        StickerListActivity stickerList = Robolectric.buildActivity(StickerListActivity.class).create().get();
        // loadMore runs while the first page from onCreate is still pending.
        posterList.loadMore();
        stickerList.loadMore();
        GridView posters = posterList.findViewById(R.id.content_grid);
        GridView stickers = stickerList.findViewById(R.id.content_grid);
        waitFor(() -> names(posters).size() >= 20 && names(stickers).size() >= 2);
        // time for a second reply, had one been asked for
        Thread.sleep(300);
        idle();
        // Exactly 20 and 2 items, after the wait and the extra sleep, show that no second copy of
        // the first page was added.
        assertEquals(20, names(posters).size());
        assertEquals(2, names(stickers).size());
    }
}
