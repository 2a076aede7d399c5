/*
 * Read-only pair of an id and a title, null until filled reflectively.
 */
package com.spark.profession.entity;

/**
 * 推荐资讯(newsRecommendList 的 dataList)
 */
public class NewsRecommand {
    private String nId;//资讯id
    private String title;

    public String getnId() {
        return nId;
    }

    public String getTitle() {
        return title;
    }
}
