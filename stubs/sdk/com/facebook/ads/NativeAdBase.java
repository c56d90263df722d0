// Stand-in for the Facebook Audience Network SDK: NativeAdBase, what NativeAd and NativeBannerAd share.
package com.facebook.ads;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;
import java.util.function.Predicate;

/**
 * A native ad whose texts are plain labels of what each field is; the registered views report clicks.
 */
public abstract class NativeAdBase implements Ad {

    private NativeAdListener listener;
    private List<View> clickableViews;
    boolean adLoaded;

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.deliver(this, listener);
    }

    public void loadAd(MediaCacheFlag flag) {
        // The flag is ignored; nothing is cached.
        AdError.deliver(this, listener);
    }

    /** True once a load has reported onAdLoaded. */
    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * These getters return fixed labels, whereas the SDK returns the loaded ad's own texts.
     */
    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdSocialContext() {
        return "Social context";
    }

    public String getAdBodyText() {
        return "Ad text";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public boolean hasCallToAction() {
        // Always true, whatever was loaded.
        return true;
    }

    /** The stand-in's ads have no icon image: null. */
    public Drawable getAdIcon() {
        return null;
    }

    /** Accepts the views tagged by NativeComponentTag.tagView. */
    public static Predicate<View> getViewTraversalPredicate() {
        return view -> view.getTag() instanceof NativeComponentTag;
    }

    /** Makes each clickable view report onAdClicked, after releasing the views of an earlier registration. */
    void register(List<View> views) {
        unregisterView();
        clickableViews = views;
        for (View view : views) {
            // A click only calls onAdClicked; the SDK would also open the ad's destination.
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
    }

    public void unregisterView() {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(null);
            }
            clickableViews = null;
        }
    }

    public enum MediaCacheFlag {
        ALL
    }

    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_SOCIAL_CONTEXT, AD_CALL_TO_ACTION;

        public static void tagView(View view, NativeComponentTag tag) {
            view.setTag(tag);
        }
    }
}
