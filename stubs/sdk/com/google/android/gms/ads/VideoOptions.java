// Stand-in for the Google Mobile Ads (AdMob) SDK: VideoOptions.
package com.google.android.gms.ads;

/**
 * Video settings of a native express ad; the placeholder plays no video, so none is kept.
 */
public class VideoOptions {

    private VideoOptions() {
    }

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
