// Stand-in for the Facebook Audience Network SDK: AdIconView, where a native ad's icon goes.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdIconView extends PlaceholderView {

    public AdIconView(Context context, AttributeSet attrs) {
        // Shows the text placeholder, not the ad's icon.
        super(context, attrs);
    }
}
