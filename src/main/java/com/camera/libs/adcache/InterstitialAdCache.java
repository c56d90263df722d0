/*
 * Keeps two in-memory queues of Facebook interstitial ads that have finished loading, and shows
 * them on request, falling back to AdManager when none is ready. loadHomeAd and loadOtherAd each
 * start at most one load per throttle window and add the ad to homeAds or otherAds only from its
 * onAdLoaded callback. showInterstitial takes the oldest ad from homeAds first, then otherAds,
 * removes it and stores the show time. If both queues are empty, it starts new loads and hands
 * control to AdManager with the next order index.
 */
package com.camera.libs.adcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.camera.libs.ads.AdConfigChecker;
import com.camera.libs.ads.RemoteConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdCache {
    /**
     * These are first-in first-out queues: loads append at the end and showInterstitial takes
     * index 0. homeAds is filled from the getFbInterEcpm placement and otherAds from getFbInter.
     */
    private List<InterstitialAd> homeAds = new ArrayList<>();
    private List<InterstitialAd> otherAds = new ArrayList<>();

    private static InterstitialAdCache instance = null;
    /**
     * Creates the instance on the first call and returns the same one afterwards, so both queues
     * live as long as the process.
     */
    public static InterstitialAdCache getInstance() {
        if (instance == null) {
            instance = new InterstitialAdCache();
        }
        return instance;
    }

    /**
     * Wall-clock times of the last load attempt for each queue; while null, the first attempt is
     * always allowed.
     */
    private static Long lastHomeLoadTime;
    private static Long lastOtherLoadTime;


    public void loadHomeAd(final Context context) {
        try {
            long current = System.currentTimeMillis();
            // A load starts only if more than 18,000 ms (18 s) have passed: a call 10 s after the
            // last attempt returns, one 19 s after proceeds. The stamp is taken before the enable
            // and cap checks, so even a call that requests nothing blocks the next 18 s. Math.abs
            // also lets a clock moved back by over 18 s through.
            if (lastHomeLoadTime == null
                    || Math.abs(current - lastHomeLoadTime) > 18000) {
                lastHomeLoadTime = System.currentTimeMillis();
            } else {
                return;
            }

            // Platform index 0 gates these Facebook loads, the same index showInterstitial checks
            // before reading the queues.
            if (AdConfigChecker.isPlatformEnabled(context, 0)) {
                String id = RemoteConfig.getFbInterEcpm(context);
                // The cap is compared with ads already loaded, not requests still pending. A
                // non-numeric count string makes Integer.valueOf throw, and the outer catch
                // swallows it, so no load starts.
                if (!TextUtils.isEmpty(id)
                        && homeAds.size() < Integer.valueOf(RemoteConfig.getFbInterEcpmNum())) {
                    Log.v("ad_inter_fb_about", "开始缓存facebook插屏广告,已缓存的大小： "+homeAds.size());
                    final InterstitialAd interstitialAd = new InterstitialAd(context, id);

                    // Create listeners for the Interstitial Ad
                    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                            Log.v("facebookadada", "load home onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            Log.v("facebookadada", "load home onInterstitialDismissed");
                            // The shown ad was already removed from homeAds by showInterstitial,
                            // so destroying it on dismissal leaves the queue untouched.
                            interstitialAd.destroy();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Log.v("facebookadada", "load home error:"+adError.getErrorMessage());
                            // A failed load never reached homeAds, so it is destroyed without
                            // touching the queue.
                            interstitialAd.destroy();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                            if(interstitialAd!=null){
                                Log.v("facebookadada", "load home onAdLoaded:");
                                Log.v("ad_inter_fb_about", "facebook插屏广告缓存成功");
                                // This is the only place homeAds grows, so only ads that loaded
                                // successfully are ever queued.
                                homeAds.add(interstitialAd);
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Log.v("facebookadada", "load home onAdClicked:");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            Log.v("facebookadada", "load home onLoggingImpression:");
                        }
                    };

                    interstitialAd.setAdListener(interstitialAdListener);
                    // Loading is asynchronous; this method returns before the ad is queued, so a
                    // show right after it still finds the queue unchanged.
                    interstitialAd.loadAd();
                }
            }
        } catch (Exception e) {
            //don't care
        }
    }

    /**
     * Tries to show one interstitial. finishedIndex is the order position already tried, and
     * source passes through to AdManager unchanged. Example: with an order string "a,b,c" (3
     * entries, last index 2), finishedIndex 0 forwards with 1, while finishedIndex 2 forwards
     * nothing.
     */
    public void showInterstitial(Context context, int finishedIndex, String source) {
        //展示插屏广告
        if (AdConfigChecker.canShowAd(context)) {
            //如果没有开启facebook，则展示下一个广告
            if (!AdConfigChecker.isPlatformEnabled(context, 0)) {
                // With Facebook disabled, this forwards with finishedIndex + 1 unless
                // finishedIndex is the last position of the comma-separated order.
                if (finishedIndex != RemoteConfig.getInterOrder(context).split(",").length - 1) {
                    AdManager.getInstance().showInterstitial(context, finishedIndex + 1, source);
                }
            } else if ("0".equals(RemoteConfig.getLoadFbFlag(context))) {
                //如果未开启facebook缓存，则展示下一个广告
                if (finishedIndex != RemoteConfig.getInterOrder(context).split(",").length - 1) {
                    AdManager.getInstance().showInterstitial(context, finishedIndex + 1, source);
                }
            } else if (homeAds != null
                    && homeAds.size() > 0
                    && homeAds.get(0) != null) {
                //如果缓存里面有，优先用缓存
                homeAds.get(0).show();
                //将其移除
                homeAds.remove(0);

                // Records when an interstitial was last shown, under "show_time" in the
                // "interstitialAd" preferences; apply writes asynchronously.
                SharedPreferences preferences = context.getSharedPreferences("interstitialAd",
                        context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("show_time", System.currentTimeMillis());
                editor.apply();
            } else if (otherAds != null
                    && otherAds.size() > 0
                    && otherAds.get(0) != null) {
                //没有缓存的话用这个
                otherAds.get(0).show();
                //将其移除
                otherAds.remove(0);

                // Writes the same record as the homeAds branch, so the stored time covers shows
                // from either queue.
                SharedPreferences preferences = context.getSharedPreferences("interstitialAd",
                        context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("show_time", System.currentTimeMillis());
                editor.apply();
            } else {
                //没有缓存，则走其他广告平台，并加载
                loadHomeAd(context);
                // Both loads keep their own throttles, so repeated calls with empty queues do not
                // each start requests; whatever they fetch serves later calls, not this one.
                loadOtherAd(context);

                // This check uses < instead of !=, so a finishedIndex at or past the last position
                // forwards nothing.
                if (finishedIndex < RemoteConfig.getInterOrder(context).split(",").length - 1) {
                    Log.v("ad_interstitial_fb", "没走缓存，加载其他广告");
                    AdManager.getInstance().showInterstitial(context, finishedIndex + 1, source);
                }
            }
        }
    }

    /**
     * Same as loadHomeAd but for otherAds, with a 16-second throttle and the getFbInterNum limit.
     */
    public void loadOtherAd(final Context context) {
        try {
            long current = System.currentTimeMillis();
            // The 16,000 ms window is independent of the home throttle, so this can proceed even
            // if loadHomeAd has just run.
            if (lastOtherLoadTime == null
                    || Math.abs(current - lastOtherLoadTime) > 16000) {
                lastOtherLoadTime = System.currentTimeMillis();
            } else {
                return;
            }

            if (AdConfigChecker.isPlatformEnabled(context, 0)) {
                String id = RemoteConfig.getFbInter(context);
                if (!TextUtils.isEmpty(id)
                        && otherAds.size() < Integer.valueOf(RemoteConfig.getFbInterNum())) {
                    Log.v("ad_inter_fb_other", "开始缓存facebook插屏广告,已缓存的大小： "+otherAds.size());
                    final InterstitialAd interstitialAd = new InterstitialAd(context, id);

                    // Create listeners for the Interstitial Ad
                    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                            Log.v("facebookadada", "load other onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            Log.v("facebookadada", "load other onInterstitialDismissed");
                            interstitialAd.destroy();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            Log.v("facebookadada", "load other error:"+adError.getErrorMessage());
                            interstitialAd.destroy();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                            if(interstitialAd!=null){
                                Log.v("ad_inter_fb_other", "success");
                                // otherAds is read by showInterstitial only when homeAds is empty.
                                otherAds.add(interstitialAd);
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Log.v("facebookadada", "load other onAdClicked:");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            Log.v("facebookadada", "load other onLoggingImpression:");
                        }
                    };

                    interstitialAd.setAdListener(interstitialAdListener);
                    interstitialAd.loadAd();
                }
            }
        } catch (Exception e) {
            //don't care
        }
    }
}
