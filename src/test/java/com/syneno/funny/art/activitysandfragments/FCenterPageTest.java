/*
 * Tests the home page FCenterPage. Its grid fills from the server one page at a time, with one
 * header row and one footer row, and the footer switches between loading, end and retry states.
 * Item taps open the detail page for the item's type. A header shortcut's picker result still
 * reaches the editor after the page is recreated, and back goes through the exit screen. The retry
 * test breaks the proxy, and @After restores it so later tests reach StubServer again.
 */
package com.syneno.funny.art.activitysandfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.camera.libs.ads.RemoteConfig;
import com.camera.libs.pthotoactivity.TuiActivity;
import com.syneno.funny.art.AppTest;
import com.syneno.funny.art.R;
import com.syneno.funny.art.controls.CSuperGrideView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.ServerSocket;

import stubs.StubServer;

public class FCenterPageTest extends AppTest {

    private ActivityController<FCenterPage> controller;
    private FCenterPage home;
    private CSuperGrideView grid;

    @After
    public void restoreProxy() throws Exception {
        // Sets the proxy port back to StubServer's port; failedRequestShowsRetry also calls this
        // directly before retrying.
        System.setProperty("http.proxyPort", String.valueOf(StubServer.start()));
    }

    /** Starts the home page and waits until it holds the given number of items (one header and one footer row). */
    private void open(int items) throws InterruptedException {
        controller = Robolectric.buildActivity(FCenterPage.class).setup();
        home = controller.get();
        grid = home.findViewById(R.id.goods_gridview);
        // The header and footer add two rows, so 20 items give a count of 22.
        waitFor(() -> grid.getCount() == items + 2);
    }

    private int footerState(int id) {
        // The footer is the grid's last row; building its view fresh each time reads the adapter's
        // current footer state.
        return grid.getAdapter().getView(grid.getCount() - 1, null, grid).findViewById(id).getVisibility();
    }

    /** The home page fills with the server's first page; scrolling to the footer loads the rest, then the end text shows. */
    @Test
    public void pagesThroughFooterToEnd() throws Exception {
        open(20);
        assertEquals(View.VISIBLE, footerState(R.id.footer_loading_view));
        // Selecting the last row scrolls to the footer, which loads the next page; the 4 items it
        // adds bring the total to 24, and then the end text shows.
        grid.setSelection(grid.getCount() - 1);
        waitFor(() -> grid.getCount() == 24 + 2);
        assertEquals(View.GONE, footerState(R.id.footer_loading_view));
        assertEquals(View.VISIBLE, footerState(R.id.footer_textview));
    }

    /** A failed request shows the retry text; tapping it loads the page again. */
    @Test
    public void failedRequestShowsRetry() throws Exception {
        // Binding and then closing frees a port that nothing listens on, so the proxied requests
        // are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        // With the first page failing, only the header and footer rows exist, a count of 2.
        open(0);
        waitFor(() -> footerState(R.id.footer_not_error) == View.VISIBLE);
        assertEquals(View.GONE, footerState(R.id.footer_loading_view));
        restoreProxy();
        // The footer view built here carries the retry click, which requests the first page again
        // through the restored proxy.
        grid.getAdapter().getView(grid.getCount() - 1, null, grid).findViewById(R.id.footer_not_error).performClick();
        waitFor(() -> grid.getCount() == 20 + 2);
    }

    /** A tap on a poster opens the poster detail page, on a sticker pack the sticker detail page. */
    @Test
    public void tapOpensDetailByType() throws Exception {
        open(20);
        // catalog order: item 0 is the poster "Red Frame", item 3 the sticker pack "Glasses"; the header is position 0
        grid.performItemClick(null, 1, 0);
        Intent poster = shadowOf(home).getNextStartedActivity();
        assertEquals(KPosterDetailPage.class.getName(), poster.getComponent().getClassName());
        assertEquals("Red Frame", poster.getStringExtra("res_name"));
        // Position 4 is catalog item 3, "Glasses", a sticker pack.
        grid.performItemClick(null, 4, 0);
        Intent sticker = shadowOf(home).getNextStartedActivity();
        assertEquals(ZStickerDetailPage.class.getName(), sticker.getComponent().getClassName());
        assertEquals("Glasses", sticker.getStringExtra("res_name"));
    }

    /** A sticker shortcut in the header opens the photo picker; its pick, after the page was recreated (e.g. rotated), opens the sticker editor. */
    @Test
    public void shortcutOpensPhotoPicker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        open(20);
        home.findViewById(R.id.iv_sticker_muscle).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NSelfPhotoSelectPage.class.getName(), pick.intent.getComponent().getClassName());
        // The result is later delivered to onActivityResult with this same request code 0.
        assertEquals(0, pick.requestCode);
        // Recreation replaces the activity, yet the result below must still map to the muscle
        // shortcut's group 003, so that choice has to survive recreation.
        controller.recreate();
        // Called directly on the new instance, which is how a result reaches a recreated page.
        controller.get().onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent editor = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BAddStickerForPhotoPage.class.getName(), editor.getComponent().getClassName());
        assertEquals("003", editor.getStringExtra("index"));
    }

    /** Back opens the exit screen when getOpenExit() is "1"; its Exit returns 1234, which finishes the home page. */
    @Test
    public void backOpensExitScreen() throws Exception {
        // Set before the page opens, so the back press sees the value "1".
        RemoteConfig.setOpenExit("1");
        open(20);
        home.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(TuiActivity.class.getName(), exit.intent.getComponent().getClassName());
        TuiActivity tui = Robolectric.buildActivity(TuiActivity.class, exit.intent).setup().get();
        tui.findViewById(R.id.btn_exit_ok).performClick();
        assertTrue(tui.isFinishing());
        assertEquals(1234, shadowOf(tui).getResultCode());
        // The home page stays open until the exit screen's result is delivered.
        assertTrue(!home.isFinishing());
        // The exit screen's result code is passed back to home with the same intent, and 1234
        // makes it finish.
        shadowOf(home).receiveResult(exit.intent, shadowOf(tui).getResultCode(), null);
        assertTrue(home.isFinishing());
    }
}
