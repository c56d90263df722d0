// Stand-in for the Facebook SDK: AppEventsLogger, which only logs what it receives.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Context context) {
        // Only logs; no activation event is sent.
        Log.i("AppEventsLogger", "activateApp " + context.getPackageName());
    }
}
