package com.spark.profession.entity;

/**
 * Holds one comment with its author details and like state. Only the like flag and like count have
 * setters, so they can change in place while the rest stays as received.
 */
public class CommunityNewsComment {
    private String content;
    private String createtime;
    /**
     * Kept as text rather than a boolean, so any check compares strings.
     */
    private String isLike;
    private String nmId;
    private String userIcon;
    private String userName;
    private int likeNum;

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getNmId() {
        return nmId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public int getLikeNum() {
        return likeNum;
    }

    /**
     * Independent of isLike, and nothing here keeps the two in step, so a caller changing a like
     * must set both.
     */
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
