/*
 * startTiming stores one shared static start time that logTiming reads, so overlapping timings
 * overwrite each other. closeAll delegates to ActivityCollector.
 */
package com.syneno.funny.art.util;

import android.os.SystemClock;
import android.util.Log;

import com.syneno.funny.art.base.ActivityCollector;

/**
 * Timing log for the editors, and the call that closes the open editor pages.
 */
public class ActivityHelper {
    private static long startTime;

    public static void startTiming() {
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the measured
        // times.
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Logs the label followed by the milliseconds since the last startTiming.
     */
    public static void logTiming(String label) {
        // Before any startTiming, startTime is 0 and the logged figure is time since boot. The
        // label is joined directly to the number, with no separator added.
        Log.d("ActivityHelper", label + (SystemClock.elapsedRealtime() - startTime) + "ms");
    }

    /**
     * Finishes every editor page, so a newly picked photo opens in a single fresh editor.
     */
    public static void closeAll() {
        ActivityCollector.getInstance().finishAll();
    }
}
