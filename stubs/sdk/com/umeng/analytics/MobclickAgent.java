// Stand-in for the Umeng analytics SDK: MobclickAgent, which only logs what it receives.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i("MobclickAgent", "setScenarioType " + type);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        // Only logs; nothing is recorded or sent.
        Log.i("MobclickAgent", "onEvent " + eventId + " " + attributes);
    }

    public enum EScenarioType {
        E_UM_NORMAL
    }
}
