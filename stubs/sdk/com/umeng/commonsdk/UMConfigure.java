// Stand-in for the Umeng common SDK: UMConfigure, which only logs what it receives.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        // Only logs; context and pushSecret are ignored.
        Log.i("UMConfigure", "init deviceType=" + deviceType);
    }
}
