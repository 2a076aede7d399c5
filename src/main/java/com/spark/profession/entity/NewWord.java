/*
 * Serializable word entry whose string fields hold id, text, phonetic text, meaning and two
 * addresses, so whole entries can go through Java serialization.
 */
package com.spark.profession.entity;

import java.io.Serializable;

/**
 * 生词(commonWordsList / myNewWordsList 的 dataInfo)
 */
public class NewWord implements Serializable {
    /**
     * No setters exist, so every field is null until filled reflectively.
     */
    private String id;
    private String word;
    private String phonogram;//音标
    private String intro;//释义
    private String audioUrl;//发音地址
    private String detailUrl;//详情页地址

    public String getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getPhonogram() {
        return phonogram;
    }

    public String getIntro() {
        return intro;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
