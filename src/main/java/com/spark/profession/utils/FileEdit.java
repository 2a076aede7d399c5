package com.spark.profession.utils;

import java.io.File;
import java.util.Locale;

/**
 * 缓存文件大小,以 MB 计
 */
public class FileEdit {

    private static final double MB = 1024 * 1024;

    /**
     * Size in MB of a file, or of everything inside a folder; 0 when it does not exist.
     */
    public static double getSize(File file) {
        return GetFileSizeUtil.getFileSize(file) / MB;
    }

    /**
     * Byte count as MB text with two decimals, e.g. 46000000 gives "43.87MB".
     */
    public static String getDataUrlSize(long bytes) {
        return String.format(Locale.US, "%.2fMB", bytes / MB);
    }
}
