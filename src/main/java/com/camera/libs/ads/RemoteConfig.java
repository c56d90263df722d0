/*
 * Fetches an ad configuration from a server, stores it, and hands it to the rest of the app;
 * separately, it gets a city name from a second endpoint and caches a weather reply for that city.
 * initAds sends a request whose response body goes to parseAdConfig. parseAdConfig unwraps the
 * "data" field through DataDecoder, parses the result as JSON and splits it two ways: ad unit ids,
 * load flags and load orders go into the photo_ad SharedPreferences, while counts, timings and
 * switches go into static fields through their setters. The getters that take a Context read
 * photo_ad and fall back to the default fields. The getters with no arguments return the static
 * fields, which keep their initializers until a config has been parsed in the current process.
 * fetchLocation runs on its own thread, saves a city into first_start and then calls loadWeather,
 * which escapes and URL-encodes the name and saves the raw weather reply there too.
 */
package com.camera.libs.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.syneno.funny.art.util.DataDecoder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Every member is static, so all state is shared by the whole process and no instance is ever
 * needed; callers reach everything through the class name.
 */
public class RemoteConfig {


    /**
     * These defaults are public and not final, and the getters read them at call time. Reassigning
     * one changes the fallback for later getter calls, but only while photo_ad holds no value
     * under the matching key.
     */
    public static String fbAppId = "YOUR_FB_APP_ID";
    public static String fbInterEcpmDefault = "YOUR_FB_INTER_PLACEMENT_ID";
    public static String fbInterDefault = "YOUR_FB_INTER_PLACEMENT_ID";
    public static String fbNativeEcpmDefault = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String fbNativeDefault ="YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String fbBannerEcpmDefault = "YOUR_FB_BANNER_ECPM_PLACEMENT_ID";
    public static String fbBannerDefault = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String fbSpareDefault = "YOUR_FB_SPARE_PLACEMENT_ID";
    public static String adxNativeEcpmDefault = "YOUR_ADX_NATIVE_ECPM_UNIT_ID";
    public static String adxInterEcpmDefault = "YOUR_ADX_INTER_ECPM_UNIT_ID";
    public static String adxBannerEcpmDefault = "YOUR_ADX_BANNER_ECPM_UNIT_ID";
    public static String adxNativeDefault = "YOUR_ADX_NATIVE_UNIT_ID";
    public static String adxInterDefault =  "YOUR_ADX_INTER_UNIT_ID";
    public static String adxBannerDefault = "";
    public static String admobNativeEcpmDefault = "YOUR_ADMOB_NATIVE_ECPM_UNIT_ID";
    public static String admobInterEcpmDefault = "YOUR_ADMOB_INTER_ECPM_UNIT_ID";
    public static String admobSpareDefault = "";

    public static String admobInterDefault = "YOUR_ADMOB_INTER_UNIT_ID";
    public static String admobNativeDefault = "YOUR_ADMOB_NATIVE_UNIT_ID";
    public static String admobBannerDefault = "";
    /**
     * Returned unchanged by getInterOrder when nothing is stored; this class never splits or
     * validates an order string, so callers parse it themselves.
     */
    private static String interOrderDefault = new String(new byte[]{49,44,50,44,51,44,52}); //默认顺序插屏
    private static String nativeOrderDefault = new String(new byte[]{49,44,50,44,51,44,52}); //默认顺序原生

    /**
     * Fallbacks for the load-flag getters, which return them as strings exactly as built here;
     * callers compare them as text.
     */
    private static String isLoadFbDefault = new String(new byte[]{49}); //是否默认加载FB广告
    private static String isLoadAdmobDefault = new String(new byte[]{49}); //是否默认加载谷歌admob广告
    private static String isLoadAdxDefault = new String(new byte[]{49}); //是否默认加载ADX广告

    /**
     * These settings live only in memory: parseAdConfig overwrites them through the setters but
     * never persists them. Every new process therefore starts from these initializers until a
     * config response has been parsed again.
     */
    private static String currentCode = new String(new byte[]{49});  //当前版本号
    private static String showFbInterTime = new String(new byte[]{52}); //展示FB插屏时间
    private static String showAdxInterTime = new String(new byte[]{56});  //展示谷歌ADX插屏时间
    /**
     * Counts are kept as text, and parseAdConfig copies whatever non-empty text the server sends
     * with no check. A caller that turns one into a number must handle values that are not
     * numeric.
     */
    private static String fbInterEcpmNum = new String(new byte[]{49});
    private static String fbInterNum = new String(new byte[]{48});
    private static String fbNativeEcpmNum = new String(new byte[]{49});
    private static String fbNativeNum = new String(new byte[]{49});
    private static String fbBannerEcpmNum = new String(new byte[]{49});
    private static String fbBannerNum = new String(new byte[]{49});
    private static String adxInterEcpmNum = new String(new byte[]{49});
    private static String adxInterNum = new String(new byte[]{49});
    private static String adxNativeEcpmNum = new String(new byte[]{49});
    private static String adxNativeNum = new String(new byte[]{49});
    private static String adxBannerEcpmNum = new String(new byte[]{49});
    private static String adxBannerNum = new String(new byte[]{49});
    private static String admobInterEcpmNum = new String(new byte[]{49});
    private static String admobInterNum = new String(new byte[]{49});
    private static String admobNativeEcpmNum = new String(new byte[]{49});
    private static String admobNativeNum = new String(new byte[]{49});
    private static String admobBannerEcpmNum = new String(new byte[]{49});


    private static String admobBannerNum = new String(new byte[]{49});
    /**
     * Switch values are also plain strings with no fixed set of allowed values enforced here; a
     * server value replaces the initializer as is.
     */
    private static String openExit = new String(new byte[]{49}); //是否开启退出应用逻辑
    private static String justAppinRate = new String(new byte[]{49,51});  //好评引导设置
    private static String openListener = new String(new byte[]{49});  //是否启动广告加载监听器



    /**
     * Public, not final, and built from bytes when the class loads; any code may reassign these
     * before a request reads them.
     */
    public static String serverUrl1 = new String(new byte[]{104, 116, 116, 112, 58, 47, 47, 97, 112, 105, 46, 101, 120,
            97, 109, 112, 108, 101, 47, 118, 51, 47, 87, 112, 121, 99, 47, 71, 101, 116, 121, 99, 119, 112, 104,
            111, 109, 101, 63, 97, 118, 99, 61, 49});

