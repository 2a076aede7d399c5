/*
 * Read-only question record: ids, a type, three address and subject strings, an int count, answer
 * choices and timed transcript lines. With no setters or constructor, only reflection or
 * deserialization can fill its private fields.
 */
package com.spark.profession.entity;

import java.io.Serializable;
import java.util.List;

public class CommentListenWrongQuestion implements Serializable {
    private String id;
    private String type;
    private String tAnalysisUrl;
    private String tSubject;
    private String tUrl;
    /**
     * A primitive int, so a record without this value reads as 0, not null.
     */
    private int tNum;
    /**
     * Serializing an instance also writes every Choice and Lyric in these lists, so those element
     * classes must be Serializable or writeObject throws NotSerializableException.
     */
    private List<Choice> choiceList;
    private List<Lyric> lyricList;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String gettAnalysisUrl() {
        return tAnalysisUrl;
    }

    public String gettSubject() {
        return tSubject;
    }

    public String gettUrl() {
        return tUrl;
    }

    public int gettNum() {
        return tNum;
    }

    public List<Choice> getChoiceList() {
        return choiceList;
    }

    public List<Lyric> getLyricList() {
        return lyricList;
    }
}
