/*
 * Keeps two queues of loaded Google Mobile Ads native express views and puts one into a caller's
 * container on request, falling back to AdManager.showNative when none qualifies. preloadCachedAds
 * and preloadNewAds each size a request from the screen width, start at most one request per 18 s
 * window, and wrap a loaded ad in a NativeExpressHolder stamped with its load time. Before each
 * show or count, both queues drop holders older than 30 minutes or already shown. showAd prefers
 * newAds, removes what it shows and records the time; closing a booster-sourced ad in a
 * DanActivity moves to ListAActivity.
 */
package com.camera.libs.adcache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.camera.libs.ads.AdConfigChecker;
import com.camera.libs.ads.RemoteConfig;
import com.camera.libs.adholder.NativeExpressHolder;
import com.camera.libs.list.ListAActivity;
import com.camera.libs.pthotoactivity.DanActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.syneno.funny.art.R;
import com.syneno.funny.art.base.BManageApplicaiton;

import java.util.ArrayList;
import java.util.List;

public class NativeAdCache {
    /**
     * These lists are public and reassigned by the filters, so outside code holding an earlier
     * list object does not see later additions. cachedAds is filled from getAdxNative and newAds
     * from getAdxNativeEcpm.
     */
    public List<NativeExpressHolder> cachedAds = new ArrayList<>();
    public List<NativeExpressHolder> newAds = new ArrayList<>();

    private static NativeAdCache instance = null;
    public static NativeAdCache getInstance() {
        if (instance == null) {
            instance = new NativeAdCache();
        }
        return instance;
    }

    /**
     * Overwritten by each preload, so it holds only the controller of the most recently requested
     * ad.
     */
    private VideoController videoController;
    private static Long lastCachedLoadTime;
    private static Long lastNewLoadTime;
    /**
     * The view most recently placed by showAd, replaced on every show.
     */
    private NativeExpressAdView adView;

    /**
     * Keeps holders whose load timestamp is within 1,800,000 ms (30 minutes) of now: one loaded 29
     * minutes ago stays, one from 31 minutes ago is dropped. A null or empty list is returned as
     * the same object; any other input yields a new list.
     */
    private List<NativeExpressHolder> filterExpired(List<NativeExpressHolder> list) {
        //过滤过期的
        if (list != null
                && list.size() > 0) {
            List<NativeExpressHolder> result = new ArrayList<>();
            for (NativeExpressHolder holder : list) {
                // Because of Math.abs, a holder stamped more than 30 minutes in the future, after
                // a clock change, is dropped as well.
                if (Math.abs(System.currentTimeMillis() - holder.getTimestamp()) <= 1800000l) {
                    result.add(holder);
                }
            }
            return result;
        }
        return list;
    }

    /**
     * Keeps holders not flagged as shown, with the same null and empty passthrough as
     * filterExpired.
     */
    private List<NativeExpressHolder> filterUnshown(List<NativeExpressHolder> list) {
        //只保留未展示的
        if (list != null
                && list.size() > 0) {
            List<NativeExpressHolder> result = new ArrayList<>();
            for (NativeExpressHolder holder : list) {
                if (!holder.isShown()) {
                    result.add(holder);
                }
            }
            return result;
        }
        return list;
    }