    public static String serverUrl2 = new String(new byte[]{104, 116, 116, 112, 58, 47, 47, 97, 112, 105, 46, 101, 120,
            97, 109, 112, 108, 101, 47, 118, 51, 47, 87, 112, 121, 99, 47, 71, 101, 116, 121, 99, 119, 112, 104,
            111, 116, 63, 97, 118, 99, 61, 49});

    public static String serverUrl3 = new String(new byte[]{104, 116, 116, 112, 58, 47, 47, 97, 112, 105, 46, 101, 120,
            97, 109, 112, 108, 101, 47, 118, 51, 47, 87, 112, 121, 99, 47, 71, 101, 116, 121, 99, 119, 112, 99,
            103, 63, 97, 118, 99, 61, 49});

    public static String serverUrl4 = new String(new byte[]{104, 116, 116, 112, 58, 47, 47, 97, 112, 105, 46, 101, 120,
            97, 109, 112, 108, 101, 47, 118, 51, 47, 87, 112, 121, 99, 47, 71, 101, 116, 121, 99, 119, 112, 99,
            103, 63, 97, 118, 99, 61, 49});

    /**
     * initAds reads this field when it builds its request, so a new value assigned before initAds
     * runs changes where the configuration is fetched from.
     */
    public static String serverUrl5 = new String(new byte[]{104, 116, 116, 112, 58, 47, 47, 97, 112, 105, 46, 101, 120,
            97, 109, 112, 108, 101, 47, 118, 51, 47, 87, 112, 121, 99, 47, 121, 99, 105, 112, 112, 63, 97, 118, 99, 61, 49});

    /**
     * Each key string does two jobs: it names a field in the decoded JSON, and for persisted
     * entries it is also the SharedPreferences key in photo_ad. Renaming one changes both at once,
     * so the server payload must change with it, and values already stored under the old name stop
     * being read.
     */
    private static String currentCodeKey = new String(new byte[]{99, 117, 114, 114, 101, 110,
            116, 95, 99, 111, 100, 101});   //当前版本号
    private static String showFbInterTimeKey =new String(new byte[]{115, 104, 111, 119, 95, 102, 98, 95, 105, 110, 116, 101, 114, 95, 116, 105, 109, 101});  //FB广告插屏展示时间

    private static String showAdxInterTimeKey = new String(new byte[]{115, 104, 111, 119, 95, 97, 100, 120, 95, 105, 110, 116, 101, 114, 95, 116, 105, 109, 101}); //adx广告插屏展示时间

    private static String fbInterEcpmNumKey = new String(new byte[]{102, 98, 95, 105, 110, 116, 101, 114, 95, 101, 99, 112, 109, 95, 110, 117, 109}); //FB插屏ecpm广告id个数设置
    private static String fbInterNumKey = new String(new byte[]{102, 98, 95, 105, 110, 116, 101, 114, 95, 110, 117, 109});  //fb插屏广告id个数设置
    private static String fbNativeEcpmNumKey = new String(new byte[]{102, 98, 95, 110, 97, 116, 105, 118, 101, 95, 101, 99, 112, 109, 95, 110, 117, 109}); //FB原生广告ecpm广告id个数设置
    private static String fbNativeNumKey = new String(new byte[]{102, 98, 95, 110, 97, 116, 105, 118, 101, 95, 110, 117, 109}); //fb原生广告id个数设置
    private static String fbBannerEcpmNumKey = new String(new byte[]{102, 98, 95, 98, 97, 110, 110, 101, 114, 95, 101, 99, 112, 109, 95, 110, 117, 109}); //fb banner广告ecpm广告id个数设置
    private static String fbBannerNumKey = new String(new byte[]{102, 98, 95, 98, 97, 110, 110, 101, 114, 95, 110, 117, 109}); //fb banner广告id个数设置

    private static String adxInterEcpmNumKey = new String(new byte[]{97, 100, 120, 95, 105, 110, 116, 101, 114, 95, 101, 99, 112, 109, 95, 110, 117, 109}); //adx 插屏广告ecpm广告id个数设置
    private static String adxInterNumKey = new String(new byte[]{97, 100, 120, 95, 105, 110, 116, 101, 114, 95, 110, 117, 109}); //adx插屏广告id个数设置
    private static String adxNativeEcpmNumKey = new String(new byte[]{97, 100, 120, 95, 110, 97, 116, 105, 118, 101, 95, 101, 99, 112, 109, 95, 110, 117, 109}); //adx 原生广告ecpm个数设置
    private static String adxNativeNumKey = new String(new byte[]{97, 100, 120, 95, 110, 97, 116, 105, 118, 101, 95, 110, 117, 109}); //adx原生个数设置
    private static String adxBannerEcpmNumKey = new String(new byte[]{97, 100, 120, 95, 98, 97, 110, 110, 101, 114, 95, 101, 99, 112, 109, 95, 110, 117, 109}); //adx Banner广告ecpm个数设置
    private static String adxBannerNumKey = new String(new byte[]{97, 100, 120, 95, 98, 97, 110, 110, 101, 114, 95, 110, 117, 109}); //adx banner个数设置

    private static String admobInterEcpmNumKey = new String(new byte[]{97, 100, 109, 111, 98, 95, 105, 110, 116, 101, 114, 95, 101, 99, 112, 109, 95, 110, 117, 109}); //admob插屏ecpm个数
    private static String admobInterNumKey = new String(new byte[]{97, 100, 109, 111, 98, 95, 105, 110, 116, 101, 114, 95, 110, 117, 109}); //admob插屏个数
    private static String admobNativeEcpmNumKey = new String(new byte[]{97, 100, 109, 111, 98, 95, 110, 97, 116, 105, 118, 101, 95, 101, 99, 112, 109, 95, 110, 117, 109}); //admob原生广告ecpm个数
    private static String admobNativeNumKey = new String(new byte[]{97, 100, 109, 111, 98, 95, 110, 97, 116, 105, 118, 101, 95, 110, 117, 109}); //admob原生个数
    private static String admobBannerEcpmNumKey =new String(new byte[]{97, 100, 109, 111, 98, 95, 98, 97, 110, 110, 101, 114, 95, 101, 99, 112, 109, 95, 110, 117, 109}); //admob banner广告ecpm个数
    private static String admobBannerNumKey = new String(new byte[]{97, 100, 109, 111, 98, 95, 98, 97, 110, 110, 101, 114, 95, 110, 117, 109}); //admob banner个数


