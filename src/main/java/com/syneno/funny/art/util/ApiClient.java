/*
 * Each send queues one task that calls request.execute on a worker thread, then posts exactly one
 * of listener.onSuccess or onError to the main looper. The pool has a fixed size and an unbounded
 * queue, so extra requests wait instead of being rejected.
 */
package com.syneno.funny.art.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs HttpRequests on a pool of worker threads and hands each result to the request's listener
 * on the main thread. Idle workers end after a while, since callers make a client per page.
 */
public class ApiClient {

    private final ThreadPoolExecutor pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApiClient(int threads) {
        // Core and maximum sizes are equal, and with the unbounded queue at most threads workers
        // ever run. A threads value below 1 makes the ThreadPoolExecutor constructor throw
        // IllegalArgumentException.
        pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Lets even the core threads end after 30 idle seconds, so an idle client keeps no threads
        // alive.
        pool.allowCoreThreadTimeOut(true);
    }

    /**
     * Queues the request; the tag names it in the log when it fails.
     */
    public void send(final HttpRequest request, final String tag) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute runs off the main thread; any Exception it throws goes to onError
                    // instead of onSuccess.
                    final String body = request.execute();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener field is read when the post runs on the main thread,
                            // not when the request finishes.
                            request.listener.onSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    // The failure is logged with the tag. e.getMessage() can be null and is passed
                    // on unchanged.
                    Log.w("ApiClient", tag + ": " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.listener.onError(e.getMessage());
                        }
                    });
                }
            }
        });
    }
}
