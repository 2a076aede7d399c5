/*
 * Post summary with id, title, brief, time, like marker, two counts and image list. Only the like
 * marker and like count have setters, so a like change updates them in place while commentNum
 * stays as received.
 */
package com.spark.profession.entity;

import java.util.List;

/**
 * 社区帖子(cpList 的 dataList)
 */
public class Post {
    private String cpId;//帖子id
    private String title;
    private String brief;
    private String createtime;
    /**
     * Text, not a boolean. setIsLike and setLikeNum are independent, so a caller must change both
     * together.
     */
    private String isLike;
    private int likeNum;
    private int commentNum;
    /**
     * Null when absent; Img is a static nested class holding one read-only path.
     */
    private List<Img> imgList;

    public String getCpId() {
        return cpId;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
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

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public List<Img> getImgList() {
        return imgList;
    }

    /**
     * 帖子图片
     */
    public static class Img {
        private String imgpath;

        public String getImgpath() {
            return imgpath;
        }
    }
}
