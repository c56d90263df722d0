/*
 * Adapter that shows the bitmap of each BitmapHolder in a list as one ImageView row, reusing rows
 * through a ViewHolder stored in each view's tag.
 */
package com.syneno.funny.art.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syneno.funny.art.R;
import com.syneno.funny.art.model.BitmapHolder;

import java.util.List;

/**
 * Adapter that shows sticker bitmaps
 */

public class StickerListAdapter extends BaseAdapter {

    /**
     * This is the caller's list, held by reference. Items added or removed there show up on the
     * next notifyDataSetChanged.
     */
    private List<BitmapHolder> stickers;
    private Context context;

    public StickerListAdapter(List<BitmapHolder> stickers, Context context) {
        this.stickers = stickers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        BitmapHolder bitmapHolder = stickers.get(position);
        // A new row is inflated only when there is no view to recycle; otherwise the tagged holder
        // is reused and only the bitmap changes.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sticker, null);
            viewHolder.image = convertView.findViewById(R.id.card_sticker);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The bitmap is set on every call, so a recycled row never keeps the previous sticker's
        // image.
        viewHolder.image.setImageBitmap(bitmapHolder.getBitmap());

        return convertView;
    }


    public class ViewHolder {
        ImageView image;
    }
}
