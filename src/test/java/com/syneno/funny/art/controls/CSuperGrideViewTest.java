/*
 * Lays out CSuperGrideView with a header, a footer and three items, at one and at two columns.
 * Each position is checked against a cell spec: an item's text and its click, or else a null item
 * that is disabled and whose view is visible (header or footer) or invisible (a filler cell).
 */
package com.syneno.funny.art.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syneno.funny.art.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class CSuperGrideViewTest extends AppTest {

    /** A header and a footer take whole rows, with 1 and 2 columns, and a click reports the item shown. */
    @Test
    public void headerAndFooterPositions() {
        // per position: the item shown, "" for the header or footer, "-" for a hidden cell beside it or filling the last item row
        check(1, "", "a", "b", "c", "");
        // With 2 columns, the header takes position 0 with filler 1, the items take 2 to 4, and
        // filler 5 completes their row. The footer takes 6 with filler 7, giving 8 positions.
        check(2, "", "-", "a", "b", "c", "-", "", "-");
    }

    private void check(int columns, String... cells) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSuperGrideView grid = new CSuperGrideView(activity, null);
        grid.setNumColumns(columns);
        TextView header = new TextView(activity);
        TextView footer = new TextView(activity);
        grid.addHeaderView(header);
        grid.addFooterView(footer);
        grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        String[] clicked = new String[1];
        grid.setOnItemClickListener((parent, view, position, id) -> clicked[0] = (String) parent.getItemAtPosition(position));
        activity.setContentView(grid);
        idle();

        // Every position, filler included, is laid out as a child view.
        assertEquals(cells.length, grid.getCount());
        assertEquals(cells.length, grid.getChildCount());
        assertSame(header.getParent(), grid.getChildAt(0));
        // The footer starts the last row: position 4 with 1 column, and 8 - 2 = 6 with 2 columns.
        assertSame(footer.getParent(), grid.getChildAt(cells.length - columns));
        for (int p = 0; p < cells.length; p++) {
            // A one-character cell other than "-" is an item. Its click must report that same item
            // through getItemAtPosition.
            if (cells[p].length() == 1 && !cells[p].equals("-")) {
                assertEquals(cells[p], ((TextView) grid.getChildAt(p)).getText().toString());
                grid.performItemClick(grid.getChildAt(p), p, grid.getItemIdAtPosition(p));
                assertEquals(cells[p], clicked[0]);
            } else {
                assertNull(grid.getItemAtPosition(p));
                assertFalse(grid.getAdapter().isEnabled(p));
                assertEquals(cells[p].isEmpty() ? View.VISIBLE : View.INVISIBLE, grid.getChildAt(p).getVisibility());
            }
        }
    }
}