    private static String isOpenExitKey = new String(new byte[]{105, 115, 95, 111, 112, 101, 110, 95, 101, 120, 105, 116}); //是否打开退出app逻辑
    private static String justAppinRateKey =new String(new byte[]{106, 117, 115, 116, 95, 97, 112, 112, 105, 110, 95, 114, 97, 116, 101}); //好评逻辑设置

    private static String isOpenListenerKey = new String(new byte[]{105, 115, 95, 111, 112, 101, 110, 95, 108, 105, 115, 116, 101, 110, 101, 114}); //是否启动广告加载监听器

    private static String interOrderKey = new String(new byte[]{105, 110, 116, 101, 114, 95, 111, 114, 100, 101, 114}); //插屏加载顺序
    private static String nativeOrderKey = new String(new byte[]{110, 97, 116, 105, 118, 101, 95, 111, 114, 100, 101, 114}); //原生加载顺序

    private static String isLoadFbKey = new String(new byte[]{105, 115, 95, 108, 111, 97, 100, 95, 102, 98}); //是否加载FB广告
    private static String isLoadAdmobKey = new String(new byte[]{105, 115, 95, 108, 111, 97, 100, 95, 97, 100, 109, 111, 98}); //是否加载谷歌admob广告
    private static String isLoadAdxKey = new String(new byte[]{105, 115, 95, 108, 111, 97, 100, 95, 97, 100, 120}); //是否加载ADX广告

    /**
     * The ad unit id keys, together with the order and load-flag keys, are the ones written to
     * photo_ad, so their values survive app restarts, unlike the in-memory settings.
     */
    private static String fbInterEcpmKey = new String(new byte[]{102, 98, 95, 105, 110, 116, 101, 114, 95, 101, 99, 112, 109, 95, 107, 101, 121}); //Fb插屏广告ecpm key
    private static String fbInterKey = new String(new byte[]{102, 98, 95, 105, 110, 116, 101, 114, 95, 107, 101, 121}); //fb插屏广告id
    private static String fbNativeEcpmKey = new String(new byte[]{102, 98, 95, 110, 97, 116, 105, 118, 101, 95, 101, 99, 112, 109, 95, 107, 101, 121}); //Fb原生广告ecpm key
    private static String fbNativeKey = new String(new byte[]{102, 98, 95, 110, 97, 116, 105, 118, 101, 95, 107, 101, 121}); //fb原生广告id
    private static String fbBannerEcpmKey = new String(new byte[]{102, 98, 95, 98, 97, 110, 110, 101, 114, 95, 101, 99, 112, 109, 95, 107, 101, 121}); //Fb banner广告ecpm key
    private static String fbBannerKey = new String(new byte[]{102, 98, 95, 98, 97, 110, 110, 101, 114, 95, 107, 101, 121}); //fb banner广告id

    private static String admobInterEcpmKey = new String(new byte[]{97, 100, 109, 111, 98, 95, 105, 110, 116, 101, 114, 95, 101, 99, 112, 109, 95, 107, 101, 121}); //admob插屏广告ecpm key
    private static String admobInterKey = new String(new byte[]{97, 100, 109, 111, 98, 95, 105, 110, 116, 101, 114, 95, 107, 101, 121}); //admob插屏id
    private static String admobNativeEcpmKey = new String(new byte[]{97, 100, 109, 111, 98, 95, 110, 97, 116, 105, 118, 101, 95, 101, 99, 112, 109, 95, 107, 101, 121}); //admob原生广告ecpm key
    private static String admobNativeKey = new String(new byte[]{97, 100, 109, 111, 98, 95, 110, 97, 116, 105, 118, 101, 95, 107, 101, 121}); //admob原生广告id
    private static String admobBannerEcpmKey = new String(new byte[]{97, 100, 109, 111, 98, 95, 98, 97, 110, 110, 101, 114, 95, 101, 99, 112, 109, 95, 107, 101, 121}); //admob banner广告ecpm key
    private static String admobBannerKey = new String(new byte[]{97, 100, 109, 111, 98, 95, 98, 97, 110, 110, 101, 114, 95, 107, 101, 121}); //admob banner广告id

    private static String adxInterEcpmKey = new String(new byte[]{97, 100, 120, 95, 105, 110, 116, 101, 114, 95, 101, 99, 112, 109, 95, 107, 101, 121});//adx 插屏广告ecpm key
    private static String adxInterKey =new String(new byte[]{97, 100, 120, 95, 105, 110, 116, 101, 114, 95, 107, 101, 121}); //adx插屏广告id
    private static String adxNativeEcpmKey =new String(new byte[]{97, 100, 120, 95, 110, 97, 116, 105, 118, 101, 95, 101, 99, 112, 109, 95, 107, 101, 121}); //adx 原生广告ecpm key
    private static String adxNativeKey =new String(new byte[]{97, 100, 120, 95, 110, 97, 116, 105, 118, 101, 95, 107, 101, 121}); //adx 原生id
    private static String adxBannerEcpmKey = new String(new byte[]{97, 100, 120, 95, 98, 97, 110, 110, 101, 114, 95, 101, 99, 112, 109, 95, 107, 101, 121}); //adx banner广告ecpm key
    private static String adxBannerKey = new String(new byte[]{97, 100, 120, 95, 98, 97, 110, 110, 101, 114, 95, 107, 101, 121}); //adx banner广告id

