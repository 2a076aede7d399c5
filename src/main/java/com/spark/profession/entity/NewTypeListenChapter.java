/*
 * Serializable chapter with id, name, audio address, questions and transcript. Writing it also
 * writes every ListenQuestion and Lyric, so both element types must be Serializable.
 */
package com.spark.profession.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新题型听力章节(nqPapersTopicByType 的 dataInfo)
 * Serializable: 列表以 "chapter" 传给 ListenActivity,并存进 OrmLite
 */
public class NewTypeListenChapter implements Serializable {
    /**
     * No serialVersionUID is declared, so changing any field changes the computed one, and stored
     * copies of the older shape can no longer be read.
     */
    private String id;
    private String name;
    private String tUrl;//音频地址
    private List<ListenQuestion> tmList;//题目
    private List<Lyric> lyricList;//字幕

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String gettUrl() {
        return tUrl;
    }

    public List<ListenQuestion> getTmList() {
        return tmList;
    }

    public List<Lyric> getLyricList() {
        return lyricList;
    }
}
