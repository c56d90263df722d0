// Stand-in for the Facebook Audience Network SDK: the banner AdView.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * A banner as wide as its parent and as high as its AdSize: blank until a load succeeds, then "Ad".
 */
public class AdView extends PlaceholderView {

    public AdView(Context context, String placementId, AdSize size) {
        super(context, null);
        setText("");
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(size.height * getResources().getDisplayMetrics().density)));
    }

    /** Shows the placeholder on the main thread, unless failNextLoads makes the load fail. */
    public void loadAd() {
        final int code = AdError.failCode;
        // No request is made; failCode at call time alone decides, and no listener is told.
        new Handler(Looper.getMainLooper()).post(() -> setText(code == 0 ? "Ad" : ""));
    }

    /** Leaves the banner blank. */
    public void destroy() {
        setText("");
    }
}
