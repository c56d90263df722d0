/*
 * Robolectric tests of the photo picker NSelfPhotoSelectPage, its Camera and album tabs, the album
 * detail page FSelectPhotoDetailPage and the folder page CSelfPhotoFolderPage. Every test calls
 * MediaStoreStub.install before building any page. The open() helper plays a first use: it denies
 * the read permission, builds the picker, grants whatever the picker asked for, and feeds a
 * granted result back. Grid contents are compared through paths(), which cuts each path down to
 * bucket/file. The picker's own result is checked with assertReturned().
 */
package com.syneno.funny.art.activitysandfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.syneno.funny.art.AppTest;
import com.syneno.funny.art.R;
import com.syneno.funny.art.model.ItemInfo;
import com.syneno.funny.art.model.PhotoFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.MediaStoreStub;

public class PhotoPickerTest extends AppTest {

    /** The photo picker lists the Camera bucket and the albums and returns the tapped photo. */
    @Test
    public void listsCameraAndAlbumsAndReturnsPhoto() throws Exception {
        MediaStoreStub.install(RuntimeEnvironment.getApplication());
        NSelfPhotoSelectPage picker = open();
        GridView camera = picker.cameraFragment.getView().findViewById(R.id.gridview_share_model);
        GridView albums = picker.albumFragment.getView().findViewById(R.id.gridview_share_model);
        // The tabs are only checked through the condition given to waitFor, because they fill
        // after the permission result: 3 Camera photos, and 2 albums (Camera and Holiday).
        waitFor(() -> camera.getCount() == 3 && albums.getCount() == 2);
        // newest first
        assertEquals(Arrays.asList("Camera/beach.png", "Camera/dusk.png", "Camera/forest.png"), paths(camera));
        // Holiday sits at position 1, after Camera at 0. Its count of 2 matches the two photos the
        // detail page lists below.
        ItemInfo holiday = (ItemInfo) albums.getItemAtPosition(1);
        assertEquals("Camera", ((ItemInfo) albums.getItemAtPosition(0)).getName());
        assertEquals("Holiday", holiday.getName());
        assertEquals(2, holiday.getCount());

        // an album opens its photos; the one tapped there comes back through the picker
        albums.performItemClick(albums.getChildAt(1), 1, 1);
        // The captured intent carries the album name in the "name" extra. It is used again to
        // build the detail page and to route the result back.
        ShadowActivity.IntentForResult album = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals("Holiday", album.intent.getStringExtra("name"));
        // The page the picker started is built by hand from that intent, since nothing launches it
        // here.
        Activity detail = Robolectric.buildActivity(FSelectPhotoDetailPage.class, album.intent).setup().get();
        GridView photos = detail.findViewById(R.id.detial_photo);
        assertEquals(Arrays.asList("Holiday/house.png", "Holiday/mountain.png"), paths(photos));
        // Tapping the detail page's second photo must finish that page with a result.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        assertTrue(detail.isFinishing());
        // receiveResult delivers the detail page's result code and intent to the picker, matched
        // to the request by the original intent.
        shadowOf(picker).receiveResult(album.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The picker must pass on the Uri of the photo tapped in the album as its own result.
        assertReturned(picker, ((PhotoFile) photos.getItemAtPosition(1)).getUri());

        // a photo of the Camera tab comes back at once
        NSelfPhotoSelectPage second = open();
        GridView camera2 = second.cameraFragment.getView().findViewById(R.id.gridview_share_model);
        waitFor(() -> camera2.getCount() == 3);
        // A tap in the Camera tab finishes the picker directly, with no detail page in between.
        camera2.performItemClick(camera2.getChildAt(1), 1, 1);
        assertReturned(second, ((PhotoFile) camera2.getItemAtPosition(1)).getUri());
    }

    /** With the read access already held the tabs fill at once, and the picker survives being re-created. */
    @Test
    public void opensWithAccessHeldAndRecreates() throws Exception {
        MediaStoreStub.install(RuntimeEnvironment.getApplication());
        // The permission is granted before the build, so the picker needs no request flow. The
        // test only checks that recreate() and idle() complete without throwing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<NSelfPhotoSelectPage> controller = Robolectric.buildActivity(NSelfPhotoSelectPage.class).setup();
        GridView camera = controller.get().cameraFragment.getView().findViewById(R.id.gridview_share_model);
        waitFor(() -> camera.getCount() == 3);
        // Nothing is asserted after this point; the test passes if re-creating the picker with its
        // fragments does not throw.
        controller.recreate();
        idle();
    }

    /** A new album list given to the album tab is the one it shows; an image with no bucket name still lets the albums come. */
    @Test
    public void albumTabShowsNewListAndUnnamedBucket() throws Exception {
        MediaStoreStub.install(RuntimeEnvironment.getApplication());
        // Copying beach.png into the DCIM root adds an image outside any named bucket. The album
        // count must then reach 3 and not stay stuck.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File loose = new File(dcim, "loose.png");
        Files.copy(new File(dcim, "Camera/beach.png").toPath(), loose.toPath());
        NSelfPhotoSelectPage picker = open();
        GridView albums = picker.albumFragment.getView().findViewById(R.id.gridview_share_model);
        // The copy is deleted in finally, so later tests see the usual photo set even if the wait
        // fails.
        try {
            waitFor(() -> albums.getCount() == 3);
        } finally {
            loose.delete();
        }

        // setBuckets gets a one-item list, and the grid must show exactly that item in place of
        // the three albums from the scan.
        ItemInfo only = new ItemInfo();
        only.setCoverPath(loose.getPath());
        only.setName("Holiday");
        picker.albumFragment.setBuckets(new ArrayList<>(Arrays.asList(only)));
        idle();
        assertEquals(1, albums.getCount());
        assertEquals(only, albums.getItemAtPosition(0));
    }

    /** An interrupted permission request (empty arrays) starts no scan; a Camera tab given no list shows no photos. */
    @Test
    public void noScanWithoutAccessAndNoListIsEmpty() throws Exception {
        MediaStoreStub.install(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NSelfPhotoSelectPage picker = Robolectric.buildActivity(NSelfPhotoSelectPage.class).setup().get();
        // Empty permission and result arrays are what an interrupted request delivers. The picker
        // must not treat them as a grant.
        picker.onRequestPermissionsResult(344, new String[0], new int[0]);
        // The sleep leaves time for a scan to start, if one were wrongly begun, before idle() runs
        // and albumNames is checked.
        Thread.sleep(1000);
        idle();
        assertTrue(picker.albumNames.isEmpty());

        // A gallery tab built with a null list and attached with commitNow has its view at once,
        // and that view must list 0 photos.
        PhotoGalleryFragment tab = new PhotoGalleryFragment(picker, null);
        picker.getSupportFragmentManager().beginTransaction().add(tab, null).commitNow();
        assertEquals(0, ((GridView) tab.getView().findViewById(R.id.gridview_share_model)).getCount());
    }

    /** The folder page closes each cursor it opens on the media store. */
    @Test
    public void folderPageClosesItsCursors() throws Exception {
        MediaStoreStub.install(RuntimeEnvironment.getApplication());
        List<Cursor> opened = new ArrayList<>();
        // The media store provider is replaced by a MediaStoreStub subclass that records every
        // cursor returned for the external images Uri.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreStub() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                Cursor cursor = super.query(uri, projection, selection, args, order);
                if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                    opened.add(cursor);
                }
                return cursor;
            }
        });
        Activity page = Robolectric.buildActivity(CSelfPhotoFolderPage.class).setup().get();
        // The count is checked right after setup(), with no wait, so the folder page's queries
        // have run by then.
        assertEquals(2, ((GridView) page.findViewById(R.id.gridview_share_model)).getCount());
        // Every recorded cursor must be closed. If none were recorded, the loop passes without
        // checking anything.
        for (Cursor cursor : opened) {
            assertTrue(cursor.isClosed());
        }
    }

    /** Opens the picker as on a first use: the read access it asks for is granted once its tabs are up. */
    private static NSelfPhotoSelectPage open() {
        // The deny comes first so that the picker makes a request that can be read back.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NSelfPhotoSelectPage picker = Robolectric.buildActivity(NSelfPhotoSelectPage.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The results array holds one PERMISSION_GRANTED, whatever number of permissions was
        // requested.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        return picker;
    }

    /**
     * Checks that the picker is finishing, with RESULT_OK and the given photo Uri as the result
     * intent's data.
     */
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
            // The inner lastIndexOf finds the last slash, and the outer one finds the slash before
            // it. For ".../DCIM/Camera/beach.png" this gives "Camera/beach.png". A path with a
            // single slash yields -1 + 1 = 0, so the whole path is kept.
            paths.add(path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1));
        }
        return paths;
    }
}
