package com.spark.profession.entity;

import java.util.List;

/**
 * Pairs a code and a name with an ordered list of DeliverInfoItem entries.
 */
public class DeliverInfo {
    private String logCode;
    private String logName;
    /**
     * Null, not empty, when never set, so check it before iterating.
     */
    private List<DeliverInfoItem> data;

    public String getLogCode() {
        return logCode;
    }

    public String getLogName() {
        return logName;
    }

    public List<DeliverInfoItem> getData() {
        return data;
    }
}
