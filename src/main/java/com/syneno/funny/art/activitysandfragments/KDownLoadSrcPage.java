/*
 * Runs a download screen for one item and reports progress through a main-thread Handler whose
 * message codes mean progress (0 to 99), success (100) or failure (101). For type "frame", a timer
 * thread ticks the bar from 0 to 94 while DownloadTask runs two chained steps: the thumbnail
 * first, then the source image. Each image is saved as a PNG under the public Pictures folder, and
 * both paths are recorded with FavoriteStore. For type "bizhi", the item is recorded at once and a
 * faster timer runs the bar all the way to the success code. Both codes 100 and 101 set
 * downloadFinished, which unblocks the back key.
 */
package com.syneno.funny.art.activitysandfragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camera.libs.adcache.EventTracker;
import com.camera.libs.adcache.AdManager;
import com.camera.libs.adcache.NativeAdCache;
import com.camera.libs.adcache.NativeAdCache2;
import com.camera.libs.adcache.NativeAdCache3;
import com.camera.libs.adcache.NativeBannerManager;
import com.camera.libs.ads.AdPreloader;
import com.syneno.funny.art.R;
import com.syneno.funny.art.base.BManageApplicaiton;
import com.syneno.funny.art.util.FavoriteStore;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KDownLoadSrcPage extends FragmentActivity {

    private ImageView closeButton;
    private ProgressBar progressBar;
    private DownloadTask downloadTask;
    private TextView statusText;
    private Bitmap thumbBitmap;
    private Bitmap srcBitmap;
    private String thumbUrl;
    private String srcUrl;
    private ImageView previewImage;
    private String productName;
    private String imageUrl;
    private String itemId;
    private String type;
    /**
     * Set by message 100 or 101. Once true, later timer ticks no longer move the bar, and the back
     * key works again.
     */
    private boolean downloadFinished = false;
    private RelativeLayout nativeAdLayout;
    RelativeLayout successLayout;//这个用于点击关闭页面
    /**
     * Built with no Looper argument while the activity is constructed, so it binds to the main
     * thread. Worker threads and the AsyncTask can therefore post to it and have views updated
     * safely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The success path also sets the bar to 100 here. It does this after the flag is set,
            // so the guard below does not apply to this call.
            if (msg.what == 100) {
                closeButton.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.download_success));
                downloadFinished = true;
                progressBar.setProgress(msg.what);
            } else if (msg.what == 101) {
                statusText.setText(getString(R.string.download_fail));
                // On failure the bar keeps its last tick but is restyled with the error drawable.
                progressBar.setBackgroundResource(R.drawable.progress_error_style);
                downloadFinished = true;
                closeButton.setVisibility(View.VISIBLE);
            }

            // Stops a still-running timer thread from moving the bar after success or failure has
            // been shown.
            if (!downloadFinished)
                progressBar.setProgress(msg.what);
        }
    };

    /**
     * Filled by download steps 1 and 2 on the background thread. handleResult reads both when step
     * 2 succeeds.
     */
    private String thumbPath = null;
    private String srcPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_aty);
        // Order matters: the extras must be read first, because bindViews loads imageUrl and
        // startDownload branches on type and uses the two URLs.
        readIntentExtras();
        bindViews();
        startDownload();


        NativeAdCache2 nativeAdCache2 = NativeAdCache2.getInstance();
        NativeBannerManager nativeBannerManager = NativeBannerManager.getInstance();
        NativeAdCache nativeAdCache = NativeAdCache.getInstance();
        NativeAdCache3 nativeAdCache3 = NativeAdCache3.getInstance();
        Log.v("DOWMLOADAD", "" + (nativeAdCache2.getCount() + nativeBannerManager.getCachedCount() + nativeAdCache.getAvailableCount() + nativeAdCache3.getCachedCount()));
        // The four ad caches are summed. Any cached ad replaces the preview image with the native
        // ad panel. Otherwise a preload is requested and the preview stays visible.
        if ((nativeAdCache2.getCount() + nativeBannerManager.getCachedCount() + nativeAdCache.getAvailableCount() + nativeAdCache3.getCachedCount()) > 0) {
            previewImage.setVisibility(View.INVISIBLE);
            nativeAdLayout.setVisibility(View.VISIBLE);
            AdManager.getInstance().showNative(BManageApplicaiton.appContext, nativeAdLayout, 0, EventTracker.downloadSource);
        } else {
            AdPreloader.preloadAds(BManageApplicaiton.appContext);
            previewImage.setVisibility(View.VISIBLE);
            nativeAdLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void startDownload() {
        // Any other type, including null, starts nothing. downloadFinished then stays false, so
        // the back key stays blocked.
        if ("frame".equals(type)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    int progress = 0;

                    // Runs 95 ticks, 35 ms apart, for about 3.3 s, and stops at 94. The bar
                    // therefore never reaches completion on its own; only message 100 from
                    // handleResult completes it.
                    while (progress < 95) {
                        try {
                            sleep(35);
                            handler.sendEmptyMessage(progress);
                            progress++;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }.start();

            downloadTask = new DownloadTask();
            // Starts step 1, the thumbnail. handleResult then chains step 2 on a new task, because
            // an AsyncTask instance can execute only once.
            downloadTask.execute(1);
        } else if ("bizhi".equals(type)) {
            // For this type the item is stored before anything else happens, and no network
            // transfer is made.
            FavoriteStore.addStickerPack(FavoriteStore.getDatabase(KDownLoadSrcPage.this, false), productName, itemId);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    int progress = 0;

                    // Runs 101 ticks, 20 ms apart, for about 2 s. The last value sent is 100,
                    // which the handler treats as success: it marks the screen finished and shows
                    // the success text.
                    while (progress < 101) {
                        try {
                            sleep(20);
                            handler.sendEmptyMessage(progress);
                            progress++;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }.start();
        }
    }

    private void bindViews() {
        closeButton = findViewById(R.id.close_window);
        progressBar = findViewById(R.id.progressBar);
        statusText = findViewById(R.id.show_statue);
        previewImage = findViewById(R.id.dnowimg);
        nativeAdLayout = findViewById(R.id.rl_native);
        successLayout = findViewById(R.id.rl_success);

        Picasso.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.poster_thum_home)
                .error(R.drawable.poster_thum_home)
                .into(previewImage);

        successLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the success area closes the screen only once the status text shows the
                // success string. After a failure, only the close button closes it.
                if (statusText.getText().toString().trim().equals(getString(R.string.download_success)))
                    finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        productName = intent.getStringExtra("name");
        itemId = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        imageUrl = intent.getStringExtra("img");
        srcUrl = intent.getStringExtra("down");
        thumbUrl = intent.getStringExtra("use_thum");
    }


    /**
     * The input is the step number (1 or 2). The result is that step number on success, or 3 on
     * failure.
     */
    class DownloadTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            return runDownloadSteps(params);
        }

        // step 1 saves the thumbnail, step 2 the source image; 3 means failure
        protected Integer runDownloadSteps(Integer... params) {
            // Any parameter other than 1 or 2 does no work and is returned unchanged.
            if (params[0] == 1) {
                thumbBitmap = downloadBitmap(thumbUrl);

                if (thumbBitmap == null) {
                    return 3;
                }

                // For example, this yields ".../Pictures/" followed by the app's package name,
                // giving one folder per app.
                String externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .getPath() + "/" + getApplicationContext().getPackageName();

                // With productName "Rose", the file is ".../RoseThum.png". Step 2 writes
                // "RoseSrc.png" in the same folder.
                thumbPath = saveBitmap(thumbBitmap, externalDir, "Thum");

                if (thumbPath == null) {
                    return 3;
                }
            } else if (params[0] == 2) {
                srcBitmap = downloadBitmap(srcUrl);

                if (srcBitmap == null) {
                    return 3;
                }

                String externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .getPath() + "/" + getApplicationContext().getPackageName();

                srcPath = saveBitmap(srcBitmap, externalDir, "Src");

                if (srcPath == null) {
                    return 3;
                }
            }

            return params[0];
        }

        @Override
        protected void onPostExecute(Integer result) {
            handleResult(result);
        }

        /**
         * Runs on the main thread after each step. Result 1 launches step 2. Result 2 stores the
         * frame with both saved paths and posts success. Result 3 posts failure.
         */
        protected void handleResult(Integer result) {
            super.onPostExecute(result);
            downloadTask = null;
            if (result == 2) {
                FavoriteStore.addFrame(FavoriteStore.getDatabase(KDownLoadSrcPage.this, false), itemId,
                        productName, thumbPath, srcPath);
                handler.sendEmptyMessage(100);
            } else if (result == 1) {
                downloadTask = new DownloadTask();
                downloadTask.execute(2);
            } else if (result == 3) {
                handler.sendEmptyMessage(101);
            }
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }

        /**
         * Each value is forwarded as a raw handler message, so a value of 100 or 101 here would
         * act as success or failure.
         */
        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
            handler.sendEmptyMessage(values[0]);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(Integer result) {
            handleCancelled(result);
        }

        protected void handleCancelled(Integer result) {
            super.onCancelled(result);
        }
    }

    /**
     * Runs on the background thread. It returns null if the URL, the connection or the read throws
     * an exception, or if BitmapFactory cannot decode the stream, and callers treat null as
     * failure.
     */
    public Bitmap downloadBitmap(String strUrl) {
        Bitmap bmp = null;
        HttpURLConnection conn = null;
        InputStream is = null;

        try {
            URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();

            // 20 s limits on connecting and on each read, so a stalled server ends in failure.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            is = conn.getInputStream();

            bmp = BitmapFactory.decodeStream(is);

            is.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("down_load_error", "||" + e.getMessage());
            bmp = null;
        }

        return bmp;
    }

    /**
     * Returns the written file path, or null if writing fails or PNG compression reports failure.
     */
    public String saveBitmap(Bitmap bitmap, String dir, String suffix) {
        FileOutputStream fos = null;
        String path = null;

        try {
            File dirFile = new File(dir);

            // mkdir creates only the last folder of the path, so the Pictures directory itself
            // must already exist.
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }

            // The name comes only from productName plus the suffix, so a later item with the same
            // name overwrites the earlier file.
            path = dir + "/" + productName + suffix + ".png";

            fos = new FileOutputStream(path);

            // PNG is lossless, so the quality value 100 has no effect.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                fos.close();
            } else {
                fos.close();
                path = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("down_load_error", "||" + e.getMessage());
            path = null;
        }

        return path;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed until the download has either finished or failed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!downloadFinished) {
                return true;
            }
            return super.onKeyDown(keyCode, event);

        } else
            return super.onKeyDown(keyCode, event);
    }

}
