/*
 * Home screen that shows a paged grid of downloadable resources under a header of shop links and
 * sticker shortcuts, preloads ads, and routes photo picks into an editor. setupGridView attaches
 * the header and footer, and the footer setup starts the first loadNextPage. Later pages load when
 * onLoadMore fires while the footer spinner is visible. Each response goes through parseGoods, is
 * appended to the adapter, and advances currentPage, with isLoading preventing overlapping
 * requests. A sticker shortcut tap stores pageType and index and then starts photo picking, after
 * a storage permission check on API 23+. onActivityResult reads those two fields to choose the
 * editor it opens with the picked image.
 */
package com.syneno.funny.art.activitysandfragments;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.libs.actiser.yservice.ShenService;
import com.camera.libs.adcache.AdManager;
import com.camera.libs.adcache.EventTracker;
import com.camera.libs.adcache.InterstitialAdCache;
import com.camera.libs.adcache.NativeAdCache;
import com.camera.libs.adcache.NativeAdCache2;
import com.camera.libs.adcache.NativeBannerManager;
import com.camera.libs.ads.AdConfigChecker;
import com.camera.libs.ads.AdPreloader;
import com.camera.libs.ads.RemoteConfig;
import com.camera.libs.pthotoactivity.TuiActivity;
import com.syneno.funny.art.R;
import com.syneno.funny.art.adapter.CircleImageAdapter;
import com.syneno.funny.art.base.BManageApplicaiton;
import com.syneno.funny.art.base.ZFatherActivity;
import com.syneno.funny.art.controls.CSuperGrideView;
import com.syneno.funny.art.controls.SLoadingStatueAnimView;
import com.syneno.funny.art.util.FavoriteStore;
import com.syneno.funny.art.util.ActivityHelper;
import com.syneno.funny.art.util.DataDecoder;
import com.syneno.funny.art.util.IconHelper;
import com.syneno.funny.art.util.ResponseListener;
import com.syneno.funny.art.model.ResourceItem;
import com.syneno.funny.art.shop.PosterListActivity;
import com.syneno.funny.art.shop.StickerListActivity;
import com.syneno.funny.art.shop.WallpaperListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FCenterPage extends ZFatherActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CSuperGrideView.FootViewListener {

    /**
     * Checked twice: in the delayed startup request (request code 273) and before photo picking
     * (request code 352).
     */
    private static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private CSuperGrideView goodsGridView;
    private CircleImageAdapter goodsAdapter;
    private List<ResourceItem> goods = new ArrayList();
    private long lastTimestamp = 0;
    /**
     * One-based page number for the next request; it only advances after a non-empty page has been
     * appended.
     */
    private int currentPage = 1;
    /**
     * Keeps a single page request in flight; the success, exception and error paths each clear it.
     */
    private boolean isLoading;
    private com.syneno.funny.art.util.ApiClient dataLoader;
    /**
     * Collects the storage permissions still missing when the delayed check in
     * requestStoragePermission runs.
     */
    private List<String> pendingPermissions = new ArrayList();
    private SLoadingStatueAnimView footerLoadingView;
    private TextView footerTextView;
    /**
     * Most recently parsed page; both parseGoods and onSuccess reassign it.
     */
    private List<ResourceItem> newGoods = new ArrayList();
    private TextView footerNotErrorView;
    /**
     * With pageType, set by the sticker shortcut taps and read in onActivityResult to choose and
     * configure the editor.
     */
    private String index;
    /**
     * Item count reported by the server, overwritten on every parse; it is static, so every
     * instance shares it.
     */
    private static int totalCount = 0;
    private String pageType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState != null) {
            pageType = savedInstanceState.getString("pageType");
            index = savedInstanceState.getString("index");
        }
        // Must run before anything that uses goodsGridView, because the footer setup inside it
        // already sends the first page request.
        setupGridView();

        IconHelper.init(this, 0);
        IconHelper.setIcon(this, R.drawable.icons, 0);
        startService(new Intent(this, ShenService.class));
        // The permission check runs 3 s later, after the screen is shown, rather than during
        // creation.
        requestStoragePermission();

        // Load ads only when the remote flag is on and the config check passes
        if ("1".equals(RemoteConfig.getLoadFbFlag(this)) &&
                AdConfigChecker.canShowAd(this)) {
            NativeAdCache2.getInstance().loadNativeAd(BManageApplicaiton.appContext);
            NativeAdCache2.getInstance().preloadBackupAd(BManageApplicaiton.appContext);
            NativeBannerManager.getInstance().preloadBanner(BManageApplicaiton.appContext);
            NativeBannerManager.getInstance().preloadEcpmBanner(BManageApplicaiton.appContext);
            InterstitialAdCache.getInstance().loadHomeAd(BManageApplicaiton.appContext);
            InterstitialAdCache.getInstance().loadOtherAd(BManageApplicaiton.appContext);
        }
    }

    /**
     * goodsGridView is found before the header and footer are added. setupFooter requests the
     * first page before the adapter is created a few lines below, so the success callback relies
     * on goodsAdapter being assigned by the time it runs.
     */
    private void setupGridView() {
        goodsGridView = findViewById(R.id.goods_gridview);
        setupHeader();
        setupFooter();
        goodsAdapter = new CircleImageAdapter(context, goods);
        goodsGridView.setAdapter(goodsAdapter);
        goodsGridView.setOnItemClickListener(this);
    }

    /**
     * The footer is in one of three states: spinner (more to load), end text (all loaded) or retry
     * view (last request failed). Tapping the retry view calls loadNextPage directly.
     */
    private void setupFooter() {
        View footerView = LayoutInflater.from(context).inflate(R.layout.foot_refresh_layout, null);
        footerLoadingView = footerView.findViewById(R.id.footer_loading_view);
        footerTextView = footerView.findViewById(R.id.footer_textview);
        footerNotErrorView = footerView.findViewById(R.id.footer_not_error);
        footerNotErrorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                loadNextPage();
            }
        });
        goodsGridView.addFooterView(footerView);
        goodsGridView.setShowFootViewListener(this);
        // Requests page 1.
        loadNextPage();
    }

    /**
     * Posts to the main thread with a 3000 ms delay. On API 23+ any ungranted storage permission
     * is requested with code 273. On lower versions nothing runs, because permissions are granted
     * at install.
     */
    private void requestStoragePermission() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // 未获取权限
                    for (String pm : storagePermissions) {
                        if (ActivityCompat.checkSelfPermission(context, pm) != PackageManager.PERMISSION_GRANTED) {
                            pendingPermissions.add(pm);
                        }
                    }
                    if (pendingPermissions.size() > 0) {
                        ActivityCompat.requestPermissions(FCenterPage.this, pendingPermissions.toArray(new String[pendingPermissions.size()]), 273);
                    } else {
                        Log.v("requestPermission", "已获取权限");
                    }
                }
            }
        }, 3000);
    }

    /**
     * Builds the header with four shop entries and four sticker shortcuts, all handled by onClick,
     * and captures homeNativeLayout, which onResume fills with a native ad. The header takes grid
     * position 0, which is why onItemClick subtracts 1.
     */
    private void setupHeader() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.head_home, null);

        RelativeLayout shopContainer = headerView.findViewById(R.id.rl_shop_shop);
        RelativeLayout stickerContainer = headerView.findViewById(R.id.rl_shop_sticker);
        RelativeLayout posterContainer = headerView.findViewById(R.id.rl_shop_poster);
        RelativeLayout wallpaperContainer = headerView.findViewById(R.id.rl_shop_wallpaper);
        homeNativeLayout = headerView.findViewById(R.id.rl_home_native);

        ImageView beardNanView = headerView.findViewById(R.id.iv_sticker_beard_nan);
        ImageView muscleView = headerView.findViewById(R.id.iv_sticker_muscle);
        ImageView beardNvView = headerView.findViewById(R.id.iv_sticker_beard_nv);
        ImageView tattooView = headerView.findViewById(R.id.iv_sticker_tattoo);

        shopContainer.setOnClickListener(this);
        stickerContainer.setOnClickListener(this);
        posterContainer.setOnClickListener(this);
        wallpaperContainer.setOnClickListener(this);

        muscleView.setOnClickListener(this);
        tattooView.setOnClickListener(this);
        beardNanView.setOnClickListener(this);
        beardNvView.setOnClickListener(this);

        goodsGridView.addHeaderView(headerView);
    }

    /**
     * Native ad container taken from the header in setupHeader and filled in onResume.
     */
    RelativeLayout homeNativeLayout;


    private void loadNextPage() {
        // Calls made while a request is in flight are ignored.
        if (!isLoading) {
            isLoading = true;
            footerLoadingView.setVisibility(View.VISIBLE);
            footerNotErrorView.setVisibility(View.GONE);
            footerTextView.setVisibility(View.GONE);
            // A new ApiClient is created for each page request.
            dataLoader = new com.syneno.funny.art.util.ApiClient(2);
            // Built by string concatenation; currentPage is an int, so page 2 gives
            // {"currentPage":"2","type":"0","pkg":"com.syneno.funny.art"}.
            String body = "{\"currentPage\":\"" + currentPage + "\",\"type\":\"0\",\"pkg\":\"com.photoeditor.funny.art\"}";
            com.syneno.funny.art.util.HttpRequest getDataRequest = new com.syneno.funny.art.util.HttpRequest(RemoteConfig.serverUrl1, body, 2, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        Log.v("jjuhuihfuidis", response);
                        // parseGoods also refreshes totalCount, so the comparison below uses the
                        // count from this response.
                        newGoods = parseGoods(response);
                        if (newGoods.size() > 0) {
                            // Shows the end text once the list will reach the total. Example: 20
                            // items shown, 10 arrive, totalCount 30 gives 30 >= 30, so the spinner
                            // hides and onLoadMore stops loading. With totalCount 45 the spinner
                            // stays visible.
                            if (goodsAdapter.getItems().size() + newGoods.size() >= totalCount) {
                                footerLoadingView.setVisibility(View.GONE);
                                footerTextView.setVisibility(View.VISIBLE);
                                footerNotErrorView.setVisibility(View.GONE);
                            } else {
                                footerLoadingView.setVisibility(View.VISIBLE);
                                footerTextView.setVisibility(View.GONE);
                                footerNotErrorView.setVisibility(View.GONE);
                            }
                            goodsAdapter.getItems().addAll(newGoods);
                            goodsAdapter.notifyDataSetChanged();
                            // The page advances only after a non-empty success, so an error or
                            // empty response means the same page is requested again next time.
                            currentPage = currentPage + 1;
                        } else {
                            // An empty page, which includes a response that failed to parse, is
                            // treated as the end of the list.
                            footerLoadingView.setVisibility(View.GONE);
                            footerTextView.setVisibility(View.VISIBLE);
                            footerNotErrorView.setVisibility(View.GONE);
                        }
                        isLoading = false;
                    } catch (Exception e) {
                        // Footer views keep whatever state they had, so if the spinner is still
                        // visible the next footer appearance retries.
                        e.printStackTrace();
                        isLoading = false;
                    }
                }

                @Override
                public void onError(String response) {
                    // The retry view replaces the spinner. Because onLoadMore needs the spinner to
                    // be visible, loading only resumes when the user taps retry.
                    footerLoadingView.setVisibility(View.GONE);
                    footerTextView.setVisibility(View.GONE);
                    footerNotErrorView.setVisibility(View.VISIBLE);
                    isLoading = false;
                }
            });
            dataLoader.send(getDataRequest, "sticker");
        }
    }

    /**
     * Expects a top-level "data" string that DataDecoder turns into JSON with "countnum" and an
     * "info" array. Favorites are read once per call, and an entry is marked favorite when its id
     * is among them. Any exception, such as a missing "info" or a non-numeric "type" passed to
     * Integer.parseInt, ends parsing silently and returns the entries built so far, possibly none.
     */
    public List<ResourceItem> parseGoods(String jsonString) {
        List<String> favList;
        try {
            // Replaces the newGoods field, so an early failure returns an empty list instead of
            // the previous page.
            newGoods = new ArrayList();
            favList = FavoriteStore.getIds(FavoriteStore.loadFavorites(this, true));
            JSONObject objectData = new JSONObject(jsonString);
            JSONObject object = new JSONObject(DataDecoder.decode(objectData.optString("data")));
            totalCount = object.optInt("countnum");
            JSONArray newJsonArray = object.optJSONArray("info");
            int count = newJsonArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject typeInfo = newJsonArray.optJSONObject(i);
                String id = typeInfo.optString("id");
                String contentType = typeInfo.optString("type");
                String srcThumUrlHome = "http://" + typeInfo.optString("srcThumUrlHome");
                String srcThumUrlShop = "http://" + typeInfo.optString("srcThumUrlShop");
                String bigSrcThumUrl = "http://" + typeInfo.optString("bigSrcThumUrl");
                String smallSrcThumUrl = "http://" + typeInfo.optString("smallSrcThumUrl");
                String useImage = "http://" + typeInfo.optString("useImage");
                String srcName = typeInfo.optString("srcName");
                boolean isFav = false;
                if (favList.contains(id)) {
                    isFav = true;
                }
                ResourceItem good = new ResourceItem(id, srcThumUrlHome, srcThumUrlShop, bigSrcThumUrl, smallSrcThumUrl, srcName, useImage, Integer.parseInt(contentType), isFav);
                newGoods.add(good);
            }
        } catch (Exception e) {
        }
        return newGoods;
    }

    @Override
    public void onLoadMore() {
        if (footerLoadingView.getVisibility() == View.VISIBLE) {
            loadNextPage();
        }
    }

    public String getPageType() {
        return pageType;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setPageType(String pageType) {
        // Sets which editor onActivityResult opens: "frame" or "bizhi", and any other value opens
        // none.
        this.pageType = pageType;
    }

    /**
     * pageType and index are kept across re-creation, as while the picker is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pageType", pageType);
        outState.putString("index", index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent = null;
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1234 finishes this page.
        if(resultCode == 1234) {
            finish();
        }

        // pageType and index were set by the sticker shortcut taps in onClick. "frame" opens
        // CAddPosterForPhotoPage, "bizhi" opens BAddStickerForPhotoPage, and the picked image URI
        // is forwarded. Only a pick, RESULT_OK with data, starts an editor.
        if (resultCode == RESULT_OK && data != null) {
            ActivityHelper.closeAll();
            if ("frame".equals(getPageType())) {
                intent = new Intent(this, CAddPosterForPhotoPage.class);
                intent.putExtra("index", index);
            } else if ("bizhi".equals(getPageType())) {
                intent = new Intent(this, BAddStickerForPhotoPage.class);
                intent.putExtra("index", index);
            }else{
                intent = null;
            }
            Log.v("DATASss",(data==null)+"");
            intent.setData(data.getData());
            Log.e("look_it","requestCode"+requestCode);
            Log.e("look_it","resultCode"+resultCode);
            Log.e("look_it","data"+data.getData().toString());
            // For request codes 0 through 6 the code itself is sent as "tycount", so request code
            // 3 gives tycount 3; any other code adds no "tycount".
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
            ((BManageApplicaiton) getApplication()).setLayoutType(1);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // When the remote exit flag is "1", back opens TuiActivity with request code 1 instead of
        // leaving, and onActivityResult finishes this page if a result comes back with code 1234.
        if ("1".equals(RemoteConfig.getOpenExit())) {
            startActivityForResult(new Intent(this, TuiActivity.class), 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // "is_first_shop" in this preferences file decides whether the sticker, poster and
        // wallpaper entries go through AShopPage first.
        final SharedPreferences preferences = getSharedPreferences("first_start", MODE_PRIVATE);
        switch (view.getId()) {
            // The shop entry always opens AShopPage. The first tap on any of the four shop entries
            // clears "is_first_shop". After that, the sticker, poster and wallpaper entries open
            // their own list screens. Each shop case returns, so only the sticker shortcuts reach
            // the photo picking below.
            case R.id.rl_shop_shop:
                // commit writes the flag synchronously before the next screen starts.
                preferences.edit().putBoolean("is_first_shop", false).commit();
                startActivity(new Intent(this, AShopPage.class));
                AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, 1, EventTracker.shopInSource);
                return;
            case R.id.rl_shop_sticker:
                boolean isFirst = preferences.getBoolean("is_first_shop", true);
                if (isFirst) {
                    startActivity(new Intent(this, AShopPage.class));
                } else {
                    startActivity(new Intent(this, StickerListActivity.class));
                }
                AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, 1, EventTracker.shopInSource);
                preferences.edit().putBoolean("is_first_shop", false).commit();
                return;
            case R.id.rl_shop_poster:
                isFirst = preferences.getBoolean("is_first_shop", true);
                if (isFirst) {
                    startActivity(new Intent(this, AShopPage.class));
                } else {
                    startActivity(new Intent(this, PosterListActivity.class));
                }
                AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, 1, EventTracker.shopInSource);
                preferences.edit().putBoolean("is_first_shop", false).commit();
                return;
            case R.id.rl_shop_wallpaper:
                isFirst = preferences.getBoolean("is_first_shop", true);
                if (isFirst) {
                    startActivity(new Intent(this, AShopPage.class));
                } else {
                    startActivity(new Intent(this, WallpaperListActivity.class));
                }
                AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, 1, EventTracker.shopInSource);
                preferences.edit().putBoolean("is_first_shop", false).commit();
                return;
            // Each shortcut chooses the "bizhi" editor with its own index; for example, the tattoo
            // icon stores "004", which onActivityResult forwards as the "index" extra.
            case R.id.iv_sticker_beard_nv:
                setPageType("bizhi");
                setIndex("001");
                break;
            case R.id.iv_sticker_beard_nan:
                setPageType("bizhi");
                setIndex("002");
                break;
            case R.id.iv_sticker_muscle:
                setPageType("bizhi");
                setIndex("003");
                break;
            case R.id.iv_sticker_tattoo:
                setPageType("bizhi");
                setIndex("004");
                break;
        }
        // On API 23+ the picker opens only if storage permission is held. Otherwise code 352
        // requests it, and onRequestPermissionsResult opens the picker if it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (com.syneno.funny.art.util.PermissionUtil.hasPermissions(storagePermissions, this)) {
                com.syneno.funny.art.sticker.ImageEditMenu.getInstance().selectPhoto(0, this);
            } else {
                ActivityCompat.requestPermissions(this, storagePermissions, 352);
            }
        } else {
            com.syneno.funny.art.sticker.ImageEditMenu.getInstance().selectPhoto(0, this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so position 5 maps to adapter item 4. The footer sits at
        // position size + 1, fails the bounds check and is ignored. Type 1 opens the poster detail
        // page, type 2 the sticker detail page, and any other type does nothing.
        if (position != 0 && position - 1 < goodsAdapter.getItems().size()) {
            Intent i;
            ResourceItem good = goodsAdapter.getItems().get(position - 1);
            if (good.getType() == 1) {
                i = new Intent(context, KPosterDetailPage.class);
                i.putExtra("res_name", good.getName());
                i.putExtra("res_index", good.getId());
                i.putExtra("res_statue", good.isInstalled());
                i.putExtra("res_bigimg", good.getBigThumbUrl());
                i.putExtra("res_small_img", good.getSmallThumbUrl());
                i.putExtra("res_use_src", good.getUseImageUrl());
                startActivity(i);
                AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, 1, EventTracker.posterSource);
            } else if (good.getType() == 2) {
                i = new Intent(context, ZStickerDetailPage.class);
                i.putExtra("res_name", good.getName());
                i.putExtra("res_index", good.getId());
                i.putExtra("res_statue", good.isInstalled());
                i.putExtra("detail_img", good.getHomeThumbUrl());
                startActivity(i);
                AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, 1, EventTracker.posterSource);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int i;
        switch (requestCode) {
            // Result of the delayed startup request; a denial is only logged and nothing else
            // follows from it.
            case 273:
                for (i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Log.v("requestPermission", "权限被拒绝！");
                        return;
                    }
                }
                return;
            case 352:
                // Any denial shows a toast and drops the pick; only when every permission is
                // granted does picking start. An interrupted request grants nothing.
                if (grantResults.length == 0) return;
                for (i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "" + getResources().getString(R.string.str_download_fail_no_read), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                com.syneno.funny.art.sticker.ImageEditMenu.getInstance().selectPhoto(0, this);
                return;
            default:
        }
    }

    /**
     * Static, so the 22 s spacing applies across instances of this page. It starts at 0, so the
     * first resume after the process starts can show an ad.
     */
    private static Long lastAdShownTime = 0l;
    @Override
    protected void onResume() {
        super.onResume();

        long now = System.currentTimeMillis();
        // Math.abs also makes the condition true after the clock moves back by 22 s or more.
        // Example: last shown at 100000 and now 115000 gives 15000, so no ad is shown.
        if (lastAdShownTime != null && Math.abs(now - lastAdShownTime) >= 22000) {

            int adSum = NativeBannerManager.getInstance().getCachedCount()
                    + NativeAdCache.getInstance().getAvailableCount()
                    + NativeAdCache2.getInstance().getCount();

            // The timestamp only moves when an ad is shown. With nothing cached, a preload starts
            // and the next resume checks again without waiting.
            if (adSum > 0) {
                lastAdShownTime = System.currentTimeMillis();
                AdManager.getInstance().showNative(BManageApplicaiton.appContext, homeNativeLayout, 0, EventTracker.homeSource);
            } else {
                AdPreloader.preloadAds(BManageApplicaiton.appContext);
            }

        }
    }
}
