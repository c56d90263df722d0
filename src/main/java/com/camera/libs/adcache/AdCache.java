/*
 * Keeps two in-memory pools of loaded AdMob interstitials and shows ads from them. preloadAdx and
 * preloadSecondAdx each request at most one ad per 18 seconds, up to a count set in remote config,
 * and the load callback appends a timestamped holder to adxCache or adxSecondCache. showAd first
 * drops holders older than 30 minutes or already shown. It then shows the head of adxSecondCache,
 * or else the head of adxCache, and logs events under a placement derived from hours since first
 * start. When both pools are empty it asks InterstitialAdManager to preload and hands off to the
 * next entry of the configured order through AdManager.
 */
package com.camera.libs.adcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.camera.libs.ads.AdConfigChecker;
import com.camera.libs.ads.RemoteConfig;
import com.camera.libs.adholder.InterstitialHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syneno.funny.art.base.BManageApplicaiton;

import java.util.ArrayList;
import java.util.List;

/**
 * adx 插屏广告缓存池
 */
public class AdCache {
    /**
     * Static throttle stamps: lastLoadTime gates preloadAdx and lastSecondLoadTime gates
     * preloadSecondAdx. Each is null until its first call, which lets that first call through.
     */
    private static Long lastSecondLoadTime;
    private static Long lastLoadTime;

    private static AdCache instance = null;

    /**
     * Pool filled by preloadAdx and served second by showAd. The filters replace it with a new
     * list, so a reference taken earlier can point at an old list.
     */
    private List<InterstitialHolder> adxCache = new ArrayList<>();
    /**
     * Pool filled by preloadSecondAdx; showAd serves from it before adxCache.
     */
    private List<InterstitialHolder> adxSecondCache = new ArrayList<>();

    /**
     * Creates the one instance on first call and returns it afterward; the pools live in this
     * instance, while the throttle stamps are static.
     */
    public static AdCache getInstance() {
        if (instance == null) {
            instance = new AdCache();
        }

        return instance;
    }

    /**
     * Builds a new list of holders whose timestamp is within 30 minutes of now on either side,
     * since Math.abs drops the sign; a holder stored 29 minutes ago stays and one stored 31
     * minutes ago goes. A null or empty input is returned as the same object. getTimestamp is
     * unboxed here, so every holder needs a timestamp.
     */
    private List<InterstitialHolder> filterExpired(List<InterstitialHolder> ads) {
        if (ads != null && ads.size() > 0) {
            List<InterstitialHolder> result = new ArrayList<>();
            for (InterstitialHolder ad : ads) {
                //过期时效 30分钟
                if (Math.abs(System.currentTimeMillis() - ad.getTimestamp()) <= 30 * 60 * 1000) {
                    result.add(ad);
                }
            }
            return result;
        }
        return ads;
    }

    /**
     * Builds a new list without holders marked shown; a null or empty input comes back as the same
     * object, as in filterExpired.
     */
    private List<InterstitialHolder> filterUnshown(List<InterstitialHolder> ads) {
        if (ads != null && ads.size() > 0) {
            List<InterstitialHolder> result = new ArrayList<>();
            for (InterstitialHolder ad : ads) {
                if (!ad.isShown()) {
                    result.add(ad);
                }
            }
            return result;
        }
        return ads;
    }

