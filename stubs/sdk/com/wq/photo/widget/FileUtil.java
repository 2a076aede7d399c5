// Stand-in for the wq.photo picker module's com.wq.photo.widget.FileUtil (a local module of the
// original build, served by no registry).
package com.wq.photo.widget;

import com.spark.profession.utils.GetFileSizeUtil;

import java.io.File;

public class FileUtil {

    /**
     * Deletes the directory at path with everything in it; true when it deleted it.
     */
    public static boolean deleteDirectory(String path) {
        return GetFileSizeUtil.deleteDir(new File(path));
    }
}
