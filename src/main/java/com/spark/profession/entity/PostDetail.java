/*
 * Read-only holder for one post's title, body, time, three string flags and two counters. Each
 * field is private and has only a getter, so values stay as they were when the object was filled.
 */
package com.spark.profession.entity;

/**
 * 帖子详情(cpView 的 dataInfo)
 */
public class PostDetail {
    private String title;
    private String countent;//正文
    private String createtime;
    private String isFollow;
    private String isLike;
    private String isShow;
    /**
     * The counts are ints and so read 0 when never set, while the flags above are strings and read
     * null.
     */
    private int likeNum;
    private int commentNum;

    public String getTitle() {
        return title;
    }

    public String getCountent() {
        return countent;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getIsLike() {
        return isLike;
    }

    public String getIsShow() {
        return isShow;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
