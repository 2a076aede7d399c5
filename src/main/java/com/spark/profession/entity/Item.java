package com.spark.profession.entity;

import java.io.File;

/**
 * A cached file or folder in a cache list, with its check box state.
 */
public class Item {
    private boolean checked;
    private File file;

    /**
     * The name of the cached folder, which is also the key of its database record.
     */
    public String getName() {
        return file.getName();
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
