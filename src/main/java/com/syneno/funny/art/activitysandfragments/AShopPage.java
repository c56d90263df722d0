/*
 * Shows a three-tab shop screen and forwards an image the user picks to an editor activity.
 * onCreate builds the StickerListFragment, StickerFragment and PosterListFragment pages in a
 * ViewPager tied to the TabLayout, and reuses restored fragments after re-creation. When a page is
 * selected, that fragment's setHasMore(true) is called, then a cached native banner is shown or
 * more ads are preloaded. A successful pick in onActivityResult opens the frame or sticker editor,
 * depending on type. The back key and the back button both request an interstitial.
 */
package com.syneno.funny.art.activitysandfragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.camera.libs.adcache.AdManager;
import com.camera.libs.adcache.EventTracker;
import com.camera.libs.adcache.NativeBannerManager;
import com.camera.libs.ads.AdPreloader;
import com.camera.libs.ads.RemoteConfig;
import com.syneno.funny.art.R;
import com.syneno.funny.art.adapter.TabPagerAdapter;
import com.syneno.funny.art.base.BManageApplicaiton;
import com.syneno.funny.art.util.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class AShopPage extends AppCompatActivity {

    RelativeLayout shopLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Chooses the editor in onActivityResult: "frame" opens CAddPosterForPhotoPage and "bizhi"
     * opens BAddStickerForPhotoPage. It stays empty until setType is called.
     */
    private String type = "";
    /**
     * Passed to the editor as the "index" extra. It is null until setIndex is called or a saved
     * state restores it.
     */
    private String idString = null;
    /**
     * Holds the pages in tab order 0 to 2. onPageSelected casts each entry by its position, so the
     * order here must match those casts and the title array.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Read by onActivityResult when it picks the editor class, so the value set before the picker
     * returns decides the target.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIndex(String index) {
        this.idString = index;
    }

    /**
     * type and the index are kept across re-creation, as while the picker is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
        outState.putString("index", idString);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for a pick: RESULT_OK with data; a cancelled pick starts nothing.
        if (resultCode == RESULT_OK && data != null) {
            ActivityHelper.closeAll();
            Intent intent = null;
            //到添加相框页面
            if ("frame".equals(getType())) {
                intent = new Intent(AShopPage.this, CAddPosterForPhotoPage.class);
            }//添加壁纸
            else if ("bizhi".equals(getType())) {
                intent = new Intent(AShopPage.this, BAddStickerForPhotoPage.class);
            }
            // The editor gets the index and the picked content URI for every request code; only
            // the "tycount" extra depends on the code.
            intent.putExtra("index", idString);
            intent.setData(data.getData());
            // Request codes 0 to 6 are copied into "tycount"; any other code starts the editor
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
            //计数器
            ((BManageApplicaiton) getApplication()).setLayoutType(1);
            //进入下一级页面
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. The interstitial is then requested with the
        // application context, so the request does not rely on this finishing activity.
        super.onBackPressed();
        // shop out
        AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, Integer.valueOf(
                        RemoteConfig.getFbCInter()),
                EventTracker.shopOutSource);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Brings back the values written in onSaveInstanceState. A missing key gives null, and
        // then neither "frame" nor "bizhi" matches.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
            idString = savedInstanceState.getString("index");
        }


        //设置返回按钮监听
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same interstitial request and source as the system back key, then
                // closes the screen.
                AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, Integer.valueOf(
                                RemoteConfig.getFbCInter()),
                        EventTracker.shopOutSource);
                finish();
            }
        });

        shopLayout = findViewById(R.id.rl_shop);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        //要显示在viewpager的fragment

        fragments.add(new StickerListFragment(this));
        fragments.add(new StickerFragment(this));
        fragments.add(new PosterListFragment(this));
        // On re-creation the pager is given back the fragments it had added, under its tags; the
        // list holds those, so onPageSelected reaches the fragments shown.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            if (restored != null) fragments.set(i, restored);
        }
        //创建适配器
        final String[] title = new String[]{getResources().getString(R.string.str_hot),
                getResources().getString(R.string.str_sticker),
                getResources().getString(R.string.str_poster)};
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                fragments, title);
        //设置适配器
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the fragment at the selected position gets setHasMore(true). For example,
                // swiping to tab 2 touches PosterListFragment only.
                if (position == 0) {
                    StickerListFragment fr = (StickerListFragment) fragments.get(0);
                    fr.setHasMore(true);
                }
                if (position == 1) {
                    StickerFragment fr = (StickerFragment) fragments.get(1);
                    fr.setHasMore(true);
                }
                if (position == 2) {
                    PosterListFragment fr = (PosterListFragment) fragments.get(2);
                    fr.setHasMore(true);
                }

                // A cached banner goes into shopLayout. With none cached, preloading lets a later
                // page selection find one.
                if (NativeBannerManager.getInstance().getCachedCount() > 0) {
                    NativeBannerManager.getInstance().showBanner(BManageApplicaiton.appContext, shopLayout, 0,
                            EventTracker.hotSource);
                } else {
                    // preload new ads
                    AdPreloader.preloadAds(BManageApplicaiton.appContext);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //绑定适配器到指定的tabLayout
        tabLayout.setupWithViewPager(viewPager);
    }

    //查看获取授权返回结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only codes 291 and 292 are handled; any other request code is ignored.
        switch (requestCode) {
            case 291:
                // permissions and grantResults are parallel arrays. The break leaves the loop at
                // the first denial, so one result shows at most one toast, and empty arrays show
                // none.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "" + getResources().getString(R.string.str_download_fail_no_read), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                break;
            case 292:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "" + getResources().getString(R.string.str_download_fail_no_write), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                break;
        }
    }
}
