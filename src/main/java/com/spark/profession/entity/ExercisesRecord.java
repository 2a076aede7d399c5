package com.spark.profession.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable record with an id, a tId and an ArrayList of ExercisesRecordItem answers.
 */
public class ExercisesRecord implements Serializable {
    private String id;
    private String tId;
    /**
     * Serializing a record writes every item too; ExercisesRecordItem is Serializable, so this
     * succeeds.
     */
    private ArrayList<ExercisesRecordItem> dataInfo;

    public String getId() {
        return id;
    }

    public String gettId() {
        return tId;
    }

    public ArrayList<ExercisesRecordItem> getDataInfo() {
        return dataInfo;
    }
}
