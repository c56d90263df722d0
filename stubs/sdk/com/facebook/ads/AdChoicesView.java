// Stand-in for the Facebook Audience Network SDK: AdChoicesView, the ad's choices mark.
package com.facebook.ads;

import android.content.Context;

public class AdChoicesView extends PlaceholderView {

    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        // The ad and expandable are ignored; no AdChoices icon is shown.
        super(context, null);
    }
}
