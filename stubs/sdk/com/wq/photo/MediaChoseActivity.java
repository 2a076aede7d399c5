// Stand-in for the wq.photo picker module's com.wq.photo.MediaChoseActivity (a local module of the
// original build, served by no registry). It has no picker screen: it hands back the device's newest
// pictures.
package com.wq.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Collects the image files under the device's Pictures and DCIM folders and returns the newest
 * ones, at most "max_chose_count" of them ("chose_mode" 1 = several) or one (any other mode), as
 * the String list extra "data" with RESULT_OK. With no image found it returns RESULT_CANCELED and
 * no data.
 */
public class MediaChoseActivity extends Activity {
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = 1;
        if (getIntent().getIntExtra("chose_mode", 0) == 1) {
            max = getIntent().getIntExtra("max_chose_count", 9);
        }

        List<File> images = new ArrayList<File>();
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < images.size() && i < max; i++) {
            paths.add(images.get(i).getAbsolutePath());
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra("data", paths);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private static void collectImages(File dir, List<File> images) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collectImages(file, images);
            } else if (isImage(file.getName())) {
                images.add(file);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
