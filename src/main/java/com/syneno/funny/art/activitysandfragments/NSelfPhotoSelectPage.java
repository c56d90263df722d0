/*
 * Lets the user pick a device photo from two tabs, one for the Camera bucket and one for all image
 * buckets (albums), and also fills a banner ad slot. onCreate builds the pager, then checks
 * read-storage permission; once it is granted, one background thread lists bucket names and hands
 * them to a second thread that queries each bucket and builds an ItemInfo for each non-empty one.
 * That thread posts 2000 to the handler whenever a Camera bucket is found and 1000 once all
 * buckets are scanned; the handler, on the main thread, passes the shared lists to the two
 * fragments. A result for request 666 is passed back to this activity's caller as the picked image
 * URI.
 */
package com.syneno.funny.art.activitysandfragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.camera.libs.adcache.EventTracker;
import com.camera.libs.adcache.NativeBannerManager;
import com.camera.libs.ads.AdConfigChecker;
import com.camera.libs.ads.RemoteConfig;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.syneno.funny.art.R;
import com.syneno.funny.art.adapter.TabPagerAdapter2;
import com.syneno.funny.art.base.BManageApplicaiton;
import com.syneno.funny.art.model.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class NSelfPhotoSelectPage extends AppCompatActivity {

    /**
     * Filled by loadBucketNames and read by loadAlbums; it is only appended to, never cleared.
     */
    ArrayList<String> albumNames = new ArrayList<>();
    BucketFragment albumFragment;
    PhotoGalleryFragment cameraFragment;
    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<String> permissionsToRequest = new ArrayList<>();
    /**
     * The same list object is given to the album fragment in initViews and filled by the 1000
     * message, so the fragment can read it through its own reference.
     */
    ArrayList<ItemInfo> displayedAlbums = new ArrayList<>();
    /**
     * Filled on the worker thread in loadAlbums and copied into displayedAlbums only once the 1000
     * message arrives.
     */
    ArrayList<ItemInfo> scannedAlbums = new ArrayList<>();
    ArrayList<ItemInfo> cameraAlbums = new ArrayList<>();

    /**
     * Orders rows by DATE_TAKEN descending, so row 0 is the newest image, and returns columns _ID
     * (index 0) and DATA (index 1); loadAlbums reads the path from index 1. A null bucket leaves
     * the selection empty, so the cursor covers every image.
     */
    public static Cursor queryImagesInBucket(Context context, String bucket) {
        String selection = null;
        String[] selectionArgs = null;
        if (bucket != null) {
            selection = "bucket_display_name = ? and _size > 0";
            selectionArgs = new String[]{bucket};
        }

        return MediaStore.Images.Media.query(context.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                }, selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " desc");
    }

    /**
     * Before Android M the permission is granted at install, so loading starts at once. From M on,
     * only missing permissions are requested with code 344, which onRequestPermissionsResult
     * checks; if none are missing, loading starts without a prompt.
     */
    private void requestStoragePermission() {
        Log.v("requestPermission", "start");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : storagePermissions) {
                if (ActivityCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(p);
                }
            }

            if (permissionsToRequest.size() > 0) {
                ActivityCompat.requestPermissions(this,
                        permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        344);
            } else {
                Log.v("requestPermission", "已获取权限");
                loadBucketNames();
            }
        } else loadBucketNames();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tab order matters: index 0 is the camera tab and index 1 the album tab, matching the
        // titles array.
        List<Fragment> fragments = new ArrayList<>();
        // The fragments keep references to cameraAlbums and displayedAlbums, and handler reads
        // these fields, so initViews has to run before any load messages arrive.
        fragments.add(cameraFragment=new PhotoGalleryFragment(this,cameraAlbums));
        fragments.add(albumFragment=new BucketFragment(this,displayedAlbums));
        String[] titles = {getResources().getString(R.string.str_camera), getResources().getString(R.string.str_album)};

        TabPagerAdapter2 pagerAdapter = new TabPagerAdapter2(getSupportFragmentManager(), fragments, titles);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadBucketNames() {
        try {
        new Thread(new Runnable() {
                @Override
                public void run() {

                    // Prefixing the column with DISTINCT gives each bucket name once; the SIZE > 0
                    // filter skips empty files, and buckets come out ordered by their images'
                    // DATE_ADDED, newest first.
                    Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"DISTINCT "
                            + MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    }, MediaStore.Images.Media.SIZE + " > 0", null,
                            MediaStore.Images.Media.DATE_ADDED + " desc");

            while (cursor.moveToNext()) {
                String bucket = cursor.getString(0);
                        albumNames.add(bucket);
            }
            cursor.close();
                    // loadAlbums starts its own thread, so this thread ends as soon as it has
                    // handed over the names.
                    loadAlbums(albumNames);

                }
            }).start();
        }
        catch (Exception e){
            Log.v("JIJIJIJI", "ERROR"+e.toString());
        }
    }
    AdView bannerAd;
    /**
     * Clears adLayout first, so the slot stays empty if platform 0 is disabled, the placement id
     * is empty or an exception is thrown. Any earlier AdView is destroyed before a new 50-dp-high
     * banner replaces it, and onDestroy releases the last one.
     */
    public void loadBannerAd(final Context context, RelativeLayout adLayout) {
        try {
            adLayout.removeAllViews();
            if (!AdConfigChecker.isPlatformEnabled(context, 0)) {
                return;
            }
            String placementId = RemoteConfig.fbSpareDefault;
            if (!TextUtils.isEmpty(placementId)) {
                if (bannerAd != null) {
                    bannerAd.destroy();
                    bannerAd = null;
                }
                bannerAd = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
                adLayout.addView(bannerAd);
                bannerAd.loadAd();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Builds one ItemInfo per non-empty bucket: coverPath is the newest image path, name the bucket
     * name, count the image count. A bucket "Camera" with 42 images gives coverPath = newest path, name
     * "Camera", count 42.
     */
    public void loadAlbums(final ArrayList<String>albumNames) {

        // One query per bucket on a worker thread; a bucket name of null makes queryImagesInBucket
        // match every image, not one bucket.
        new Thread(new Runnable() {
            @Override
            public void run() {

        for (String bucket : albumNames) {
            Cursor source = queryImagesInBucket(NSelfPhotoSelectPage.this, bucket);

            if (source != null) {
                if (source.getCount() > 0) {
                    // the newest image of the bucket serves as its cover
                    source.moveToFirst();
                    String path = source.getString(1);
                    Log.v("photosssss",bucket+ "数量"+source.getCount() +":::"+path );

                    ItemInfo iteminfo=new ItemInfo();
                    iteminfo.setCoverPath(path);
                    iteminfo.setName(bucket);
                    iteminfo.setCount(source.getCount());
                    scannedAlbums.add(iteminfo);
                    // Matches "Camera" in any letter case, and each match sends 2000 again, so the
                    // camera tab can reload more than once.
                    if ("Camera".equalsIgnoreCase(bucket)){
                        cameraAlbums.add(iteminfo);
                        Log.v("namenamename", "aaaaaa"+cameraAlbums.size());
                        handler.sendEmptyMessage(2000);
                    }

                }
                source.close();
            }
        }
                // Sent after the loop, so scannedAlbums is complete by the time the handler copies
                // it.
                handler.sendEmptyMessage(1000);
            }

        }).start();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 666 is handled, and only OK results that carry data; otherwise the
        // page stays open.
        if (requestCode == 666){
            if (resultCode== Activity.RESULT_OK&&data!=null){

                Intent backIntent=new Intent();
                backIntent.setData(data.getData());
                setResult(Activity.RESULT_OK,backIntent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar may return null if the theme has no action bar, in which case this
        // call would throw.
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.aty_show_mainpage);
        // context must be set before requestStoragePermission, which checks permissions against
        // it.
        context=this;
        initViews();
        requestStoragePermission();

        RelativeLayout bannerLayout = findViewById(R.id.rl_detail);
        // A cached native banner is shown when one exists; otherwise a banner AdView is loaded now
        // and both native kinds are preloaded for later screens.
        if (NativeBannerManager.getInstance().getCachedCount() > 0) {//若有原生缓存
            NativeBannerManager.getInstance().showBanner(BManageApplicaiton.appContext, bannerLayout, 0, EventTracker.posterDetailSource);
        } else {
            loadBannerAd(this, bannerLayout);
            NativeBannerManager.getInstance().preloadBanner(BManageApplicaiton.appContext);
            NativeBannerManager.getInstance().preloadEcpmBanner(BManageApplicaiton.appContext);
        }
    }
    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission stops here and both tabs stay empty, as does an interrupted
        // request, whose result arrays are empty.
        if (permissions != null && grantResults.length > 0) {
            switch (requestCode) {
                case 344:
                    // grantResults is read at the same index as permissions, so the two arrays are
                    // expected to match in length.
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            Log.v("requestPermission", "权限被拒绝！");
                            return;
                        }
                    }
                    loadBucketNames();
                    break;
                default:
            }
        }
    }
   
    /**
     * Created during construction on the main thread, so this Handler uses the main looper and its
     * messages run on the UI thread even though the worker threads send them.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // all buckets scanned
                case 1000:
                    // Drops copies of the same message still queued, so one pass handles each
                    // burst.
                    handler.removeMessages(1000);
                    // addAll appends, so a second 1000 message would add the scanned albums again.
                    displayedAlbums.addAll(scannedAlbums);
                    albumFragment.setBuckets(displayedAlbums);
                    break;
                // camera bucket found
                case 2000:
                    Log.v("namenamename", "bbbbbbbbbb"+cameraAlbums.size());
                    handler.removeMessages(2000);
                    cameraFragment.loadPhotos(cameraAlbums,true);
                    break;

                default:


            }

        }
    };
}
