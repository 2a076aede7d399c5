/*
 * Read-only title and content pair; with no setters, both stay null until reflection or
 * deserialization sets them.
 */
package com.spark.profession.entity;

public class CommonQuestion {
    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