    /**
     * In-memory values filled from the matching fb_*_inter style keys below; like the other
     * settings they fall back to these initializers in every new process.
     */
    private static String fbAInter = new String(new byte[]{48});
    private static String fbBInter = new String(new byte[]{48});
    private static String fbCInter = new String(new byte[]{48});
    private static String fbDInter = new String(new byte[]{48});
    private static String fbEInter = new String(new byte[]{48});
    private static String fbFInter = new String(new byte[]{48});
    private static String fbAInterKey = new String(new byte[]{102, 98, 95, 97, 95, 105, 110, 116, 101, 114});
    private static String fbBInterKey = new String(new byte[]{102, 98, 95, 98, 95, 105, 110, 116, 101, 114});
    private static String fbCInterKey = new String(new byte[]{102, 98, 95, 99, 95, 105, 110, 116, 101, 114});
    private static String fbDInterKey = new String(new byte[]{102, 98, 95, 100, 95, 105, 110, 116, 101, 114});
    private static String fbEInterKey = new String(new byte[]{102, 98, 95, 101, 95, 105, 110, 116, 101, 114});
    private static String fbFInterKey = new String(new byte[]{102, 98, 95, 102, 95, 105, 110, 116, 101, 114});
    /**
     * Shared, reassigned holder for the first_start preferences, set by both fetchLocation and
     * loadWeather. parseAdConfig and the getters use their own local variables named prefs, which
     * hide this field.
     */
    static SharedPreferences prefs;
    /**
     * Holds the escaped and URL-encoded city from the latest loadWeather call; the thread started
     * there reads this field when it builds its URL.
     */
    static String cityName;


