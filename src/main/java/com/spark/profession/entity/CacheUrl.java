/*
 * Pairs an id with an audio URL, both read-only.
 */
package com.spark.profession.entity;

public class CacheUrl {
    private String audioUrl;
    private String id;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getId() {
        return id;
    }
}
