/*
 * Serializable year entry with id, name and its list of PaperType.
 */
package com.spark.profession.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 真题年份(matchedListByBookId 的 dataInfo)
 */
public class PaperYearType implements Serializable {
    private String id;
    private String name;
    /**
     * Writing a year also writes each PaperType, which is Serializable; the list is null when
     * absent.
     */
    private List<PaperType> matchedList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PaperType> getMatchedList() {
        return matchedList;
    }
}
