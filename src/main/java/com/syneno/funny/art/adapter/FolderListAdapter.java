/*
 * Adapter that shows ItemInfo folders as rows, each with a "(count)name" label and a cover
 * thumbnail loaded by Picasso from getCoverPath(). It sorts the list by count, largest first, each
 * time notifyDataSetChanged is called.
 */
package com.syneno.funny.art.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syneno.funny.art.R;
import com.syneno.funny.art.model.ItemInfo;
import com.syneno.funny.art.controls.ASquareImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists folders with a label built from count and name and a thumbnail loaded from a file.
 */
public class FolderListAdapter extends BaseAdapter {

    /**
     * This is the caller's list, not a copy, so the sort in notifyDataSetChanged reorders the
     * caller's list as well.
     */
    public ArrayList<ItemInfo> folders;
    private Context context;


    public FolderListAdapter(Context c, ArrayList<ItemInfo> folders) {
        context = c;
        this.folders = folders;


    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderListAdapter.ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the lookups by view id run
        // only when a row is first inflated.
        if (convertView == null) {
            holder = new FolderListAdapter.ViewHolder();
            convertView = View.inflate(context, R.layout.folder_item, null);
            holder.nameText = convertView.findViewById(R.id.name);
            holder.thumbnail = convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (FolderListAdapter.ViewHolder) convertView.getTag();
        }
        ItemInfo folder = folders.get(position);
        // Label format is "(count)name", e.g. count 12 and name "Camera" give "(12)Camera".
        holder.nameText.setText("(" + folder.getCount() + ")" + folder.getName());
        // getCoverPath() is read as a file path. The placeholder shows while loading and also on
        // failure, and fit() requires the view to be measured.
        Picasso.with(context).load(new File(folder.getCoverPath()))
                .placeholder(R.drawable.poster_thum_shop).error(R.drawable.poster_thum_shop)
                .fit().centerCrop().into(holder.thumbnail);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // super runs before the in-place sort. Collections.sort is stable, so folders with equal
        // counts keep their previous order.
        super.notifyDataSetChanged();
        //数据排序
        Collections.sort(folders, new Comparator<ItemInfo>() {
            public int compareByCount(final ItemInfo folder1,
                                      final ItemInfo folder2) {

                // A positive result puts folder2 first, which gives descending counts. For
                // example, counts 3 and 10 give 10 - 3 = 7, so the folder with 10 sorts ahead.
                return folder2.getCount() - folder1.getCount();
            }

            @Override
            public int compare(ItemInfo folder1, ItemInfo folder2) {
                return compareByCount(folder1, folder2);
            }
        });
    }


    private class ViewHolder {
        private TextView nameText;
        private ASquareImageView thumbnail;
    }
}
