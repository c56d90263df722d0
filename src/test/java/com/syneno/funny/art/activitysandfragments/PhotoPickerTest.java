package com.syneno.funny.art.activitysandfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.GridView;

import com.syneno.funny.art.AppTest;
import com.syneno.funny.art.R;
import com.syneno.funny.art.model.ItemInfo;
import com.syneno.funny.art.model.PhotoFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.MediaStoreStub;

public class PhotoPickerTest extends AppTest {

    /** Job: the photo picker lists the Camera bucket and the albums and returns the tapped photo. */
    @Test
    public void listsCameraAndAlbumsAndReturnsPhoto() throws Exception {
        MediaStoreStub.install(RuntimeEnvironment.getApplication());
        NSelfPhotoSelectPage picker = open();
        GridView camera = picker.cameraFragment.getView().findViewById(R.id.gridview_share_model);
        GridView albums = picker.albumFragment.getView().findViewById(R.id.gridview_share_model);
        waitFor(() -> camera.getCount() == 3 && albums.getCount() == 2);
        // newest first
        assertEquals(Arrays.asList("Camera/beach.png", "Camera/dusk.png", "Camera/forest.png"), paths(camera));
        ItemInfo holiday = (ItemInfo) albums.getItemAtPosition(1);
        assertEquals("Camera", ((ItemInfo) albums.getItemAtPosition(0)).getUrl());
        assertEquals("Holiday", holiday.getUrl());
        assertEquals(2, holiday.getIndex());

        // an album opens its photos; the one tapped there comes back through the picker
        albums.performItemClick(albums.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals("Holiday", album.intent.getStringExtra("name"));
        Activity detail = Robolectric.buildActivity(FSelectPhotoDetailPage.class, album.intent).setup().get();
        GridView photos = detail.findViewById(R.id.detial_photo);
        assertEquals(Arrays.asList("Holiday/house.png", "Holiday/mountain.png"), paths(photos));
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        assertTrue(detail.isFinishing());
        shadowOf(picker).receiveResult(album.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertReturned(picker, ((PhotoFile) photos.getItemAtPosition(1)).getUri());

        // a photo of the Camera tab comes back at once
        NSelfPhotoSelectPage second = open();
        GridView camera2 = second.cameraFragment.getView().findViewById(R.id.gridview_share_model);
        waitFor(() -> camera2.getCount() == 3);
        camera2.performItemClick(camera2.getChildAt(1), 1, 1);
        assertReturned(second, ((PhotoFile) camera2.getItemAtPosition(1)).getUri());
    }

    /** Opens the picker as on a first use: the read access it asks for is granted once its tabs are up. */
    private static NSelfPhotoSelectPage open() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NSelfPhotoSelectPage picker = Robolectric.buildActivity(NSelfPhotoSelectPage.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        return picker;
    }

    private static void assertReturned(Activity picker, Uri photo) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(photo, shadowOf(picker).getResultIntent().getData());
    }

    /** The bucket/file names of the photos a grid lists, in order. */
    private static List<String> paths(GridView grid) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            String path = ((PhotoFile) grid.getItemAtPosition(i)).getPath();
            paths.add(path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1));
        }
        return paths;
    }
}
