/*
 * Serializable audio passage with an id, an address and its TestListen questions.
 */
package com.spark.profession.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 真题听力的一段音频(SectionListen.passList)
 */
public class PassageListen implements Serializable {
    private String id;
    private String audioUrl;
    /**
     * Serializing a passage also writes each TestListen, so that class must be Serializable.
     */
    private ArrayList<TestListen> testList;

    public String getId() {
        return id;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public ArrayList<TestListen> getTestList() {
        return testList;
    }
}
