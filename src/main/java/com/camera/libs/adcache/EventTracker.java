/*
 * Sends one-key analytics events through MobclickAgent and holds shared source and position tag
 * strings. logEvent wraps a single key/value pair in a new map and reports it under eventId. The
 * tags are plain strings compared elsewhere; for example, NativeAdCache checks boosterSource
 * against a show's source.
 */
package com.camera.libs.adcache;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    /**
     * These are public statics without final, so any code can reassign them, and comparisons such
     * as boosterSource.equals(source) then follow the new value.
     */
    public static String interAdxPosition = "inter_adx";
    public static String interAdxAltPosition = "a_inter_adx";
    public static String openCameraSource = "open_camera";
    public static String shareSource = "share";
    public static String fromNotifySource = "from_notify";
    public static String fromFreeAppSource = "from_freeapp";
    public static String fromShortcutSource = "from_shortcut";
    public static String homeSource = "home";
    public static String shopSource = "shop";
    public static String homeListSource="home_list";
    public static String stickerSource="sticker";
    public static String downloadSource="download";
    public static String hotSource = "hot";
    public static String posterSource = "poster";
    public static String posterOutSource = "poster_out";
    public static String shopInSource = "shop_in";
    public static String shopOutSource = "shop_out";
    public static String posterDetailSource = "poster_detail";
    public static String exitSource = "exit";
    public static String boosterSource = "booster";
    public static String batterySource = "battery";
    public static String wifiSource = "wifi";
    public static String weatherSource = "weather";

    /**
     * Each call reports exactly one attribute, because a fresh map holding only this key is built
     * per call.
     */
    public static void logEvent(Context context, String eventId, String key, String value) {
        Map<String, String> updateInfo = new HashMap<String,String>();
        updateInfo.put(key, value);
        MobclickAgent.onEvent(context, eventId, updateInfo);
    }
}
