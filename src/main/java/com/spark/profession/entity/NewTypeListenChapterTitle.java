/*
 * Maps one row of the ORMLite table ntlct: a string key, name, image and time columns, plus two
 * lists stored as Java-serialized bytes. Rows are written through the setters. Reading a row
 * deserializes both lists in full, down to every chapter, question and transcript line.
 */
package com.spark.profession.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 已下载的一套新题型听力(OrmLite 表 ntlct,ORMLiteDaoNewTypeUtils):试卷 id、名称、封面、
 * 发布时间和章节列表。id "250" 这一行存的是分类列表 newTypeListens。
 */
@DatabaseTable(tableName = "ntlct")
public class NewTypeListenChapterTitle implements Serializable {

    /**
     * Primary key. ORMLite's create fails on a duplicate id, while createOrUpdate overwrites that
     * row.
     */
    @DatabaseField(columnName = "id", id = true)
    private String id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "im")
    private String im;

    @DatabaseField(columnName = "time")
    private String time;

    /**
     * Declared as ArrayList because ORMLite's SERIALIZABLE type requires the field's declared
     * class to implement Serializable, which the List interface does not. Stored bytes must match
     * the current class shapes, or reading the row fails.
     */
    @DatabaseField(columnName = "ntlc", dataType = DataType.SERIALIZABLE)
    private ArrayList<NewTypeListenChapter> ntlcList;

    /**
     * Stored the same way as ntlcList, so changing the fields of NewTypeListen or Rnqtp breaks
     * reading rows saved before.
     */
    @DatabaseField(columnName = "ntl", dataType = DataType.SERIALIZABLE)
    private ArrayList<NewTypeListen> newTypeListens;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIm() {
        return im;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<NewTypeListenChapter> getNtlcList() {
        return ntlcList;
    }

    public void setNtlcList(ArrayList<NewTypeListenChapter> ntlcList) {
        this.ntlcList = ntlcList;
    }

    public ArrayList<NewTypeListen> getNewTypeListens() {
        return newTypeListens;
    }

    public void setNewTypeListens(ArrayList<NewTypeListen> newTypeListens) {
        this.newTypeListens = newTypeListens;
    }
}
