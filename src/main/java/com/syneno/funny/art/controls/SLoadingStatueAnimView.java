/*
 * A plain ProgressBar subclass with only the attribute constructor, so it is created from layouts
 * or with attributes supplied.
 */
package com.syneno.funny.art.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner of a list footer, shown while the next page loads (the default ProgressBar style
 * is an indeterminate spinner).
 */
public class SLoadingStatueAnimView extends ProgressBar {

    public SLoadingStatueAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
