/*
 * Resolves a picture's Uri to a file system path: getPath picks a route by scheme and document
 * authority, and every provider lookup goes through getDataColumn, which reads the _data column of
 * the first row. A Uri it cannot resolve, or a failing query, gives null. isEmptyImageFlag then
 * checks the paths it is given for missing or empty files.
 */
package com.kk.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

/**
 * Turns a picture's Uri (file, media or document) into a file path.
 */
public class GetImagePath {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris are also content Uris, so this test must come before the generic content
        // branch below, which would query them for a _data column directly.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // External storage ids are a volume and a relative path joined by a colon: for
                // "primary:DCIM/a.jpg", split[1] is "DCIM/a.jpg" and the result is the storage
                // root plus "/DCIM/a.jpg".
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Newer Downloads providers give "raw:" followed by the file path itself.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                long id;
                try {
                    id = Long.parseLong(docId);
                } catch (NumberFormatException e) {
                    return null;
                }
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id);
                return getDataColumn(context, contentUri, null, null);
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Only the part after the colon is used, as the row id in the external images
                // table.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            // A failing query or a missing _data column is logged and turns into null; the finally
            // block closes the cursor either way.
            Logger.error("GetImagePath: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Whether any of the pictures is missing or empty.
     */
    public static boolean isEmptyImageFlag(List<String> paths) {
        for (String path : paths) {
            // File.length() is 0 for a file that doesn't exist, so missing and empty files both
            // count; an empty list gives false.
            if (path == null || new File(path).length() == 0) {
                return true;
            }
        }
        return false;
    }
}
