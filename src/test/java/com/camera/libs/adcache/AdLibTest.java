/*
 * Sets up shared state for the ad cache tests. Before each test it waits for the startup fetch to
 * store the interstitial order, saves four RemoteConfig values and wipes the caches' static
 * fields. After each test it clears forced load failures, puts the values back and wipes again.
 * The helpers write settings under RemoteConfig's own keys, backdate stamps by reflection and make
 * the Facebook app appear installed.
 */
package com.camera.libs.adcache;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.camera.libs.ads.RemoteConfig;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.syneno.funny.art.AppTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the ad library's tests: waits for the ad settings the app fetches at start, and gives every
 * test empty caches, since the caches and their load stamps are static and outlive a test.
 */
public abstract class AdLibTest extends AppTest {

    /**
     * Every class whose static fields resetCaches clears; a cache left off this list carries its
     * ads and stamps into the next test.
     */
    private static final Class<?>[] CACHES = {AdCache.class, InterstitialAdManager.class, InterstitialAdCache.class,
            NativeAdCache.class, NativeAdCache2.class, NativeAdCache3.class, NativeBannerManager.class, BannerAdCache.class};

    protected Context context;
    /**
     * The values that tests may change through RemoteConfig setters, kept so that restore can put
     * them back in the same order.
     */
    private String[] saved;

    @Before
    public void adSettings() throws Exception {
        context = RuntimeEnvironment.getApplication();
        String key = key("interOrderKey");
        // Polls until the interstitial order key exists in the "photo_ad" preferences.
        waitFor(() -> context.getSharedPreferences("photo_ad", Context.MODE_PRIVATE).contains(key));
        saved = new String[]{RemoteConfig.getShowFbInterTime(), RemoteConfig.getShowAdxInterTime(),
                RemoteConfig.getFbNativeNum(), RemoteConfig.getAdmobNativeNum()};
        resetCaches();
    }

    @After
    public void restore() throws Exception {
        AdError.failNextLoads(0);
        AdRequest.failNextLoads(0);
        RemoteConfig.setShowFbInterTime(saved[0]);
        RemoteConfig.setShowAdxInterTime(saved[1]);
        RemoteConfig.setFbNativeNum(saved[2]);
        RemoteConfig.setAdmobNativeNum(saved[3]);
        resetCaches();
    }

    private static void resetCaches() throws Exception {
        for (Class<?> cache : CACHES) {
            for (Field field : cache.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    // Only fields declared exactly as List get a new CopyOnWriteArrayList. Every
                    // other static non-final field becomes null, which would throw for a primitive
                    // field.
                    field.set(null, field.getType() == List.class ? new CopyOnWriteArrayList<>() : null);
                }
            }
        }
    }

    /** The text a RemoteConfig key field holds, read as StubServer does so that no key is written out. */
    protected static String key(String field) throws Exception {
        Field f = RemoteConfig.class.getDeclaredField(field);
        f.setAccessible(true);
        return (String) f.get(null);
    }

    /** Stores a setting where parseAdConfig stores it and the getters read it. */
    protected void store(String field, String value) throws Exception {
        context.getSharedPreferences("photo_ad", Context.MODE_PRIVATE).edit().putString(key(field), value).commit();
    }

    /**
     * Moves a time stamp of a cache (a static Long, or a long of the instance) ms into the past: the caches
     * read System.currentTimeMillis, which Robolectric's clock does not move.
     */
    protected static void age(Object owner, String name, long ms) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target makes Field read and write the static field.
        Object target = owner instanceof Class ? null : owner;
        // For example, a stamp of 100000 aged by 17000 becomes 83000, so the cache sees 17 s more
        // elapsed.
        field.set(target, ((Number) field.get(target)).longValue() - ms);
    }

    /** The caches of Facebook ads load and show only while the Facebook app is installed. */
    protected void installFacebook() {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(context.getPackageManager()).installPackage(facebook);
    }
}
