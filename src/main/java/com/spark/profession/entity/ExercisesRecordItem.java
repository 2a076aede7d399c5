package com.spark.profession.entity;

import java.io.Serializable;

/**
 * Serializable pair of answerId and tId, one element of ExercisesRecord.dataInfo.
 */
public class ExercisesRecordItem implements Serializable {
    private String answerId;
    private String tId;

    public String getAnswerId() {
        return answerId;
    }

    public String gettId() {
        return tId;
    }
}
