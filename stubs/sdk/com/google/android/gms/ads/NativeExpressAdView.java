// Stand-in for the Google Mobile Ads (AdMob) SDK: NativeExpressAdView.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {

    private final VideoController videoController = new VideoController();

    public NativeExpressAdView(Context context) {
        super(context);
    }

    /** The placeholder plays no video, so the options change nothing. */
    public void setVideoOptions(VideoOptions options) {
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
