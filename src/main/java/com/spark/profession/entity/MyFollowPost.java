package com.spark.profession.entity;

/**
 * Read-only post summary with id, time string, title and like count. likeNum has no setter, so the
 * count cannot be changed through this object.
 */
public class MyFollowPost {
    private String cpId;
    private String createtime;
    private String title;
    private int likeNum;

    public String getCpId() {
        return cpId;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getTitle() {
        return title;
    }

    public int getLikeNum() {
        return likeNum;
    }
}
