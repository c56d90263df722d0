/*
 * Keeps two static lists of preloaded Facebook Audience Network native banner ads, one for each
 * remote-configured unit, and fills a caller's RelativeLayout from them. Each preload method runs
 * a chain of gates before it requests an ad: platform enabled, a non-empty id, a remote size cap,
 * a cap on recent entries, a limit on unused entries, a 16 s gap, and pause windows after errors
 * 1002 and 1001. A loaded ad goes to the front of its list. showBanner prunes stale and shown
 * entries, inflates a small layout and binds the first ad of the main list, or else of the ecpm
 * list. When both lists are empty it starts both preloads and may pass the request to AdManager at
 * the next layer; the view fields are shared by all showBanner calls and rebound on each.
 */
package com.camera.libs.adcache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camera.libs.ads.AdConfigChecker;
import com.camera.libs.ads.RemoteConfig;
import com.camera.libs.adholder.NativeBannerHolder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.syneno.funny.art.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NativeBannerManager {

    private static NativeBannerManager instance = null;

    /**
     * Public, static and newest first. They start as CopyOnWriteArrayList, but filterRecent and
     * filterUnused replace any non-empty list with a plain ArrayList, so after the first prune of
     * a non-empty list the field holds an ArrayList.
     */
    public static List<NativeBannerHolder> nativeBannerCache = new CopyOnWriteArrayList<>();
    public static List<NativeBannerHolder> nativeBannerEcpmCache = new CopyOnWriteArrayList<>();

    /**
     * adChoicesView survives between showBanner calls and decides which branch of the AdChoices
     * setup runs; the other view fields are reassigned on every show.
     */
    private AdChoicesView adChoicesView;
    private AdIconView iconView;
    private TextView titleView, sponsoredLabel;
    private Button callToActionButton;
    /**
     * Upper bound on entries loaded within the last 30 minutes, shown ones included, checked
     * through countRecent.
     */
    private int maxRecentCount = 40;
    /**
     * These start at 0, so the first load is never paused: now minus 0 far exceeds both the 10 and
     * the 60 minute windows. Only onError of the main unit updates them.
     */
    private long lastNoFillTime = 0;
    private long lastNoInventoryTime = 0;

    /**
     * Static gap markers, null until the first call that gets past the earlier gates.
     */
    private static Long lastBannerLoadTime;

    private static Long lastEcpmBannerLoadTime;
    /**
     * The ecpm unit's own recent cap and pause times, kept apart so each unit gates itself.
     */
    private int maxRecentEcpmCount = 40;
    private long lastEcpmNoFillTime = 0;
    private long lastEcpmNoInventoryTime = 0;

    /**
     * Rebound to a freshly inflated layout on every showBanner call.
     */
    View bannerView;

    /**
     * Counts entries loaded less than 30 minutes ago, shown or not. The bound is strict, so an
     * entry exactly 30 minutes old is not counted here, though filterRecent keeps it.
     */
    private int countRecent(List<NativeBannerHolder> nativeBannerHolders) {
        long currentTime = System.currentTimeMillis();
        int count = 0;
        for (NativeBannerHolder nativeBannerHolder : nativeBannerHolders) {
            if (Math.abs(currentTime - nativeBannerHolder.getTimestamp()) < 1800000L)
                count++;
        }
        return count;
    }

    public static NativeBannerManager getInstance() {
        if (instance == null) {
            instance = new NativeBannerManager();
        }
        return instance;
    }

    /**
     * Counts entries that are both unshown and under 30 minutes old, which is what a prune keeps,
     * apart from an entry exactly 30 minutes old.
     */
    private int countAvailable(List<NativeBannerHolder> nativeBannerHolders) {
        int count = 0;
        for (NativeBannerHolder nativeBannerHolder : nativeBannerHolders) {
            if (!nativeBannerHolder.isShown() && Math.abs(System.currentTimeMillis() - nativeBannerHolder.getTimestamp()) < 1800000L)
                count++;
        }
        return count;
    }

    /**
     * Keeps holders loaded within 1,800,000 ms of now, inclusive and in either direction. A null
     * or empty input comes back as the same reference; anything else comes back as a new
     * ArrayList.
     */
    private List<NativeBannerHolder> filterRecent(List<NativeBannerHolder> nativeBannerHolders) {
        if (nativeBannerHolders != null && nativeBannerHolders.size() > 0) {
            List<NativeBannerHolder> results = new ArrayList<>();
            for (NativeBannerHolder nativeBannerHolder : nativeBannerHolders) {
                if (Math.abs(System.currentTimeMillis() - nativeBannerHolder.getTimestamp()) <= 1800000L)
                    results.add(nativeBannerHolder);
            }
            nativeBannerHolders = results;
        }
        return nativeBannerHolders;
    }

    /**
     * Drops holders flagged as shown; null or empty input passes through unchanged, as in
     * filterRecent.
     */
    private List<NativeBannerHolder> filterUnused(List<NativeBannerHolder> nativeBannerHolders) {
        if (nativeBannerHolders != null && nativeBannerHolders.size() > 0) {
            List<NativeBannerHolder> results = new ArrayList<>();
            for (NativeBannerHolder nativeBannerHolder : nativeBannerHolders) {
                if (!nativeBannerHolder.isShown())
                    results.add(nativeBannerHolder);
            }
            nativeBannerHolders = results;
        }
        return nativeBannerHolders;
    }

    /**
     * 预加载fb广告
     */
    public void preloadBanner(final Context context) {

        // The whole body sits in a try with an empty catch. Any exception, such as
        // NumberFormatException from a non-numeric cap passed to Integer.valueOf, ends the call
        // silently with no load. startTime is kept to log the load duration on success.
        Log.v("show_fcbanner_load","开始缓存facebook的banner广告");
        final long startTime = System.currentTimeMillis();
        try {
            if (!AdConfigChecker.isPlatformEnabled(context, 0)) {
                return;
            }
            String bannerId = RemoteConfig.getFbBanner(context);
            if (TextUtils.isEmpty(bannerId)) {
                return;
            }
            // getFbBannerEcpmNum caps the total cache size, stale and shown entries included, since nothing is
            // pruned before this check.
            if (nativeBannerCache.size() >= Integer.valueOf(RemoteConfig.getFbBannerEcpmNum())) {
                return;
            }
            // With maxRecentCount at 40, a list holding 40 entries under 30 minutes old, shown or
            // not, blocks further loads.
            if (countRecent(nativeBannerCache) >= maxRecentCount) {
                return;
            }
            // Loads stop only when more than 5 unused fresh entries exist. With exactly 5, another
            // request still goes out, so 6 plus any loads in flight can build up.
            if (countAvailable(nativeBannerCache) > 5) {
                return;
            }

            final long currentTime = System.currentTimeMillis();
            // wait 16s at least for the next request
            if (lastBannerLoadTime != null && Math.abs(currentTime - lastBannerLoadTime) <= 16 * 1000) {
                return;
            }
            // Set before the error-pause checks, so a call turned away by a pause still starts a
            // new 16 s gap.
            lastBannerLoadTime = System.currentTimeMillis();
            // no load if there was an error 1002 in past 60min
            if (Math.abs(currentTime - lastNoInventoryTime) > 60 * 60 * 1000) {
                // no load if there is an nofill error in past 10min
                if (Math.abs(currentTime - lastNoFillTime) > 10 * 60 * 1000) {
                    // Reached only when the last 1002 error is over 60 minutes old and the last
                    // 1001 over 10 minutes old. Example: a no-fill 9 minutes ago skips the load,
                    // while one 11 minutes ago allows it.
                    Log.v("show_fcbanner_load","gogo");
                    // Each attempt builds a new NativeBannerAd, and onAdLoaded below compares the
                    // loaded ad against this instance.
                    final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, bannerId);
                    nativeBannerAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                            // Native ad finished downloading all assets
                            Log.v("show_fcbanner_load","onMediaDownloaded");
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            Log.v("show_fcbanner_load","error"+adError.getErrorMessage());
                            // Only codes 1002 and 1001 start a pause. Any other error is just
                            // logged, and the next call after the 16 s gap may try again.
                            if (adError.getErrorCode() == 1002) {
                                lastNoInventoryTime = System.currentTimeMillis();
                            }
                            if (adError.getErrorCode() == 1001) {
                                // no fill
                                lastNoFillTime = System.currentTimeMillis();
                            }
                        }

                        // Ignores callbacks for any ad other than the one this attempt created.
                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Native ad is loaded and ready to be displayed
                            if (nativeBannerAd == null || nativeBannerAd != ad)
                                return;

                            // buffer ready
                            NativeBannerHolder nativeBannerHolder = new NativeBannerHolder();
                            nativeBannerHolder.setNativeBannerAd(nativeBannerAd);
                            nativeBannerHolder.setTimestamp(System.currentTimeMillis());
                            nativeBannerHolder.setShown(false);
                            // Inserted at index 0, so showBanner, which takes index 0, uses the
                            // newest ad. The prune after the insert also replaces the list object.
                            nativeBannerCache.add(0, nativeBannerHolder);
                            nativeBannerCache = filterRecent(nativeBannerCache);
                            nativeBannerCache = filterUnused(nativeBannerCache);
                            Log.v("load_fb_nativebanner_e", "success");
                            Log.v("load_ad_fb_nb_e", "success" + (System.currentTimeMillis() - startTime));
                        }

                        // Clicks are only logged here; showBanner adds no click tracking of its
                        // own.
                        @Override
                        public void onAdClicked(Ad ad) {
                            // Native ad clicked
                            Log.v("fb_banner_ecpm", "click");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Native ad impression
                            Log.v("show_fcbanner_load","onLoggingImpression");
                        }
                    });

                    // Request an ad
                    nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
                }
            }

        } catch (Exception exception) {
        }
    }


    /**
     * layer is this manager's position in the comma-separated native order. Falling through to
     * AdManager.showNative at layer + 1 happens only while layer is below the last index. Example:
     * the order "a,b" lets layer 0 delegate but not layer 1.
     */
    public void showBanner(final Context context, final RelativeLayout layout, final int layer, final String source) {
        if (layout == null) {
            return;
        }
        if (!AdConfigChecker.canShowAd(context)) {
            return;
        }

        // When platform 0 is disabled, only the home, sticker, download and home-list sources fall
        // through to the next layer. Hot, poster and any other source get nothing.
        if (!AdConfigChecker.isPlatformEnabled(context, 0)) {
            if (EventTracker.homeSource.equals(source) || EventTracker.stickerSource.equals(source) || EventTracker.downloadSource.equals(source) || EventTracker.homeListSource.equals(source)) {
                if (layer < RemoteConfig.getNativeOrder(context).split(",").length - 1) {
                    AdManager.getInstance().showNative(context, layout, layer + 1, source);
                }
            } else if (EventTracker.hotSource.equals(source)) {
                // no operation
            } else if (EventTracker.posterSource.equals(source)) {
                // no operation
            }
            return;
        }
        // A load flag of "0" is handled exactly like a disabled platform.
        if("0".equals(RemoteConfig.getLoadFbFlag(context))){
            if (EventTracker.homeSource.equals(source) || EventTracker.stickerSource.equals(source) || EventTracker.downloadSource.equals(source) || EventTracker.homeListSource.equals(source)) {
                if (layer < RemoteConfig.getNativeOrder(context).split(",").length - 1) {
                    AdManager.getInstance().showNative(context, layout, layer + 1, source);
                }
            } else if (EventTracker.hotSource.equals(source)) {
                // no operation
            } else if (EventTracker.posterSource.equals(source)) {
                // no operation
            }
            return;
        }
        // Pruning first means index 0 of each list is fresh and unshown when an entry is picked
        // below.
        nativeBannerCache = filterRecent(nativeBannerCache);
        nativeBannerCache = filterUnused(nativeBannerCache);
        nativeBannerEcpmCache = filterRecent(nativeBannerEcpmCache);
        nativeBannerEcpmCache = filterUnused(nativeBannerEcpmCache);

        Log.v("show_fcbanner_show","444");
        LayoutInflater inflater = LayoutInflater.from(context);
        // The container's old content is replaced by a freshly inflated layout and the container
        // is hidden. It becomes visible only when a cached ad is bound below.
        bannerView = inflater.inflate(R.layout.layout_small_facebook_home, layout, false);
        layout.removeAllViews();
        layout.addView(bannerView);
        RelativeLayout adChoicesContainer = bannerView.findViewById(R.id.ad_choices_container);
        iconView = bannerView.findViewById(R.id.native_ad_icon);
        titleView = bannerView.findViewById(R.id.native_ad_title);
        sponsoredLabel = bannerView.findViewById(R.id.native_ad_sponsored_label);
        callToActionButton = bannerView.findViewById(R.id.native_ad_call_to_action);
        layout.setVisibility(View.GONE);

        Log.v("show_fcbanner_show","go   "+nativeBannerCache.size());

        // Show native ad in cached layout
        if (nativeBannerCache != null && nativeBannerCache.size() > 0) {
            // An entry with no ad is not bound; the else branch hands the layout to BannerAdCache
            // instead.
            if (nativeBannerCache.get(0).getNativeBannerAd() != null) {
                Log.v("show_fcbanner_show","555");
                layout.setVisibility(View.VISIBLE);
                NativeBannerAd nativeBannerAd = nativeBannerCache.get(0).getNativeBannerAd();
                // Clears any view binding the ad already has before it is registered with the new
                // layout.
                nativeBannerAd.unregisterView();
                nativeBannerCache.get(0).setShown(true);

                // Either way the AdChoices container ends up holding one AdChoicesView for this ad
                // at index 0; the else branch first empties the container.
                if(adChoicesView==null){
                    adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                }else {
                    adChoicesView=null;
                    adChoicesContainer.removeAllViews();
                    adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                }



                // Without a call to action the button is INVISIBLE rather than GONE, so it keeps
                // its space in the layout.
                callToActionButton.setText(nativeBannerAd.getAdCallToAction());
                callToActionButton.setVisibility(
                        nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                // Set the Text.
                titleView.setText(nativeBannerAd.getAdvertiserName());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                // Register the CTA button, title and icon to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(callToActionButton);
                clickableViews.add(titleView);
                clickableViews.add(iconView);
                // The icon view is passed as the ad icon, and the button, title and icon become
                // the clickable views. The entry is removed from the list only after this
                // registration.
                nativeBannerAd.registerViewForInteraction(bannerView, iconView, clickableViews);
                nativeBannerCache.remove(0);
            } else {
                BannerAdCache.getInstance().showBanner(context, layout, source);
            }
        } else if (nativeBannerEcpmCache != null && nativeBannerEcpmCache.size() > 0) {
            if (nativeBannerEcpmCache.get(0).getNativeBannerAd() != null) {
                layout.setVisibility(View.VISIBLE);
                NativeBannerAd nativeBannerAd = nativeBannerEcpmCache.get(0).getNativeBannerAd();
                nativeBannerAd.unregisterView();
                nativeBannerEcpmCache.get(0).setShown(true);

                if(adChoicesView==null){
                    adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                }else {
                    adChoicesView=null;
                    adChoicesContainer.removeAllViews();
                    adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                }

                callToActionButton.setText(nativeBannerAd.getAdCallToAction());
                callToActionButton.setVisibility(
                        nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                // Set the Text.
                titleView.setText(nativeBannerAd.getAdvertiserName());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                // Register the CTA button, title and icon to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(callToActionButton);
                clickableViews.add(titleView);
                clickableViews.add(iconView);
                nativeBannerAd.registerViewForInteraction(bannerView, iconView, clickableViews);
                nativeBannerEcpmCache.remove(0);
            } else {
                Log.v("show_fcbanner_show","666");
                BannerAdCache.getInstance().showBanner(context, layout, source);
            }
        } else {
            // Both lists are empty, so both preloads are started, each still subject to its own
            // gates, so either may load nothing. Here the exit source joins the sources that fall
            // through to the next layer.
            Log.v("show_fcbanner_show","777");
            preloadBanner(context);
            preloadEcpmBanner(context);
            if (EventTracker.homeSource.equals(source) || EventTracker.stickerSource.equals(source) || EventTracker.downloadSource.equals(source) || EventTracker.exitSource.equals(source) || EventTracker.homeListSource.equals(source)) {
                if (layer < RemoteConfig.getNativeOrder(context).split(",").length - 1) {
                    Log.v("xq_fb_1", "777");
                    AdManager.getInstance().showNative(context, layout, layer + 1, source);
                }
            } else if (EventTracker.hotSource.equals(source)) {
                // no operation
            } else if (EventTracker.posterSource.equals(source)) {
                // no operation
            }
        }
    }

    /**
     * Prunes both lists as a side effect, then returns the total of fresh, unshown ads across both
     * units.
     */
    public int getCachedCount() {
        nativeBannerCache = filterRecent(nativeBannerCache);
        nativeBannerCache = filterUnused(nativeBannerCache);
        nativeBannerEcpmCache = filterRecent(nativeBannerEcpmCache);
        nativeBannerEcpmCache = filterUnused(nativeBannerEcpmCache);
        return nativeBannerEcpmCache.size() + nativeBannerCache.size();
    }



    /**
     * Works like preloadBanner but for the ecpm unit. It is capped by getFbBannerNum and has its own 16 s
     * gap and error pauses, so errors on one unit do not pause the other.
     */
    public void preloadEcpmBanner(final Context context) {
        System.currentTimeMillis();
        try {
            if (!AdConfigChecker.isPlatformEnabled(context, 0)) {
                return;
            }

            String bannerId = RemoteConfig.getFbBannerEcpm(context);

            if (TextUtils.isEmpty(bannerId)) {
                return;
            }

            if (nativeBannerEcpmCache.size() >= Integer.valueOf(RemoteConfig.getFbBannerNum())) {
                return;
            }

            // With maxRecentEcpmCount at 40, 40 entries loaded under 30 minutes ago, shown or not,
            // stop ecpm loads; the 5-available rule below applies in the same way.
            if (countRecent(nativeBannerEcpmCache) >= maxRecentEcpmCount) {
                return;
            }

            if (countAvailable(nativeBannerEcpmCache) > 5) {
                return;
            }

            final long currentTime = System.currentTimeMillis();
            // wait 16s at least for the next request
            if (lastEcpmBannerLoadTime != null && Math.abs(currentTime - lastEcpmBannerLoadTime) <= 16 * 1000) {
                return;
            }
            // As for the main unit, this is set before the pause checks, so a paused call still
            // restarts the 16 s gap.
            lastEcpmBannerLoadTime = System.currentTimeMillis();
            // no load if there was an error 1002 in past 60min
            if (Math.abs(currentTime - lastEcpmNoInventoryTime) > 60 * 60 * 1000) {
                // no load if there is an nofill error in past 10min
                if (Math.abs(currentTime - lastEcpmNoFillTime) > 10 * 60 * 1000) {
                    final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, bannerId);
                    nativeBannerAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                            // Native ad finished downloading all assets
                            Log.v("show_fcbanner_load","onMediaDownloaded");
                        }

                        // Errors on this unit are not logged. Only 1002 and 1001 set the ecpm
                        // pause times, and the main unit's pauses are left untouched.
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            if (adError.getErrorCode() == 1002) {
                                lastEcpmNoInventoryTime = System.currentTimeMillis();
                            }
                            if (adError.getErrorCode() == 1001) {
                                // no fill
                                lastEcpmNoFillTime = System.currentTimeMillis();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Native ad is loaded and ready to be displayed
                            if (nativeBannerAd == null || nativeBannerAd != ad)
                                return;

                            // buffer ready
                            NativeBannerHolder nativeBannerHolder = new NativeBannerHolder();
                            nativeBannerHolder.setNativeBannerAd(nativeBannerAd);
                            nativeBannerHolder.setTimestamp(System.currentTimeMillis());
                            nativeBannerHolder.setShown(false);
                            // Newest first, matching the main list, so showBanner binds the most
                            // recent ecpm ad.
                            nativeBannerEcpmCache.add(0, nativeBannerHolder);
                            nativeBannerEcpmCache = filterRecent(nativeBannerEcpmCache);
                            nativeBannerEcpmCache = filterUnused(nativeBannerEcpmCache);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Native ad clicked
                            Log.v("fb_banner_ecpm", "click");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Native ad impression
                            Log.v("show_fcbanner_load","onLoggingImpression");
                        }
                    });
                    // Request an ad
                    nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
                }
            }

        } catch (Exception exception) {

        }
    }


}
