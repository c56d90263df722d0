/*
 * Keeps two in-memory lists of preloaded Google Mobile Ads interstitials, one for each
 * remote-configured unit (adx and ecpm), and shows one of them on request. Each preload method
 * throttles itself with its own static timestamp and checks a remote cap. On a successful load it
 * appends a holder stamped with its load time. Holders older than 30 minutes or already shown are
 * pruned by building new lists; this happens after a load, before a show and in getCachedCount.
 * showInterstitial prefers the ecpm list over the adx list, tags analytics by the hours since
 * first start, and passes the request to AdManager at the next layer when it has nothing to show.
 */
package com.camera.libs.adcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.camera.libs.ads.AdConfigChecker;
import com.camera.libs.ads.RemoteConfig;
import com.camera.libs.adholder.InterstitialHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Used as a single instance created lazily by getInstance; both caches and analyticsTag live on
 * that one instance.
 */
public class InterstitialAdManager {

    private static InterstitialAdManager instance = null;
    /**
     * Gap marker for preloadAdx, null until the first call. It is set before the unit id and cap
     * checks, so even a call that returns early on those starts a new 18 s wait.
     */
    private static Long lastLoadTime;

    private static Long lastEcpmLoadTime;

    /**
     * Every tracking listener set in showInterstitial reads this field when its event fires. A
     * later show that changes the tag therefore also changes the tag logged for later callbacks of
     * an ad shown earlier.
     */
    String analyticsTag = EventTracker.interAdxAltPosition;

    /**
     * Both lists are in load order, oldest first, and showInterstitial takes index 0. The filter
     * methods return new lists, so these fields are reassigned rather than edited in place.
     */
    private List<InterstitialHolder> adxCache = new ArrayList<>();
    private List<InterstitialHolder> ecpmCache = new ArrayList<>();

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * Keeps holders whose load time is within 1,800,000 ms (30 minutes) of now, in either
     * direction because of Math.abs. Example: an ad loaded 29 min ago stays, one loaded exactly 30
     * min ago stays, and one loaded 31 min ago goes. A null or empty input comes back as the same
     * reference; any other input yields a fresh ArrayList.
     */
    private List<InterstitialHolder> filterRecent(List<InterstitialHolder> interstitialHolders) {
        if (interstitialHolders != null && interstitialHolders.size() > 0) {
            List<InterstitialHolder> results = new ArrayList<>();
            for (InterstitialHolder interstitialHolder : interstitialHolders) {
                if (Math.abs(System.currentTimeMillis() - interstitialHolder.getTimestamp()) <= 1800000L)
                    results.add(interstitialHolder);
            }
            interstitialHolders = results;
        }
        return interstitialHolders;
    }

    /**
     * Drops holders flagged as shown. Null or empty input passes through unchanged, and any other
     * input yields a fresh list, as in filterRecent.
     */
    private List<InterstitialHolder> filterUnused(List<InterstitialHolder> interstitialHolders) {
        if (interstitialHolders != null && interstitialHolders.size() > 0) {
            List<InterstitialHolder> results = new ArrayList<>();
            for (InterstitialHolder interstitialHolder : interstitialHolders) {
                if (!interstitialHolder.isShown())
                    results.add(interstitialHolder);
            }
            interstitialHolders = results;
        }
        return interstitialHolders;
    }


