/*
 * A started service that does nothing except ask the system to restart it after it is killed; it
 * offers no binding.
 */
package com.camera.libs.actiser.yservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the home page to keep the app alive; it stays started and binds nothing.
 */
public class ShenService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind.
        return null;
    }
}
