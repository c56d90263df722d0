/*
 * Shows a paged grid of sticker resources fetched from a remote server, with a footer that shows
 * one of three states: loading, end of list, or a retry text. onCreateView inflates the layout and
 * starts the first page request. onActivityCreated then finds the grid, adds the footer and binds
 * the adapter over the shared stickers list, which each successful reply appends to. Reaching the
 * footer while the loading indicator is visible, or tapping the error text, calls loadMore for the
 * next page. Each item's installed flag comes from the ids in FavoriteStore, checked when a reply
 * arrives and again in onResume.
 */
package com.syneno.funny.art.activitysandfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.camera.libs.ads.RemoteConfig;
import com.syneno.funny.art.R;
import com.syneno.funny.art.adapter.CardListAdapter;
import com.syneno.funny.art.model.ResourceItem;
import com.syneno.funny.art.controls.CSuperGrideView;
import com.syneno.funny.art.controls.SLoadingStatueAnimView;
import com.syneno.funny.art.util.ApiClient;
import com.syneno.funny.art.util.DataDecoder;
import com.syneno.funny.art.util.FavoriteStore;
import com.syneno.funny.art.util.HttpRequest;
import com.syneno.funny.art.util.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class StickerFragment extends Fragment {
    private CSuperGrideView gridView;
    private SLoadingStatueAnimView loadingView;
    /**
     * This is the 1-based page number sent in the request body. It advances once a reply yields an
     * info array.
     */
    private int currentPage = 1;
    /**
     * Turns false once the loaded count reaches the server's total. After that, loadMore shows the
     * end text instead of requesting.
     */
    private boolean hasMore = true;
    private boolean isLoading;
    private TextView footerTextView, errorTextView;

    private ApiClient requestQueue;
    private List<ResourceItem> stickers = new ArrayList<>();
    private Context context;
    private CardListAdapter stickerAdapter;
    private View fragmentView;

    @SuppressLint({"NewApi", "ValidFragment"})
    public StickerFragment(Context context) {
        this.context = context;
    }

    public StickerFragment() {
    }

    /**
     * 将json格式的数据处理成本地数据
     */
    private void requestStickers() {
        // One page request at a time: cleared when the reply, success or error, is handled.
        if (isLoading) return;
        isLoading = true;
        requestQueue = new ApiClient(2);
        String postUrl = RemoteConfig.serverUrl3;
        // The page number is sent as a JSON string, next to a fixed type and package name. For
        // example, page 3 gives {"currentPage":"3",...}.
        String postBody = "{\"currentPage\":\"" + currentPage + "\"," +
                "\"type\":\"2\",\"pkg\":\"com.photoeditor.funny.art\"}";
        HttpRequest request = new HttpRequest(postUrl, postBody, 2, new ResponseListener() {
            @Override
            public void onSuccess(String strData) {
                try {
                    // Ids from the stored favorites, loaded with flag true. The loop below marks
                    // matching items as already added.
                    ArrayList<String> isDownloadedPackages = FavoriteStore.getIds(FavoriteStore.loadFavorites(context, true));
                    // The reply's "data" field is a string that DataDecoder turns into JSON text
                    // holding the info array and the countnum total.
                    String responseTxt = new JSONObject(strData).optString("data");
                    String jsonStr = DataDecoder.decode(responseTxt);
                    Log.v("jiojih", jsonStr);
                    JSONObject obj = new JSONObject(jsonStr);
                    JSONArray array = obj.optJSONArray("info");
                    int countNum = obj.optInt("countnum");
                    int fetchNum = array.length();
                    // This compares the count from before this page's items are added. For
                    // example, with 20 loaded, 10 fetched and countnum 30, 30 >= 30, so hasMore
                    // turns false and the footer shows the end text.
                    if (stickers.size() + fetchNum >= countNum) {
                        hasMore = false;
                        loadingView.setVisibility(View.GONE);
                        footerTextView.setVisibility(View.VISIBLE);
                        errorTextView.setVisibility(View.GONE);
                    }
                    // The page number advances before parsing. Any exception below is caught and
                    // shows the retry text, so items already appended stay and the next request
                    // asks for the following page.
                    currentPage++;
                    for (int i = 0; i < fetchNum; i++) {
                        JSONObject infoObj = array.optJSONObject(i);
                        String id = infoObj.optString("id");
                        Log.e("=====>","show"+id);
                        String type = infoObj.optString("type");
                        String srcThumUrlHome = "http://" + infoObj.optString("srcThumUrlHome");
                        String srcThumUrlShop = "http://" + infoObj.optString("srcThumUrlShop");
                        String bigSrcThumUrl = "http://" + infoObj.optString("bigSrcThumUrl");
                        String smallSrcThumUrl = "http://" + infoObj.optString("smallSrcThumUrl");
                        String useImagePath = "http://" + infoObj.optString("useImage");
                        String srcName = infoObj.optString("srcName");
                        // 判断是否已经下载过
                        boolean isAdded=false;
                        if(isDownloadedPackages.contains(id)){
                            isAdded=true;
                        }
                        // 构建对象
                        ResourceItem item = new ResourceItem(
                                id, srcThumUrlHome, srcThumUrlShop,
                                bigSrcThumUrl, smallSrcThumUrl, srcName, useImagePath, Integer.parseInt(type),isAdded);
                        // Reached only if type parsed as an int. A non-numeric or empty type
                        // throws inside the constructor call, the catch below handles it, and the
                        // rest of the page is skipped.
                        stickers.add(item);

                    }
                    // The grid refreshes once, after the whole page is appended.
                    stickerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Passing the exception to onError shows the retry text and clears isLoading.
                    onError(e.toString());
                }
                // Reached both after success and after a caught exception, so the next request is
                // never blocked.
                isLoading = false;
            }

            @Override
            public void onError(String error) {
                // A failed request leaves currentPage as it is, so tapping the error text calls
                // loadMore and asks for the same page again.
                isLoading = false;
                loadingView.setVisibility(View.GONE);
                footerTextView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.VISIBLE);
            }
        });
        requestQueue.send(request, "sticker");
    }

    private void setupGrid() {
        stickerAdapter = new CardListAdapter(stickers, context);
        gridView.setAdapter(stickerAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions at or past the list size, such as the footer row added in setupFooter,
                // open nothing.
                if (position < stickers.size()) {
                    // The extras give the detail page the item's name, id, installed state and
                    // home thumbnail URL.
                    Intent intent = new Intent(context, ZStickerDetailPage.class);
                    intent.putExtra("res_name", stickers.get(position).getName());
                    intent.putExtra("res_index", stickers.get(position).getId());
                    intent.putExtra("res_statue", stickers.get(position).isInstalled());
                    intent.putExtra("detail_img", stickers.get(position).getHomeThumbUrl());
                    intent.putExtra("type", "bizhi");
                    StickerFragment.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * load more when scroll to the bottom
     */
    private void setupFooter() {
        // The footer is inflated without a parent. Exactly one of its three views is visible at a
        // time.
        View view = LayoutInflater.from(context).inflate(R.layout.foot_refresh_layout, null);
        loadingView = view.findViewById(R.id.footer_loading_view);
        footerTextView = view.findViewById(R.id.footer_textview);
        errorTextView = view.findViewById(R.id.footer_not_error);
        errorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        gridView.addFooterView(view);
        // The initial footer state follows hasMore, which setHasMore may have changed before the
        // view was built.
        if (hasMore) {
            loadingView.setVisibility(View.VISIBLE);
            errorTextView.setVisibility(View.GONE);
            footerTextView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            errorTextView.setVisibility(View.GONE);
            footerTextView.setVisibility(View.VISIBLE);
        }
        gridView.setShowFootViewListener(new CSuperGrideView.FootViewListener() {
            @Override
            public void onLoadMore() {
                // Scrolling to the footer loads more only while the loading indicator shows. The
                // end or error state needs a tap (error) or nothing (end), so failed requests are
                // not retried automatically.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Shows the loading state, then requests the next page. requestStickers itself drops the call
     * while a request is in flight.
     */
    public void loadMore() {
        if (hasMore) {
            loadingView.setVisibility(View.VISIBLE);
            errorTextView.setVisibility(View.GONE);
            footerTextView.setVisibility(View.GONE);
            requestStickers();
        } else {
            loadingView.setVisibility(View.GONE);
            errorTextView.setVisibility(View.GONE);
            footerTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set before the view is created, this decides whether onCreateView sends the first request
     * and which footer state shows first.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // fragmentView is set in onCreateView, which runs before onActivityCreated.
        gridView = fragmentView.findViewById(R.id.content_grid);
        // The footer views are created before setupGrid binds the adapter.
        setupFooter();
        setupGrid();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is replaced with the attaching activity, so the no-argument constructor
        // still ends up with one.
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fraglayout, container, false);
        // The first page is requested as soon as the view exists. The reply handlers use
        // loadingView and stickerAdapter, which are set in onActivityCreated.
        if (hasMore) requestStickers();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-marks items whose ids are now in the favorites, for example after one was added on
        // the detail page. This only sets flags to true and never clears them.
        ArrayList<String>isDownloadedPackages = FavoriteStore.getIds(FavoriteStore.loadFavorites(context, true));
        for (int i = 0; i < stickers.size(); i++) {
            if(isDownloadedPackages.contains(stickers.get(i).getId())){
                stickers.get(i).setInstalled(true);
            }
        }
        // stickerAdapter is created in onActivityCreated, which runs before onResume.
        stickerAdapter.notifyDataSetChanged();
    }
}
