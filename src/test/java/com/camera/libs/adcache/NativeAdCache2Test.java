/*
 * Tests the Facebook native cache's load limits and its handling of ads already on screen, moving
 * stamps back with age instead of waiting. Loads need Facebook installed, and a cap of 10 keeps
 * the cap from blocking. The load helper backdates lastLoadTime past the 16 s throttle before
 * every call.
 */
package com.camera.libs.adcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.camera.libs.ads.RemoteConfig;
import com.facebook.ads.AdError;
import com.syneno.funny.art.R;

import org.junit.Test;

public class NativeAdCache2Test extends AdLibTest {

    private static final long MINUTE = 60 * 1000;

    /** Facebook native loads: at most one per 16 s; error 1002 pauses them for an hour, 1001 for ten minutes. */
    @Test
    public void throttleAndErrorPauses() throws Exception {
        installFacebook();
        RemoteConfig.setFbNativeNum("10");
        NativeAdCache2 cache = NativeAdCache2.getInstance();
        cache.loadNativeAd(context);
        idle();
        assertEquals(1, NativeAdCache2.nativeAdList.size());
        // 14 s since the first load is under 16 s, so no load.
        age(NativeAdCache2.class, "lastLoadTime", 14000);
        cache.loadNativeAd(context);
        idle();
        assertEquals(1, NativeAdCache2.nativeAdList.size());
        // Now 17 s in total, so the second ad arrives.
        age(NativeAdCache2.class, "lastLoadTime", 3000);
        cache.loadNativeAd(context);
        idle();
        assertEquals(2, NativeAdCache2.nativeAdList.size());

        // 1002: still paused after 11 minutes, loading again after 61.
        AdError.failNextLoads(1002);
        load(cache);
        AdError.failNextLoads(0);
        // No failure is forced now, yet nothing loads, because the 1002 pause holds.
        load(cache);
        assertEquals(2, NativeAdCache2.nativeAdList.size());
        age(cache, "lastNoFillTime", 11 * MINUTE);
        load(cache);
        assertEquals(2, NativeAdCache2.nativeAdList.size());
        // 11 + 50 = 61 minutes since the no-fill, which is past the hour.
        age(cache, "lastNoFillTime", 50 * MINUTE);
        load(cache);
        assertEquals(3, NativeAdCache2.nativeAdList.size());

        // 1001: paused, loading again after 11 minutes.
        AdError.failNextLoads(1001);
        load(cache);
        AdError.failNextLoads(0);
        load(cache);
        assertEquals(3, NativeAdCache2.nativeAdList.size());
        // 11 minutes is past the ten-minute pause after error 1001.
        age(cache, "lastOtherErrorTime", 11 * MINUTE);
        load(cache);
        assertEquals(4, NativeAdCache2.nativeAdList.size());
    }

    /** An ad on screen, from either list, keeps its clickable views when its list loads the next ad. */
    @Test
    public void shownAdsStayRegistered() throws Exception {
        installFacebook();
        RemoteConfig.setFbNativeNum("10");
        NativeAdCache2 cache = NativeAdCache2.getInstance();
        cache.preloadBackupAd(context);
        cache.loadNativeAd(context);
        idle();
        RelativeLayout backupSlot = new RelativeLayout(context);
        RelativeLayout mainSlot = new RelativeLayout(context);
        cache.showAd(context, backupSlot, 0, EventTracker.homeSource);
        cache.showAd(context, mainSlot, 0, EventTracker.homeSource);
        // Backdates the backup stamp too, so that the backup reload below can run.
        age(NativeAdCache2.class, "lastBackupLoadTime", 17000);
        cache.preloadBackupAd(context);
        load(cache);
        // After the reloads, the shown ads must still answer clicks, which is checked through each
        // slot's call-to-action view.
        assertEquals(1, NativeAdCache2.backupNativeAdList.size());
        assertEquals(1, NativeAdCache2.nativeAdList.size());
        assertTrue(backupSlot.findViewById(R.id.native_ad_call_to_action).hasOnClickListeners());
        assertTrue(mainSlot.findViewById(R.id.native_ad_call_to_action).hasOnClickListeners());
    }

    /** A load once the 16 s since the last one have passed. */
    private void load(NativeAdCache2 cache) throws Exception {
        age(NativeAdCache2.class, "lastLoadTime", 17000);
        cache.loadNativeAd(context);
        idle();
    }
}
