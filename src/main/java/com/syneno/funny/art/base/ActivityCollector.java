/*
 * Process-wide list of activities that can all be finished at once. getInstance lazily creates one
 * shared collector, addActivity appends to it, and finishAll finishes each entry in insertion
 * order before clearing the list.
 */
package com.syneno.funny.art.base;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * Lazily created singleton. The list grows until finishAll empties it.
 */
public class ActivityCollector extends Application {
    /**
     * Holds strong references, so added activities stay reachable until finishAll runs; duplicates
     * are kept and get finish called once per entry.
     */
    private List<Activity> activities = new LinkedList<Activity>();
    private static ActivityCollector instance;

    private ActivityCollector() {
    }

    public synchronized static ActivityCollector getInstance() {
        if (instance == null) {
            instance = new ActivityCollector();
        }
        return instance;
    }

    public void addActivity(final Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every collected activity and empties the list.
     */
    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Runtime.getRuntime().gc();
    }

}
