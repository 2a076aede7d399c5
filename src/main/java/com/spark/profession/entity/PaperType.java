/*
 * Serializable paper entry with id, name and two image paths, so papers can be serialized along
 * with their year entries.
 */
package com.spark.profession.entity;

import java.io.Serializable;

/**
 * 一套真题试卷(PaperYearType.matchedList)
 */
public class PaperType implements Serializable {
    private String id;
    private String name;
    /**
     * Two separate image paths; neither is derived from the other.
     */
    private String imgListPath;
    private String imgViewPath;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgListPath() {
        return imgListPath;
    }

    public String getImgViewPath() {
        return imgViewPath;
    }
}
