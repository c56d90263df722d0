package com.syneno.funny.art.activitysandfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.syneno.funny.art.R;
import com.syneno.funny.art.adapter.FolderListAdapter;
import com.syneno.funny.art.model.ItemInfo;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class BucketFragment extends Fragment {
    Context context;
    FolderListAdapter adapter;
    ArrayList<ItemInfo> buckets = new ArrayList<>();
    private GridView gridView;

    @SuppressLint({"NewApi", "ValidFragment"})
    public BucketFragment(Context context, ArrayList<ItemInfo> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    public BucketFragment() {
    }

    private void setupGrid() {
        adapter = new FolderListAdapter(context, buckets);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent pictureDetail = new Intent(context,
                        FSelectPhotoDetailPage.class);
                // The host context must be NSelfPhotoSelectPage. It starts the detail page for
                // result with request code 666, passing the bucket's name as "name".
                pictureDetail.putExtra("name", buckets.get(position).getName());
                ((NSelfPhotoSelectPage) context).startActivityForResult(
                        pictureDetail, 666);
            }
        });
    }

    /**
     * The click listener reads this field and the adapter is handed the same list, so taps and
     * the grid use the new list. Before onCreateView the list waits for setupGrid.
     */
    public void setBuckets(ArrayList<ItemInfo> buckets) {
        this.buckets = buckets;
        if (adapter != null) {
            adapter.folders = buckets;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootLayout = (LinearLayout) inflater.inflate(
                R.layout.fragment_camera, null);
        gridView = rootLayout.findViewById(R.id.gridview_share_model);
        // The adapter is built here, right after the grid is inflated, from the list setBuckets
        // may have set before.
        setupGrid();
        return rootLayout;
    }
}
