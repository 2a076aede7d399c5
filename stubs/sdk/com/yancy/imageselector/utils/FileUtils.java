// Stand-in for yancy's ImageSelector com.yancy.imageselector.utils.FileUtils, in the locally changed
// form the tree calls (not served by any registry).
package com.yancy.imageselector.utils;

import java.io.File;

public class FileUtils {

    /**
     * True when a downloaded file is at path (an audio file of one paper).
     */
    public static boolean isDownload(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * True when path is a folder with something downloaded into it (a paper's folder). A failed
     * download deletes its folder, so an empty or missing folder means not downloaded.
     */
    public static boolean listen_isDownload(String path) {
        if (path == null) {
            return false;
        }
        String[] names = new File(path).list();
        return names != null && names.length > 0;
    }
}
