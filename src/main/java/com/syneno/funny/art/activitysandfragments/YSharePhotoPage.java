/*
 * Shows one saved image, read from the file path in the "imgurl" extra, with a back button that
 * closes the page and a share button that passes the same path to DensityUtils.shareImage.
 */
package com.syneno.funny.art.activitysandfragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syneno.funny.art.R;
import com.syneno.funny.art.base.ZFatherActivity;
import com.syneno.funny.art.utils.DensityUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class YSharePhotoPage extends ZFatherActivity {
    private RelativeLayout backButton;
    private RelativeLayout shareButton;
    private ImageView imageView;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        imageView= findViewById(R.id.share_img);
        backButton= findViewById(R.id.share_back);
        shareButton= findViewById(R.id.share_share);

        imageUrl=getIntent().getStringExtra("imgurl");

        // A null bitmap leaves the ImageView with its layout default; sharing still uses the path
        // as given.
        Bitmap b= decodeBitmapFromPath(imageUrl);
        if (b!=null){
            imageView.setImageBitmap(b);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.shareImage(YSharePhotoPage.this,imageUrl);
            }
        });


    }

    /**
     * Returns null for a null path, a missing file, or data BitmapFactory cannot decode. The
     * stream is closed in finally whether or not decoding worked, and the image is decoded at full
     * size.
     */
    public static Bitmap decodeBitmapFromPath(String path) {
        Bitmap bitmap = null;

        if (path != null) {
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(path);
                bitmap = BitmapFactory.decodeStream(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {

                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return bitmap;
    }
}
