/*
 * Caches AdMob native express ad views in two lists and places one into a RelativeLayout for the
 * slot at position index within the comma-separated getNativeOrder list. preloadAd fills nativeAds
 * and preloadEcpmAd fills ecpmNativeAds. Each sizes the view from the screen width and loads it
 * asynchronously, and its onAdLoaded callback pushes the view to the front of its list.
 * showNativeAd prunes entries older than 30 minutes or already shown and prefers ecpmNativeAds.
 * Otherwise it starts both preloads and passes the slot to AdManager.showNative with the next
 * index.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.syneno.funny.art.R;
import com.syneno.funny.art.base.BManageApplicaiton;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存NativeAd
 */
public class NativeAdCache3 {

    /**
     * Start time of the last preloadAd attempt. It is null until the first call, so that call is
     * never throttled.
     */
    private static Long lastLoadTime;

    /**
     * Throttle for preloadEcpmAd, kept separate so the two lists load independently.
     */
    private static Long lastEcpmLoadTime;

    private static NativeAdCache3 instance = null;
    /**
     * Public and reassigned by the filters, so outside code must read the field each time instead
     * of keeping a reference. The newest entry is at index 0.
     */
    public List<NativeExpressHolder> nativeAds = new ArrayList<>();
    /**
     * The view most recently placed by showNativeAd.
     */
    private NativeExpressAdView adView;
    /**
     * Overwritten by each preload, so it holds only the controller of the most recently requested
     * view.
     */
    private VideoController videoController;
    /**
     * Filled by preloadEcpmAd; showNativeAd takes from this list before nativeAds.
     */
    public List<NativeExpressHolder> ecpmNativeAds = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static NativeAdCache3 getInstance() {
        if (instance == null) {
            instance = new NativeAdCache3();
        }
        return instance;
    }

    /**
     * Keeps holders stamped within 30 minutes (1,800,000 ms) of now in either direction. A holder
     * stamped 29 minutes ago is kept, and one stamped 31 minutes ago is dropped. Null or empty
     * input is returned as is; otherwise a new list comes back, so callers must assign the result.
     */
    private List<NativeExpressHolder> filterExpired(List<NativeExpressHolder> array) {
        if (array == null || array.size() <= 0) {
            return array;
        }
        List<NativeExpressHolder> result = new ArrayList<>();
        for (NativeExpressHolder holder : array) {
            if (Math.abs(System.currentTimeMillis() - holder.getTimestamp()) <= 30 * 60 * 1000) {
                result.add(holder);
            }
        }
        return result;
    }


    /**
     * Keeps only holders not marked shown, with the same null, empty and new-list behaviour as
     * filterExpired.
     */
    private List<NativeExpressHolder> filterUsed(List<NativeExpressHolder> array) {
        if (array == null || array.size() <= 0) {
            return array;
        }
        List<NativeExpressHolder> result = new ArrayList<>();
        for (NativeExpressHolder holder : array) {
            if (!holder.isShown()) {
                result.add(holder);
            }
        }
        return result;
    }


