package com.spark.profession.entity;

/**
 * 一条网课视频缓存:缓存路径、视频 id 和大小
 */
public class DownloadInfo {
    private String cachePath;
    private String videoId;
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

    public long getCacheMax() {
        return cacheMax;
    }
}
