/*
 * One system message holding a title, picture, time, an int read flag and a jump type with a
 * content id and content url. All fields are read-only through getters.
 */
package com.spark.profession.entity;

/**
 * 系统消息(messageList 的 dataInfo)
 */
public class SystemMessage {
    private String id;
    private String title;
    private String imgPath;
    private String createtime;
    private int isLook;//1:已读
    /**
     * The jump type is a string code. contentId and contentUrl are held side by side, and either
     * may be null.
     */
    private String jumpType;
    private String contentId;
    private String contentUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getIsLook() {
        return isLook;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
