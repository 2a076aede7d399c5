package com.spark.profession.entity;

/**
 * Read-only entry holding ids, name, brief, image path, sales text and live time string, plus int
 * score, free, state and type values.
 */
public class MyFavor {
    private String brief;
    private String imgPath;
    /**
     * isPo and sales are strings, so sales must be parsed before any arithmetic.
     */
    private String isPo;
    private String name;
    private String networkLiveTime;
    private String nrlId;
    private String productId;
    private String sales;
    /**
     * These four are primitive ints that read 0 when unset, so 0 cannot be told apart from an
     * absent value.
     */
    private int avgScore;
    private int isLimitFree;
    private int state;
    private int type;

    public String getBrief() {
        return brief;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getIsPo() {
        return isPo;
    }

    public String getName() {
        return name;
    }

    public String getNetworkLiveTime() {
        return networkLiveTime;
    }

    public String getNrlId() {
        return nrlId;
    }

    public String getProductId() {
        return productId;
    }

    public String getSales() {
        return sales;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public int getIsLimitFree() {
        return isLimitFree;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }
}
