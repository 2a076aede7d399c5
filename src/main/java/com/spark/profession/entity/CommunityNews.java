/*
 * Read-only list entry with an image path, a time string, a title, an id and a comment count.
 */
package com.spark.profession.entity;

public class CommunityNews {
    private String imgPath;
    private String ptime;
    private String title;
    private String nId;
    /**
     * An int, so an entry without a count reads as 0 rather than null.
     */
    private int commentNum;

    public String getImgPath() {
        return imgPath;
    }

    public String getPtime() {
        return ptime;
    }

    public String getTitle() {
        return title;
    }

    public String getnId() {
        return nId;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
