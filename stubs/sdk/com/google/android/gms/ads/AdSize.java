// Stand-in for the Google Mobile Ads (AdMob) SDK: AdSize.
package com.google.android.gms.ads;

/**
 * An ad's size in dp; FULL_WIDTH as the width fills the parent's width.
 */
public class AdSize {

    public static final int FULL_WIDTH = -1;

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
