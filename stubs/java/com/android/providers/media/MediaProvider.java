/*
 * Keeps media rows in memory; unlike the platform's media provider, getType gives null and delete
 * and update return 0 without touching any row, while the platform answers MIME types and really
 * removes or changes rows. The _ID of a new row is the row count after it is added.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Stand-in for Android's media provider (authority "media"), which Robolectric does not have.
 * Register it in a test with Robolectric.setupContentProvider(MediaProvider.class, "media").
 * Each inserted row keeps its values; its file is written under external storage at its
 * RELATIVE_PATH/DISPLAY_NAME, so a saved image is really on disk. A query filters on
 * "column like ?" (the argument's % signs as wildcards at either end) and sorts by "column [DESC]".
 */
public class MediaProvider extends ContentProvider {

    public final ArrayList<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        File dir = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        dir.mkdirs();
        long now = System.currentTimeMillis();
        row.put(MediaStore.MediaColumns._ID, rows.size() + 1L);
        row.put(MediaStore.MediaColumns.DATA, new File(dir, name).getPath());
        row.put(MediaStore.MediaColumns.TITLE, name.replaceFirst("\\.[^.]*$", ""));
        row.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        row.put(MediaStore.MediaColumns.DATE_TAKEN, now);
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ArrayList<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            if (matchesId(uri, row) && (selection == null
                    || String.valueOf(row.get(selection.trim().split(" ")[0])).contains(selectionArgs[0].replace("%", "")))) {
                found.add(row);
            }
        }
        if (sortOrder != null) {
            final String column = sortOrder.trim().split(" ")[0];
            Comparator<ContentValues> order = new Comparator<ContentValues>() {
                @Override
                public int compare(ContentValues a, ContentValues b) {
                    return a.getAsLong(column).compareTo(b.getAsLong(column));
                }
            };
            Collections.sort(found, sortOrder.toUpperCase().endsWith("DESC") ? Collections.reverseOrder(order) : order);
        }
        String[] columns = projection != null ? projection : rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        for (ContentValues row : rows) {
            if (matchesId(uri, row)) {
                return ParcelFileDescriptor.open(new File(row.getAsString(MediaStore.MediaColumns.DATA)), ParcelFileDescriptor.parseMode(mode));
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    // A collection Uri matches every row, an item Uri (collection/_ID) only its own.
    public static boolean matchesId(Uri uri, ContentValues row) {
        String last = uri.getLastPathSegment();
        return !last.matches("\\d+") || last.equals(row.getAsString(MediaStore.MediaColumns._ID));
    }

    @Override
    public String getType(Uri uri) {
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
