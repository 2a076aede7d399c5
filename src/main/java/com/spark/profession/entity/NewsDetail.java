/*
 * Read-only article detail: title, subtitle, content, image, time, follow and like markers as
 * text, and three ints.
 */
package com.spark.profession.entity;

/**
 * 资讯详情(newsView 的 dataInfo)
 */
public class NewsDetail {
    private String title;
    private String subtitle;
    private String content;
    private String imgPath;
    private String createtime;
    /**
     * isFollow and isLike are strings while likeType is an int, so each is compared in its own
     * type.
     */
    private String isFollow;
    private String isLike;
    private int likeType;
    /**
     * commentNum and count are separate ints that read 0 when unset.
     */
    private int commentNum;
    private int count;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public String getImgPath() {
        return imgPath;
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

    public int getLikeType() {
        return likeType;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getCount() {
        return count;
    }
}
