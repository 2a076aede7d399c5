// Stand-in for the wq.photo picker module's com.wq.photo.widget.FileUtil (a local module of the
// original build, served by no registry).
package com.wq.photo.widget;

import java.io.File;

public class FileUtil {

    /**
     * Deletes the directory at path with everything in it; true when it is gone afterwards.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return true;
        }
        delete(dir);
        return !dir.exists();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
