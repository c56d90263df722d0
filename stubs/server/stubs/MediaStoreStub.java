/*
 * Unlike the device's media store, it ignores the uri and answers every query from one table of
 * images. That table is rebuilt from the DCIM folder on each call, and only reads work: getType,
 * insert, delete and update do nothing.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the device's media store (the "media" authority), which the Robolectric host lacks.
 * Each query indexes the image files under the external storage's DCIM folder into an in-memory
 * table (_id, _data, bucket_display_name, _size, datetaken, date_added) and runs the query's own
 * projection, selection, arguments and sort order on it; openFile serves
 * content://media/external/images/media/&lt;id&gt;.
 */
public class MediaStoreStub extends ContentProvider {

    /** Ids stay with their file across queries, so a picked uri still opens its photo. */
    private final Map<String, Integer> ids = new HashMap<>();

    /**
     * The host's part: registers the provider for the media authority and copies the sample photos
     * of stubs/data/photos/&lt;bucket&gt;/ into DCIM/&lt;bucket&gt;/, each older than the one before it.
     */
    public static void install(Context context) throws IOException {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        MediaStoreStub provider = new MediaStoreStub();
        provider.attachInfo(context, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);

        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        long time = System.currentTimeMillis();
        File[] buckets = new File(StubServer.DATA, "photos").listFiles();
        Arrays.sort(buckets);
        for (File bucket : buckets) {
            File[] photos = bucket.listFiles();
            Arrays.sort(photos);
            for (File photo : photos) {
                File copy = new File(dcim, bucket.getName() + "/" + photo.getName());
                copy.getParentFile().mkdirs();
                Files.copy(photo.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                time -= 60000;
                copy.setLastModified(time);
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT,"
                    + " _size INTEGER, datetaken INTEGER, date_added INTEGER)");
            List<File> files = new ArrayList<>();
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            collect(dcim, files);
            Collections.sort(files);
            for (File file : files) {
                Integer id = ids.get(file.getPath());
                if (id == null) {
                    // Ids are handed out when a file is first seen, in sorted path order, and are
                    // never reused.
                    id = ids.size() + 1;
                    ids.put(file.getPath(), id);
                }
                ContentValues row = new ContentValues();
                row.put("_id", id);
                row.put("_data", file.getPath());
                // an image right in DCIM has no bucket name, as one at a volume's root has none on a device
                row.put("bucket_display_name", file.getParentFile().equals(dcim) ? null : file.getParentFile().getName());
                row.put("_size", file.length());
                row.put("datetaken", file.lastModified());
                row.put("date_added", file.lastModified() / 1000);
                db.insert("images", null, row);
            }
            // Copied out, since the table goes with the database closed below.
            Cursor result = db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
            MatrixCursor copy = new MatrixCursor(result.getColumnNames());
            while (result.moveToNext()) {
                Object[] values = new Object[result.getColumnCount()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = result.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) result.getLong(i) : result.getString(i);
                }
                copy.addRow(values);
            }
            result.close();
            return copy;
        } finally {
            db.close();
        }
    }

    /** The image files under dir, in every folder below it. */
    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                collect(child, files);
            } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                files.add(child);
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opens read-only, whatever mode was asked for.
        Cursor cursor = query(uri, new String[]{"_data"}, "_id = ?", new String[]{uri.getLastPathSegment()}, null);
        if (!cursor.moveToFirst()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Null here, where the device gives the item's MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and returns null, where the device would add a row and return its uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
