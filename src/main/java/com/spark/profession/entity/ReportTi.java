/*
 * One answered question from a past exam, with its question type as a string and an int
 * correctness flag.
 */
package com.spark.profession.entity;

import java.io.Serializable;

/**
 * 考试记录中的一道题(Report.tList)
 */
public class ReportTi implements Serializable {
    private String ttype;//题型
    private int isCorrect;//1:答对

    public String getTtype() {
        return ttype;
    }

    public int getIsCorrect() {
        return isCorrect;
    }
}
