package com.spark.profession.entity;

/**
 * Read-only pair of a text line and its time string, one entry of DeliverInfo.data.
 */
public class DeliverInfoItem {
    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }
}
