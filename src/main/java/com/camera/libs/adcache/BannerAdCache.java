/*
 * Keeps two shared lists of preloaded AdMob banner views and hands the newest usable one to a
 * RelativeLayout on request. preloadBanner fills cache from the getAdxBannerEcpm unit, and
 * preloadEcpmBanner fills ecpmCache from the getAdxBanner unit. Each load runs asynchronously, and
 * its onAdLoaded callback pushes the view to the front of its list. showBanner prunes entries
 * older than 30 minutes or already shown, takes from cache first and ecpmCache second, and when
 * both are empty starts both preloads so a later call can succeed.
 */
package com.camera.libs.adcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.camera.libs.ads.AdConfigChecker;
import com.camera.libs.ads.RemoteConfig;
import com.camera.libs.adholder.AdViewHolder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存BannerAd
 */
public class BannerAdCache {

    /**
     * Created on the first getInstance call; every caller shares this one object and therefore the
     * two lists below.
     */
    private static BannerAdCache instance = null;
    private AdView bannerView;
    /**
     * Start time of the last preloadBanner attempt, held statically. It is null until the first
     * call, so the first attempt is never throttled.
     */
    private static Long lastAdmobLoadTime;
    /**
     * Kept apart from lastAdmobLoadTime so that the two lists throttle independently of each
     * other.
     */
    private static Long lastEcpmLoadTime;
    /**
     * Filled by preloadEcpmBanner and read by showBanner only when cache has nothing usable. The
     * newest entry is at index 0.
     */
    private List<AdViewHolder> ecpmCache = new ArrayList<>();

    /**
     * Filled by preloadBanner; showBanner takes from here first. The filters reassign both lists,
     * so a reference to an old list goes stale.
     */
    private List<AdViewHolder> cache = new ArrayList<>();

    /**
     * Returns the same instance on every call after the first.
     */
    public static BannerAdCache getInstance() {
        if (instance == null) {
            instance = new BannerAdCache();
        }
        return instance;
    }

    /**
     * Keeps holders stamped within 30 minutes (1,800,000 ms) of now in either direction, because
     * the difference is absolute. A holder stamped 31 minutes ago (1,860,000 ms) is dropped. A
     * null or empty input comes back unchanged; otherwise a new list is returned, which is why
     * callers assign the result.
     */
    private List<AdViewHolder> filterExpired(List<AdViewHolder> array) {
        if (array == null || array.size() <= 0) {
            return array;
        }
        List<AdViewHolder> result = new ArrayList<>();
        for (AdViewHolder holder : array) {
            if (Math.abs(System.currentTimeMillis() - holder.getTimestamp()) <= 30 * 60 * 1000) {
                result.add(holder);
            }
        }
        return result;
    }


    /**
     * Keeps only holders not yet marked shown. Null or empty input and the returned list behave as
     * in filterExpired.
     */
    private List<AdViewHolder> filterUsed(List<AdViewHolder> array) {
        if (array == null || array.size() <= 0) {
            return array;
        }
        List<AdViewHolder> result = new ArrayList<>();
        for (AdViewHolder holder : array) {
            if (!holder.isShown()) {
                result.add(holder);
            }
        }
        return result;
    }


