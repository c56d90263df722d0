// Stand-in for the Google Mobile Ads (AdMob) SDK: VideoController.
package com.google.android.gms.ads;

public class VideoController {

    VideoController() {
    }

    /** The placeholder ads play no video, so the callbacks are never called. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