    /**
     * Applies one server response: the outer JSON must carry a "data" string that DataDecoder
     * turns into a second JSON object of settings. Each setting is applied only when present and
     * non-empty, so a partial payload updates just the keys it contains and leaves the others as
     * they were. Errors are logged, not thrown.
     */
    public static void parseAdConfig(String data,Context context){
        try {
            // A body that is not a JSON object throws here, and the catch at the end returns
            // before anything is written.
            JSONObject object = new JSONObject(data);
            // optString gives an empty string when "data" is missing, and that empty string is
            // what reaches the decoder.
            String payload = object.optString("data");
            String decoded = DataDecoder.decode(payload);
            Log.v("jiojiojoij","cccc:::"+decoded);
            // TextUtils.isEmpty treats null and "" alike, so an empty decode result ends the call
            // with no writes and no setter calls.
            if(TextUtils.isEmpty(decoded)){
                return;
            }
            SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
            // The inner parse comes before the first write. A decoded text that is not a JSON
            // object therefore throws with every stored and in-memory value unchanged.
            JSONObject settings=new JSONObject(decoded);
            // 是否加载FB广告
            if(!TextUtils.isEmpty(settings.optString(isLoadFbKey))){
                // Each key gets its own editor and apply call. The new value is visible to the
                // getters in memory at once, while the disk write happens in the background.
                prefs.edit().putString(isLoadFbKey,settings.optString(isLoadFbKey)).apply();
            }
            // 是否加载admob广告
            if(!TextUtils.isEmpty(settings.optString(isLoadAdmobKey))){
                prefs.edit().putString(isLoadAdmobKey,settings.optString(isLoadAdmobKey)).apply();
            }
            // 是否加载ADX广告
            if(!TextUtils.isEmpty(settings.optString(isLoadAdxKey))){
                prefs.edit().putString(isLoadAdxKey,settings.optString(isLoadAdxKey)).apply();
            }
            //插屏顺序
            if(!TextUtils.isEmpty(settings.optString(interOrderKey))){
                prefs.edit().putString(interOrderKey,settings.optString(interOrderKey)).apply();
            }

            //原生顺序
            if(!TextUtils.isEmpty(settings.optString(nativeOrderKey))){
                prefs.edit().putString(nativeOrderKey,settings.optString(nativeOrderKey)).apply();
            }

            //fb
            if(!TextUtils.isEmpty(settings.optString(fbInterEcpmKey))){
                prefs.edit().putString(fbInterEcpmKey,settings.optString(fbInterEcpmKey)).apply();
            }
            if(!TextUtils.isEmpty(settings.optString(fbInterKey))){
                prefs.edit().putString(fbInterKey,settings.optString(fbInterKey)).apply();
            }
            if(!TextUtils.isEmpty(settings.optString(fbNativeEcpmKey))){
                prefs.edit().putString(fbNativeEcpmKey,settings.optString(fbNativeEcpmKey)).apply();
            }
            if(!TextUtils.isEmpty(settings.optString(fbNativeKey))){
                prefs.edit().putString(fbNativeKey,settings.optString(fbNativeKey)).apply();
            }
            if(!TextUtils.isEmpty(settings.optString(fbBannerEcpmKey))){
                prefs.edit().putString(fbBannerEcpmKey,settings.optString(fbBannerEcpmKey)).apply();
            }
            if(!TextUtils.isEmpty(settings.optString(fbBannerKey))){
                prefs.edit().putString(fbBannerKey,settings.optString(fbBannerKey)).apply();
            }


            //adx
            if(!TextUtils.isEmpty(settings.optString(adxInterEcpmKey))){
                prefs.edit().putString(adxInterEcpmKey,settings.optString(adxInterEcpmKey)).apply();
            }
            if(!TextUtils.isEmpty(settings.optString(adxInterKey))){
                prefs.edit().putString(adxInterKey,settings.optString(adxInterKey)).apply();
            }

            // admob
            if(!TextUtils.isEmpty(settings.optString(admobInterEcpmKey))){
                prefs.edit().putString(admobInterEcpmKey,settings.optString(admobInterEcpmKey)).apply();
            }
            if(!TextUtils.isEmpty(settings.optString(admobInterKey))){
                prefs.edit().putString(admobInterKey,settings.optString(admobInterKey)).apply();
            }
            // Native and banner ids for the adx keys are persisted here next to the admob ones;
            // getAdxNative, getAdxNativeEcpm, getAdxBanner and getAdxBannerEcpm read them back.
            if(!TextUtils.isEmpty(settings.optString(adxNativeEcpmKey))){
                prefs.edit().putString(adxNativeEcpmKey,settings.optString(adxNativeEcpmKey)).apply();
            }
            if(!TextUtils.isEmpty(settings.optString(adxNativeKey))){
                prefs.edit().putString(adxNativeKey,settings.optString(adxNativeKey)).apply();
            }
            if(!TextUtils.isEmpty(settings.optString(admobNativeEcpmKey))){
                prefs.edit().putString(admobNativeEcpmKey,settings.optString(admobNativeEcpmKey)).apply();
            }
            if(!TextUtils.isEmpty(settings.optString(admobNativeKey))){
                prefs.edit().putString(admobNativeKey,settings.optString(admobNativeKey)).apply();
            }
            if(!TextUtils.isEmpty(settings.optString(adxBannerEcpmKey))){
                prefs.edit().putString(adxBannerEcpmKey,settings.optString(adxBannerEcpmKey)).apply();
            }
            if(!TextUtils.isEmpty(settings.optString(adxBannerKey))){
                prefs.edit().putString(adxBannerKey,settings.optString(adxBannerKey)).apply();
            }


            if(!TextUtils.isEmpty(settings.optString(admobBannerEcpmKey))){
                prefs.edit().putString(admobBannerEcpmKey,settings.optString(admobBannerEcpmKey)).apply();
            }
            if(!TextUtils.isEmpty(settings.optString(admobBannerKey))){
                prefs.edit().putString(admobBannerKey,settings.optString(admobBannerKey)).apply();
            }


            // 当前本地配置好的版本号
            if(!TextUtils.isEmpty(settings.optString(currentCodeKey))){
                setCurrentCode(settings.optString(currentCodeKey));
            }
            // 展示FB插屏时间
            if(!TextUtils.isEmpty(settings.optString(showFbInterTimeKey))){
                // Timing values are stored as the raw text received; no unit conversion or range
                // check happens here.
                setShowFbInterTime(settings.optString(showFbInterTimeKey));
            }
            // 展示ADX插屏时间
            if(!TextUtils.isEmpty(settings.optString(showAdxInterTimeKey))){
                setShowAdxInterTime(settings.optString(showAdxInterTimeKey));
            }
            // The six fb*Inter values follow the same rule as the rest: a key that is absent or
            // empty keeps its current value.
            if(!TextUtils.isEmpty(settings.optString(fbAInterKey))){
                setFbAInter(settings.optString(fbAInterKey));
            }
            if(!TextUtils.isEmpty(settings.optString(fbBInterKey))){
                setFbBInter(settings.optString(fbBInterKey));
            }
            if(!TextUtils.isEmpty(settings.optString(fbCInterKey))){
                setFbCInter(settings.optString(fbCInterKey));
            }
            if(!TextUtils.isEmpty(settings.optString(fbDInterKey))){
                setFbDInter(settings.optString(fbDInterKey));
            }
            if(!TextUtils.isEmpty(settings.optString(fbEInterKey))){
                setFbEInter(settings.optString(fbEInterKey));
            }
            if(!TextUtils.isEmpty(settings.optString(fbFInterKey))){
                setFbFInter(settings.optString(fbFInterKey));
            }

            // Fb插屏广告ecpm广告id个数设置
            if(!TextUtils.isEmpty(settings.optString(fbInterEcpmNumKey))){
                setFbInterEcpmNum(settings.optString(fbInterEcpmNumKey));
            }
            // fb插屏广告id个数设置
            if(!TextUtils.isEmpty(settings.optString(fbInterNumKey))){
                setFbInterNum(settings.optString(fbInterNumKey));
            }
            // FB原生广告ecpm广告id个数设置
            if(!TextUtils.isEmpty(settings.optString(fbNativeEcpmNumKey))){
                setFbNativeEcpmNum(settings.optString(fbNativeEcpmNumKey));
            }
            // fb原生广告id个数设置
            if(!TextUtils.isEmpty(settings.optString(fbNativeNumKey))){
                setFbNativeNum(settings.optString(fbNativeNumKey));
            }
            // fb banner广告ecpm广告id个数设置
            if(!TextUtils.isEmpty(settings.optString(fbBannerEcpmNumKey))){
                setFbBannerEcpmNum(settings.optString(fbBannerEcpmNumKey));
            }
            // fb banner广告id个数设置
            if(!TextUtils.isEmpty(settings.optString(fbBannerNumKey))){
                setFbBannerNum(settings.optString(fbBannerNumKey));
            }
            // adx 插屏广告ecpm广告id个数设置
            if(!TextUtils.isEmpty(settings.optString(adxInterEcpmNumKey))){
                setAdxInterEcpmNum(settings.optString(adxInterEcpmNumKey));
            }
            // adx插屏广告id个数设置
            if(!TextUtils.isEmpty(settings.optString(adxInterNumKey))){
                setAdxInterNum(settings.optString(adxInterNumKey));
            }
             //admob插屏ecpm广告Id个数设置
            if(!TextUtils.isEmpty(settings.optString(admobInterEcpmNumKey))){
                setAdmobInterEcpmNum(settings.optString(admobInterEcpmNumKey));
            }

            // admob插屏广告id个数设置
            if(!TextUtils.isEmpty(settings.optString(admobInterNumKey))){
                setAdmobInterNum(settings.optString(admobInterNumKey));
            }

            // adx 原生广告ecpm广告id个数设置
            if(!TextUtils.isEmpty(settings.optString(adxNativeEcpmNumKey))){
                setAdxNativeEcpmNum(settings.optString(adxNativeEcpmNumKey));
            }

            //adx原生id个数设置
            if(!TextUtils.isEmpty(settings.optString(adxNativeNumKey))){
                setAdxNativeNum(settings.optString(adxNativeNumKey));
            }

            //admob原生广告ecpmId个数设置
            if(!TextUtils.isEmpty(settings.optString(admobNativeEcpmNumKey))){
                setAdmobNativeEcpmNum(settings.optString(admobNativeEcpmNumKey));
            }

            //admob原生id个数设置
            if(!TextUtils.isEmpty(settings.optString(admobNativeNumKey))){
                setAdmobNativeNum(settings.optString(admobNativeNumKey));
            }

            //admob banner广告ecpm id个数设置
            if(!TextUtils.isEmpty(settings.optString(admobBannerEcpmNumKey))){
                setAdmobBannerEcpmNum(settings.optString(admobBannerEcpmNumKey));
            }

            //admob banner个数设置
            if(!TextUtils.isEmpty(settings.optString(admobBannerNumKey))){
                setAdmobBannerNum(settings.optString(admobBannerNumKey));
            }

            //adx banner广告ecpm key个数设置
            if(!TextUtils.isEmpty(settings.optString(adxBannerEcpmNumKey))){
                setAdxBannerEcpmNum(settings.optString(adxBannerEcpmNumKey));
            }
            //adx banner广告个数设置
            if(!TextUtils.isEmpty(settings.optString(adxBannerNumKey))){
                setAdxBannerNum(settings.optString(adxBannerNumKey));
            }

            // 好评逻辑设置
            if(!TextUtils.isEmpty(settings.optString(justAppinRateKey))){
                // Stored as a single string with no split or range check; callers decide how to
                // read it.
                setJustAppinRate(settings.optString(justAppinRateKey));
            }

            // 是否开启退出逻辑
            if(!TextUtils.isEmpty(settings.optString(isOpenExitKey))){
                setOpenExit(settings.optString(isOpenExitKey));
            }
            // 是否开启广告监听器
            if(!TextUtils.isEmpty(settings.optString(isOpenListenerKey))){
                // The listener switch is the last setting applied, but since optString and the
                // setters do not throw on these inputs, the order of the steps does not decide
                // what gets written.
                setOpenListener(settings.optString(isOpenListenerKey));
            }
        } catch (Exception e) {
            // Any exception ends the run and is logged at verbose level with its message; nothing
            // is rethrown to initAds or its callers.
            Log.v("jiojiojoij","ssss"+e.toString());
        }
    }

