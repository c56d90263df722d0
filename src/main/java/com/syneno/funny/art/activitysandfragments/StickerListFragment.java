/*
 * Shows a paged grid of resources of two types fetched from the server, with a three-state footer
 * (loading spinner, end text, tappable retry text) that drives paging. loadMore leads to loadData,
 * which posts the current page, decodes the reply, appends entries to the items list shared with
 * the adapter and refreshes it. The first page is requested from onCreateView the first time the
 * view is built. Tapping a card opens a detail page chosen by the entry's type. onResume marks
 * entries found among the stored sticker favorites as installed.
 */
package com.syneno.funny.art.activitysandfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
public class StickerListFragment extends Fragment {
  private CSuperGrideView gridView;
  private SLoadingStatueAnimView loadingView;
  private TextView footerText;
  private TextView footerErrorText;
  private CardListAdapter adapter;
  private View rootView;
  /**
   * Next page to request; it advances by one after each reply that parses, so an error leaves it
   * in place.
   */
  private int currentPage = 1;
  private boolean hasMore = true;
  private boolean isLoading;
  /**
   * The adapter from initList holds this same list, so appending and notifying is what shows new
   * cards.
   */
  private List<ResourceItem> items = new ArrayList<ResourceItem>();
  private Context context;
  private ApiClient dataRequest;


  @SuppressLint({"NewApi", "ValidFragment"})
  public StickerListFragment(Context context){
      this.context = context;
  }


  public StickerListFragment(){

  }

