/*
 * Full-screen photo picker for one media bucket. loadPhotos queries MediaStore for the images in
 * the bucket named by the "name" extra, newest first, and builds the adapter. setupViews, which
 * must run after it, shows them in a grid. Tapping a photo returns its content URI with RESULT_OK
 * and finishes. Without a "name" extra there is no filter, so every image is listed.
 */
package com.syneno.funny.art.activitysandfragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.syneno.funny.art.R;
import com.syneno.funny.art.adapter.PhotoGridAdapter;
import com.syneno.funny.art.model.PhotoFile;

import java.util.ArrayList;
import java.util.List;

public class FSelectPhotoDetailPage extends AppCompatActivity {

    private TextView titleView;
    private GridView photoGrid;
    private PhotoGridAdapter photoAdapter;
    private List<PhotoFile> photos;
    private String bucketName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.photodetial);
        loadPhotos();
        setupViews();
    }

    private void loadPhotos() {
        photos = new ArrayList();
        bucketName = getIntent().getStringExtra("name");
        // "_size > 0" leaves out zero-byte entries.
        String selection = bucketName != null ? "bucket_display_name = ? and _size > 0" : null;
        String[] selectionArgs = bucketName != null ? new String[]{bucketName} : null;
        Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, selection, selectionArgs, "datetaken desc");
        if (cursor != null && cursor.getCount() > 0) {
            Uri baseUri = Uri.parse("content://media/external/images/media");
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                Uri uri = Uri.withAppendedPath(baseUri, "" + cursor.getInt(cursor.getColumnIndex("_id")));
                photos.add(new PhotoFile(uri, path, "", 0));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        photoAdapter = new PhotoGridAdapter(this, photos);
    }

    private void setupViews() {
        titleView = findViewById(R.id.tv_back);
        photoGrid = findViewById(R.id.detial_photo);
        titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // tv_back serves as both title and back button; the title is the bucket name, or empty
        // when there is no extra.
        titleView.setText(bucketName);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The caller reads this URI with data.getData().
                intent.setData(photos.get(position).getUri());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