    /**
     * Replaced on every initAds call, so only the client from the most recent call stays
     * referenced here.
     */
    private static com.syneno.funny.art.util.ApiClient adLoader;
    // 请求后台广告配置
    public static void initAds(final Context context) {
        adLoader=new com.syneno.funny.art.util.ApiClient(2);
        // The request body is a fixed JSON literal; the numeric argument and the listener are
        // passed straight to HttpRequest, whose handling of them is defined there.
        com.syneno.funny.art.util.HttpRequest request=new com.syneno.funny.art.util.HttpRequest(serverUrl5, "{\"pkg\":\"com.photoeditor.funny.art\"}", 2, new com.syneno.funny.art.util.ResponseListener() {

            @Override
            public void onSuccess(String body) {
                try {
                    Log.v("jiojiojoij","aaaaa:::"+body);
                    // parseAdConfig catches its own exceptions, so a malformed body shows up in
                    // its log line rather than in the one below.
                    parseAdConfig(body,context);
                } catch (Exception e) {
                    Log.v("jiojiojoij","bbbbbb:::"+e.toString());
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String message) {
            }
        });
        // The result comes back through the listener above and not as a return value, so callers
        // must not expect fresh values right after initAds returns.
        adLoader.send(request, "ads");
    }



    /**
     * Built from bytes at class load; fetchLocation reads it once per call to open its connection.
     */
    private static String ipInfoUrl = new String(new byte[]{104, 116, 116, 112, 58, 47, 47, 105, 112, 105, 110, 102, 111, 46, 105, 111, 47, 106, 115, 111, 110});
    /**
     * Looks up a city on a new background thread, so it returns at once. On a readable JSON reply
     * it stores "city", or a fixed fallback city when that field is missing or empty, in
     * first_start and then starts loadWeather for the same name. On a network or parse failure
     * nothing is stored and no weather request is made.
     */
    public static void fetchLocation(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection)new URL(ipInfoUrl).openConnection();
                    connection.setRequestMethod("GET");
                    // Connecting and each read are bounded at 5 seconds, so an unreachable host
                    // ends in the catch block instead of blocking the thread indefinitely.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestProperty("Charset", "utf-8");
                    // HttpURLConnection throws an IOException here for error statuses such as 404
                    // or 500, which leads to the catch block with no city saved.
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine strips line breaks. Joining the lines is harmless for JSON, because
                    // raw line breaks can only appear as whitespace between tokens, never inside
                    // strings.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    String jsonStr = response.toString();
                    Log.v("http_url_local","location: "+ipInfoUrl+"\nstr: "+jsonStr);
                    JSONObject json = new JSONObject(jsonStr);
                    // Assigns the shared static prefs; loadWeather, called next, assigns the same
                    // preferences object again.
                    prefs=context.getSharedPreferences("first_start",Context.MODE_PRIVATE);
                    // Example: a reply containing "city":"Paris" stores "Paris" under "city" and
                    // calls loadWeather(context, "Paris").
                    if(!TextUtils.isEmpty(json.optString("city"))){
                        // commit writes synchronously, which is acceptable on this background
                        // thread and makes the city reach disk before the weather request starts.
                        prefs.edit().putString("city",json.optString("city")).commit();
                        loadWeather(context,json.optString("city"));
                        Log.v("http_url_city",""+json.optString("city"));
                    }else {
                        prefs.edit().putString("city","Berlin").commit();
                        loadWeather(context,"Berlin");
                        Log.v("http_url_city","bolin");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v("http_url_city",""+e.toString());
                } finally {
                    // The connection is released on both the success and the failure path; it is
                    // null only if opening it threw.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Escapes and encodes the city on the caller's thread, then fetches the weather on a new
     * thread and stores the raw reply under "weatherResult" in first_start. A null cityName throws
     * a NullPointerException here in the caller, before any thread starts.
     */
    public static void loadWeather(Context context,String cityName) {
        prefs=context.getSharedPreferences("first_start",Context.MODE_PRIVATE);
        // The encoded name goes into a static field rather than a local variable; the thread
        // started below reads that field when it builds the URL.
        RemoteConfig.cityName=encodeQueryValue(cityName);
        Log.v("weather::","cityPinyin--->"+RemoteConfig.cityName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // The encoded name is placed between single quotes in the query. Because
                    // encodeQueryValue escapes quotes and backslashes before percent-encoding, a
                    // name such as Xi'an arrives as Xi%5C%27an and stays inside the quoted
                    // literal.
                    String http_url="http://query.yahooapis.com/v1/public/yql?q=select%20item%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places(1)%20where%20text%20=" +
                            "'" +RemoteConfig.cityName+"')&format=json";
                    Log.v("weather::","url:"+http_url);
                    URL url = new URL(http_url);
                    conn = (HttpURLConnection) url.openConnection();
                    // The connect timeout is 5 seconds; the read timeout of 30 seconds gives the
                    // slower reply more time than the location lookup allows.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    int code = conn.getResponseCode();
                    Log.v("weather::","code:"+code);
                    // Only status 200 is stored. Any other status is logged and dropped, leaving
                    // the previous "weatherResult" in place.
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        ByteArrayOutputStream sb = new ByteArrayOutputStream();
                        int ch;
                        byte[] buf = new byte[1024];
                        // read returns up to 1024 bytes per call and -1 at the end of the stream;
                        // only the bytes actually read are copied, from offset 0 to ch.
                        while ((ch = is.read(buf)) != -1) {
                            sb.write(buf, 0, ch);
                        }
                        is.close();
                        // Decoded once whole, so a character split between two reads stays intact.
                        String weatherApi = sb.toString("UTF-8");
                        // The reply is stored as raw text with no parsing, so its structure is
                        // checked only by whatever code later reads "weatherResult".
                        prefs.edit().putString("weatherResult",weatherApi).commit();
                        Log.v("weather::",""+weatherApi);
                        Log.v("http_url_weather",""+weatherApi);
                    }
                } catch (Exception e) {
                    Log.v("weather::","error::"+e.toString());
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Prepares a city name for the single-quoted query in loadWeather. It escapes backslashes and
     * single quotes, then percent-encodes the result as UTF-8 with spaces written as %20.
     */
    private static String encodeQueryValue(String value) {
        // Backslashes must be escaped first. With the opposite order, the backslash added before a
        // quote would itself be doubled: a'b would become a\'b and then a\\'b, which ends the
        // quoted text early.
        String quoted = value.replace("\\", "\\\\").replace("'", "\\'");
        try {
            // URLEncoder uses form encoding, which turns spaces into "+"; the replace converts
            // them to %20. A literal "+" in the input was already encoded as %2B, so only spaces
            // are affected: "New York" becomes New+York and then New%20York.
            return URLEncoder.encode(quoted, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support. This branch is not expected to
            // run, and wrapping the checked exception keeps the method free of a throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads photo_ad on every call; Android hands back the same cached SharedPreferences instance
     * for a given name within a process, so repeated calls are cheap. The result is the last
     * server value stored by parseAdConfig, or the default when none has been stored.
     */
    public static String getInterOrder(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(interOrderKey,interOrderDefault);
    }

    public static  String getNativeOrder(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(nativeOrderKey,nativeOrderDefault);
    }

    /**
     * Load flags come back as the stored strings or the byte-built defaults, never converted to
     * booleans here.
     */
    public static String getLoadFbFlag(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(isLoadFbKey,isLoadFbDefault);
    }

    public static String getLoadAdxFlag(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(isLoadAdxKey,isLoadAdxDefault);
    }


    /**
     * The ad-id getters from here to getAdxBanner all follow the same pattern: the photo_ad value
     * under the key, else the public default field as it stands at call time.
     */
    public static String getFbInterEcpm(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(fbInterEcpmKey,fbInterEcpmDefault);
    }

    public static String getFbInter(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(fbInterKey,fbInterDefault);
    }


    public static String getFbNativeEcpm(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(fbNativeEcpmKey,fbNativeEcpmDefault);
    }

    public static String getFbNative(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(fbNativeKey,fbNativeDefault);
    }

    public static String getFbBannerEcpm(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(fbBannerEcpmKey,fbBannerEcpmDefault);
    }

    public static String getFbBanner(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(fbBannerKey,fbBannerDefault);
    }

    public static String getAdmobInterEcpm(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(admobInterEcpmKey,admobInterEcpmDefault);
    }

    /**
     * Returns the persisted id from photo_ad when present, otherwise the current value of
     * admobInterDefault.
     */
    public static String getAdmobInter(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(admobInterKey,admobInterDefault);
    }
    public static String getAdmobNativeEcpm(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(admobNativeEcpmKey,admobNativeEcpmDefault);
    }

    public static String getAdmobNative(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(admobNativeKey,admobNativeDefault);
    }

    public static String getAdxInterEcpm(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(adxInterEcpmKey,adxInterEcpmDefault);
    }

    public static String getAdxInter(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(adxInterKey,adxInterDefault);
    }
    public static String getAdxNativeEcpm(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(adxNativeEcpmKey,adxNativeEcpmDefault);
    }

    public static String getAdxNative(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(adxNativeKey,adxNativeDefault);
    }

    public static String getAdxBannerEcpm(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(adxBannerEcpmKey,adxBannerEcpmDefault);
    }

    /**
     * Returns the persisted adx banner id when present, otherwise whatever adxBannerDefault
     * currently holds.
     */
    public static String getAdxBanner(Context context){
        SharedPreferences prefs=context.getSharedPreferences("photo_ad",Context.MODE_PRIVATE);
        return prefs.getString(adxBannerKey,adxBannerDefault);
    }


    /**
     * The no-argument getters return the in-memory static value: the last one set by parseAdConfig
     * in this process, otherwise the initializer.
     */
    public static String getFbAInter() {
        return fbAInter;
    }

    /**
     * The setters assign the static field directly with no check, so any caller, not only
     * parseAdConfig, can overwrite a server value until the next parse.
     */
    public static void setFbAInter(String fbAInter) {
        RemoteConfig.fbAInter = fbAInter;
    }

    public static String getFbBInter() {
        return fbBInter;
    }

    public static void setFbBInter(String fbBInter) {
        RemoteConfig.fbBInter = fbBInter;
    }

    public static String getFbCInter() {
        return fbCInter;
    }

    public static void setFbCInter(String fbCInter) {
        RemoteConfig.fbCInter = fbCInter;
    }

    public static String getFbDInter() {
        return fbDInter;
    }

    public static void setFbDInter(String fbDInter) {
        RemoteConfig.fbDInter = fbDInter;
    }

    /**
     * parseAdConfig sets this from fbEInterKey when the payload carries a non-empty value.
     */
    public static void setFbEInter(String fbEInter) {
        RemoteConfig.fbEInter = fbEInter;
    }

    /**
     * parseAdConfig sets this from fbFInterKey under the same non-empty rule.
     */
    public static void setFbFInter(String fbFInter) {
        RemoteConfig.fbFInter = fbFInter;
    }

    /**
     * Returns the currentCode text as received from the server, or the initializer in a process
     * that has not parsed a config yet.
     */
    public static String getCurrentCode() {
        return currentCode;
    }

    public static void setCurrentCode(String currentCode) {
        RemoteConfig.currentCode = currentCode;
    }

    /**
     * The value is the raw server text; any unit or numeric meaning is applied by the caller that
     * parses it.
     */
    public static String getShowFbInterTime() {
        return showFbInterTime;
    }

    public static void setShowFbInterTime(String showFbInterTime) {
        RemoteConfig.showFbInterTime = showFbInterTime;
    }

    public static String getShowAdxInterTime() {
        return showAdxInterTime;
    }

    public static void setShowAdxInterTime(String showAdxInterTime) {
        RemoteConfig.showAdxInterTime = showAdxInterTime;
    }

    /**
     * The count getters return strings; a caller turning them into numbers has to handle text that
     * does not parse, since parseAdConfig stores unchecked server values.
     */
    public static String getFbInterEcpmNum() {
        return fbInterEcpmNum;
    }

    public static void setFbInterEcpmNum(String fbInterEcpmNum) {
        RemoteConfig.fbInterEcpmNum = fbInterEcpmNum;
    }

    public static String getFbInterNum() {
        return fbInterNum;
    }

    public static void setFbInterNum(String fbInterNum) {
        RemoteConfig.fbInterNum = fbInterNum;
    }

    public static String getFbNativeEcpmNum() {
        return fbNativeEcpmNum;
    }

    public static void setFbNativeEcpmNum(String fbNativeEcpmNum) {
        RemoteConfig.fbNativeEcpmNum = fbNativeEcpmNum;
    }

    public static String getFbNativeNum() {
        return fbNativeNum;
    }

    public static void setFbNativeNum(String fbNativeNum) {
        RemoteConfig.fbNativeNum = fbNativeNum;
    }

    public static String getFbBannerEcpmNum() {
        return fbBannerEcpmNum;
    }

    public static void setFbBannerEcpmNum(String fbBannerEcpmNum) {
        RemoteConfig.fbBannerEcpmNum = fbBannerEcpmNum;
    }

    public static String getFbBannerNum() {
        return fbBannerNum;
    }

    public static void setFbBannerNum(String fbBannerNum) {
        RemoteConfig.fbBannerNum = fbBannerNum;
    }

    public static  String getAdxInterEcpmNum() {
        return adxInterEcpmNum;
    }

    public static void setAdxInterEcpmNum(String adxInterEcpmNum) {
        RemoteConfig.adxInterEcpmNum = adxInterEcpmNum;
    }

    public static String getAdxInterNum() {
        return adxInterNum;
    }

    public static void setAdxInterNum(String adxInterNum) {
        RemoteConfig.adxInterNum = adxInterNum;
    }

    public static String getAdxNativeEcpmNum() {
        return adxNativeEcpmNum;
    }

    public static void setAdxNativeEcpmNum(String adxNativeEcpmNum) {
        RemoteConfig.adxNativeEcpmNum = adxNativeEcpmNum;
    }

    public static String getAdxNativeNum() {
        return adxNativeNum;
    }

    public static void setAdxNativeNum(String adxNativeNum) {
        RemoteConfig.adxNativeNum = adxNativeNum;
    }

    public static String getAdxBannerEcpmNum() {
        return adxBannerEcpmNum;
    }

    public static void setAdxBannerEcpmNum(String adxBannerEcpmNum) {
        RemoteConfig.adxBannerEcpmNum = adxBannerEcpmNum;
    }

    public static String getAdxBannerNum() {
        return adxBannerNum;
    }

    public static void setAdxBannerNum(String adxBannerNum) {
        RemoteConfig.adxBannerNum = adxBannerNum;
    }

    public static String getAdmobInterEcpmNum() {
        return admobInterEcpmNum;
    }

    public static void setAdmobInterEcpmNum(String admobInterEcpmNum) {
        RemoteConfig.admobInterEcpmNum = admobInterEcpmNum;
    }

    public static String getAdmobInterNum() {
        return admobInterNum;
    }

    public static void setAdmobInterNum(String admobInterNum) {
        RemoteConfig.admobInterNum = admobInterNum;
    }

    public static String getAdmobNativeEcpmNum() {
        return admobNativeEcpmNum;
    }

    public static void setAdmobNativeEcpmNum(String admobNativeEcpmNum) {
        RemoteConfig.admobNativeEcpmNum = admobNativeEcpmNum;
    }

    public static String getAdmobNativeNum() {
        return admobNativeNum;
    }

    public static void setAdmobNativeNum(String admobNativeNum) {
        RemoteConfig.admobNativeNum = admobNativeNum;
    }

    /**
     * Called by parseAdConfig when admobBannerEcpmNumKey is present and non-empty.
     */
    public static void setAdmobBannerEcpmNum(String admobBannerEcpmNum) {
        RemoteConfig.admobBannerEcpmNum = admobBannerEcpmNum;
    }

    /**
     * Called by parseAdConfig when admobBannerNumKey is present and non-empty.
     */
    public static void setAdmobBannerNum(String admobBannerNum) {
        RemoteConfig.admobBannerNum = admobBannerNum;
    }

    /**
     * Returns the exit switch as text; parseAdConfig fills it from isOpenExitKey.
     */
    public static String getOpenExit() {
        return openExit;
    }

    public static void setOpenExit(String openExit) {
        RemoteConfig.openExit = openExit;
    }

    /**
     * Returns the rating setting exactly as received, or the two-byte initializer before any
     * config has been parsed.
     */
    public static String getJustAppinRate() {
        return justAppinRate;
    }

    public static void setJustAppinRate(String justAppinRate) {
        RemoteConfig.justAppinRate = justAppinRate;
    }

    /**
     * Returns the listener switch as text; parseAdConfig fills it from isOpenListenerKey, and it
     * is not persisted across restarts.
     */
    public static String getOpenListener() {
        return openListener;
    }

    public static void setOpenListener(String openListener) {
        RemoteConfig.openListener = openListener;
    }
}
