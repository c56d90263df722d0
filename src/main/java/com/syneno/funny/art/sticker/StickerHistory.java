/*
 * Keeps one process-wide list of layer positions and their image URIs, looked up and removed by
 * position id.
 */
package com.syneno.funny.art.sticker;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import com.syneno.funny.art.model.PositionedUri;

public class StickerHistory {

    private static StickerHistory instance;
    private List<PositionedUri> items = new ArrayList<>();

    public static StickerHistory getInstance() {
        if (instance == null) {
            instance = new StickerHistory();
        }
        return instance;
    }

    /**
     * Returns the first entry with that position, or null when none matches.
     */
    public Uri findUriById(int id) {
        for (PositionedUri item : items) {
            if (id == item.getPosition()) {
                return item.getUri();
            }
        }
        return null;
    }

    public void addItem(PositionedUri item) {
        // Removing an equal entry first keeps it from appearing twice and moves it to the end.
        items.remove(item);
        items.add(item);
    }

    public List<PositionedUri> getItems() {
        return items;
    }

    public void removeById(int id) {
        for(int i=0; i<items.size(); i++) {
            if (id == items.get(i).getPosition()) {
                items.remove(i);
            }
        }
    }

    public void clear() {
        items.clear();
    }
}
