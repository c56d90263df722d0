// Stand-in for the Facebook Audience Network SDK: AdSize.
package com.facebook.ads;

/**
 * A banner's height in dp; banners fill their parent's width.
 */
public class AdSize {

    /**
     * The only size here; the SDK has more.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