    /**
     * Requests one native ad for cachedAds when the 18 s window has passed, the placement id is
     * set and the queue is under its cap. The ad joins the queue only in onAdLoaded.
     */
    public void preloadCachedAds(final Context context) {
        //缓存原生广告，限制请求频率
        long current = System.currentTimeMillis();
        // The stamp is set before the id and cap checks, so a call that requests nothing still
        // blocks the next 18 s.
        if (lastCachedLoadTime == null
                || Math.abs(current - lastCachedLoadTime) > 18000) {
            lastCachedLoadTime = System.currentTimeMillis();
        } else {
            return;
        }

        String adUnitId = RemoteConfig.getAdxNative(context);
        // The cap counts loaded holders only; requests still in flight are not counted.
        if (!TextUtils.isEmpty(adUnitId)
                && cachedAds.size() < Integer.valueOf(RemoteConfig.getAdxNativeNum())) {
            Log.v("xq_mvm", "开始缓存");
            Log.v("ad_native_adx1", "adx原生开始缓存 " + cachedAds.size());

            final NativeExpressAdView expressAd = new NativeExpressAdView(context);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics md = new DisplayMetrics();
            display.getMetrics(md);
            // Width is the pxToDp result for the screen width minus 40, then held within 280 to
            // 1200. For example, 360 gives 320, 200 gives 280 and 1500 gives 1200.
            int width = AdConfigChecker.pxToDp(context, md.widthPixels, 0);
            width = width - 40;
            if (width < 280) {
                width = 280;
            }
            if (width > 1200) {
                width = 1200;
            }
            // Height is width * 159 / 320 with integer division, minus 20, then held within 250 to
            // 1200. Width 320 gives 159 - 20 = 139, raised to 250; width 1040 gives 165360 / 320 =
            // 516, minus 20 = 496.
            int height = (width * 159 / 320) - 20;
            if (height < 250) {
                height = 250;
            }
            if (height > 1200) {
                height = 1200;
            }
            AdSize adSize = new AdSize(width, height);
            AdRequest request = new AdRequest.Builder()
                    .build();
            expressAd.setAdUnitId(adUnitId);
            expressAd.setAdSize(adSize);
            // Video creatives start muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            expressAd.setVideoOptions(videoOptions);

            videoController = expressAd.getVideoController();
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
            Log.v("all_sdk", "adx原生广告start");
            expressAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    //广告加载成功
                    Log.v("ad_native_adx", "adx原生缓存成功");
                    // The timestamp marks load completion, which is what filterExpired measures
                    // from.
                    NativeExpressHolder holder=new NativeExpressHolder();
                    holder.setNativeExpressAdView(expressAd);
                    holder.setShown(false);
                    holder.setTimestamp(System.currentTimeMillis());

                    // Pruning right after adding keeps the new holder, which is unshown and 0 ms
                    // old, and drops stale ones.
                    cachedAds.add(holder);
                    //过滤过期的
                    cachedAds = filterExpired(cachedAds);
                    //过滤cach中已经展示过的
                    cachedAds = filterUnshown(cachedAds);
                }
            });
            expressAd.loadAd(request);
        }
    }

    /**
     * Shows at most one queued ad inside splashContainer. finishedIndex is the order position
     * already tried, and source decides what closing does. Nothing happens if canShowAd is false
     * or the container is null.
     */
    public void showAd(Context context, RelativeLayout splashContainer, int finishedIndex, final String source, final Activity activity) {
        //显示广告
        if (AdConfigChecker.canShowAd(context)&& splashContainer != null) {
            //如果未开启adx缓存，则显示下一个广告
            if ("0".equals(RemoteConfig.getLoadAdxFlag(context))) {
                // With adx loading switched off by flag "0", this forwards with finishedIndex + 1
                // while below the last native order position; order "a,b" has last index 1.
                if (finishedIndex < RemoteConfig.getNativeOrder(context).split(",").length - 1) {
                    AdManager.getInstance().showNative(context, splashContainer, finishedIndex + 1,source);
                }
            } else {
                // The container stays hidden unless an ad is found below; if neither queue has
                // one, it remains GONE whether or not control is forwarded.
                splashContainer.setVisibility(View.GONE);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with attachToRoot false, so the holder view joins splashContainer only
                // when it is added below.
                final FrameLayout adxHolderView = (FrameLayout) inflater.inflate(R.layout.adx_native_view, splashContainer, false);

                Log.v("ad_native_fb_1", "new_list_adx_nativeAd.size(): " + newAds.size() + "  list_adx_nativeAd.size(): " + cachedAds.size());
                //过滤过期的
                newAds = filterExpired(newAds);
                //过滤cach中已经展示过的
                newAds = filterUnshown(newAds);
                // Both queues are pruned first, so the emptiness checks below see only fresh,
                // unshown ads.
                cachedAds = filterExpired(cachedAds);
                cachedAds = filterUnshown(cachedAds);
                // newAds has priority; cachedAds is used only if newAds is empty after pruning.
                if(newAds!=null&&newAds.size()>0&&newAds.get(0)!=null){
                    splashContainer.setVisibility(View.VISIBLE);
                    //开始展示
                    adxHolderView.removeAllViews();
                    adView = newAds.get(0).getNativeExpressAdView();
                    // Replaces the preload listener on this view with one that handles closing.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            //从booster进来的会跳转到列表页
                            if (EventTracker.boosterSource.equals(source)
                                    && activity instanceof DanActivity) {
                                // Only a booster-sourced show inside a DanActivity navigates: it
                                // opens ListAActivity, finishes the current activity, then asks
                                // for the interstitial at index 1 with the application context
                                // instead of the finishing activity.
                                Intent intent = new Intent(activity, ListAActivity.class);
                                activity.startActivity(intent);
                                activity.finish();

                                //广告消失后，再展示插屏
                                AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, 1, EventTracker.boosterSource);
                            }
                        }
                    });
                    // A view can have only one parent, and addView throws IllegalStateException
                    // otherwise, so any earlier parent is emptied first; this also removes that
                    // parent's other children.
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    Log.v("ad_native_adx_ecpm", "show");
                    adxHolderView.addView(adView);
                    // Clearing the container before adding leaves it holding only this one ad
                    // holder.
                    splashContainer.removeAllViews();
                    splashContainer.addView(adxHolderView);

                    //标记为已展示
                    newAds.get(0).setShown(true);
                    //将第一个移除掉
                    newAds.remove(0);
                    // Records the native show time under "show_native_ad_time" in the "native_ad"
                    // preferences; apply writes asynchronously.
                    SharedPreferences preferences = context.getSharedPreferences("native_ad",
                            context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("show_native_ad_time", System.currentTimeMillis());
                    editor.apply();
                }
                else if(cachedAds!=null&&cachedAds.size()>0&&cachedAds.get(0)!=null){
                    splashContainer.setVisibility(View.VISIBLE);
                    //开始展示
                    adxHolderView.removeAllViews();
                    adView = cachedAds.get(0).getNativeExpressAdView();
                    // The close handling is the same as for newAds, so navigation does not depend
                    // on which queue supplied the ad.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            //从booster进来的会跳转到列表页
                            if (EventTracker.boosterSource.equals(source)
                                    && activity instanceof DanActivity) {
                                Intent intent = new Intent(activity, ListAActivity.class);
                                activity.startActivity(intent);
                                activity.finish();

                                //广告消失后，再展示插屏
                                AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, 1, EventTracker.boosterSource);
                            }
                        }
                    });
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    Log.v("ad_native_adx", "show");
                    adxHolderView.addView(adView);
                    splashContainer.removeAllViews();
                    splashContainer.addView(adxHolderView);

                    //标记为已展示
                    cachedAds.get(0).setShown(true);
                    //将第一个移除掉
                    cachedAds.remove(0);
                    SharedPreferences preferences = context.getSharedPreferences("native_ad",
                            context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("show_native_ad_time", System.currentTimeMillis());
                    editor.apply();
                }
                else if (finishedIndex < RemoteConfig.getNativeOrder(context).split(",").length - 1) {
                    // Neither queue had an ad, so this forwards with finishedIndex + 1 only while
                    // below the last native order position.
                    AdManager.getInstance().showNative(context, splashContainer, finishedIndex + 1,source);
                }
            }
        }
    }

    /**
     * Prunes both queues and returns how many fresh, unshown ads remain; 2 in cachedAds plus 1 in
     * newAds gives 3. Calling it also drops stale holders from the fields.
     */
    public int getAvailableCount() {
        cachedAds = filterExpired(cachedAds);
        cachedAds = filterUnshown(cachedAds);
        newAds = filterExpired(newAds);
        newAds = filterUnshown(newAds);

        return cachedAds.size() + newAds.size();
    }
    /**
     * Same as preloadCachedAds but for newAds, with its own 18-second stamp and the getAdxNativeEcpmNum
     * limit.
     */
    public void preloadNewAds(final Context context) {
        // This stamp is separate from preloadCachedAds, so both methods can each start a request
        // within the same 18 s.
        long current = System.currentTimeMillis();
        if (lastNewLoadTime == null
                || Math.abs(current - lastNewLoadTime) > 18000) {
            lastNewLoadTime = System.currentTimeMillis();
        } else {
            return;
        }

        String adUnitId = RemoteConfig.getAdxNativeEcpm(context);
        if (!TextUtils.isEmpty(adUnitId)
                && newAds.size() < Integer.valueOf(RemoteConfig.getAdxNativeEcpmNum())) {
            final NativeExpressAdView expressAd = new NativeExpressAdView(context);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics md = new DisplayMetrics();
            display.getMetrics(md);
            // The sizing matches preloadCachedAds, so ads from either queue get the same
            // dimensions for the same screen.
            int width = AdConfigChecker.pxToDp(context, md.widthPixels, 0);
            width = width -40;
            if (width < 280) {
                width = 280;
            }
            if (width > 1200) {
                width = 1200;
            }
            int height = (width * 159 / 320) - 20;
            if (height < 250) {
                height = 250;
            }
            if (height > 1200) {
                height = 1200;
            }
            AdSize adSize = new AdSize(width, height);
            AdRequest request = new AdRequest.Builder()
                    .build();
            expressAd.setAdUnitId(adUnitId);
            expressAd.setAdSize(adSize);
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            expressAd.setVideoOptions(videoOptions);

            videoController = expressAd.getVideoController();
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
            Log.v("all_sdk", "adx原生广告start");
            expressAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    //广告加载成功
                    Log.v("ad_native_adx_ecpm", "adx原生缓存成功");
                    NativeExpressHolder holder=new NativeExpressHolder();
                    holder.setNativeExpressAdView(expressAd);
                    holder.setShown(false);
                    holder.setTimestamp(System.currentTimeMillis());

                    // Adding then pruning matches preloadCachedAds; the new holder always survives
                    // both filters.
                    newAds.add(holder);
                    //过滤过期的
                    newAds = filterExpired(newAds);
                    //过滤cach中已经展示过的
                    newAds = filterUnshown(newAds);
                }
            });
            // The request is asynchronous; the holder appears in newAds only after onAdLoaded, so
            // a show in the meantime falls back to cachedAds or AdManager.
            expressAd.loadAd(request);

        }
    }
}
