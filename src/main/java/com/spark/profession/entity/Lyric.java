package com.spark.profession.entity;

import java.io.Serializable;

/**
 * One sentence of a transcript: its text and the time it starts at.
 */
public class Lyric implements Serializable {
    private String content;
    private double startTime;
    private double duringTime;

    public String getContent() {
        return content;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setDuringTime(double duringTime) {
        this.duringTime = duringTime;
    }
}
