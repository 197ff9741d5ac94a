/*
 * Resolves a Uri to a file path. A file Uri gives its own path; any other Uri first tries the
 * MediaStore DATA column. Failing that, the content is copied into the cache directory and the
 * copy's path is returned, or null if copying fails.
 */
package com.soldero.Activity.Util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RealPathUtil {

    public static String getRealPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any query error is ignored, so the copy is still tried.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        // For example, image/jpeg yields picked_<millis>.jpg, and an unknown type yields no
        // extension.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + (ext == null ? "" : "." + ext));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return file.getPath();
    }
}
