/*
 * One reply to a comment, holding its own id, the id of the comment it answers, text, time, author
 * name and icon, the name of the user it answers and any attached images. All fields are
 * read-only.
 */
package com.spark.profession.entity;

import java.util.List;

/**
 * 评论的回复(cpmListByFirst / cpsMyList 的 dataList)
 */
public class ThirdComment {
    private String id;
    private String cpmId;//所回复的评论id
    private String content;
    private String createtime;
    private String userName;
    private String userIcon;
    private String fUserName;//被回复人
    /**
     * The images use the shared ImagePath type, unlike PostEvaluate, which has its own nested Img.
     */
    private List<ImagePath> imgList;

    public String getId() {
        return id;
    }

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

    public String getfUserName() {
        return fUserName;
    }

    public List<ImagePath> getImgList() {
        return imgList;
    }
}
