/*
 * Holds what is reported about a newer build: an int version code, a display name, a download
 * address and a list of description lines, all read-only.
 */
package com.spark.profession.updateversion;

import java.io.Serializable;
import java.util.List;

/**
 * 新版本信息：版本号、版本名、下载地址和更新说明
 */
public class VersionBean implements Serializable {

    private int versionCode;
    private String versionName;
    private String downloadUrl;
    /**
     * The update notes come as separate lines; the list is null if never filled.
     */
    private List<String> apkdescription;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public List<String> getApkdescription() {
        return apkdescription;
    }
}