    /**
     * Loads one banner into cache. It is skipped within 18 s of the last attempt, when the unit id
     * is empty, or when cache already holds getAdxBannerEcpmNum() entries.
     */
    public void preloadBanner(final Context context) {

        long currentTime = System.currentTimeMillis();
        // Because the test is <=, a call exactly 18,000 ms after the last one is still skipped,
        // while one at 18,001 ms goes ahead.
        if (lastAdmobLoadTime != null && Math.abs(currentTime - lastAdmobLoadTime) <= 18 * 1000) { // 避免重复加载
            return;
        }
        // Set before the unit id and cap checks, so an attempt that either check skips still
        // blocks retries for 18 s.
        lastAdmobLoadTime = System.currentTimeMillis();

        String adUnitId = RemoteConfig.getAdxBannerEcpm(context);

        // Integer.valueOf throws NumberFormatException if getAdxBannerEcpmNum() is not numeric.
        if (!TextUtils.isEmpty(adUnitId) && cache.size() < Integer.valueOf(RemoteConfig.getAdxBannerEcpmNum())) {

            final AdView bannerAdView = new AdView(context);
            bannerAdView.setAdUnitId(adUnitId);
            // A banner the full width of its container and 60 dp tall.
            AdSize size = new AdSize(AdSize.FULL_WIDTH, 60);
            bannerAdView.setAdSize(size);

            bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener () {
                @Override
                public void onAdLoaded() {
                    AdViewHolder adViewHolder = new AdViewHolder();
                    adViewHolder.setAdView(bannerAdView);
                    adViewHolder.setShown(false);
                    adViewHolder.setTimestamp(System.currentTimeMillis());
                    // Inserting at index 0 keeps the newest ad first, and showBanner always takes
                    // index 0. The pruning that follows also drops stale entries loaded earlier.
                    cache.add(0, adViewHolder);
                    cache = filterExpired(cache);
                    cache = filterUsed(cache);
                }
            });

            // Asynchronous: cache gains an entry only when onAdLoaded fires, and a failed load
            // adds nothing.
            bannerAdView.loadAd(new AdRequest.Builder().build());

        }

    }


    public void showBanner(Context context, RelativeLayout relativeLayout, String adPosition) {
        // When ads are not allowed or the layout is null, nothing changes, not even visibility.
        if (!AdConfigChecker.canShowAd(context) || relativeLayout == null) return;

        cache = filterExpired(cache);
        cache = filterUsed(cache);

        ecpmCache = filterExpired(ecpmCache);
        ecpmCache = filterUsed(ecpmCache);

        // The layout stays hidden unless one of the branches below finds an ad.
        relativeLayout.setVisibility(View.GONE);
        relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        Log.v("xq_banner", "in ad"+cache.size()+"::::"+ecpmCache.size());
        if (cache != null && cache.size() > 0) {
            relativeLayout.setVisibility(View.VISIBLE);
            Log.v("xq_banner", "banner_ad show11");
            bannerView = cache.get(0).getAdView();

            // A view can have only one parent, so a banner still attached to an earlier container
            // is detached first. Note that removeAllViews empties that whole container.
            ViewGroup viewParent = (ViewGroup) bannerView.getParent();
            if(viewParent != null){
                viewParent.removeAllViews();
            }

            relativeLayout.removeAllViews();
            relativeLayout.addView(bannerView);
            // The entry is marked shown and removed so the same view is never handed out twice.
            // The show time is then saved under show_banner_ad_time in the banner_ad preferences.
            cache.get(0).setShown(true);
            cache.remove(0);
            SharedPreferences preferences = context.getSharedPreferences("banner_ad",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("show_banner_ad_time",System.currentTimeMillis());
            editor.apply();
        } else if (ecpmCache != null && ecpmCache.size() > 0) {
            relativeLayout.setVisibility(View.VISIBLE);
            Log.v("xq_banner", "banner_ad show22");
            // Reached only when cache is empty after pruning; the steps match the branch above.
            bannerView = ecpmCache.get(0).getAdView();

            ViewGroup viewParent = (ViewGroup) bannerView.getParent();
            if(viewParent != null){
                viewParent.removeAllViews();
            }

            relativeLayout.removeAllViews();
            relativeLayout.addView(bannerView);

            ecpmCache.get(0).setShown(true);
            ecpmCache.remove(0);
            SharedPreferences preferences = context.getSharedPreferences("banner_ad",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("show_banner_ad_time",System.currentTimeMillis());
            editor.apply();
        } else {
            Log.v("xq_banner", "go");
            // Nothing is shown on this call. Both loads start, each under its own throttle and
            // cap, so a later showBanner can find an ad.
            preloadBanner(context);
            preloadEcpmBanner(context);
        }

    }

    /**
     * Same flow as preloadBanner, filling ecpmCache up to getAdxBannerNum() entries under its own 18 s
     * throttle.
     */
    public void preloadEcpmBanner(final Context context) {

        long currentTime = System.currentTimeMillis();
        if (lastEcpmLoadTime != null && Math.abs(currentTime - lastEcpmLoadTime) <= 18 * 1000) { // 避免重复加载
            return;
        }
        lastEcpmLoadTime = System.currentTimeMillis();

        String adUnitId = RemoteConfig.getAdxBanner(context);
        // ecpmCache.size() is read before pruning, so expired or shown entries still count toward
        // the getAdxBannerNum() cap.
        if (!TextUtils.isEmpty(adUnitId) && ecpmCache.size() < Integer.valueOf(RemoteConfig.getAdxBannerNum())) {

            final AdView bannerAdView = new AdView(context);
            bannerAdView.setAdUnitId(adUnitId);
            AdSize size = new AdSize(AdSize.FULL_WIDTH, 60);
            bannerAdView.setAdSize(size);

            bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.v("xq_banner", "onAdLoaded");
                    AdViewHolder adViewHolder = new AdViewHolder();
                    adViewHolder.setAdView(bannerAdView);
                    adViewHolder.setShown(false);
                    adViewHolder.setTimestamp(System.currentTimeMillis());
                    // As in preloadBanner, the newest ad goes to the front and the list is then
                    // pruned.
                    ecpmCache.add(0, adViewHolder);
                    ecpmCache = filterExpired(ecpmCache);
                    ecpmCache = filterUsed(ecpmCache);
                }
            });
            bannerAdView.loadAd(new AdRequest.Builder().build());
        }

    }
}
