/*
 * Asks the launcher once to pin a home shortcut and remembers in SharedPreferences that it asked.
 * init must run before setIcon in each process: it loads the stored flag, and without it the flag
 * starts false and a new process would ask again.
 */
package com.syneno.funny.art.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.syneno.funny.art.activitysandfragments.ZSplishPage;

/**
 * Puts one home-screen shortcut that opens the splash page as a "shortcut" visit, once per install.
 */
public class IconHelper {

    private static final String PREFS = "shortcut";
    private static final String KEY_ADDED = "added";

    private static boolean added;

    /**
     * Reads whether the shortcut was already put.
     */
    public static void init(Context context, int unused) {
        added = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ADDED, false);
    }

    public static void setIcon(Context context, int iconRes, int unused) {
        if (added) {
            return;
        }
        Intent intent = new Intent(context, ZSplishPage.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("appin", "shortcut");
        // The fixed id "home" names the one shortcut, and the label is the app's own name.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "home")
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setShortLabel(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
        // Marked as done right after the request, whether or not the user accepts the pin.
        added = true;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ADDED, true).apply();
    }
}
