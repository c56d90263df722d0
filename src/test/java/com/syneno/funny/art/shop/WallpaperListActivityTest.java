/*
 * Opens a wallpaper from WallpaperListActivity's grid on ActivityPaperSet and checks its Set
 * button. The Size item's getHeight value travels as the "wallSrc" extra and is decoded as a
 * resource. The bitmap that ends up in WallpaperManager must have the dimensions of that resource.
 */
package com.syneno.funny.art.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.GridView;

import com.syneno.funny.art.AppTest;
import com.syneno.funny.art.R;
import com.syneno.funny.art.model.Size;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WallpaperListActivityTest extends AppTest {

    /** Wallpaper list: a tapped wallpaper opens on its own page, whose Set hands its picture to the WallpaperManager. */
    @Test
    public void opensAndSetsWallpaper() throws Exception {
        WallpaperListActivity list = Robolectric.buildActivity(WallpaperListActivity.class).setup().get();
        idle();
        GridView grid = list.findViewById(R.id.content_grid);
        // positions 0 and 1 are the header row; 5 is the fourth and last wallpaper
        Size last = (Size) grid.getItemAtPosition(5);
        grid.performItemClick(grid.getChildAt(5), 5, grid.getItemIdAtPosition(5));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityPaperSet.class.getName(), open.getComponent().getClassName());
        // The extra must equal the tapped item's getHeight. The same value is decoded as a
        // resource id below.
        assertEquals(last.getHeight(), open.getIntExtra("wallSrc", 0));

        ActivityPaperSet page = Robolectric.buildActivity(ActivityPaperSet.class, open).setup().get();
        page.findViewById(R.id.tv_set).performClick();
        WallpaperManager manager = WallpaperManager.getInstance(page);
        // The wallpaper is set asynchronously, so the system bitmap is awaited before it is read.
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        Bitmap set = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap picture = BitmapFactory.decodeResource(page.getResources(), last.getHeight());
        // Only width and height are compared, not pixels.
        assertEquals(picture.getWidth(), set.getWidth());
        assertEquals(picture.getHeight(), set.getHeight());
    }
}
