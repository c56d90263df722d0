/*
 * Lists the images of one media-store bucket in a grid and hands the tapped image's URI back to
 * the hosting activity as its result. onCreateView only inflates the layout and finds the grid.
 * onActivityCreated then calls setupGrid, which loads photos from the bucket list and binds an
 * adapter over that list. loadPhotos can later be called with update true to show another bucket's
 * photos in the same grid. Taps cast the context to NSelfPhotoSelectPage, so the fragment works
 * only inside that activity.
 */
package com.syneno.funny.art.activitysandfragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.syneno.funny.art.R;
import com.syneno.funny.art.adapter.PhotoGridAdapter;
import com.syneno.funny.art.model.ItemInfo;
import com.syneno.funny.art.model.PhotoFile;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PhotoGalleryFragment extends Fragment {

    /**
     * Each loadPhotos call replaces this list rather than clearing it. The click listener reads
     * this field, so after an update, taps index the new list.
     */
    private List<PhotoFile> photos;
    LinearLayout rootLayout;
    Context context;
    ArrayList<ItemInfo> buckets = new ArrayList<>();
    String bucketName;
    private GridView gridView;
    private PhotoGridAdapter adapter;

    @SuppressLint({"NewApi", "ValidFragment"})
    public PhotoGalleryFragment(Context context, ArrayList<ItemInfo> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    public PhotoGalleryFragment() {
    }

    private void setupGrid() {
        // This runs with update false because the adapter is built on the next line from the list
        // this call just filled. The adapter must not be built before this call, since photos is
        // still unset until loadPhotos runs.
        loadPhotos(buckets, false);
        adapter = new PhotoGridAdapter(context, photos);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // Sets RESULT_OK with the image's content URI as the intent data, then finishes
                // the host activity, so the caller gets the URI in its onActivityResult.
                intent.setData(photos.get(position).getUri());
                ((NSelfPhotoSelectPage) context).setResult(Activity.RESULT_OK, intent);
                ((NSelfPhotoSelectPage) context).finish();
            }
        });
    }

    /**
     * Rebuilds photos from the first bucket only, newest DATE_TAKEN first. A null or empty bucket
     * list gives an empty photos list. update refreshes the adapter once it exists; before that
     * setupGrid builds it from this list.
     */
    public void loadPhotos(ArrayList<ItemInfo> buckets, boolean update) {
        Log.v("mmmMMM", "" + update + (this.buckets != null ? this.buckets.size() : 0));
        photos = new ArrayList<>();
        this.buckets = buckets;
        if (buckets != null && buckets.size() > 0) {
            // Only the first bucket in the list is queried. Any other buckets are ignored.
            bucketName = this.buckets.get(0).getName();
            // the bucket name is passed as an argument, not spliced into the query
            String selection = bucketName != null ? MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                    + " = ? and " + MediaStore.Images.Media.SIZE
                    + " > 0" : "";
            String[] selectionArgs = bucketName != null ? new String[]{bucketName} : null;
            Cursor cur = MediaStore.Images.Media.query(context
                    .getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA}, selection, selectionArgs,
                    MediaStore.Images.Media.DATE_TAKEN + " desc");
            if (cur != null && cur.getCount() > 0) {
                Log.e("look_it", "--------------------------------------------------");
                Log.e("look_it", "counts" + cur.getColumnCount());
                Uri contentUri = Uri.parse("content://media/external/images/media");
                while (cur.moveToNext()) {
                    Uri uri = Uri.withAppendedPath(contentUri,
                            "" + cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID)));
                    Log.v(":::::::::::::::", "" + (photos == null));
                    // Index 1 is the DATA column, because it is second in the projection above.
                    // The other two constructor arguments are fixed values.
                    photos.add(new PhotoFile(uri, cur.getString(1),
                            "asdasdasd", 6));
                    Log.e("look_it", "data1----" + cur.getString(1));
                    Log.e("look_it", "data0----" + cur.getString(0));
                }
            }
            // The cursor is closed on every path where it is non-null, including when it has zero
            // rows.
            if (cur != null) {
                cur.close();
            }
        }
        // If the adapter does not exist yet, nothing is refreshed, and setupGrid later builds the
        // adapter from this photos list.
        if (update && adapter != null) {
            adapter.updateItems(photos);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView has set gridView. It also relies on the context and buckets
        // handed to the two-argument constructor.
        setupGrid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(
                R.layout.fragment_camera, null);
        gridView = rootLayout.findViewById(R.id.gridview_share_model);
        return rootLayout;
    }
}
