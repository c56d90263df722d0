/*
 * Checks a set of runtime permissions against the activity and stops at the first one not granted;
 * an empty array counts as all granted.
 */
package com.syneno.funny.art.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean hasPermissions(String[] permissions, Activity activity) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
