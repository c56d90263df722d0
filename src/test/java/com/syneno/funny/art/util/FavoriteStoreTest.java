/*
 * Writes sticker packs and a frame through FavoriteStore's database, reloads them as the value
 * loadFavorites returns, and checks the filters that parse it. The expected lists show that the
 * order of adding is kept, both within a type and across types.
 */
package com.syneno.funny.art.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syneno.funny.art.AppTest;
import com.syneno.funny.art.model.FavoriteItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FavoriteStoreTest extends AppTest {

    /** The type filters pick the sticker packs or the posters out of a stored mix. */
    @Test
    public void typeFilters() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh app, so the store starts empty and both filters must
        // give empty lists, not fail.
        String none = FavoriteStore.loadFavorites(app, true);
        assertTrue(FavoriteStore.getStickerIds(none).isEmpty());
        assertTrue(FavoriteStore.getPosterItems(none).isEmpty());

        SQLiteDatabase db = FavoriteStore.getDatabase(app, false);
        FavoriteStore.addStickerPack(db, "Glasses", "005");
        FavoriteStore.addFrame(db, "101", "Red Frame", "/pics/Red FrameThum.png", "/pics/Red FrameSrc.png");
        FavoriteStore.addStickerPack(db, "Hats", "006");
        String mix = FavoriteStore.loadFavorites(app, true);
        // Only the two sticker packs, in the order they were added; the frame added between them
        // is left out.
        assertEquals(Arrays.asList("005", "006"), FavoriteStore.getStickerIds(mix));
        assertEquals(Collections.singletonList("101"), FavoriteStore.getPosterIds(mix));
        List<FavoriteItem> posters = FavoriteStore.getPosterItems(mix);
        assertEquals(1, posters.size());
        assertEquals("Red Frame", posters.get(0).getName());
        assertEquals("/pics/Red FrameThum.png", posters.get(0).getPath());
        // addFrame's thumbnail path comes back as getPath and its source path as getFileName.
        assertEquals("/pics/Red FrameSrc.png", posters.get(0).getFileName());
        // getIds keeps every type in the order of adding: 005, the frame 101, then 006.
        assertEquals(Arrays.asList("005", "101", "006"), FavoriteStore.getIds(mix));
    }
}