    /**
     * 预加载AdMob 点击率高的插屏广告
     */
    public void preloadAdx(Context context) {
        // The stamp is reset before the unit-id and cap checks, so a call that returns early on
        // those still blocks new attempts for 18 seconds. For example, calls at 0 s and 10 s give
        // one attempt, and a third call at 19 s passes.
        long currTime = System.currentTimeMillis();

        //1.1 超过18秒 或者 第一次调用才开始加载高点击率广告
        if (null == lastLoadTime || Math.abs(currTime - lastLoadTime) > 18 * 1000) {
            //重置加载的时间
            lastLoadTime = System.currentTimeMillis();
        } else {
            return;
        }

        //1.2 获取Ad Unit id成功
        final String AD_UNIT_ID = RemoteConfig.getAdmobInter(context);
        // A null or empty unit id from remote config stops preloading for this pool.
        if (TextUtils.isEmpty(AD_UNIT_ID)) {
            return;
        }

        // The cap counts only ads already cached, not requests still loading. The config value
        // must parse as an integer, or Integer.valueOf throws NumberFormatException.
        if (adxCache.size() >= Integer.valueOf(RemoteConfig.getAdmobInterNum()).intValue()) {
            return;
        }

        Log.v("ad_inter_adx_1", "开始缓存adx 点击率高的插屏广告,已缓存的大小： " + adxCache.size());
        // Each request creates its own InterstitialAd, which enters the pool only when its own
        // load callback fires.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AD_UNIT_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.v("ad_inter_adx_n", "缓存adx 点击率高的插屏广告失败：" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.v("ad_inter_adx_n", "缓存adx 点击率高的插屏广告成功");

                // Wraps the ad with the current time and shown=false, appends it, then prunes; the
                // new holder always survives both filters because it is fresh and unshown.
                if (null != interstitialAd && interstitialAd.isLoaded()) {
                    InterstitialHolder holder = new InterstitialHolder();
                    holder.setTimestamp(System.currentTimeMillis());
                    holder.setShown(false);
                    holder.setInterstitialAd(interstitialAd);

                    adxCache.add(holder);
                    adxCache = filterExpired(adxCache);
                    adxCache = filterUnshown(adxCache);
                }
            }
        });
        // Loading is asynchronous, so preloadAdx returns before either callback runs; a failed
        // load only logs and leaves the pool as it was.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Placement label for showAd's events. The listeners read this field when their callback runs,
     * so they log whatever value the latest showAd call assigned.
     */
    String placement = EventTracker.interAdxAltPosition;

    /**
     * Shows at most one cached interstitial for the given source. index is this network's position
     * in the comma-separated order from RemoteConfig.getInterOrder; it is used only when nothing
     * is cached, to pass control to the next entry.
     */
    public void showAd(final Context context, int index, final String source) {

        // A remote flag of "0" ends the call here, with no fallback to the next network.
        if ("0".equals(RemoteConfig.getLoadAdxFlag(context))) {
            return;
        }


        // If AdConfigChecker refuses, the call also ends without a fallback.
        if (!AdConfigChecker.canShowAd(context)) {
            return;
        }

        // Both pools are pruned first so that the head element checked below is fresh and unshown.
        adxSecondCache = filterExpired(adxSecondCache);
        adxSecondCache = filterUnshown(adxSecondCache);

        adxCache = filterExpired(adxCache);
        adxCache = filterUnshown(adxCache);

        if (adxSecondCache != null && adxSecondCache.size() > 0 && adxSecondCache.get(0) != null) {
            final InterstitialAd ad = adxSecondCache.get(0).getInterstitialAd();
            ad.show();

            SharedPreferences startPreferences = context.getSharedPreferences("first_start", Context.MODE_PRIVATE);
            long startTime = 0;
            // Age is measured from "first_time"; when it is missing the default is now, so value
            // is about zero and the placement falls in the _0 bucket.
            startTime = startPreferences.getLong("first_time", System.currentTimeMillis());
            long curr_time = System.currentTimeMillis();
            long value = curr_time - startTime;

            // Listed sources get a placement by whole hours since first start: up to 48 hours the
            // hour itself is used, so 5.5 hours gives "_5" and 48 gives "_48". Hours 49 to 72 give
            // "_48_more", 73 to 96 give "_72_more", and more give "_96_more". Any other source
            // uses interAdxAltPosition.
            if (source.equals(EventTracker.openCameraSource) || source.equals(EventTracker.shareSource) || source.equals(EventTracker.fromNotifySource)
                    || source.equals(EventTracker.fromFreeAppSource) || source.equals(EventTracker.fromShortcutSource)) {
                if (value / DateUtils.HOUR_IN_MILLIS <= 48) {
                    placement = EventTracker.interAdxPosition + "_" + (int) (value / DateUtils.HOUR_IN_MILLIS);
                } else if (value / DateUtils.HOUR_IN_MILLIS > 48 && value / DateUtils.HOUR_IN_MILLIS <= 72) {
                    placement = EventTracker.interAdxPosition + "_48_more";
                } else if (value / DateUtils.HOUR_IN_MILLIS > 72 && value / DateUtils.HOUR_IN_MILLIS <= 96) {
                    placement = EventTracker.interAdxPosition + "_72_more";
                } else {
                    placement = EventTracker.interAdxPosition + "_96_more";
                }
            } else {
                placement = EventTracker.interAdxAltPosition;
            }

            // "show" is logged right after show(); the listener set next replaces the one from
            // preloading and logs the later lifecycle events.
            EventTracker.logEvent(context, placement, source, "show");
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    EventTracker.logEvent(context, placement, source, "click");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    EventTracker.logEvent(context, placement, source, "close");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    EventTracker.logEvent(context, placement, source, "impression");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    EventTracker.logEvent(context, placement, source, "left");

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    EventTracker.logEvent(context, placement, source, "open");
                }
            });
            // The shown holder is flagged and taken off the pool head, so the next showAd serves
            // the following ad.
            adxSecondCache.get(0).setShown(true);
            adxSecondCache.remove(0);

            // Records the time of this show under "show_time" in the "interstitialAd" preferences.
            SharedPreferences preferences =
                    context.getSharedPreferences("interstitialAd", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("show_time", System.currentTimeMillis());
            editor.apply();

        } else if (adxCache != null && adxCache.size() > 0 && adxCache.get(0) != null) {
            final InterstitialAd ad = adxCache.get(0).getInterstitialAd();
            ad.show();
            SharedPreferences startPreferences = context.getSharedPreferences("first_start", Context.MODE_PRIVATE);
            long startTime = 0;
            startTime = startPreferences.getLong("first_time", System.currentTimeMillis());
            long curr_time = System.currentTimeMillis();
            long value = curr_time - startTime;

            if (source.equals(EventTracker.openCameraSource) || source.equals(EventTracker.shareSource) || source.equals(EventTracker.fromNotifySource)
                    || source.equals(EventTracker.fromFreeAppSource) || source.equals(EventTracker.fromShortcutSource)) {
                if (value / DateUtils.HOUR_IN_MILLIS <= 48) {
                    placement = EventTracker.interAdxPosition + "_" + (int) (value / DateUtils.HOUR_IN_MILLIS);
                } else if (value / DateUtils.HOUR_IN_MILLIS > 48 && value / DateUtils.HOUR_IN_MILLIS <= 72) {
                    placement = EventTracker.interAdxPosition + "_48_more";
                } else if (value / DateUtils.HOUR_IN_MILLIS > 72 && value / DateUtils.HOUR_IN_MILLIS <= 96) {
                    placement = EventTracker.interAdxPosition + "_72_more";
                } else {
                    placement = EventTracker.interAdxPosition + "_96_more";
                }
            } else {
                placement = EventTracker.interAdxAltPosition;
            }

            EventTracker.logEvent(context, placement, source, "show");
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    EventTracker.logEvent(context, placement, source, "click");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    EventTracker.logEvent(context, placement, source, "close");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    EventTracker.logEvent(context, placement, source, "impression");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    EventTracker.logEvent(context, placement, source, "left");

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    EventTracker.logEvent(context, placement, source, "open");
                }
            });
            adxCache.get(0).setShown(true);
            adxCache.remove(0);

            SharedPreferences preferences =
                    context.getSharedPreferences("interstitialAd", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("show_time", System.currentTimeMillis());
            editor.apply();

            // After serving from adxCache, an ecpm preload is started; the adxSecondCache branch
            // above does not do this.
            InterstitialAdManager.getInstance().preloadEcpm(BManageApplicaiton.appContext);
        } else {
            // Both pools are empty, so preloads are requested and the next network is tried. An
            // order "a,b,c" splits into three entries, so index 0 or 1 moves on to index+1, while
            // index 2 ends the chain.
            InterstitialAdManager.getInstance().preloadEcpm(BManageApplicaiton.appContext);
            InterstitialAdManager.getInstance().preloadAdx(BManageApplicaiton.appContext);
            if (index < RemoteConfig.getInterOrder(context).split(",").length - 1) {
                AdManager.getInstance().showInterstitial(context, index + 1, source);
            }
        }
    }

    /**
     * Prunes both pools as a side effect and returns how many fresh, unshown ads remain in them
     * together.
     */
    public int getCachedCount() {
        adxSecondCache = filterExpired(adxSecondCache);
        adxSecondCache = filterUnshown(adxSecondCache);

        adxCache = filterExpired(adxCache);
        adxCache = filterUnshown(adxCache);

        return adxCache.size() + adxSecondCache.size();
    }

    /**
     * Mirrors preloadAdx but uses its own throttle time, the ecpm unit id and the getAdmobInterEcpmNum cap. It
     * feeds adxSecondCache, which showAd tries first.
     */
    public void preloadSecondAdx(Context context) {
        long currTime = System.currentTimeMillis();

        //1.1 超过18秒 或者 第一次调用才开始加载高点击率广告
        if (null == lastSecondLoadTime || Math.abs(currTime - lastSecondLoadTime) > 18 * 1000) {
            //重置加载的时间
            lastSecondLoadTime = System.currentTimeMillis();
        } else {
            return;
        }

        final String AD_UNIT_ID = RemoteConfig.getAdmobInterEcpm(context);
        if (TextUtils.isEmpty(AD_UNIT_ID)) {
            return;
        }

        if (adxSecondCache.size() >= Integer.valueOf(RemoteConfig.getAdmobInterEcpmNum()).intValue()) {
            return;
        }

        // Uses the same log tags and messages as preloadAdx, so the two pools cannot be told apart
        // in the log.
        Log.v("ad_inter_adx_1", "开始缓存adx 点击率高的插屏广告,已缓存的大小： " + adxSecondCache.size());
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AD_UNIT_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.v("ad_inter_adx_n", "缓存adx 点击率高的插屏广告失败：" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.v("ad_inter_adx_n", "缓存adx 点击率高的插屏广告成功");

                if (null != interstitialAd && interstitialAd.isLoaded()) {
                    InterstitialHolder holder = new InterstitialHolder();
                    holder.setTimestamp(System.currentTimeMillis());
                    holder.setShown(false);
                    holder.setInterstitialAd(interstitialAd);

                    // The ad goes into adxSecondCache, which showAd serves before adxCache.
                    adxSecondCache.add(holder);
                    adxSecondCache = filterExpired(adxSecondCache);
                    adxSecondCache = filterUnshown(adxSecondCache);
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
