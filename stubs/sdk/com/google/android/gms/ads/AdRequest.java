// Stand-in for the Google Mobile Ads (AdMob) SDK: AdRequest, which also holds the test switch for failing loads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdRequest {

    /** The code every load fails with; 0 lets loads succeed. */
    private static int failCode;

    private AdRequest() {
    }

    /**
     * For tests: every later load of an AdMob ad reports onAdFailedToLoad(errorCode), until this is called
     * again with 0, which lets loads succeed again.
     */
    public static void failNextLoads(int errorCode) {
        failCode = errorCode;
    }

    /**
     * Reports a load on the main thread, as the SDK does: onAdFailedToLoad with the code set by failNextLoads,
     * or else onLoaded followed by the listener's onAdLoaded.
     */
    static void deliver(final String adUnitId, final AdListener listener, final Runnable onLoaded) {
        // Read when the load starts, so the outcome is fixed before the post runs; nothing is
        // fetched.
        final int code = failCode;
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.v("AdMobStandIn", adUnitId + (code == 0 ? " loaded" : " failed: " + code));
            if (code != 0) {
                listener.onAdFailedToLoad(code);
                return;
            }
            onLoaded.run();
            listener.onAdLoaded();
        });
    }

    public static class Builder {

        public AdRequest build() {
            // Carries nothing; every request built here is alike.
            return new AdRequest();
        }
    }
}
