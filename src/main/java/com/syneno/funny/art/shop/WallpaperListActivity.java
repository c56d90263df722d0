/*
 * Shows a grid of four wallpaper entries, in a random order on each creation, under a header that
 * holds a native ad. onCreate fills the wallpapers list before initViews hands that same list to
 * the grid adapter. Tapping an item opens ActivityPaperSet, and leaving through the back text or
 * the back key shows an interstitial ad.
 */
package com.syneno.funny.art.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camera.libs.adcache.AdManager;
import com.camera.libs.adcache.EventTracker;
import com.camera.libs.ads.RemoteConfig;
import com.syneno.funny.art.R;
import com.syneno.funny.art.adapter.PaperListAdapter;
import com.syneno.funny.art.base.BManageApplicaiton;
import com.syneno.funny.art.model.Size;
import com.syneno.funny.art.controls.CSuperGrideView;

import java.util.ArrayList;
import java.util.Random;

public class WallpaperListActivity extends AppCompatActivity {

    private CSuperGrideView gridView;
    /**
     * Filled once in onCreate and shared with the adapter and the click handler, which index it
     * after the header offset.
     */
    private ArrayList<Size> wallpapers = new ArrayList<>();

    private void addHeader() {
        View headView = LayoutInflater.from(this).inflate(R.layout.head_poster, null);
        RelativeLayout relHead = headView.findViewById(R.id.rl_poster);
        AdManager.getInstance().showNative(BManageApplicaiton.appContext,relHead,0, EventTracker.shopSource);
        gridView.addHeaderView(headView);
    }

    private void initViews() {
        TextView tvBack = findViewById(R.id.tv_back);
        tvBack.setText(R.string.str_wallpaper);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The activity finishes first, and the interstitial is requested with the
                // application context rather than this activity.
                AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, Integer.valueOf(RemoteConfig.getFbCInter()),EventTracker.shopOutSource);
            }
        });
        gridView = findViewById(R.id.content_grid);
        addHeader();
        gridView.setAdapter(new PaperListAdapter(this, wallpapers));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first two grid positions are taken by the header row
                if (position >= 2 &&(position - 2) < wallpapers.size()){
                    Intent intent = new Intent(WallpaperListActivity.this,ActivityPaperSet.class);
                    // The extra "wallSrc" gets the getHeight value of the tapped item.
                    intent.putExtra("wallSrc", wallpapers.get(position - 2).getHeight());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same interstitial as the back text, shown after the default back handling.
        AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, Integer.valueOf(RemoteConfig.getFbCInter()),EventTracker.shopOutSource);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_list);
        // Items are inserted at random positions to vary the order
        wallpapers.add(new Size(R.drawable.imgtemp1, R.drawable.img1));
        // nextInt(n) yields 0 to n-1, where n is one more than the current size, so each index is
        // valid; nextInt(3) on a two-item list inserts at the front, middle or end.
        wallpapers.add(new Random().nextInt(2), new Size(R.drawable.imgtemp2, R.drawable.img2));
        wallpapers.add(new Random().nextInt(3), new Size(R.drawable.imgtemp3, R.drawable.img3));
        wallpapers.add(new Random().nextInt(4), new Size(R.drawable.imgtemp4, R.drawable.img4));
        // Runs after the list is filled, since the adapter is given this list.
        initViews();
    }

}
