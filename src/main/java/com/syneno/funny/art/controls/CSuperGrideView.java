/*
 * Wraps whatever adapter is set in a RowAdapter. The RowAdapter maps grid positions to header
 * cells, caller items, hidden padding cells and footer cells, all counted in whole rows of
 * columns() cells. The header and footer lists are read live, but adding to them sends no change
 * notification; the grid learns of new counts only through the inner adapter's observers.
 * onScrollChanged compares the last visible position with the footer cells and calls the load-more
 * listener.
 */
package com.syneno.funny.art.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header and footer rows. Each header or footer spans a whole row and takes all
 * getNumColumns() positions of it: with two columns one header is positions 0 and 1 and the
 * items start at 2. When there are footers, the last row of items is filled up with hidden cells
 * and the footer rows follow, so every position past the items belongs to the footer.
 */
public class CSuperGrideView extends GridView {

    /**
     * Called when the footer comes into view, so the caller can fetch the next page.
     */
    public interface FootViewListener {
        void onLoadMore();
    }

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private FootViewListener footViewListener;
    /** Adapter count when the footer was last in view, 0 while it is out of view, -1 before the first layout. */
    private int footerSeenCount = -1;

    public CSuperGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        // Each view is wrapped so that it measures to the grid's full width rather than to one
        // column.
        headers.add(new RowLayout(view));
    }

    public void addFooterView(View view) {
        footers.add(new RowLayout(view));
    }

    public void setShowFootViewListener(FootViewListener listener) {
        footViewListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The caller's adapter is always wrapped, so getAdapter returns the RowAdapter, and all
        // positions include the header and footer cells.
        super.setAdapter(new RowAdapter(adapter));
    }

    private int columns() {
        // Guards against getNumColumns returning 0 or a negative value, which would break the
        // divisions and multiplications in RowAdapter.
        return Math.max(getNumColumns(), 1);
    }

    /**
     * Runs after every layout and scroll. The listener is called when the footer comes into view,
     * and again when items were added while it stayed in view; the first layout only records.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no footer, no adapter or no laid-out children there is nothing to detect, and the
        // recorded count is left unchanged.
        if (footers.isEmpty() || getAdapter() == null || getChildCount() == 0) {
            return;
        }
        int count = getAdapter().getCount();
        // Footer cells are the last footers.size()*columns() positions. For example, with 2
        // columns, 1 header, 5 items and 1 footer: itemCells is 6, count is 2+6+2=10, and the
        // footer starts at 8. A last visible position of 8 or 9 gives seen=10.
        int seen = getLastVisiblePosition() >= count - footers.size() * columns() ? count : 0;
        // seen != footerSeenCount makes the listener fire once per arrival. For example, if the
        // footer stays visible while the count grows from 10 to 12, it fires once more.
        if (seen > 0 && seen != footerSeenCount && footerSeenCount >= 0 && footViewListener != null) {
            footViewListener.onLoadMore();
        }
        // Storing 0 while the footer is out of view means the next time it appears it fires again,
        // even at the same count.
        footerSeenCount = seen;
    }

    /** Holds a header or footer and measures it to the grid's full inner width. */
    private class RowLayout extends FrameLayout {
        RowLayout(View view) {
            super(view.getContext());
            addView(view);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Reads the grid's measured width, so this relies on the grid being measured before
            // its children. The inner width is that width minus the side paddings.
            int width = CSuperGrideView.this.getMeasuredWidth() - CSuperGrideView.this.getPaddingLeft()
                    - CSuperGrideView.this.getPaddingRight();
            // EXACTLY forces the full inner width; the height follows whatever spec the grid
            // passes.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * A hidden cell beside a header or footer. It takes the row's height, since GridView places
     * the next row below the last cell of a row.
     */
    private static class Filler extends View {
        private final View row;

        Filler(View row) {
            super(row.getContext());
            this.row = row;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Headers and footers are RowLayouts, which replace the width they are given with the
            // grid's inner width. So the height taken here is the height of the row as actually
            // shown.
            row.measure(widthMeasureSpec, heightMeasureSpec);
            // The width is the cell width from the spec; the height is copied from the row.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), row.getMeasuredHeight());
        }
    }

    /** Wraps the caller's adapter with the header cells before and the footer cells after it. */
    private class RowAdapter implements ListAdapter {
        private final ListAdapter adapter;

        RowAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        /** Cells taken by the items, the last row filled up when footers follow. */
        private int itemCells() {
            int count = adapter.getCount();
            // Rounds the count up to a multiple of the column count. For example, 5 items in 2
            // columns gives (5+1)/2*2 = 6 cells. Without footers the count stays 5 and no padding
            // cell is added.
            return footers.isEmpty() ? count : (count + columns() - 1) / columns() * columns();
        }

        /** The item index of a position; negative for headers, itemCells() or more for footers. */
        private int index(int position) {
            // Headers take headers.size()*columns() positions. For example, with 1 header and 2
            // columns, position 2 is index 0, and positions 0 and 1 give -2 and -1.
            return position - headers.size() * columns();
        }

        private boolean isItem(int position) {
            int i = index(position);
            // Padding cells between the last item and itemCells() are neither items nor rows.
            return i >= 0 && i < adapter.getCount();
        }

        private boolean isRow(int position) {
            int i = index(position);
            // Anything before the items, or at or past the padded item cells, is a header or
            // footer cell.
            return i < 0 || i >= itemCells();
        }

        @Override
        public int getCount() {
            // For example, 1 header, 1 footer, 2 columns and 5 items give 2*2 + 6 = 10.
            return (headers.size() + footers.size()) * columns() + itemCells();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int i = index(position);
            if (isRow(position)) {
                // For headers, the position itself counts cells from 0; for footers, counting
                // restarts after the padded item cells. For example, position 8 with 1 header, 2
                // columns and itemCells 6 gives i=6 and cell 0.
                int cell = i < 0 ? position : i - itemCells();
                View row = (i < 0 ? headers : footers).get(cell / columns());
                // The first cell of a row returns the row view itself; the other cells each get a
                // new hidden Filler on every call.
                return cell % columns() == 0 ? row : new Filler(row);
            }
            // A cell after the last item shows the last item's view hidden, so the row keeps its height.
            View view = adapter.getView(Math.min(i, adapter.getCount() - 1), convertView, parent);
            // A padding cell may receive a recycled item view as convertView and hide it. An item
            // cell that later reuses that view is made visible again here.
            view.setVisibility(i < adapter.getCount() ? VISIBLE : INVISIBLE);
            return view;
        }

        @Override
        public int getItemViewType(int position) {
            // ITEM_VIEW_TYPE_IGNORE keeps the grid from recycling header, footer and Filler views
            // into item cells. Padding cells report the last item's type, matching the view they
            // receive.
            return isRow(position) ? ITEM_VIEW_TYPE_IGNORE
                    : adapter.getItemViewType(Math.min(index(position), adapter.getCount() - 1));
        }

        @Override
        public int getViewTypeCount() {
            // Row cells use IGNORE, so no extra view type is counted for them.
            return adapter.getViewTypeCount();
        }

        @Override
        public Object getItem(int position) {
            return isItem(position) ? adapter.getItem(index(position)) : null;
        }

        @Override
        public long getItemId(int position) {
            return isItem(position) ? adapter.getItemId(index(position)) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            return isItem(position) && adapter.isEnabled(index(position));
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returns false because header, footer and padding cells are disabled through
            // isEnabled.
            return false;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the inner adapter, so a change in the caller's data triggers a
            // recount here; changes to the header and footer lists do not.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