    /**
     * 预加载adx 点击率高的插屏广告
     *
     * @param context
     */
    public void preloadAdx(Context context) {
        // Throttle example: calls at 0 s and 10 s start only one load. A call at 19 s passes,
        // because the gap must be strictly greater than 18,000 ms.
        final long currentTime = System.currentTimeMillis();
        String interstitialId = "";
        if (lastLoadTime == null || Math.abs(currentTime - lastLoadTime) > 18 * 1000) {
            lastLoadTime = System.currentTimeMillis();
            interstitialId = RemoteConfig.getAdxInter(context);
            if (TextUtils.isEmpty(interstitialId)) {
                return;
            }
            // getAdxInterNum caps the cache before any pruning. A non-numeric value throws
            // NumberFormatException to the caller, since nothing here catches it.
            if (adxCache.size() >= Integer.valueOf(RemoteConfig.getAdxInterNum())) {
                return;
            }

            Log.v("ad_inter_adx_1", "开始缓存adx 点击率高的插屏广告,已缓存的大小： " + adxCache.size());
            // Each attempt builds its own InterstitialAd. Several loads can be in flight at once
            // if one takes longer than the 18 s gap, and each adds its own holder when it
            // finishes.
            final InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(interstitialId);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A failure is only logged, with no retry or pause; the next attempt waits for
                    // the next preloadAdx call after the gap.
                    Log.v("ad_inter_adx_n", "缓存adx 点击率高的插屏广告失败：" + errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.v("ad_inter_adx_n", "缓存adx 点击率高的插屏广告成功");
                    // On success the ad is wrapped with the current time and shown=false and
                    // appended. The whole list is then pruned, so stale entries counted by the cap
                    // check are dropped here.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        InterstitialHolder interstitialHolder = new InterstitialHolder();
                        interstitialHolder.setTimestamp(System.currentTimeMillis());
                        interstitialHolder.setShown(false);
                        interstitialHolder.setInterstitialAd(interstitialAd);
                        adxCache.add(interstitialHolder);
                        adxCache = filterRecent(adxCache);
                        adxCache = filterUnused(adxCache);
                    }
                }
            });
            // loadAd returns at once and the holder is added later from onAdLoaded, so
            // adxCache.size() is unchanged when this method returns.
            interstitialAd.loadAd(new AdRequest.Builder().build());

        }
    }


    /**
     * layer is this manager's position in the comma-separated interstitial order from
     * RemoteConfig. The request falls through to AdManager at layer + 1 only while layer is below
     * the last index. Example: the order "a,b,c" has 3 entries, so layers 0 and 1 delegate and
     * layer 2 ends the chain.
     */
    public void showInterstitial(final Context context, final int layer, final String source) {
        if (!AdConfigChecker.canShowAd(context)) {
            return;
        }
        // A load flag of "0" skips both caches and goes straight to the next layer.
        if ("0".equals(RemoteConfig.getLoadAdxFlag(context))) {
            if (layer < RemoteConfig.getInterOrder(context).split(",").length - 1) {
                AdManager.getInstance().showInterstitial(context, layer + 1, source);
            }
            return;
        }
        // Pruning first means index 0 of each list is a fresh, unshown ad when the checks below
        // pick one.
        ecpmCache = filterRecent(ecpmCache);
        ecpmCache = filterUnused(ecpmCache);
        adxCache = filterRecent(adxCache);
        adxCache = filterUnused(adxCache);
        // The ecpm list wins whenever it holds an entry; the adx list is used only when the ecpm
        // list is empty.
        if (ecpmCache != null && ecpmCache.size() > 0 && ecpmCache.get(0) != null) {
            final InterstitialAd interstitialAd = ecpmCache.get(0).getInterstitialAd();
            // show() is called before the tracking listener replaces the load listener set in
            // preloadEcpm.
            interstitialAd.show();
            SharedPreferences sharedPreferences = context.getSharedPreferences("first_start", Context.MODE_PRIVATE);
            // With no stored first_time the default is now, so elapsedTime is 0 and the tag gets
            // the hour bucket "_0".
            long startTime = sharedPreferences.getLong("first_time", System.currentTimeMillis());
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (source.equals(EventTracker.openCameraSource) || source.equals(EventTracker.shareSource) || source.equals(EventTracker.fromNotifySource) || source.equals(EventTracker.fromFreeAppSource ) ||source.equals(EventTracker.fromShortcutSource)) {
                // Hours are elapsedTime / 3,600,000 with integer division. Examples: 30.5 h gives
                // "_30", 48 h gives "_48", 60 h gives "_48_more", 80 h gives "_72_more" and 100 h
                // gives "_96_more". Only the five listed sources get these buckets.
                if (elapsedTime / (1000 * 60 * 60) <= 48) {
                    analyticsTag = EventTracker.interAdxPosition + "_" + elapsedTime / (1000 * 60 * 60);
                } else if (elapsedTime / (1000 * 60 * 60) > 48 && elapsedTime / (1000 * 60 * 60) <= 72) {
                    analyticsTag = EventTracker.interAdxPosition + "_" + "48_more";
                } else if (elapsedTime / (1000 * 60 * 60) > 72 && elapsedTime / (1000 * 60 * 60) <= 96) {
                    analyticsTag = EventTracker.interAdxPosition + "_" + "72_more";
                } else {
                    analyticsTag = EventTracker.interAdxPosition + "_" + "96_more";
                }
            } else {
                analyticsTag = EventTracker.interAdxAltPosition;
            }
            EventTracker.logEvent(context, analyticsTag, source, "show");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    //Ad clicked
                    super.onAdClicked();
                    EventTracker.logEvent(context, analyticsTag, source, "click");

                }

                @Override
                public void onAdClosed() {
                    //Ad closed
                    super.onAdClosed();
                    EventTracker.logEvent(context, analyticsTag, source, "close");

                }

                @Override
                public void onAdImpression() {
                    //Ad impression
                    super.onAdImpression();
                    EventTracker.logEvent(context, analyticsTag, source, "impression");

                }

                @Override
                public void onAdLeftApplication() {
                    // Ad left application
                    super.onAdLeftApplication();
                    EventTracker.logEvent(context, analyticsTag, source, "left");

                }

                @Override
                public void onAdOpened() {
                    // Ad opened
                    super.onAdOpened();
                    EventTracker.logEvent(context, analyticsTag, source, "open");

                }
            });

            // The holder is flagged as shown and then removed from the list, so it is not offered
            // again.
            this.ecpmCache.get(0).setShown(true);
            this.ecpmCache.remove(0);

            // Records the last show time under "show_time" in the "interstitialAd" preferences;
            // apply() writes asynchronously.
            SharedPreferences.Editor editor = context.getSharedPreferences("interstitialAd",
                    Context.MODE_PRIVATE).edit();
            editor.putLong("show_time", System.currentTimeMillis());
            editor.apply();

        } else if (adxCache != null && adxCache.size() > 0 && adxCache.get(0) != null) {
            final InterstitialAd interstitialAd = adxCache.get(0).getInterstitialAd();
            interstitialAd.show();
            SharedPreferences sharedPreferences = context.getSharedPreferences("first_start", Context.MODE_PRIVATE);
            long startTime = sharedPreferences.getLong("first_time", System.currentTimeMillis());
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (source.equals(EventTracker.openCameraSource) || source.equals(EventTracker.shareSource) || source.equals(EventTracker.fromNotifySource) || source.equals(EventTracker.fromFreeAppSource) || source.equals(EventTracker.fromShortcutSource)) {
                if (elapsedTime / (1000 * 60 * 60) <= 48) {
                    analyticsTag = EventTracker.interAdxPosition + "_" + elapsedTime / (1000 * 60 * 60);
                } else if (elapsedTime / (1000 * 60 * 60) > 48 && elapsedTime / (1000 * 60 * 60) <= 72) {
                    analyticsTag = EventTracker.interAdxPosition + "_" + "48_more";
                } else if (elapsedTime / (1000 * 60 * 60) > 72 && elapsedTime / (1000 * 60 * 60) <= 96) {
                    analyticsTag = EventTracker.interAdxPosition + "_" + "72_more";
                } else {
                    analyticsTag = EventTracker.interAdxPosition + "_" + "96_more";
                }
            } else {
                analyticsTag = EventTracker.interAdxAltPosition;
            }
            EventTracker.logEvent(context, analyticsTag, source, "show");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    //Ad clicked
                    super.onAdClicked();
                    EventTracker.logEvent(context, analyticsTag, source, "click");

                }

                @Override
                public void onAdClosed() {
                    //Ad closed
                    super.onAdClosed();
                    EventTracker.logEvent(context, analyticsTag, source, "close");

                }

                @Override
                public void onAdImpression() {
                    //Ad impression
                    super.onAdImpression();
                    EventTracker.logEvent(context, analyticsTag, source, "impression");

                }

                @Override
                public void onAdLeftApplication() {
                    // Ad left application
                    super.onAdLeftApplication();
                    EventTracker.logEvent(context, analyticsTag, source, "left");

                }

                @Override
                public void onAdOpened() {
                    // Ad opened
                    super.onAdOpened();
                    EventTracker.logEvent(context, analyticsTag, source, "open");

                }
            });

            this.adxCache.get(0).setShown(true);
            this.adxCache.remove(0);

            SharedPreferences.Editor editor = context.getSharedPreferences("interstitialAd",
                    Context.MODE_PRIVATE).edit();
            editor.putLong("show_time", System.currentTimeMillis());
            editor.apply();

        } else {
            // Both lists are empty after pruning, so the request goes to the next layer under the
            // same layer limit.
            if (layer < RemoteConfig.getInterOrder(context).split(",").length - 1) {
                AdManager.getInstance().showInterstitial(context, layer + 1, source);
            }
        }
    }

    /**
     * Prunes both lists as a side effect, then returns the number of fresh, unshown ads ready
     * across the two units.
     */
    public int getCachedCount() {
        ecpmCache = filterRecent(ecpmCache);
        ecpmCache = filterUnused(ecpmCache);
        adxCache = filterRecent(adxCache);
        adxCache = filterUnused(adxCache);
        return adxCache.size() + ecpmCache.size();
    }


    /**
     * Works like preloadAdx but for the ecpm unit, capped by getAdxInterEcpmNum with its own 18 s gap.
     */
    public void preloadEcpm(Context context) {
        String interstitialId = "";
        final long currentTime = System.currentTimeMillis();
        // lastEcpmLoadTime is separate from lastLoadTime, so an adx load and an ecpm load may both
        // start within the same 18 s.
        if (lastEcpmLoadTime == null || Math.abs(currentTime - lastEcpmLoadTime) > 18 * 1000) {
            lastEcpmLoadTime = System.currentTimeMillis();
            interstitialId = RemoteConfig.getAdxInterEcpm(context);
            if (TextUtils.isEmpty(interstitialId)) {
                return;
            }
            if (ecpmCache.size() >= Integer.valueOf(RemoteConfig.getAdxInterEcpmNum())) {
                return;
            }

            Log.v("ad_inter_adx_e", "开始缓存adx ecpm高的插屏广告,已缓存的大小： " + ecpmCache.size());
            final InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(interstitialId);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.v("ad_inter_adx_e", "缓存adx ecpm高的插屏广告失败：" + errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        Log.v("ad_inter_adx_e", "缓存adx ecpm高的插屏广告成功");
                        InterstitialHolder interstitialHolder = new InterstitialHolder();
                        interstitialHolder.setTimestamp(System.currentTimeMillis());
                        interstitialHolder.setShown(false);
                        interstitialHolder.setInterstitialAd(interstitialAd);
                        // Appended in the same way as adx holders, so showInterstitial shows the
                        // oldest fresh ecpm ad first.
                        ecpmCache.add(interstitialHolder);
                        ecpmCache = filterRecent(ecpmCache);
                        ecpmCache = filterUnused(ecpmCache);
                    }
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());

        }
    }
}
