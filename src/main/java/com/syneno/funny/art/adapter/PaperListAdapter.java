/*
 * Adapter that shows each Size item as the background of a PaperListImageView, using the item's
 * getWidth() value as a drawable resource id.
 */
package com.syneno.funny.art.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syneno.funny.art.R;
import com.syneno.funny.art.model.Size;
import com.syneno.funny.art.shop.PaperListImageView;

import java.util.ArrayList;

public class PaperListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list, and rows read that list
     * directly.
     */
    private ArrayList<Size> items = new ArrayList<>();
    private Context context;

    public PaperListAdapter(Context context, ArrayList<Size> items) {
        this.context = context;
        this.items = items;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.image_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = view.findViewById(R.id.image_list);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // getWidth() must hold a drawable resource id; an id that cannot be found makes
        // setBackgroundResource throw, while 0 removes the background.
        viewHolder.imageView.setBackgroundResource(items.get(position).getWidth());
        return view;
    }

    class ViewHolder {
        PaperListImageView imageView;
    }
}
