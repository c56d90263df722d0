/*
 * Tests the application's start-up only through what it leaves behind: the ad settings read back
 * through RemoteConfig, and the city and weather result stored in the "first_start" preferences.
 */
package com.syneno.funny.art.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.camera.libs.ads.RemoteConfig;
import com.syneno.funny.art.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BManageApplicaitonTest extends AppTest {

    /** App start stores the server's ad settings (initAds), and the looked-up city with its weather result (fetchLocation). */
    @Test
    public void appStartStoresAdSettingsAndWeather() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences start = app.getSharedPreferences("first_start", Context.MODE_PRIVATE);
        // Both values arrive asynchronously, so the wait ends only when the Facebook interstitial
        // id is stored and a weatherResult exists.
        waitFor(() -> "stub-fb-inter".equals(RemoteConfig.getFbInter(app)) && start.contains("weatherResult"));
        assertEquals("1,2,3", RemoteConfig.getInterOrder(app));
        assertEquals("stub-admob-native", RemoteConfig.getAdmobNative(app));
        assertEquals("30", RemoteConfig.getShowFbInterTime());
        assertEquals("Lisbon", start.getString("city", null));
        // the weather service answers count 1 only for a city it knows
        assertEquals(1, new JSONObject(start.getString("weatherResult", "")).getJSONObject("query").getInt("count"));
    }
}
