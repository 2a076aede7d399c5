/*
 * Holds a type's id and name with its sub-types in pList; every field is read-only through
 * getters.
 */
package com.spark.profession.entity;

import java.util.List;

public class BookType {
    private String id;
    private String tName;
    private List<BookDetailType> pList;

    public String getId() {
        return id;
    }

    public String gettName() {
        return tName;
    }

    public List<BookDetailType> getpList() {
        return pList;
    }
}
