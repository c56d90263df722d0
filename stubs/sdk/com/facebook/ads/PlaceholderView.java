// Stand-in for the Facebook Audience Network SDK: the look its ad views share.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain "Ad" placeholder in place of the network's media, icon and banners.
 */
class PlaceholderView extends TextView {

    PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xD6, 0xE4, 0xFF));
        setTextColor(Color.rgb(0x1A, 0x23, 0x7E));
    }
}
