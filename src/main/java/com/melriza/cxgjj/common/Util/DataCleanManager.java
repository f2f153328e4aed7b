/*
 * Measures and empties the app's internal cache directory. The size is summed recursively over
 * files and turned into two-decimal KB, MB or GB text; cleaning deletes everything inside the
 * directory but keeps the directory itself.
 */
package com.melriza.cxgjj.common.Util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理（应用的内部缓存目录）
 */
public class DataCleanManager {

    /**
     * 缓存大小的文字，空缓存为"0KB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        return getFormatSize(getFolderSize(context.getCacheDir()));
    }

    /**
     * 清除本应用内部缓存(/data/data/包名/cache)
     */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static long getFolderSize(File file) {
        long size = 0;
        // listFiles returns null for a missing or unreadable directory, which then counts as size
        // 0.
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Children are removed first because File.delete fails on a non-empty
                    // directory; failed deletes are ignored.
                    deleteContents(f);
                }
                f.delete();
            }
        }
    }

    private static String getFormatSize(long size) {
        if (size == 0) {
            return "0KB";
        }
        double kb = size / 1024.0;
        // For example, 1536 bytes is 1.5 KB and prints "1.50KB", while 1048576 bytes is 1024 KB,
        // which is not below 1024, so it becomes "1.00MB".
        if (kb < 1024) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(mb / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
