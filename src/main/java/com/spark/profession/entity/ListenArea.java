package com.spark.profession.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable audio entry with addresses, a name and transcript lines. Only progress and status
 * have setters, so they can change after loading while everything else stays as received.
 */
public class ListenArea implements Serializable {
    private String audioUrl;
    private String id;
    private String name;
    private String url;
    /**
     * Primitive ints that read 0 when unset; nothing here limits their range.
     */
    private int progress;
    private int status;
    /**
     * Lyric is Serializable, so serializing an entry also writes its transcript lines.
     */
    private List<Lyric> lyricList;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Lyric> getLyricList() {
        return lyricList;
    }
}
