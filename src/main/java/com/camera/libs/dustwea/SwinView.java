/*
 * Gives the ListView an unbounded AT_MOST height, so it measures to its full content height
 * instead of the height its parent offers.
 */
package com.camera.libs.dustwea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that measures all of its rows, so it can sit inside a ScrollView.
 */
public class SwinView extends ListView {

    public SwinView(Context context) {
        super(context);
    }

    public SwinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so MAX_VALUE shifted right by two
        // (536,870,911) fits the size bits.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,heightSpec);
    }
}
