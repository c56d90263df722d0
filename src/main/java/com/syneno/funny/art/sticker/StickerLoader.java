/*
 * Clears the container, inflates the compile layout into it and, for type 1, fills its compile_lin
 * area with a full-size ClipFrame; other types leave it empty. The context must be a
 * BAddStickerForPhotoPage, as its inflater is taken through a cast.
 */
package com.syneno.funny.art.sticker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syneno.funny.art.R;
import com.syneno.funny.art.activitysandfragments.BAddStickerForPhotoPage;

public class StickerLoader {

    private Context context;
    private int type;
    private LinearLayout container;
    private int width;
    private int height;

    public StickerLoader(Context context, int type, LinearLayout container, int width, int height) {
        this.context = context;
        this.type = type;
        this.container = container;
        this.width = width;
        this.height = height;
    }

    public void load(){
        if (container != null) {
            container.removeAllViewsInLayout();
        }
        // With a non-null container the layout is attached and the container itself is returned,
        // so findViewById searches it.
        View view = ((BAddStickerForPhotoPage) context).getLayoutInflater().inflate(R.layout.compile, container);
        RelativeLayout compile = view.findViewById(R.id.compile_lin);

        switch (type) {
            case 1:
                new ClipFrame(context, compile, width, height).build();
                break;
        }
    }
}
