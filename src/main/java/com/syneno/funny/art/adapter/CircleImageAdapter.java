/*
 * Shows each ResourceItem's home thumbnail in a grid cell, loaded with Picasso and passed through
 * a transformation that redraws the bitmap with rounded corners of radius 30. Each cell's ad
 * container is hidden and its image is made visible on every bind.
 */
package com.syneno.funny.art.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syneno.funny.art.R;
import com.syneno.funny.art.model.ResourceItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class CircleImageAdapter extends BaseAdapter {
    private Context context;
    private List<ResourceItem> items;
    private LayoutInflater inflater = null;

    public CircleImageAdapter(Context context, List<ResourceItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public List<ResourceItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list instead of throwing; a non-empty list still throws for a
        // position out of range.
        return items.size() == 0 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.v("sssssss", position + "");
        CircleViewHolder holder;
        if (convertView == null) {
            holder = new CircleViewHolder();
            // Inflating with the parent but attachToRoot false gives the cell the parent's layout
            // params without adding it to the parent here.
            convertView = inflater.inflate(R.layout.gridview_item_pic, parent, false);
            holder.imageView = convertView.findViewById(R.id.goods_icon);
            holder.adsLayout = convertView.findViewById(R.id.fb_ads);
            convertView.setTag(holder);
        } else {
            holder = (CircleViewHolder) convertView.getTag();
        }
        // With an empty list the cell is returned as inflated, and no image is requested.
        if (holder == null || items.size() <= 0) {
            return convertView;
        }


        // Visibility is reset on every bind, because a recycled cell can come back in any state.
        holder.adsLayout.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
        ResourceItem item = items.get(position);
        Picasso.with(context).load(item.getHomeThumbUrl()).placeholder(R.drawable.poster_thum_home)
                .error(R.drawable.poster_thum_home).transform(new CircleTransform()).into(holder.imageView);

        return convertView;
    }

    private class CircleViewHolder {
        private ImageView imageView;
        private RelativeLayout adsLayout;
    }

    /**
     * Draws the image with rounded corners.
     */
    class CircleTransform implements Transformation {

        private int radius = 30;


        @Override
        public Bitmap transform(Bitmap source) {
            // createBitmap over the full bounds may return the source object itself, so the source
            // is recycled only when a separate copy was made.
            Bitmap squaredBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight());
            if (squaredBitmap != source) {
                source.recycle();
            }
            Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // The rect below matches the bitmap's size, so the shader paints the image pixel for
            // pixel and only the corners are cut by the rounded rect.
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // For example, a 200 by 120 image comes back 200 by 120 with each corner rounded by a
            // 30 pixel radius; the corners stay transparent when the config has alpha.
            canvas.drawRoundRect(rectF, radius, radius, paint);

            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso folds this key into its cache key, so results of this transform are cached
            // apart from untransformed loads of the same URL.
            return "circle";
        }
    }
}
