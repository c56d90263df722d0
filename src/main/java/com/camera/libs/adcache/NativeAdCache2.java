/*
 * Keeps two caches of loaded Facebook native ads and shows one of them in a caller's layout: a
 * main list filled by loadNativeAd from one unit id, and a backup list filled by preloadBackupAd
 * from another. Each loaded ad is wrapped in a holder with its load timestamp and a shown flag.
 * filterRecent and filterUnused drop entries older than 30 minutes or already shown, and getCount,
 * showAd and both load callbacks apply them. showAd takes the head of the backup list first, then
 * the head of the main list. When both are empty it starts both loads and passes the slot to
 * NativeBannerManager, and when this source is disabled it passes the call to AdManager with the
 * next order index.
 */
package com.camera.libs.adcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camera.libs.adholder.NativeAdHolder;
import com.camera.libs.ads.AdConfigChecker;
import com.camera.libs.ads.RemoteConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.syneno.funny.art.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NativeAdCache2 {
    /**
     * Main cache. The newest ad is at the head because onAdLoaded inserts at index 0, so showAd
     * serves the most recently loaded ad first. When the list is not empty, the filters replace it
     * with a plain ArrayList.
     */
    public static List<NativeAdHolder> nativeAdList = new CopyOnWriteArrayList<>();
    /**
     * Stays null until the first load attempt gets past the count checks; after that it blocks
     * further attempts for 16 seconds.
     */
    private static Long lastLoadTime;
    /**
     * Created lazily by getInstance, so the caches, throttle timestamps and view fields all live
     * on this one object and in the static lists.
     */
    private static NativeAdCache2 instance = null;
    /**
     * Backup cache, built like nativeAdList but from the unit id returned by getFbNativeEcpm.
     * showAd reads it before the main list.
     */
    public static List<NativeAdHolder> backupNativeAdList = new CopyOnWriteArrayList<>();
    private static Long lastBackupLoadTime;
    /**
     * The most recent main-cache request. onAdLoaded compares the callback's ad against it, so a
     * request that has since been replaced adds nothing to the cache.
     */
    private NativeAd loadingAd;
    NativeAd backupLoadingAd;

    /**
     * Counts holders loaded less than 30 minutes ago, shown or not. The absolute difference means
     * a timestamp in the future also counts while it is within that span. For example, an entry
     * loaded 40 minutes ago is not counted.
     */
    private int countRecent(List<NativeAdHolder> list) {
        long now = System.currentTimeMillis();
        int count = 0;
        for (NativeAdHolder ad : list) {
            long delta = Math.abs(now - ad.getTimestamp());
            if (delta < 30 * 60 * 1000) { // 缓存30分钟
                count++;
            }
        }
        return count;
    }

    /**
     * Same 30-minute test as countRecent, but only entries whose shown flag is still false are
     * counted.
     */
    private int countRecentUnused(List<NativeAdHolder> list) {
        int count = 0;
        for (NativeAdHolder ad : list) {
            if (!ad.isShown()) {
                if (Math.abs(System.currentTimeMillis() - ad.getTimestamp()) < 30 * 60 * 1000) { // 缓存30分钟
                    count++;
                }
            }

        }
        return count;
    }

    public static NativeAdCache2 getInstance() {
        if (instance == null) {
            instance = new NativeAdCache2();
        }
        return instance;
    }

    /**
     * Builds a new list of entries at most 30 minutes old. It uses <= where countRecent uses <, so
     * an entry exactly 30 minutes old is kept here but not counted there. A null or empty list is
     * returned as it is.
     */
    private List<NativeAdHolder> filterRecent(List<NativeAdHolder> list) {
        if (list != null && list.size() > 0) {
            List<NativeAdHolder> newList = new ArrayList<>();
            for (NativeAdHolder ad : list) {
                if (Math.abs(System.currentTimeMillis() - ad.getTimestamp()) <= 30 * 60 * 1000) { // 缓存30分钟
                    newList.add(ad);
                }
            }
            list = newList;
        }
        return list;
    }

    /**
     * Builds a new list without the entries already marked shown; a null or empty list is returned
     * unchanged.
     */
    private List<NativeAdHolder> filterUnused(List<NativeAdHolder> list) {
        if (list != null && list.size() > 0) {
            List<NativeAdHolder> newList = new ArrayList<>();
            for (NativeAdHolder ad : list) {
                if (!ad.isShown()) {
                    newList.add(ad);
                }
            }
            list = newList;
        }
        return list;
    }

    /**
     * Prunes both caches as a side effect, in the same recent-then-unused order that showAd uses,
     * and then returns the number of servable ads across both lists.
     */
    public int getCount() {
        nativeAdList = filterRecent(nativeAdList);
        nativeAdList = filterUnused(nativeAdList);
        backupNativeAdList = filterRecent(backupNativeAdList);
        backupNativeAdList = filterUnused(backupNativeAdList);
        return nativeAdList.size() + backupNativeAdList.size();
    }

    /**
     * Runs its gates in order and returns quietly at the first one that fails. Any exception, such
     * as a non-numeric remote count in Integer.valueOf, is swallowed by the catch.
     */
    public void loadNativeAd(final Context context) {
        try {
            if (!AdConfigChecker.isPlatformEnabled(context, 0)) {
                return;
            }
            final String unitId = RemoteConfig.getFbNative(context);
            if (TextUtils.isEmpty(unitId)) {
                return;
            }
            // maxCount (40) counts shown entries too, as long as they are recent.
            if (countRecent(nativeAdList) >= maxCount) {
                return;
            }
            // Stops once six or more fresh unshown ads are waiting, so a load starts only while
            // five or fewer are waiting.
            if (countRecentUnused(nativeAdList) > 5) {
                return;
            }
            long now = System.currentTimeMillis();
            // With a previous attempt at time t, a call at t+10s returns here and a call at t+20s
            // goes on.
            if (lastLoadTime != null) {
                if (Math.abs(now - lastLoadTime) > 16 * 1000) {

                } else {
                    return;
                }
            }
            // Set before the error pauses are checked, so an attempt blocked by a pause still
            // restarts the 16-second window.
            lastLoadTime = System.currentTimeMillis();
            // lastNoFillTime starts at 0, so this pause only applies within the hour after onError
            // records code 1002.
            if (Math.abs(now - lastNoFillTime) > 3600L * 1000) {

            } else {
                return;
            }
            // A ten-minute pause after onError records code 1001; it starts from 0 in the same
            // way.
            if (Math.abs(now - lastOtherErrorTime) > 600L * 1000) {

            } else {
                return;
            }
            Log.v("ad_native_fb", "没被return");
            // Compares the raw list size, which may still include stale or shown entries until the
            // next prune, against the remotely configured count.
            if (nativeAdList.size() < Integer.valueOf(RemoteConfig.getFbNativeNum())) {
                // The previous request's ad is released before the field is replaced only if it
                // never loaded: a loaded one may be on screen, and keeps its views.
                if (loadingAd != null && !loadingAd.isAdLoaded()) {
                    loadingAd.unregisterView();
                }
                loadingAd = new NativeAd(context, unitId);
                // The SDK reports the result through these callbacks; only onError and onAdLoaded
                // change cache state.
                NativeAdListener listener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.v("ad_native_fb", "缓存facebook原生广告error：" + error.getErrorMessage());
                        // Only these two codes set a pause; any other error code leaves both
                        // timestamps as they are, so the next attempt waits only for the 16-second
                        // interval.
                        if (error.getErrorCode() == 1002) {
                            lastNoFillTime = System.currentTimeMillis();
                        }
                        if (error.getErrorCode() == 1001) {
                            lastOtherErrorTime = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.v("load_fb_native_m", "success");
                        // Checks identity with the current request, so a late callback from an ad
                        // that a newer call has replaced is ignored.
                        if (loadingAd != null && loadingAd == ad) {
                            NativeAdHolder holder = new NativeAdHolder();
                            holder.setNativeAd(loadingAd);
                            holder.setTimestamp(System.currentTimeMillis());
                            holder.setShown(false);
                            nativeAdList.add(0, holder);
                            // Re-filtering after the insert drops expired and shown entries, so
                            // the list holds only servable ads.
                            nativeAdList = filterRecent(nativeAdList);
                            nativeAdList = filterUnused(nativeAdList);

                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                loadingAd.setAdListener(listener);
                loadingAd.loadAd();
            }

        } catch (Exception e) {
        }
    }

    /**
     * These view fields are reassigned on every showAd call and refer to the most recently
     * inflated layout.
     */
    private LinearLayout adContainer;

    private TextView titleView;//主标题

    private TextView socialContextView;//副标题

    private TextView bodyView;
    private AdIconView iconView;

    private TextView sponsoredView;//Sponsored
    private Button callToActionView;//行动按钮
    private MediaView mediaView;
    /**
     * Recent-entry limit checked by loadNativeAd.
     */
    private int maxCount = 40;
    /**
     * Set by onError for code 1001 and read by loadNativeAd for the ten-minute pause.
     */
    private long lastOtherErrorTime = 0;
    /**
     * Set by onError for code 1002 and read by loadNativeAd for the one-hour pause.
     */
    private long lastNoFillTime = 0;

    /**
     * index is this source's position in the comma-separated ad order. When this source cannot
     * serve, the call is handed to index + 1 unless index is the last one. For an order of "a,b,c",
     * index 2 is last and nothing further is tried.
     */
    public void showAd(Context context, final RelativeLayout layout, final int index, String source) {

        // If AdConfigChecker.canShowAd fails or the layout is null, the method returns without
        // passing the slot on. Later checks pass it on instead.
        if (!AdConfigChecker.canShowAd(context)) {
            return;
        }

        if (layout == null) {
            return;
        }
        if (!AdConfigChecker.isPlatformEnabled(context, 0)) {
            // Passes the call on only when index is not the last position in the order, so the
            // chain ends at the final source.
            if (index != RemoteConfig.getNativeOrder(context).split(",").length - 1) {
                AdManager.getInstance().showNative(context, layout, index + 1, source);
            }
            return;
        }
        if ("0".equals(RemoteConfig.getLoadFbFlag(context))) {
            // this source is switched off: hand over to the next one
            if (index != RemoteConfig.getNativeOrder(context).split(",").length - 1) {
                AdManager.getInstance().showNative(context, layout, index + 1, source);
            }
            return;
        }
        // Prunes both caches first, so get(0) below only ever sees a recent, unshown holder.
        nativeAdList = filterRecent(nativeAdList);
        nativeAdList = filterUnused(nativeAdList);
        backupNativeAdList = filterRecent(backupNativeAdList);
        backupNativeAdList = filterUnused(backupNativeAdList);
        // Inflated with attachToRoot false, then added by hand after the old content is cleared,
        // so the layout holds exactly one ad container.
        adContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_native_big_fb, layout, false);
        layout.removeAllViews();
        layout.addView(adContainer);
        iconView = adContainer.findViewById(R.id.native_ad_icon);

        titleView = adContainer.findViewById(R.id.native_ad_title);
        mediaView = adContainer.findViewById(R.id.native_ad_media_xc);
        socialContextView = adContainer.findViewById(R.id.native_ad_social_context);
        bodyView = adContainer.findViewById(R.id.native_ad_body);
        sponsoredView = adContainer.findViewById(R.id.sponsoredLabel);
        callToActionView = adContainer.findViewById(R.id.native_ad_call_to_action);
        // Hidden until an ad is bound. The hand-over branches of this method leave it hidden.
        layout.setVisibility(View.GONE);
        Log.v("xq_fb_1", "333");
        // The backup cache takes priority; the main cache is used only when the backup list is
        // empty.
        if (backupNativeAdList != null && backupNativeAdList.size() > 0) {

            if (backupNativeAdList.get(0).getNativeAd() != null) {
                Log.v("ad_native_fb", "走facebook缓存");
                layout.setVisibility(View.VISIBLE);
                NativeAd ad = backupNativeAdList.get(0).getNativeAd();
                // Detaches the ad from any views it was bound to before it is bound to the new
                // container.
                ad.unregisterView();
                // Marked shown before removal, so any other reference to this holder is also
                // dropped by filterUnused.
                backupNativeAdList.get(0).setShown(true);
                titleView.setText(ad.getAdvertiserName());
                socialContextView.setText(ad.getAdSocialContext());
                bodyView.setText(ad.getAdBodyText());
                callToActionView.setText(ad.getAdCallToAction());
                sponsoredView.setText(ad.getSponsoredTranslation());
                callToActionView.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                ad.getAdIcon();
                NativeAd.getViewTraversalPredicate();

                LinearLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
                // The AdChoices view is added to the freshly inflated container, so each call
                // starts with an empty ad choices slot.
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(titleView);
                clickableViews.add(bodyView);
                clickableViews.add(iconView);
                clickableViews.add(mediaView);
                clickableViews.add(callToActionView);
                NativeAdBase.NativeComponentTag.tagView(iconView, NativeAdBase.NativeComponentTag.AD_ICON);
                NativeAdBase.NativeComponentTag.tagView(titleView, NativeAdBase.NativeComponentTag.AD_TITLE);
                NativeAdBase.NativeComponentTag.tagView(bodyView, NativeAdBase.NativeComponentTag.AD_BODY);
                NativeAdBase.NativeComponentTag.tagView(socialContextView, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
                NativeAdBase.NativeComponentTag.tagView(callToActionView, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
                // Registers the whole layout as the ad's root view. Only the five listed views
                // respond to clicks, and the tags mark which component each view shows.
                ad.registerViewForInteraction(layout, mediaView, iconView, clickableViews);
                // The ad is removed only after registration, so the list shrinks by one for each
                // ad served.
                backupNativeAdList.remove(0);
                // Records the time of the last native show under show_native_ad_time in the
                // native_ad preferences, written asynchronously by apply.
                SharedPreferences preferences = context.getSharedPreferences("native_ad", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putLong("show_native_ad_time", System.currentTimeMillis());
                edit.apply();
                Log.v("xq_fb_1", "4444");
            } else {
                // A head holder without an ad is not removed here. The call is passed on with
                // index + 1 unless this is the last source.
                if (index < RemoteConfig.getNativeOrder(context).split(",").length - 1) {
                    AdManager.getInstance().showNative(context, layout, index + 1, source);
                }
            }

        } else {
            // Same binding steps as the backup branch, applied to the head of the main cache.
            if (nativeAdList != null && nativeAdList.size() > 0) {
                if (nativeAdList.get(0).getNativeAd() != null) {
                    Log.v("ad_native_fb", "走facebook缓存");
                    layout.setVisibility(View.VISIBLE);
                    NativeAd ad = nativeAdList.get(0).getNativeAd();
                    ad.unregisterView();
                    nativeAdList.get(0).setShown(true);
                    titleView.setText(ad.getAdvertiserName());
                    socialContextView.setText(ad.getAdSocialContext());
                    bodyView.setText(ad.getAdBodyText());
                    callToActionView.setText(ad.getAdCallToAction());
                    sponsoredView.setText(ad.getSponsoredTranslation());
                    callToActionView.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    NativeAd.getViewTraversalPredicate();

                    LinearLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
                    adChoicesContainer.addView(adChoicesView);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(titleView);
                    clickableViews.add(bodyView);
                    clickableViews.add(iconView);
                    clickableViews.add(mediaView);
                    clickableViews.add(callToActionView);
                    NativeAdBase.NativeComponentTag.tagView(iconView, NativeAdBase.NativeComponentTag.AD_ICON);
                    NativeAdBase.NativeComponentTag.tagView(titleView, NativeAdBase.NativeComponentTag.AD_TITLE);
                    NativeAdBase.NativeComponentTag.tagView(bodyView, NativeAdBase.NativeComponentTag.AD_BODY);
                    NativeAdBase.NativeComponentTag.tagView(socialContextView, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
                    NativeAdBase.NativeComponentTag.tagView(callToActionView, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
                    ad.registerViewForInteraction(layout, mediaView, iconView, clickableViews);
                    // Removing the served holder means the next call gets the following ad, or
                    // falls back if none is left.
                    nativeAdList.remove(0);
                    SharedPreferences preferences = context.getSharedPreferences("native_ad", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putLong("show_native_ad_time", System.currentTimeMillis());
                    edit.apply();
                } else {
                    // As in the backup branch, the holder with no ad stays in the list and the
                    // slot goes to the next source if there is one.
                    if (index < RemoteConfig.getNativeOrder(context).split(",").length - 1) {
                        AdManager.getInstance().showNative(context, layout, index + 1, source);
                    }
                }

            } else {
                // Both caches are empty, so both loads start for next time and the banner manager
                // fills this slot with the same index.
                preloadBackupAd(context);
                loadNativeAd(context);
                NativeBannerManager.getInstance().showBanner(context, layout, index, source);
            }
        }

    }


    /**
     * Backup-side pause timestamps and limit, kept apart from the main cache's so that errors on
     * one unit do not pause the other.
     */
    private long lastBackupOtherErrorTime = 0;
    private long lastBackupNoFillTime = 0;
    private int backupMaxCount = 40;

    /**
     * Uses the same gates and order as loadNativeAd, with the backup unit id, the backup list and
     * backup-only throttle fields. The two loads therefore throttle each other in no way.
     */
    public void preloadBackupAd(final Context context) {
        try {
            if (!AdConfigChecker.isPlatformEnabled(context, 0)) {
                return;
            }
            final String unitId = RemoteConfig.getFbNativeEcpm(context);
            if (TextUtils.isEmpty(unitId)) {
                return;
            }
            if (countRecent(backupNativeAdList) >= backupMaxCount) {
                return;
            }
            if (countRecentUnused(backupNativeAdList) > 5) {
                return;
            }
            long now = System.currentTimeMillis();
            if (lastBackupLoadTime != null) {
                if (Math.abs(now - lastBackupLoadTime) > 16 * 1000) {

                } else {
                    return;
                }
            }
            // As in loadNativeAd, the 16-second window restarts even when an error pause below
            // stops this attempt.
            lastBackupLoadTime = System.currentTimeMillis();
            if (Math.abs(now - lastBackupNoFillTime) > 3600L * 1000) {

            } else {
                return;
            }
            if (Math.abs(now - lastBackupOtherErrorTime) > 600L * 1000) {

            } else {
                return;
            }
            Log.v("ad_native_fb", "没被return");
            // The size limit here comes from getFbNativeEcpmNum rather than getFbNativeNum.
            if (backupNativeAdList.size() < Integer.valueOf(RemoteConfig.getFbNativeEcpmNum())) {
                // Releases the previous request only if it never loaded, so an ad that may be on
                // screen keeps its views.
                if (backupLoadingAd != null && !backupLoadingAd.isAdLoaded()) {
                    backupLoadingAd.unregisterView();
                }
                backupLoadingAd = new NativeAd(context, unitId);
                NativeAdListener listener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.v("ad_native_fb", "缓存facebook原生广告error：" + error.getErrorMessage());
                        // Code 1002 starts the one-hour backup pause and code 1001 the ten-minute
                        // one; neither affects the main cache.
                        if (error.getErrorCode() == 1002) {
                            lastBackupNoFillTime = System.currentTimeMillis();
                        }
                        if (error.getErrorCode() == 1001) {
                            lastBackupOtherErrorTime = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.v("load_fb_native_e", "success");
                        // Ignores a callback from a backup request that a newer call has replaced.
                        if (backupLoadingAd != null && backupLoadingAd == ad) {
                            NativeAdHolder holder = new NativeAdHolder();
                            holder.setNativeAd(backupLoadingAd);
                            holder.setTimestamp(System.currentTimeMillis());
                            holder.setShown(false);
                            // Inserted at the head and then re-filtered, so the newest backup ad
                            // is the next one showAd serves.
                            backupNativeAdList.add(0, holder);
                            backupNativeAdList = filterRecent(backupNativeAdList);
                            backupNativeAdList = filterUnused(backupNativeAdList);

                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                backupLoadingAd.setAdListener(listener);
                backupLoadingAd.loadAd();
            }

        } catch (Exception e) {
        }
    }
}
