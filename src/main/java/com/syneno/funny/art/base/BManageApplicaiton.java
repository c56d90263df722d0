/*
 * Sets up the application at start-up: it records itself as a static context, starts the Facebook
 * SDK and ad preloading, and reads the real screen size. It then initialises remote ad config,
 * Umeng analytics and account sync, stores a launch timestamp and logs one platform event. Other
 * code reads the static appContext, screenWidth and screenHeight, which hold real values only
 * after onCreate has run.
 */
package com.syneno.funny.art.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.camera.libs.actiser.view.AccountSyncHelper;
import com.camera.libs.ads.AdConfigChecker;
import com.camera.libs.ads.AdPreloader;
import com.camera.libs.ads.RemoteConfig;
import com.camera.libs.adcache.EventTracker;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

@SuppressLint("UseSparseArrays")
public class BManageApplicaiton extends Application {

    /**
     * Defaults used until onCreate overwrites both with the display's pixel size.
     */
    public static int screenWidth = 1080;
    public static int screenHeight = 1920;

    private int layoutType;

    public int getLayoutType() {
        return this.layoutType;
    }

    public void setLayoutType(final int layoutType) {
        this.layoutType = layoutType;
    }

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so the appContext passed to fetchLocation and setupSyncAccount below is not
        // null.
        appContext = this;
        FacebookSdk.sdkInitialize(this, RemoteConfig.fbAppId);
        AppEventsLogger.activateApp(this);
        AdPreloader.preloadAds(this);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        RemoteConfig.initAds(this);
        RemoteConfig.fetchLocation(appContext);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);

        AccountSyncHelper.setupSyncAccount(appContext);

        SharedPreferences prefs = getSharedPreferences("first_start", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Overwritten on every start, so the stored value is the most recent launch time.
        editor.putLong("first_time", System.currentTimeMillis());
        editor.apply();

        // The boolean is logged as the string "true" or "false".
        EventTracker.logEvent(this, "platform", "isFb", "" + AdConfigChecker.isPlatformEnabled(this, 0));

    }
}
