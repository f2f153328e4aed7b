/*
 * Resolves a Uri to a filesystem path. File Uris and Uris without a scheme return their path
 * directly; any other Uri is queried through the content resolver for its DATA column.
 */
package com.melriza.cxgjj.common.Util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * Uri对应的本地文件路径：file的路径，或content查询出的DATA列；查不到时为null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a bare path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // Any failure, including a missing DATA column from getColumnIndexOrThrow, is logged
            // and falls through to null.
            e.printStackTrace();
        }
        return null;
    }
}
