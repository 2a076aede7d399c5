/*
 * The signed-in user's profile: id, mobile number, nickname, avatar, level and two activation
 * flags. Only the nickname, avatar and the two flags have setters, so those can be updated on the
 * held instance while the id, mobile and level stay as they were when the object was filled.
 */
package com.spark.profession.entity;

import java.io.Serializable;

/**
 * 登录用户(login / loginSms 的 dataInfo),由 AppHolder 保存
 */
public class User implements Serializable {
    private String id;
    private String mobile;
    private String nickName;
    private String icon;//头像
    private String levelType;//"01"/"02"/"03"
    private int fActivation;//levelType "01" 是否已激活 1:是 0:否
    private int sActivation;//levelType "02" 是否已激活 1:是 0:否

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLevelType() {
        return levelType;
    }

    /**
     * The getter names keep the fields' lowercase prefixes, getfActivation and getsActivation, so
     * look them up under those exact names.
     */
    public int getfActivation() {
        return fActivation;
    }

    public void setfActivation(int fActivation) {
        this.fActivation = fActivation;
    }

    public int getsActivation() {
        return sActivation;
    }

    public void setsActivation(int sActivation) {
        this.sActivation = sActivation;
    }
}