  private void initList(){
    adapter = new CardListAdapter(items, context);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the end of items are ignored.
        if(position < items.size()){
          // Type 1 opens the poster detail page with the same extras the poster list sends, type 2
          // opens the sticker detail page, and any other type does nothing.
          if(1 == items.get(position).getType()) {
            Intent intent = new Intent(context, KPosterDetailPage.class);
            intent.putExtra("res_name", items.get(position).getName());
            intent.putExtra("res_index", items.get(position).getId());
            intent.putExtra("res_statue", items.get(position).isInstalled());
            intent.putExtra("res_bigimg", items.get(position).getBigThumbUrl());
            intent.putExtra("res_small_img", items.get(position).getSmallThumbUrl());
            intent.putExtra("res_use_src", items.get(position).getUseImageUrl());
            startActivity(intent);
          }else  if(2 == items.get(position).getType()){
              // ZStickerDetailPage reads res_name, res_statue, res_index and detail_img; it
              // matches res_index against sticker group thumbnails.
              Intent intent = new Intent(context, ZStickerDetailPage.class);
              intent.putExtra("res_name", items.get(position).getName());
              intent.putExtra("res_index", items.get(position).getId());
              intent.putExtra("res_statue", items.get(position).isInstalled());
              // The home thumbnail becomes the detail page's header image.
              intent.putExtra("detail_img", items.get(position).getHomeThumbUrl());
              intent.putExtra("type", "bizhi");
              startActivity(intent);
          }
        }
      }
    });
  }

  private void loadData() {
    // One page request at a time: cleared when the reply, success or error, is handled.
    if (isLoading) return;
    isLoading = true;
    dataRequest = new ApiClient(2);
    String url = RemoteConfig.serverUrl2;
    // Same body shape as the poster list, but with type "2" and sent to serverUrl2.
    String body = "{\"currentPage\":\"" + currentPage + "\",\"type\":\"2\",\"pkg\":\"com.photoeditor.funny.art\"}";
    HttpRequest request = new HttpRequest(url, body, 2, new ResponseListener() {
      @Override
      public void onSuccess(String result) {
        try {
          String favoriteStickerIdsList = FavoriteStore.loadFavorites(context, true);
          ArrayList<String> installedList = FavoriteStore.getStickerIds(favoriteStickerIdsList);
          JSONObject json = new JSONObject(result);
          // The "data" field holds an encoded string that must be decoded and parsed again to
          // reach "info" and "countnum".
          String data = DataDecoder.decode(json.optString("data"));
          data = data.replaceAll("\\/", "/");
          json = new JSONObject(data);
          JSONArray infoList = json.optJSONArray("info");
          int total = json.optInt("countnum");
          int listSize = infoList.length();
          int totalSize = items.size() + listSize;
          // Example: with 40 held, a page of 20 and a countnum of 60 give 60 >= 60, so hasMore
          // becomes false and the footer switches to the end text.
          if (totalSize >= total) {
            hasMore = false;
            loadingView.setVisibility(View.GONE);
            footerText.setVisibility(View.VISIBLE);
            footerErrorText.setVisibility(View.GONE);
          }
          currentPage++;
          for (int i = 0; i < listSize; i++) {
            JSONObject item = infoList.optJSONObject(i);
            String id = item.optString("id");
            String type = item.optString("type");
            String smallImg = "http://" + item.optString("srcThumUrlHome");
            String detailImg = "http://" + item.optString("srcThumUrlShop");
            String headerImg = "http://" + item.optString("bigSrcThumUrl");
            String smallSrcThumUrl = "http://" + item.optString("smallSrcThumUrl");
            String useImage = "http://" + item.optString("useImage");
            String name = item.optString("srcName");
            boolean installed = false;
            if (installedList.contains(id)) {
              installed = true;
            }
            // A non-numeric type makes Integer.parseInt throw, and the catch then shows the retry
            // text.
            items.add(new ResourceItem(id, smallImg, detailImg, headerImg, smallSrcThumUrl, name,useImage, Integer.parseInt(type), installed));
          }
          adapter.notifyDataSetChanged();

        } catch (Exception e) {

          // A parse failure shows the retry text. Items added before it stay, and currentPage has
          // already advanced.
          e.printStackTrace();
          onError(e.toString());

        }
        isLoading = false;
      }

      @Override
      public void onError(String message) {
        isLoading = false;
        // After a failed request hasMore and currentPage are unchanged, so tapping the retry text
        // requests the same page again.
        loadingView.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        footerErrorText.setVisibility(View.VISIBLE);
      }
    });
    dataRequest.send(request, "sticker");
  }

  /**
   * Inflates the footer, attaches it to the grid and sets its first state from hasMore. Both the
   * retry tap and the grid's footer-shown callback lead to loadMore.
   */
  private void initFooter() {
    View footerView = LayoutInflater.from(context).inflate(R.layout.foot_refresh_layout, null);
    loadingView = footerView.findViewById(R.id.footer_loading_view);
    footerText = footerView.findViewById(R.id.footer_textview);
    footerErrorText = footerView.findViewById(R.id.footer_not_error);
    footerErrorText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadMore();
      }
    });
    gridView.addFooterView(footerView);
    if (hasMore) {
      loadingView.setVisibility(View.VISIBLE);
      footerErrorText.setVisibility(View.GONE);
      footerText.setVisibility(View.GONE);
    } else {
      loadingView.setVisibility(View.GONE);
      footerErrorText.setVisibility(View.GONE);
      footerText.setVisibility(View.VISIBLE);
    }
    gridView.setShowFootViewListener(new CSuperGrideView.FootViewListener() {
      @Override
      public void onLoadMore() {
        // The spinner is visible only while more pages may come and no error is shown, so this
        // check stops scroll-driven requests after an error or at the end.
        if (loadingView.getVisibility() == View.VISIBLE) {
          loadMore();
        }
      }
    });
  }

  /**
   * Shows the spinner and requests the next page while hasMore is true, otherwise shows the end
   * text; overlapping calls are dropped inside loadData.
   */
  public void loadMore() {
    if (hasMore) {
      loadingView.setVisibility(View.VISIBLE);
      footerErrorText.setVisibility(View.GONE);
      footerText.setVisibility(View.GONE);
      loadData();
    } else {
      loadingView.setVisibility(View.GONE);
      footerErrorText.setVisibility(View.GONE);
      footerText.setVisibility(View.VISIBLE);
    }
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fraglayout, container, false);
    // loadingView is null only before initFooter has ever run on this instance. The first page is
    // therefore requested on the first view creation, and not again when the view is rebuilt,
    // because the fields keep their earlier values.
    if (hasMore && null == loadingView) {
      loadData();
    }
    return rootView;
  }
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // initFooter must run before initList, and the reply handlers change footer views that only
    // initFooter creates.
    gridView = rootView.findViewById(R.id.content_grid);
    initFooter();
    initList();
  }

  @Override
  public void onAttach(Context context){
    super.onAttach(context);
    this.context = context;
  }

  /**
   * Only stores the flag; unlike the poster list, it does not start loading.
   */
  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Re-read on each resume, so entries added to favorites elsewhere show as installed on return.
    String favoriteStickerIdsList = FavoriteStore.loadFavorites(context , true);
    ArrayList<String> favoriteStickerIds = FavoriteStore.getStickerIds(favoriteStickerIdsList);
    for(int i = 0 ; i < items.size();i++){
      // Flags are only ever set to true here, never cleared.
      if(favoriteStickerIds.contains(items.get(i).getId())){
        items.get(i).setInstalled(true);
      }
    }
    adapter.notifyDataSetChanged();
  }
}
