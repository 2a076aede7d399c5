/*
 * One past exam, made of an int type and the list of questions answered in it, both exposed
 * through getters only.
 */
package com.spark.profession.entity;

import java.util.List;

/**
 * 历史考试记录中的一次考试(historyExaminationRecord 的 dataInfo)
 */
public class Report {
    private int type;
    private List<ReportTi> tList;//题目

    public int getType() {
        return type;
    }

    public List<ReportTi> gettList() {
        return tList;
    }
}
