package com.spark.profession.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder of a name, an int type and a ReportTi list.
 */
public class HistoryAchievement implements Serializable {
    private String name;
    private int type;
    /**
     * Serializing an instance writes this list as well, so ReportTi must be Serializable or
     * writeObject throws NotSerializableException.
     */
    private List<ReportTi> tList;//题目

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<ReportTi> gettList() {
        return tList;
    }
}
