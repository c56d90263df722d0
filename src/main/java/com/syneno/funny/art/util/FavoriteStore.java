/*
 * Stores downloaded posters and sticker packs as rows of one SQLite table and gives them back
 * either as FavoriteItem lists or as JSON text. Writes use a database from getDatabase, which
 * keeps a single helper per application context. loadFavorites snapshots the whole table into
 * JSON, and the static get* methods filter that text by type without touching the database again.
 * Rows carry no key.
 */
package com.syneno.funny.art.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syneno.funny.art.model.FavoriteItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The downloaded resources, one table: posters are "frame" rows with a thumbnail path and a full
 * image file, sticker packs are "bizhi" rows with only id and name. loadFavorites returns every
 * row as JSON array text, which the get* methods read.
 */
public class FavoriteStore {

    private static final String TABLE = "favorite";
    private static final String FRAME = "frame";
    private static final String STICKER = "bizhi";

    /**
     * Version 1 with an empty onUpgrade, so the schema made by onCreate is the only one the code
     * knows.
     */
    private static class Helper extends SQLiteOpenHelper {
        /**
         * Kept so that getDatabase can tell whether this helper belongs to the current application
         * context.
         */
        final Context context;

        Helper(Context context) {
            super(context, "favorite.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id TEXT, name TEXT, type TEXT, path TEXT, file_name TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * One helper per application, so callers may keep the database they get open.
     */
    private static Helper helper;

    public static synchronized SQLiteDatabase getDatabase(Context context, boolean readOnly) {
        Context app = context.getApplicationContext();
        // The helper is rebuilt only when the application context changes, so all callers in one
        // application share one helper and its open database.
        if (helper == null || helper.context != app) {
            helper = new Helper(app);
        }
        return readOnly ? helper.getReadableDatabase() : helper.getWritableDatabase();
    }

    public static void addFrame(SQLiteDatabase db, String id, String name, String thumbPath, String srcPath) {
        insert(db, id, name, FRAME, thumbPath, srcPath);
    }

    /**
     * Takes name before id, the reverse of addFrame's order; path and file_name stay NULL.
     */
    public static void addStickerPack(SQLiteDatabase db, String name, String id) {
        insert(db, id, name, STICKER, null, null);
    }

    /**
     * There is no duplicate check: inserting the same id twice gives two rows, and both then
     * appear in queryFrames and in the id lists.
     */
    private static void insert(SQLiteDatabase db, String id, String name, String type, String path, String fileName) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("type", type);
        values.put("path", path);
        values.put("file_name", fileName);
        db.insert(TABLE, null, values);
    }

    public static ArrayList<FavoriteItem> queryFrames(SQLiteDatabase db) {
        ArrayList<FavoriteItem> items = new ArrayList<>();
        // The column order here matches the FavoriteItem constructor: id, name, path, file name.
        Cursor cursor = db.query(TABLE, new String[]{"id", "name", "path", "file_name"}, "type = ?",
                new String[]{FRAME}, null, null, null);
        while (cursor.moveToNext()) {
            items.add(new FavoriteItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return items;
    }

    /**
     * Every row as a JSON array of objects with id, name, type, path and fileName.
     */
    public static String loadFavorites(Context context, boolean readOnly) {
        JSONArray array = new JSONArray();
        Cursor cursor = getDatabase(context, readOnly).query(TABLE, new String[]{"id", "name", "type", "path", "file_name"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // JSONObject.put with a null value removes the key, so a sticker row's NULL path
                // and file_name leave no keys at all, and items reads them back as null.
                array.put(new JSONObject().put("id", cursor.getString(0)).put("name", cursor.getString(1))
                        .put("type", cursor.getString(2)).put("path", cursor.getString(3))
                        .put("fileName", cursor.getString(4)));
            }
        } catch (JSONException e) {
            // On a JSON error, the rows gathered so far are still returned.
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return array.toString();
    }

    public static ArrayList<String> getIds(String json) {
        return ids(items(json, null));
    }

    public static ArrayList<String> getStickerIds(String json) {
        return ids(items(json, STICKER));
    }

    public static ArrayList<String> getPosterIds(String json) {
        return ids(items(json, FRAME));
    }

    public static ArrayList<FavoriteItem> getPosterItems(String json) {
        return items(json, FRAME);
    }

    public static ArrayList<FavoriteItem> getFavoriteItems(String json) {
        return items(json, null);
    }

    /**
     * The rows of loadFavorites' text of the given type, or of every type for null.
     */
    private static ArrayList<FavoriteItem> items(String json, String type) {
        ArrayList<FavoriteItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                // A null type keeps every row. A row without "type" reads as "" and so matches no
                // given type.
                if (type == null || type.equals(row.optString("type"))) {
                    // optString without a default gives "" for a missing id or name, while path
                    // and fileName fall back to null.
                    items.add(new FavoriteItem(row.optString("id"), row.optString("name"),
                            row.optString("path", null), row.optString("fileName", null)));
                }
            }
        } catch (JSONException e) {
            // Malformed text yields the items read before the failure, or none when the text is
            // not an array.
            e.printStackTrace();
        }
        return items;
    }

    private static ArrayList<String> ids(ArrayList<FavoriteItem> items) {
        ArrayList<String> ids = new ArrayList<>();
        for (FavoriteItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }
}
