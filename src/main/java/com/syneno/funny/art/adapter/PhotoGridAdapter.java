/*
 * Shows photos from local file paths as center-cropped thumbnails in a grid; updateItems swaps in
 * a new list and tells the attached view to redraw.
 */
package com.syneno.funny.art.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syneno.funny.art.R;
import com.syneno.funny.art.model.PhotoFile;
import com.syneno.funny.art.controls.ASquareImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private List<PhotoFile> items;
    /**
     * A shared field rather than a local, so it points at the holder of whichever row was bound
     * last.
     */
    private PhotoViewHolder holder = null;

    public PhotoGridAdapter(Context context, List<PhotoFile> items) {
        super();
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference and notifies observers, so the grid asks again for the count and
     * the rows.
     */
    public void updateItems(List<PhotoFile> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_item, null);
            holder.image = convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        PhotoFile item = items.get(position);
        holder.image = convertView.findViewById(R.id.img);

        // fit() waits until the view is measured and scales the file to that size, and centerCrop
        // fills the cell and trims the overflow; a missing or unreadable file shows the error
        // drawable.
        Picasso.with(context).load(new File(item.getPath())).placeholder(R.drawable.poster_thum_shop)
                .error(R.drawable.poster_thum_shop).fit().centerCrop().into(holder.image);

        return convertView;
    }

    private class PhotoViewHolder {
        ASquareImageView image;
    }
}
