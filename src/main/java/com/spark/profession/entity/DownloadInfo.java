/*
 * Maps one row of the ORMLite table video_cache, with a path, a key and a long size, read and
 * written through the getters and setters. ORMLite builds rows through the implicit no-argument
 * constructor, so any added constructor needs a no-argument one beside it.
 */
package com.spark.profession.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 一条网课视频缓存:缓存路径、视频 id 和大小(ORMLiteDaoVideoUtils 存取)
 */
@DatabaseTable(tableName = "video_cache")
public class DownloadInfo {
    /**
     * The table uses these columnName strings, not the Java field names. Renaming a field is
     * harmless, but changing a columnName stops existing rows from mapping.
     */
    @DatabaseField(columnName = "cachePath")
    private String cachePath;
    /**
     * Primary key. ORMLite's create fails on a second row with the same videoId, while
     * createOrUpdate overwrites the existing row.
     */
    @DatabaseField(columnName = "videoId", id = true)
    private String videoId;
    /**
     * A primitive long, so the object never holds null here.
     */
    @DatabaseField(columnName = "cacheMax")
    private long cacheMax;

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getCacheMax() {
        return cacheMax;
    }

    public void setCacheMax(long cacheMax) {
        this.cacheMax = cacheMax;
    }
}
