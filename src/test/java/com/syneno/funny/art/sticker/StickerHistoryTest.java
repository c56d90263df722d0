/*
 * Tests the shared StickerHistory singleton through PositionedUri entries built by item. The
 * instance outlives each test, so the test clears it before use and again after each test, and the
 * asserts check entry counts and lookups by position.
 */
package com.syneno.funny.art.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.syneno.funny.art.AppTest;
import com.syneno.funny.art.model.PositionedUri;

import org.junit.After;
import org.junit.Test;

public class StickerHistoryTest extends AppTest {

    @After
    public void reset() {
        // The singleton keeps its entries between tests, so without this a later test would start
        // with these layers.
        StickerHistory.getInstance().clear();
    }

    /** StickerHistory: a photo picked again for a layer replaces that layer's entry, the others stay; removal is by layer. */
    @Test
    public void replacesByPosition() {
        StickerHistory history = StickerHistory.getInstance();
        // Also cleared here because another test class may have left entries in the same instance,
        // which this class's @After does not reach.
        history.clear();
        Uri first = Uri.parse("content://media/external/images/media/1");
        Uri second = Uri.parse("content://media/external/images/media/2");
        Uri again = Uri.parse("content://media/external/images/media/3");
        history.addItem(item(0, first));
        history.addItem(item(1, second));
        history.addItem(item(0, again));
        // Three adds over two positions: the third add reuses position 0 and replaces the first,
        // so two entries remain.
        assertEquals(2, history.getItems().size());
        assertEquals(again, history.findUriById(0));
        assertEquals(second, history.findUriById(1));
        // Position 2 was never added.
        assertNull(history.findUriById(2));

        history.removeById(0);
        assertEquals(1, history.getItems().size());
        assertNull(history.findUriById(0));
        assertEquals(second, history.findUriById(1));
    }

    private static PositionedUri item(int position, Uri uri) {
        PositionedUri item = new PositionedUri();
        item.setPosition(position);
        item.setUri(uri);
        return item;
    }
}
