// Stand-in for the Facebook Audience Network SDK: NativeAdListener.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
