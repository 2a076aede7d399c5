package com.spark.profession.entity;

import java.io.Serializable;

public class HistoryAchievement implements Serializable {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
