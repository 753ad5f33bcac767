package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

/**
 * Stand-in for the device's media store images provider (authority "media"), which no host here
 * runs. Each query lists the image files found under the device's external storage, or under the
 * folder that the system property "mediastore.root" names, anew into an in-memory SQLite table, and
 * answers from it with the caller's projection, selection, arguments, sort order, and limit and
 * offset query arguments. As on Android 11 and newer, a limit inside the sort order is rejected
 * with an IllegalArgumentException. datetaken is the file's last-modified time. The host registers
 * it with Robolectric.setupContentProvider(MediaProvider.class, "media"). Read-only.
 */
public class MediaProvider extends ContentProvider {

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        // No _id column is kept, unlike Android's images table, so a projection or selection
        // naming _id fails with an SQLiteException.
        database.execSQL("CREATE TABLE images (_data TEXT, bucket_display_name TEXT,"
                + " bucket_id TEXT, datetaken INTEGER, mime_type TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
        String sortOrder = queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        if (sortOrder != null && sortOrder.toLowerCase(Locale.ROOT).matches(".*\\blimit\\b.*")) {
            throw new IllegalArgumentException("Invalid token LIMIT");
        }
        String limit = queryArgs.containsKey(ContentResolver.QUERY_ARG_LIMIT)
                ? queryArgs.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) + "," + queryArgs.getInt(ContentResolver.QUERY_ARG_LIMIT)
                : null;
        database.delete("images", null, null);
        String root = System.getProperty("mediastore.root",
                Environment.getExternalStorageDirectory().getPath());
        addImages(database, new File(root));
        return database.query("images", projection, queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                queryArgs.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null, sortOrder, limit);
    }

    private static void addImages(SQLiteDatabase database, File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String mimeType = URLConnection.guessContentTypeFromName(file.getName());
            // Folders holding a .nomedia file are still listed, unlike Android's media scan, which
            // skips them.
            if (file.isDirectory()) {
                addImages(database, file);
            } else if (mimeType != null && mimeType.startsWith("image/")) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
                values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(folder.getAbsolutePath().toLowerCase().hashCode()));
                values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
                values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                database.insert("images", null, values);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        // Android's provider returns a MIME type for its content URIs; this one always returns
        // null.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
