// Stand-in for the Facebook SDK: FacebookSdk, which only logs what it receives.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

    /**
     * Only logs; the SDK would set itself up here.
     */
    public static void sdkInitialize(Context context, String appId) {
        Log.i("FacebookSdk", "sdkInitialize appId=" + appId);
    }
}
