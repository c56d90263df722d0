/*
 * Lists sticker resources from a server in a paged grid, with a native ad header and a footer that
 * loads more. onCreate sends the first request, then builds the footer, header and grid over the
 * shared items list. loadPage appends each page and sets the footer to loading, end or error. The
 * footer listener and the error text both go through loadMore. A tapped item opens
 * ZStickerDetailPage, and onResume marks items found among the saved sticker favourites. A photo
 * returned to onActivityResult opens BAddStickerForPhotoPage.
 */
package com.syneno.funny.art.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camera.libs.ads.RemoteConfig;
import com.camera.libs.adcache.AdManager;
import com.camera.libs.adcache.EventTracker;
import com.syneno.funny.art.R;
import com.syneno.funny.art.adapter.CardListAdapter;
import com.syneno.funny.art.activitysandfragments.BAddStickerForPhotoPage;
import com.syneno.funny.art.activitysandfragments.ZStickerDetailPage;
import com.syneno.funny.art.base.BManageApplicaiton;
import com.syneno.funny.art.model.ResourceItem;
import com.syneno.funny.art.controls.CSuperGrideView;
import com.syneno.funny.art.controls.SLoadingStatueAnimView;
import com.syneno.funny.art.util.ActivityHelper;
import com.syneno.funny.art.util.ApiClient;
import com.syneno.funny.art.util.DataDecoder;
import com.syneno.funny.art.util.FavoriteStore;
import com.syneno.funny.art.util.HttpRequest;
import com.syneno.funny.art.util.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickerListActivity extends AppCompatActivity {

	private Context context;
	private CardListAdapter adapter;

	private CSuperGrideView gridView;

	private ApiClient queue;

	private SLoadingStatueAnimView loadingView;
	private TextView footerText;
	private TextView errorView;

	/**
	 * Page sent as currentPage; it starts at 1 and advances only when a response's paging fields
	 * parse.
	 */
	private int page = 1;
	/**
	 * Becomes false when the held items plus the new page reach countnum, which switches the
	 * footer to its end text.
	 */
	private boolean hasMore = true;
	/**
	 * Set while a page request is in flight, so a footer shown again asks for no page twice.
	 */
	private boolean isLoading;
	private List<ResourceItem> items = new ArrayList<>();
	/**
	 * Becomes the editor's index extra; it is null until setIndex runs.
	 */
	private String index = null;

	/**
	 * The ad layout lives inside the header, which takes the first two grid positions that
	 * setupGrid skips.
	 */
	private void addHeader() {
		View header = LayoutInflater.from(context).inflate(R.layout.head_poster, null);
		RelativeLayout nativeAdLayout = header.findViewById(R.id.rl_poster);
		AdManager.getInstance().showNative(BManageApplicaiton.appContext, nativeAdLayout, 0, EventTracker.shopSource);

		gridView.addHeaderView(header);
	}

	private void loadPage() {
		if (isLoading) {
			return;
		}
		isLoading = true;

		// Each request gets its own ApiClient; queue holds only the latest.
		queue = new ApiClient(2);

		// This differs from the poster request only in serverUrl3 and type 2.
		HttpRequest r =
				new HttpRequest(RemoteConfig.serverUrl3,
						"{\"currentPage\":\"" + page + "\",\"type\":\"2\",\"pkg\":\"" + "com.syneno.funny.art" + "\"}",
						2, new ResponseListener() {

					@Override
					public void onSuccess(String response) {
						// Cleared first so that both success and a failed parse leave loadPage
						// callable again.
						isLoading = false;

						try {
							List<String> checkedFavorities = FavoriteStore.getStickerIds(FavoriteStore.loadFavorites(context, true));

							JSONObject obj = new JSONObject(response);
							String data = obj.optString("data");
							// The decoded text must be a JSON object with an info array and a
							// countnum total; anything else throws into the catch.
							data = DataDecoder.decode(data);
							Log.v("jiojih", data);
							JSONObject jData = new JSONObject(data);

							JSONArray array = jData.optJSONArray("info");

							int total = jData.optInt("countnum");
							int count = array.length();

							// Example: 10 held, 5 arrive, countnum 14, so 15 >= 14 and no further
							// page is asked for; a missing countnum reads as 0 and ends paging at
							// once.
							if (items.size() + count >= total) {
								hasMore = false;

								loadingView.setVisibility(View.GONE);
								footerText.setVisibility(View.VISIBLE);
								errorView.setVisibility(View.GONE);
							}

							// Incremented before the loop, so a failure while reading items still
							// moves on to the next page.
							page++;

							for (int i = 0; i < count; i++) {
								JSONObject jObject = array.optJSONObject(i);
								String index = jObject.optString("id");
								Log.e("=====>", "show" + index);
								String type = jObject.optString("type");
								String home = "http://" + jObject.optString("srcThumUrlHome");
								String shop = "http://" + jObject.optString("srcThumUrlShop");
								String big = "http://" + jObject.optString("bigSrcThumUrl");
								String small = "http://" + jObject.optString("smallSrcThumUrl");
								String uri = "http://" + jObject.optString("useImage");

								String name = jObject.optString("srcName");
								boolean favority = false;
								if (checkedFavorities.contains(index)) {
									favority = true;
								}

								// A non-numeric type throws here and the rest of the page is
								// dropped; items added before it stay.
								items.add(
										new ResourceItem(index, home, shop, big, small, name, uri, Integer.parseInt(type), favority));
							}
							adapter.notifyDataSetChanged();

						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure ends in the same error footer as a failed request.
							onError(e.toString());
						}
					}

					@Override
					public void onError(String error) {
						isLoading = false;
						loadingView.setVisibility(View.GONE);
						footerText.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
					}
				});

		queue.send(r, "sticker");
	}

	private void setupGrid() {
		adapter = new CardListAdapter(items, context);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the first two grid positions belong to the header
				if (position >= 2) {
					// The upper bound keeps footer positions from indexing past items.
					if (position - 2 < items.size()) {
						Intent intent = new Intent(context, ZStickerDetailPage.class);
						intent.putExtra("res_name", items.get(position - 2).getName());
						intent.putExtra("res_index", items.get(position - 2).getId());
						intent.putExtra("res_statue", items.get(position - 2).isInstalled());
						// The detail page receives the home thumbnail and the fixed type value
						// bizhi.
						intent.putExtra("detail_img", items.get(position - 2).getHomeThumbUrl());
						intent.putExtra("type", "bizhi");
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Wires the footer views that loadPage and loadMore toggle; the error text retries through
	 * loadMore.
	 */
	private void setupFooter() {
		View footView = LayoutInflater.from(context).inflate(R.layout.foot_refresh_layout, null);
		loadingView = footView.findViewById(R.id.footer_loading_view);
		footerText = footView.findViewById(R.id.footer_textview);
		errorView = footView.findViewById(R.id.footer_not_error);
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

		gridView.addFooterView(footView);

		// Called from onCreate while hasMore is still true, so the loading indicator shows first.
		if (hasMore) {
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			footerText.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.GONE);
		}

		// A page is requested only while the loading indicator is visible, so the end and error
		// states stay idle until loadMore runs.
		gridView.setShowFootViewListener(new CSuperGrideView.FootViewListener() {
			@Override
			public void onLoadMore() {
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadMore();
				}
			}
		});
	}

	/**
	 * With more pages it shows the loading indicator and requests; otherwise it shows only the end
	 * text.
	 */
	public void loadMore() {
		if (hasMore) {
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			footerText.setVisibility(View.GONE);

			loadPage();
		} else {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			footerText.setVisibility(View.VISIBLE);
		}
	}

	public void setIndex(String index) {
		this.index = index;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a pick, RESULT_OK with data, starts the editor.
		if (resultCode != Activity.RESULT_OK || null == data)
			return;

		ActivityHelper.closeAll();

		Uri photoUri = data.getData();
		Intent intent = new Intent(this, BAddStickerForPhotoPage.class);
		intent.putExtra("index", index);


		// Request codes 0 to 6 become the tycount extra unchanged; other codes send no tycount.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				intent.putExtra("tycount", 0);
			}
		}

		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				intent.putExtra("tycount", 1);
			}
		}

		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				intent.putExtra("tycount", 2);
			}
		}

		if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				intent.putExtra("tycount", 3);
			}
		}

		if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				intent.putExtra("tycount", 4);
			}
		}
		if (requestCode == 5) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				intent.putExtra("tycount", 5);
			}
		}
		if (requestCode == 6) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				intent.putExtra("tycount", 6);
			}
		}

		// The picked photo's Uri goes in as intent data, with layout type 1 set on the application
		// first.
		intent.setData(photoUri);
		((BManageApplicaiton) getApplication()).setLayoutType(1);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// getFbCInter must parse as an integer, or Integer.valueOf throws.
		AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, Integer.valueOf(RemoteConfig.getFbCInter()).intValue(), EventTracker.shopOutSource);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_poster_list);
		context = this;

		// The request goes out before setupFooter and setupGrid assign the views and adapter that
		// its callbacks use.
		if (hasMore)
			loadPage();
		TextView back = findViewById(R.id.tv_back);
		back.setText(R.string.str_sticker);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				// The interstitial is shown after finish, as in onBackPressed.
				AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, Integer.valueOf(RemoteConfig.getFbCInter()).intValue(), EventTracker.shopOutSource);
			}
		});

		gridView = findViewById(R.id.content_grid);

		setupFooter();

		addHeader();
		setupGrid();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate on every resume; matching sticker favourites mark items installed,
		// and no item is unmarked here.
		List<String> indexes = FavoriteStore.getStickerIds(FavoriteStore.loadFavorites(context, true));

		for (int i = 0; i < items.size(); i++) {
			if (indexes.contains(items.get(i).getId())) {
				items.get(i).setInstalled(true);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
