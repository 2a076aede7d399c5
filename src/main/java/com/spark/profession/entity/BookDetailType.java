package com.spark.profession.entity;

/**
 * One sub-type of a BookType (element of BookType.pList).
 */
public class BookDetailType {
    private String id;
    private String tName;

    public String getId() {
        return id;
    }

    public String gettName() {
        return tName;
    }
}
