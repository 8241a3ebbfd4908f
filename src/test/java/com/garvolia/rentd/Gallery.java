/*
 * Acts as a content provider for picked pictures. picture() registers it, writes a blank PNG into
 * the app's cache directory and returns a content Uri whose path is that file's absolute path.
 * query then answers any Uri with one row whose MediaStore DATA column holds that path, so code
 * that reads the DATA column reaches a real file. Inserts, deletes and updates change nothing.
 */
package com.garvolia.rentd;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device's picture gallery in the tests: content Uris whose data column is a picture's file. */
public class Gallery extends ContentProvider {
    private static final String AUTHORITY = "com.garvolia.rentd.test.gallery";

    /** A new picture in the gallery, as the picker hands it back. */
    public static Uri picture(String name) {
        // Registering again on every call makes the provider available to whichever test asks
        // first.
        Robolectric.setupContentProvider(Gallery.class, AUTHORITY);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 bitmap, compressed at full quality. Any IOException fails the test as an
            // IllegalStateException.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // For name "me" and cache directory /c, the Uri's path is /c/me.png, and query hands that
        // back as the DATA value.
        return Uri.parse("content://" + AUTHORITY + file.getAbsolutePath());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{uri.getPath()});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
