/*
 * Shows one poster's detail: its header image, a title that works as a back control, and a single
 * action button. The button's role depends on whether the poster's id is already among the frames
 * stored in FavoriteStore. When the poster is not yet stored, the button checks the write
 * permission and then opens KDownLoadSrcPage with type "frame". When it is stored, the button
 * checks the read permission and asks ImageEditMenu to pick a photo, and a successful pick opens
 * CAddPosterForPhotoPage. onResume rechecks the store, so returning from a finished download
 * switches the button to apply.
 */
package com.syneno.funny.art.activitysandfragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.libs.adcache.AdManager;
import com.camera.libs.adcache.EventTracker;
import com.camera.libs.adcache.NativeBannerManager;
import com.camera.libs.ads.AdConfigChecker;
import com.camera.libs.ads.RemoteConfig;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.syneno.funny.art.R;
import com.syneno.funny.art.base.BManageApplicaiton;
import com.syneno.funny.art.model.FavoriteItem;
import com.syneno.funny.art.util.ActivityHelper;
import com.syneno.funny.art.util.FavoriteStore;
import com.syneno.funny.art.util.PermissionUtil;
import com.syneno.funny.art.sticker.ImageEditMenu;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class KPosterDetailPage extends Activity {

    /**
     * Each request uses its own array and request code (273 for read, 546 for write), and
     * onRequestPermissionsResult uses the code to resume the matching action.
     */
    private static final String[] PERMISSION_READ = {"android.permission.READ_EXTERNAL_STORAGE"};
    private static final String[] PERMISSION_WRITE = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private String resName;
    private ImageView headerImage;
    private TextView backText;
    private Button actionButton;
    private String bigImageUrl;
    private String smallImageUrl;
    private String useSrcUrl;
    private String resIndex;
    /**
     * Starts from the "res_statue" extra. Within this class it is only ever set to true afterward,
     * never back to false.
     */
    private boolean installed;
    RelativeLayout adLayout;
    AdView adView;
    /**
     * Sets the button label and style from installed, loads the big image with a fallback
     * drawable, and wires both click handlers.
     */
    private void setupButtons() {

        if (installed) {
            actionButton.setText(R.string.str_apply);

            // setBackground exists only from API 16. Older versions use the deprecated
            // setBackgroundDrawable to get the same drawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                actionButton.setBackground(getResources().getDrawable(
                        R.drawable.installed_btn_conner));
            } else
                actionButton.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.installed_btn_conner));

        } else {
            actionButton.setText(R.string.str_down);
        }
        Log.v("statuesss", "1111111" + installed);
        Picasso.with(this)
                .load(bigImageUrl)
                .placeholder(R.drawable.poster_detail)
                .error(R.drawable.poster_detail)
                .into(headerImage);

        backText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // The interstitial is requested after finish(), using the application context and
                // the count returned by RemoteConfig.getFbDInter.
                AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, Integer.valueOf(RemoteConfig.getFbDInter()), EventTracker.posterOutSource);
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (installed) {
                    // Runtime permission checks apply only from API 23. Earlier versions grant
                    // permissions at install time, so the action runs directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionUtil.hasPermissions(PERMISSION_READ, KPosterDetailPage.this)) {
                            ImageEditMenu.getInstance().selectPhoto(0, KPosterDetailPage.this);
                        } else {
                            requestPermissions(PERMISSION_READ, 273);
                        }
                    } else {
                        ImageEditMenu.getInstance().selectPhoto(0, KPosterDetailPage.this);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionUtil.hasPermissions(PERMISSION_WRITE, KPosterDetailPage.this)) {
                            startDownload();
                        } else {
                            requestPermissions(PERMISSION_WRITE, 546);
                        }
                    } else {
                        startDownload();
                    }
                }
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        resName = intent.getStringExtra("res_name");
        installed = intent.getBooleanExtra("res_statue", false);
        Log.v("statuesss", "4444444444" + installed);
        resIndex = intent.getStringExtra("res_index");
        bigImageUrl = intent.getStringExtra("res_bigimg");
        smallImageUrl = intent.getStringExtra("res_small_img");
        useSrcUrl = intent.getStringExtra("res_use_src");
    }

    /**
     * These extra keys match those read by KDownLoadSrcPage. The type "frame" selects its two-step
     * thumbnail and source download, which stores the frame under resIndex when it finishes.
     */
    public void startDownload() {
        Intent intent = new Intent(KPosterDetailPage.this, KDownLoadSrcPage.class);
        intent.putExtra("name", resName);
        intent.putExtra("id", resIndex);
        intent.putExtra("type", "frame");
        intent.putExtra("img", bigImageUrl);
        intent.putExtra("down", useSrcUrl);
        intent.putExtra("use_thum", smallImageUrl);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_show_detail_aty);
        readIntentExtras();

        actionButton = findViewById(R.id.doing);
        backText = findViewById(R.id.tv_back);
        headerImage = findViewById(R.id.header);
        adLayout = findViewById(R.id.rl_detail);
        backText.setText(resName);
        setupButtons();
        // A cached native banner is shown when one is available. Otherwise a Facebook banner is
        // loaded directly, and both banner kinds are preloaded.
        if (NativeBannerManager.getInstance().getCachedCount() > 0) {
            NativeBannerManager.getInstance().showBanner(BManageApplicaiton.appContext, adLayout, 0, EventTracker.posterDetailSource);
        } else {
            loadAdBanner(this, adLayout);
            NativeBannerManager.getInstance().preloadBanner(BManageApplicaiton.appContext);
            NativeBannerManager.getInstance().preloadEcpmBanner(BManageApplicaiton.appContext);
        }
    }
    /**
     * Clears the layout first. A banner is added only when platform 0 is enabled and a Facebook
     * app id is set. Any exception is swallowed, which leaves the layout empty.
     */
    public void loadAdBanner(Context context, RelativeLayout adLayout) {
        try {
            adLayout.removeAllViews();
            if (AdConfigChecker.isPlatformEnabled(context, 0)) {
                String fbId = RemoteConfig.fbAppId;
                if (!TextUtils.isEmpty(fbId)) {
                    // Destroys the previous AdView before a new one replaces it, so only one
                    // banner is held at a time.
                    if (adView != null) {
                        adView.destroy();
                        adView = null;
                    }
                    adView = new AdView(context, fbId, AdSize.BANNER_HEIGHT_50);
                    adLayout.addView(adView);
                    adView.loadAd();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pick, RESULT_OK with data, starts the editor.
        if (resultCode == RESULT_OK && data != null) {
            ActivityHelper.closeAll();

            // Passes the picked item's URI and the poster index to the editor.
            Intent intent = new Intent(KPosterDetailPage.this, CAddPosterForPhotoPage.class);
            intent.setData(data.getData());
            intent.putExtra("index", resIndex);
            // tycount is set to the request code only for codes 0..6. Otherwise the editor starts
            // without it.
            switch (requestCode) {
                case 0:
                    if (resultCode == RESULT_OK && data != null) {
                        intent.putExtra("tycount", 0);
                    }
                    break;
                case 1:
                    if (resultCode == RESULT_OK && data != null) {
                        intent.putExtra("tycount", 1);
                    }
                    break;

                case 2:
                    if (resultCode == RESULT_OK && data != null) {
                        intent.putExtra("tycount", 2);

                    }
                    break;
                case 3:
                    if (resultCode == RESULT_OK && data != null) {
                        intent.putExtra("tycount", 3);

                    }
                    break;
                case 4:
                    if (resultCode == RESULT_OK && data != null) {
                        intent.putExtra("tycount", 4);

                    }
                    break;
                case 5:
                    if (resultCode == RESULT_OK && data != null) {
                        intent.putExtra("tycount", 5);

                    }
                    break;
                case 6:
                    if (resultCode == RESULT_OK && data != null) {
                        intent.putExtra("tycount", 6);

                    }
                    break;

                default:
                    break;
            }

            BManageApplicaiton appContext = (BManageApplicaiton) getApplication();
            appContext.setLayoutType(1);
            startActivity(intent);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, Integer.valueOf(RemoteConfig.getFbDInter()), EventTracker.posterOutSource);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 273:
                // Any denied permission shows a toast and stops. An empty result, as when the
                // request is interrupted, grants nothing and stops too.
                if (grantResults.length == 0) return;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "" + getResources().getString(R.string.str_download_fail_no_read), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                ImageEditMenu.getInstance().selectPhoto(0, KPosterDetailPage.this);
                break;
            case 546:
                // The write case follows the same rule as the read case: an empty or denied result
                // stops with a toast or does nothing, and only a full grant starts the download.
                if (grantResults.length == 0) return;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "" + getResources().getString(R.string.str_download_fail_no_write), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                startDownload();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The banner's AdView is destroyed before the activity itself is torn down.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Collects the ids of every stored frame. If the list contains resIndex, the button
        // switches to apply. This covers a return from KDownLoadSrcPage after it stored this
        // poster.
        ArrayList<FavoriteItem> frames = FavoriteStore.queryFrames(FavoriteStore.getDatabase(this, true));
        ArrayList<String> idList = new ArrayList<>();
        for (int i = 0; i < frames.size(); i++) {
            idList.add(frames.get(i).getId());
        }
        // Only switches to apply; it never switches the button back to download.
        if (idList.contains(resIndex)) {
            installed = true;
            actionButton.setText(R.string.str_apply);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                actionButton.setBackground(getResources().getDrawable(R.drawable.installed_btn_conner));
            } else {
                actionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.installed_btn_conner));
            }
        }
    }
}
