/*
 * Robolectric tests of the shop activity AShopPage and its three list tabs, whose fragments are
 * reached through shop.fragments in tab order. Each grid is found by R.id.content_grid. The tests
 * cover page loading through the footer, the download page started by a card's action, a photo
 * pick that comes back after re-creation, and a page requested once while it is already pending.
 * The public helpers names() and action() are shared with ShopListsTest.
 */
package com.syneno.funny.art.activitysandfragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syneno.funny.art.AppTest;
import com.syneno.funny.art.R;
import com.syneno.funny.art.model.ResourceItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ShopPageTest extends AppTest {

    /** The shop's three tabs load their pages; a card's action opens the download page. */
    @Test
    public void tabsLoadAndCardOpensDownload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a phone's screen, no grid cell is selected
        new Instrumentation().setInTouchMode(true);
        AShopPage shop = Robolectric.buildActivity(AShopPage.class).setup().get();
        ((ViewPager) shop.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Selecting tab 2 above is what lets the poster tab load. The condition in
        // footerWhileFirstPageLoads plays that selection through setHasMore.
        GridView hot = grid(shop, 0), stickers = grid(shop, 1), posters = grid(shop, 2);
        // The hot and sticker tabs hold 2 items each and the poster tab holds 20 from its first
        // page. names() skips positions that have no item.
        waitFor(() -> names(hot).size() == 2 && names(stickers).size() == 2 && names(posters).size() == 20);
        assertEquals(Arrays.asList("Glasses", "Hats"), names(hot));
        assertEquals(names(hot), names(stickers));
        assertEquals("Red Frame", names(posters).get(0));
        // the footer scrolled into view asks for the second and last page, then shows the end text
        posters.setSelection(posters.getCount() - 1);
        waitFor(() -> names(posters).size() == 22);
        // The test reads the footer's view at position count - 2. After the last page, its end
        // text must be visible.
        View footer = posters.getAdapter().getView(posters.getCount() - 2, null, posters);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_textview).getVisibility());
        // Scrolling back to the top keeps the "Hats" and "Red Frame" cards among the shown
        // children, because action() searches only those.
        posters.setSelection(0);
        idle();

        // A sticker card passes its id "006" and type "bizhi" to KDownLoadSrcPage.
        action(stickers, "Hats").performClick();
        Intent download = shadowOf(shop).getNextStartedActivity();
        assertEquals(KDownLoadSrcPage.class.getName(), download.getComponent().getClassName());
        assertEquals("006", download.getStringExtra("id"));
        assertEquals("bizhi", download.getStringExtra("type"));
        // A poster card also passes its image URL in "down" and its thumbnail URL in "use_thum".
        action(posters, "Red Frame").performClick();
        download = shadowOf(shop).getNextStartedActivity();
        assertEquals("101", download.getStringExtra("id"));
        assertEquals("frame", download.getStringExtra("type"));
        assertEquals("http://images.stub/img/frame_red.png", download.getStringExtra("down"));
        assertEquals("http://images.stub/img/frame_red_thumb.png", download.getStringExtra("use_thum"));
    }

    /** The shop recreated (e.g. rotated) on the poster tab while the picker is open, the pick opens the poster editor. */
    @Test
    public void pickAfterRecreateOpensEditor() {
        ActivityController<AShopPage> controller = Robolectric.buildActivity(AShopPage.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        // what a poster card's Apply sets before it opens the picker
        controller.get().setType("frame");
        // These values must survive recreate(), because the result delivered afterwards still has
        // to open the poster editor with index "101".
        controller.get().setIndex("101");
        controller.recreate();
        // Request code 0 with a content Uri as data is a pick arriving at the re-created shop.
        controller.get().onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent editor = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CAddPosterForPhotoPage.class.getName(), editor.getComponent().getClassName());
        assertEquals("101", editor.getStringExtra("index"));
    }

    /** The footer, or the poster tab, asking to load while the first page is pending gets that page only once. */
    @Test
    public void footerWhileFirstPageLoads() throws Exception {
        StickerListFragment hot = new StickerListFragment();
        StickerFragment stickers = new StickerFragment();
        PosterListFragment posters = new PosterListFragment();
        // The fragments sit in a bare FragmentActivity so that loadMore and setHasMore can be
        // called on them directly.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the first two tabs ask for their first page here; replies wait for the main looper
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot)
                .add(android.R.id.content, stickers).add(android.R.id.content, posters).commitNow();
        // what the footer's listener calls when it shows again with its spinner
        hot.loadMore();
        stickers.loadMore();
        // what the shop calls each time the poster tab is selected
        posters.setHasMore(true);
        // setHasMore is called twice, like two selections of the poster tab, and the first page
        // must still arrive only once.
        posters.setHasMore(true);
        GridView hotGrid = tab(hot), stickerGrid = tab(stickers), posterGrid = tab(posters);
        waitFor(() -> names(hotGrid).size() >= 2 && names(stickerGrid).size() >= 2 && names(posterGrid).size() >= 20);
        // time for a second reply, if one was asked for
        Thread.sleep(500);
        idle();
        assertEquals(Arrays.asList("Glasses", "Hats"), names(hotGrid));
        assertEquals(Arrays.asList("Glasses", "Hats"), names(stickerGrid));
        // the footer may have asked for the second page by now, but no poster shows twice
        assertEquals(new HashSet<>(names(posterGrid)).size(), names(posterGrid).size());
    }

    private static GridView tab(Fragment tab) {
        return tab.getView().findViewById(R.id.content_grid);
    }

    private static GridView grid(AShopPage shop, int tab) {
        return tab(shop.fragments.get(tab));
    }

    /** The names of the items of a grid, in order. */
    public static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            Object item = grid.getItemAtPosition(i);
            // Positions with no item, such as header, footer or row filler, return null and are
            // left out.
            if (item != null) {
                names.add(((ResourceItem) item).getName());
            }
        }
        return names;
    }

    /** The action label of the shown card of that name. */
    public static View action(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            TextView title = card.findViewById(R.id.src_name);
            // Only shown children whose title matches count. If no card matches, an AssertionError
            // names the missing card.
            if (title != null && card.isShown() && name.equals(title.getText().toString())) {
                return card.findViewById(R.id.using);
            }
        }
        throw new AssertionError(name + " not shown");
    }
}
