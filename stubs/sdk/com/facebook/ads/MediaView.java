// Stand-in for the Facebook Audience Network SDK: MediaView, where a native ad's image or video goes.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

public class MediaView extends PlaceholderView {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
