/*
 * Three page addresses for a writing task: the question page, its analysis page and a view page.
 * Each is read-only and null if unset.
 */
package com.spark.profession.entity;

import java.io.Serializable;

/**
 * writeByMId 的 dataInfo
 */
public class RealExamWrite implements Serializable {
    private String testUrl;//题目页
    private String analysisUrl;//解析页
    private String viewUrl;

    public String getTestUrl() {
        return testUrl;
    }

    public String getAnalysisUrl() {
        return analysisUrl;
    }

    public String getViewUrl() {
        return viewUrl;
    }
}
