/*
 * Shows one sticker group: a header image and name from the launching intent, a grid of the
 * group's sticker bitmaps read from local config, and a banner ad. When the group is not yet
 * installed, the action button starts the download page. Once it is installed, the button asks for
 * storage read permission where needed and opens photo selection; the chosen photo comes back
 * through onActivityResult, which opens the sticker-on-photo editor. onResume re-reads favorites,
 * so a group downloaded meanwhile switches the button to its apply state. Leaving by back press or
 * by the back text finishes the activity and then shows an interstitial.
 */
package com.syneno.funny.art.activitysandfragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.libs.adcache.AdManager;
import com.camera.libs.adcache.EventTracker;
import com.camera.libs.adcache.NativeBannerManager;
import com.camera.libs.ads.AdConfigChecker;
import com.camera.libs.ads.RemoteConfig;
import com.syneno.funny.art.R;
import com.syneno.funny.art.adapter.StickerListAdapter;
import com.syneno.funny.art.base.BManageApplicaiton;
import com.syneno.funny.art.model.BitmapHolder;
import com.syneno.funny.art.model.StickerGroup;
import com.syneno.funny.art.model.StickerItem;
import com.syneno.funny.art.util.ActivityHelper;
import com.syneno.funny.art.utils.BitmapUtils;
import com.syneno.funny.art.util.FavoriteStore;
import com.syneno.funny.art.util.PermissionUtil;
import com.syneno.funny.art.sticker.ImageEditMenu;
import com.syneno.funny.art.sticker.StickerConfigParser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ZStickerDetailPage extends Activity {
    /**
     * Only read access is requested before photo selection; request code 293 ties the request to
     * onRequestPermissionsResult.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private String resName;
    /**
     * Starts from the intent's res_statue and is set to true in onResume when resIndex is in the
     * favorites; the action button reads it on each click.
     */
    private boolean installed;
    /**
     * Id of the group: matched against each group's thumbnail to pick the stickers shown, and
     * passed on as "index" and "id".
     */
    private String resIndex;
    private String detailImage;

    private TextView backText;
    private GridView gridView;
    private StickerListAdapter adapter;
    private List<StickerGroup> stickerGroups;
    private List<StickerItem> stickers;
    /**
     * One decoded bitmap per entry of stickers, in the same order, backing the grid adapter.
     */
    private List<BitmapHolder> items;
    private ImageView headerImage;
    private Button actionButton;

    private RelativeLayout detailLayout;
    /**
     * Banner created by loadBannerAd; kept so it can be destroyed before a replacement is made and
     * in onDestroy.
     */
    com.facebook.ads.AdView adView;

    /**
     * The extras come from the list page that starts this activity: name, installed flag, group id
     * and header image URL. A missing extra gives a null string or false.
     */
    private void readIntent() {
        Intent intent = getIntent();
        resName = intent.getStringExtra("res_name");
        installed = intent.getBooleanExtra("res_statue", false);
        resIndex = intent.getStringExtra("res_index");
        detailImage = intent.getStringExtra("detail_img");
    }


    /**
     * Empties the container. Then, when ad platform 0 is enabled and the spare slot id is
     * non-empty, it replaces any earlier banner with a new 50-high one and starts loading it. Any
     * exception is swallowed, leaving the container empty.
     */
    public void loadBannerAd(Context ctx, RelativeLayout parent) {
        try {
            parent.removeAllViews();
            if (AdConfigChecker.isPlatformEnabled(ctx, 0)) {
                String slotFD = RemoteConfig.fbSpareDefault;

                if (!TextUtils.isEmpty(slotFD)) {
                    if (adView != null) {
                        adView.destroy();
                        adView = null;
                    }
                    adView = new com.facebook.ads.AdView(ctx, slotFD, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    parent.addView(adView);
                    adView.loadAd();
                }
            }
        } catch (Exception e) {}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the photo chosen after selectPhoto; a cancelled pick or missing data does
        // nothing.
        if(resultCode == RESULT_OK && data != null){
            ActivityHelper.closeAll();
            Intent intent = new Intent(this, BAddStickerForPhotoPage.class);
            // The editor receives the group id as "index" and the chosen photo's Uri as its data.
            intent.putExtra("index", resIndex);
            intent.setData(data.getData());
            // Request codes 0 to 6 are copied into "tycount", and any other code starts the editor
            // without it. For example, a pick that returns request code 3 gives a tycount of 3.
            switch (requestCode) {
                case 0:
                    if (resultCode == this.RESULT_OK && data != null) {
                        intent.putExtra("tycount",0);
                    }
                    break;
                case 1:
                    if (resultCode == this.RESULT_OK && data != null) {
                        intent.putExtra("tycount",1);
                    }
                    break;
                case 2:
                    if (resultCode == this.RESULT_OK && data != null) {
                        intent.putExtra("tycount",2);
                    }
                    break;
                case 3:
                    if (resultCode == this.RESULT_OK && data != null) {
                        intent.putExtra("tycount",3);
                    }
                    break;
                case 4:
                    if (resultCode == this.RESULT_OK && data != null) {
                        intent.putExtra("tycount",4);
                    }
                    break;
                case 5:
                    if (resultCode == this.RESULT_OK && data != null) {
                        intent.putExtra("tycount",5);
                    }
                    break;
                case 6:
                    if (resultCode == this.RESULT_OK && data != null) {
                        intent.putExtra("tycount",6);
                    }
                    break;
            }

            ((BManageApplicaiton) getApplication()).setLayoutType(1);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity before the interstitial is requested.
        // getFbDInter must return a numeric string, or Integer.valueOf throws.
        super.onBackPressed();

        AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, Integer.valueOf(RemoteConfig.getFbDInter()), EventTracker.posterOutSource);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            // Status bar colouring applies only from Lollipop on; any failure is logged and the
            // layout still loads.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(this.getResources().getColor(R.color.text_black));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_resouce_show_detail_aty);
        readIntent();
        actionButton = findViewById(R.id.doing);
        backText = findViewById(R.id.tv_back);
        gridView = findViewById(R.id.res_list);
        headerImage = findViewById(R.id.header);
        detailLayout = findViewById(R.id.rl_detail);
        // A cached native banner is shown when one exists. Otherwise the Facebook banner fills the
        // slot now, and both native caches are preloaded so a later visit can find a cached
        // banner.
        if(NativeBannerManager.getInstance().getCachedCount()>0) {
            NativeBannerManager.getInstance().showBanner(BManageApplicaiton.appContext, detailLayout, 0, EventTracker.posterDetailSource);
        }else{
            loadBannerAd(ZStickerDetailPage.this, detailLayout);
            NativeBannerManager.getInstance().preloadBanner(BManageApplicaiton.appContext);
            NativeBannerManager.getInstance().preloadEcpmBanner(BManageApplicaiton.appContext);
        }
        // From the intent's flag, the button starts either as apply with the installed background
        // or as download; onResume can later switch it to apply.
        if(installed){
            actionButton.setText(R.string.str_apply);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                actionButton.setBackground(getResources().getDrawable(R.drawable.installed_btn_conner));
            } else {
                actionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.installed_btn_conner));
            }
        }else {
            actionButton.setText(R.string.str_down);
        }
        // The same drawable shows while the header loads and if loading fails.
        Picasso.with(this)
                .load(detailImage)
                .placeholder(R.drawable.poster_thum_home)
                .error(R.drawable.poster_thum_home)
                .into(headerImage);
        backText.setText(resName);

        items = new ArrayList<>();

        // resIndex must be non-null and the parsed list non-empty: equals is called on resIndex,
        // and get(findIndex) reads the list even when nothing matched.
        stickerGroups = StickerConfigParser.loadStickers(getApplicationContext());
        // Falls back to the first group when no group matches resIndex
        int findIndex=0;
        for (int i = 0; i < stickerGroups.size(); i++) {
            if(resIndex.equals(stickerGroups.get(i).getThumbnail())){
                findIndex=i;
                break;
            }
        }
        stickers = stickerGroups.get(findIndex).getItems();
        for(int i=0;i<stickers.size();i++){
            // Every sticker bitmap is decoded here, on the thread running onCreate, before the
            // grid gets its adapter; each path joins the sticker's file with its group's folder.
            items.add(new BitmapHolder(BitmapUtils.loadBitmap(this,stickers.get(i).getPathInFolder(stickerGroups.get(findIndex).getFolder()))));
        }

        adapter = new StickerListAdapter(items, this);
        gridView.setAdapter(adapter);

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // Same order as a back press: finish first, then request the interstitial.
                // getFbDInter must parse as an integer.
                finish();
                AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, Integer.valueOf(RemoteConfig.getFbDInter()), EventTracker.posterOutSource);
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Installed groups go to photo selection; on Android M and later, the read
                // permission is checked first and requested with code 293 when missing.
                if(installed){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionUtil.hasPermissions(STORAGE_PERMISSIONS, ZStickerDetailPage.this)) {
                            ImageEditMenu.getInstance().selectPhoto(0, ZStickerDetailPage.this);
                        } else {
                            requestPermissions(STORAGE_PERMISSIONS, 293);
                        }
                    }else {
                        ImageEditMenu.getInstance().selectPhoto(0, ZStickerDetailPage.this);
                    }
                }else {
                    // For a group that is not installed, the download page receives the name, id,
                    // type "bizhi" and header URL; onResume picks up the new state when the user
                    // returns.
                    Intent intent = new Intent(ZStickerDetailPage.this, KDownLoadSrcPage.class);
                    intent.putExtra("name", resName);
                    intent.putExtra("id", resIndex);
                    intent.putExtra("type", "bizhi");
                    intent.putExtra("img", detailImage);
                    startActivity(intent);
                    
                }
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 293: {
                // An interrupted request delivers empty arrays: nothing was granted.
                if (grantResults.length == 0) return;
                // Any denied permission shows a toast and stops. Photo selection opens only when
                // every permission is granted, with the same argument the button uses.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "" + getResources().getString(R.string.str_download_fail_no_read), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                ImageEditMenu.getInstance().selectPhoto(0, this);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created by loadBannerAd, if there is one.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String favoriteStickerIdsList = FavoriteStore.loadFavorites(this, true);
        // installed only moves from false to true here; removing the id from favorites does not
        // reset the button.
        ArrayList<String> installedList = FavoriteStore.getIds(favoriteStickerIdsList);
        if(installedList.contains(resIndex)){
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
