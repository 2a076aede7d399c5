/*
 * Read-only class listing entry with two ids, a name, an image, a brief, live time text, an
 * address and three int values; Images reuses every member of Lunbo unchanged.
 */
package com.spark.profession.entity;

/**
 * 网课列表项(networtList 的 dataList)
 */
public class NetClass {
    private String nvId;//网课id
    private String nrlId;//网课课程id
    private String networkName;
    private String networkImgpath;
    private String brief;
    private String networkLiveTime;//直播时间
    /**
     * Kept apart from the image path, and neither falls back to the other.
     */
    private String url;
    /**
     * These three ints read 0 when unset, so 0 cannot be told apart from an absent value.
     */
    private int networkType;
    private int isLimitFree;
    private int state;

    public String getNvId() {
        return nvId;
    }

    public String getNrlId() {
        return nrlId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkImgpath() {
        return networkImgpath;
    }

    public String getBrief() {
        return brief;
    }

    public String getNetworkLiveTime() {
        return networkLiveTime;
    }

    public String getUrl() {
        return url;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getIsLimitFree() {
        return isLimitFree;
    }

    public int getState() {
        return state;
    }

    /**
     * 网课轮播图(networtCarouselList 的 dataInfo),与首页轮播 Lunbo 同形
     */
    public static class Images extends Lunbo {
    }
}