    /**
     * Loads one native express ad into nativeAds, asynchronously. It does nothing if called within
     * 18 s of the last attempt, if the ad unit id is empty, or if the list already holds
     * getAdmobNativeNum() entries.
     */
    public void preloadAd(Context context){
        long currentTime = System.currentTimeMillis();
        if (lastLoadTime != null && Math.abs(currentTime - lastLoadTime) <= 18 * 1000) { // 避免重复加载
            return;
        }
        // Set before the unit id and cap checks, so a skipped attempt still blocks retries for 18
        // s.
        lastLoadTime = System.currentTimeMillis();
        String adUnitId = RemoteConfig.getAdmobNative(context);

        // Integer.valueOf throws NumberFormatException if getAdmobNativeNum() is not a decimal number. The
        // size check uses the list before pruning, so expired or shown entries still count toward
        // the cap.
        if (!TextUtils.isEmpty(adUnitId) && nativeAds.size() < Integer.valueOf(RemoteConfig.getAdmobNativeNum())) {
            Log.v("xq_mvm", "开始缓存");
            Log.v("ad_native_admob","adx原生开始缓存 "+nativeAds.size());
            final NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(context);

            WindowManager wm = (WindowManager)context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // Width is the screen width passed through AdConfigChecker.pxToDp, minus 40, then
            // clamped to 280..1200. For a 360 dp screen this gives 320.
            int adWidth = AdConfigChecker.pxToDp(context, displayMetrics.widthPixels, 0) - 40;
            if(adWidth < 280)
            {
                adWidth = 280;
            }
            else if(adWidth > 1200)
            {
                adWidth = 1200;
            }
            // Integer division, then a minimum of 250. A width of 320 gives 159 − 20 = 139, raised
            // to 250. A width of 760 gives 377 − 20 = 357. Widths up to 544 all end at 250, and
            // since width never exceeds 1200, height never exceeds 576.
            int adHeight = (adWidth * 159) / 320 - 20;
            if(adHeight < 250){
                adHeight = 250;
            }else if(adHeight > 1200)
            {
                adHeight = 1200;
            }

            AdSize loadSize = new AdSize(adWidth, adHeight);
            AdRequest adRequest = new AdRequest.Builder().build();
            nativeExpressAdView.setAdUnitId(adUnitId);
            nativeExpressAdView.setAdSize(loadSize);
            // Video creatives start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            nativeExpressAdView.setVideoOptions(videoOptions);
            videoController = nativeExpressAdView.getVideoController();
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
            Log.v("all_sdk","adx原生广告start");
            nativeExpressAdView.setAdListener(new com.google.android.gms.ads.AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.v("ad_native_admob","adx原生缓存成功");
                    NativeExpressHolder nativeExpressHolder = new NativeExpressHolder();
                    nativeExpressHolder.setNativeExpressAdView(nativeExpressAdView);
                    nativeExpressHolder.setShown(false);
                    nativeExpressHolder.setTimestamp(System.currentTimeMillis());
                    // Inserting at index 0 keeps the newest ad first, and pruning afterwards drops
                    // expired or shown entries.
                    nativeAds.add(0, nativeExpressHolder);
                    nativeAds = filterExpired(nativeAds);
                    nativeAds = filterUsed(nativeAds);
                }
            });
            // Asynchronous: nativeAds gains an entry only in onAdLoaded, and a failed load adds
            // nothing.
            nativeExpressAdView.loadAd(adRequest);
        }
    }


    public void showNativeAd(final Context context, final RelativeLayout parent,
                             final int index, final String adPosition,final Activity activity) {
        // When ads are not allowed or parent is null, nothing changes, not even visibility, and no
        // other source is tried.
        if (!AdConfigChecker.canShowAd(context) || parent == null) return;
        // Flag "0" skips this source and sends the slot straight to the next one. With order
        // "a,b,c" (length 3), index 0 passes 1 on; index 2 is last, so nothing is shown.
        if ("0".equals(RemoteConfig.getLoadAdxFlag(context))) {
            int length = RemoteConfig.getNativeOrder(context).split(",").length;
            if(index < length - 1) {
                AdManager.getInstance().showNative(context, parent, index + 1, adPosition);
            }
            return;
        }
        // Hidden until a cached ad is found below.
        parent.setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with parent only for layout parameters and not attached. It is added to parent
        // only when an ad is available.
        final FrameLayout adxContainer = (FrameLayout) inflater.inflate(R.layout.adx_native_view, parent, false);

        // Both lists are pruned first so that index 0 is a fresh, unshown view.
        ecpmNativeAds = filterExpired(ecpmNativeAds);
        ecpmNativeAds = filterUsed(ecpmNativeAds);

        nativeAds = filterExpired(nativeAds);

        nativeAds = filterUsed(nativeAds);

        if (ecpmNativeAds != null && ecpmNativeAds.size() > 0 && ecpmNativeAds.get(0) != null) {
            // 有缓存
            parent.setVisibility(View.VISIBLE);
            adxContainer.removeAllViews();

            adView = ecpmNativeAds.get(0).getNativeExpressAdView();
            // Replaces the listener set at preload time. The ad is already cached, so only these
            // display-time callbacks remain in effect.
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing an ad placed at the booster position inside DanActivity opens
                    // ListAActivity, finishes the current activity, and requests an interstitial
                    // using the application context.
                    if (EventTracker.boosterSource.equals(adPosition)) {
                        if(activity instanceof DanActivity){
                            Intent intent = new Intent(activity, ListAActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                            AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext,1,EventTracker.boosterSource);
                        }
                    }
                }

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
            });

            // A view can have only one parent, so it is detached from any earlier container, which
            // empties that whole container.
            ViewGroup adViewParent = (ViewGroup) adView.getParent();
            if(adViewParent != null){
                adViewParent.removeAllViews();
            }
            adxContainer.addView(adView);

            parent.removeAllViews();
            parent.addView(adxContainer);

            // The entry is marked shown and removed so it is not reused, and the time is saved
            // under show_native_ad_time. The return skips the fallback at the end.
            ecpmNativeAds.get(0).setShown(true);
            ecpmNativeAds.remove(0);
            SharedPreferences preferences = context.getSharedPreferences("native_ad",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("show_native_ad_time",System.currentTimeMillis());
            editor.apply();
            return;
        }

        // Reached only when ecpmNativeAds has no usable entry; it follows the same steps using
        // nativeAds.
        if (nativeAds != null && nativeAds.size() > 0 && nativeAds.get(0) != null) {
            // 有缓存
            parent.setVisibility(View.VISIBLE);
            adxContainer.removeAllViews();
            adView = nativeAds.get(0).getNativeExpressAdView();
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (EventTracker.boosterSource.equals(adPosition)) {
                        if(activity instanceof DanActivity){
                            Intent intent = new Intent(activity, ListAActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                            AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext,1,EventTracker.boosterSource);
                        }
                    }
                }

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
            });

            ViewGroup adViewParent = (ViewGroup) adView.getParent();
            if(adViewParent != null){
                adViewParent.removeAllViews();
            }
            adxContainer.addView(adView);
            parent.removeAllViews();
            parent.addView(adxContainer);

            // Same bookkeeping as the ecpm branch: mark shown, remove, and record the show time.
            nativeAds.get(0).setShown(true);
            nativeAds.remove(0);
            SharedPreferences preferences = context.getSharedPreferences("native_ad",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("show_native_ad_time",System.currentTimeMillis());
            editor.apply();
            return;
        }

        // Both lists were empty. Loads start for later calls, each under its own throttle and cap,
        // and the next source in the order is then asked to fill this slot now.
        preloadEcpmAd(context);
        preloadAd(context);
        int length = RemoteConfig.getNativeOrder(context).split(",").length;
        if(index < length - 1) {
            AdManager.getInstance().showNative(context, parent, index + 1, adPosition);
        }
    }

    /**
     * Prunes both lists as a side effect, then returns the total number of fresh, unshown ads.
     */
    public int getCachedCount(){
        nativeAds = filterExpired(nativeAds);
        nativeAds = filterUsed(nativeAds);

        ecpmNativeAds = filterExpired(ecpmNativeAds);
        ecpmNativeAds = filterUsed(ecpmNativeAds);

        return nativeAds.size()+ecpmNativeAds.size();
    }

    /**
     * Same flow as preloadAd, but for the ecpm ad unit, capped by getAdmobNativeEcpmNum() and throttled
     * separately by lastEcpmLoadTime.
     */
    public void preloadEcpmAd(Context context){
        long currentTime = System.currentTimeMillis();
        if (lastEcpmLoadTime != null && Math.abs(currentTime - lastEcpmLoadTime) <= 18 * 1000) { // 避免重复加载
            return;
        }
        // As in preloadAd, this is set before the unit id and cap checks.
        lastEcpmLoadTime = System.currentTimeMillis();
        String adUnitId = RemoteConfig.getAdmobNativeEcpm(context);

        // ecpmNativeAds.size() is read before pruning, so stale entries count toward the cap.
        // Integer.valueOf fails on a non-numeric value, as in preloadAd.
        if (!TextUtils.isEmpty(adUnitId) && ecpmNativeAds.size() < Integer.valueOf(RemoteConfig.getAdmobNativeEcpmNum())) {
            Log.v("ad_native_admob_ecpm","adx原生开始缓存 "+ecpmNativeAds.size());
            final NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(context);

            WindowManager wm = (WindowManager)context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // Same width and height rules as preloadAd, so a 360 dp screen again gives 320 × 250.
            int adWidth = AdConfigChecker.pxToDp(context, displayMetrics.widthPixels, 0) - 40;
            if(adWidth < 280)
            {
                adWidth = 280;
            }
            else if(adWidth > 1200)
            {
                adWidth = 1200;
            }
            int adHeight = (adWidth * 159) / 320 - 20;
            if(adHeight < 250){
                adHeight = 250;
            }else if(adHeight > 1200)
            {
                adHeight = 1200;
            }

            AdSize loadSize = new AdSize(adWidth, adHeight);
            AdRequest adRequest = new AdRequest.Builder().build();
            nativeExpressAdView.setAdUnitId(adUnitId);
            nativeExpressAdView.setAdSize(loadSize);
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            nativeExpressAdView.setVideoOptions(videoOptions);
            // Overwrites the shared videoController field that preloadAd also writes.
            videoController = nativeExpressAdView.getVideoController();
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
            Log.v("all_sdk","adx原生广告start");
            nativeExpressAdView.setAdListener(new com.google.android.gms.ads.AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.v("ad_native_admob_ecpm","adx原生缓存成功");
                    NativeExpressHolder nativeExpressHolder = new NativeExpressHolder();
                    nativeExpressHolder.setNativeExpressAdView(nativeExpressAdView);
                    nativeExpressHolder.setShown(false);
                    nativeExpressHolder.setTimestamp(System.currentTimeMillis());
                    // The newest ad goes to the front, and the list is then pruned of expired or
                    // shown entries.
                    ecpmNativeAds.add(0, nativeExpressHolder);
                    ecpmNativeAds = filterExpired(ecpmNativeAds);
                    ecpmNativeAds = filterUsed(ecpmNativeAds);
                }
            });
            // Asynchronous; a failed load leaves ecpmNativeAds unchanged.
            nativeExpressAdView.loadAd(adRequest);
        }
    }
}
