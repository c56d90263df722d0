/*
 * Shows the device's photo albums in a grid. onCreate reads the distinct bucket names of non-empty
 * images from MediaStore, and loadFolders then queries each bucket for its image count and newest
 * image. The result is sorted by count, largest first, and bound to the grid. Tapping a cell opens
 * FSelectPhotoDetailPage with that bucket's name as the "name" extra.
 */
package com.syneno.funny.art.activitysandfragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syneno.funny.art.R;
import com.syneno.funny.art.adapter.FolderListAdapter;
import com.syneno.funny.art.model.ItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class CSelfPhotoFolderPage extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Filled in onCreate before loadFolders reads it; after sorting, folders is the same list the
     * adapter shows, so grid positions index it.
     */
    ArrayList<String> folderNames = new ArrayList<String>();
    ArrayList<ItemInfo> folders = new ArrayList<ItemInfo>();

    /**
     * A null bucket drops the filter and returns every image; otherwise only non-empty files of
     * that bucket. Newest first, so row 0 is the latest photo.
     */
    public static Cursor queryBucketImages(Context context, String bucket) {
        String selection = null;
        String[] selectionArgs = null;
        if (bucket != null) {
            selection = "bucket_display_name = ? and _size > 0";
            selectionArgs = new String[]{bucket};
        }
        return MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, selection, selectionArgs, "datetaken desc");
    }

    /**
     * One entry per non-empty bucket. The coverPath is the path of its newest image, the name is the
     * bucket name, and the count is the image count.
     */
    public void loadFolders(ArrayList<String> list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String bucket = (String) it.next();
            Cursor cursor = queryBucketImages(this, bucket);
            if (cursor != null) {
                int count = cursor.getCount();
                // Buckets whose query finds no rows are left out of the grid.
                if (count > 0) {
                    cursor.moveToFirst();
                    // Column 1 is _data, the file path, following the projection order _id, _data.
                    String path = cursor.getString(1);
                    Log.v("photosssss", bucket + count + ":::" + path);
                    ItemInfo itemInfo = new ItemInfo();
                    itemInfo.setCoverPath(path);
                    itemInfo.setName(bucket);
                    itemInfo.setCount(count);
                    this.folders.add(itemInfo);
                }
                cursor.close();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_camera);
        GridView gridview = findViewById(R.id.gridview_share_model);
        // The DISTINCT keyword inside the projection makes this query return each bucket name
        // once.
        Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"DISTINCT bucket_display_name"}, "_size > 0", null, "date_added desc");
        Log.v("ssssss", "" + cursor.getCount());
        while (cursor.moveToNext()) {
            this.folderNames.add(cursor.getString(0));
        }
        cursor.close();
        loadFolders(this.folderNames);
        // Sorts by count, largest first: with counts 12 and 40, compare(12, 40) returns 28, so the
        // 40-image album comes first.
        Collections.sort(this.folders, new Comparator() {
            public int compareByCount(ItemInfo k1, ItemInfo k2) {
                return k2.getCount() - k1.getCount();
            }

            @Override
            public int compare(Object obj, Object obj2) {
                return compareByCount((ItemInfo) obj, (ItemInfo) obj2);
            }
        });
        gridview.setAdapter(new FolderListAdapter(this, this.folders));
        gridview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, FSelectPhotoDetailPage.class);
        // The name is the bucket display name, which the detail page receives as the "name" extra.
        intent.putExtra("name", this.folders.get(position).getName());
        startActivity(intent);
    }
}
