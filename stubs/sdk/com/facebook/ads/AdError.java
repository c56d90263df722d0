// Stand-in for the Facebook Audience Network SDK: AdError, which also holds the test switch for failing loads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {

    /** The code every load fails with; 0 lets loads succeed. */
    static int failCode;

    private final int errorCode;

    private AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * For tests: every later load of a Facebook ad fails with errorCode (such as 1001 or 1002), until this
     * is called again with 0, which lets loads succeed again.
     */
    public static void failNextLoads(int errorCode) {
        failCode = errorCode;
    }

    /**
     * Reports a load on the main thread, as the SDK does: onError with the code set by failNextLoads, or
     * else onAdLoaded.
     */
    static void deliver(final Ad ad, final AdListener listener) {
        // Read when the load starts, so a later failNextLoads does not change a load already
        // posted.
        final int code = failCode;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code != 0) {
                listener.onError(ad, new AdError(code));
            } else {
                if (ad instanceof NativeAdBase) {
                    ((NativeAdBase) ad).adLoaded = true;
                }
                listener.onAdLoaded(ad);
            }
        });
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        // Made from the code alone; the SDK's AdError carries its own message.
        return "Error " + errorCode;
    }
}
