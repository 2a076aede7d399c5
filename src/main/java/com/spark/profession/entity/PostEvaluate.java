/*
 * Holds one comment with its id, author, text, time, like state, replies and pictures. Only the
 * like flag and like count have setters, so those two can change on an existing object while the
 * rest stays as received. The nested types are Serializable too, so the whole object, lists
 * included, can be written out in one piece.
 */
package com.spark.profession.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子评论(cpsList 的 dataList)
 * Serializable: 以 "evalute" 传给 CommunityCommentListActivity
 */
public class PostEvaluate implements Serializable {
    private String cpmId;//评论id
    private String content;
    private String createtime;
    private String userName;
    private String userIcon;
    private String isLike;
    private int likeNum;
    /**
     * Tlm has no fields, so each element here adds only to the list's length.
     */
    private List<Tlm> tlmList;//回复
    private List<Img> imgList;

    public String getCpmId() {
        return cpmId;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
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

    public List<Tlm> getTlmList() {
        return tlmList;
    }

    public List<Img> getImgList() {
        return imgList;
    }

    /**
     * 评论下的一条回复;只用到回复的条数
     */
    public static class Tlm implements Serializable {
    }

    /**
     * 评论图片
     */
    public static class Img implements Serializable {
        /**
         * The picture's path as received; it has no setter.
         */
        private String imgpath;

        public String getImgpath() {
            return imgpath;
        }
    }
}
