/*
 * A plain data holder for one vocabulary entry. It keeps an id, the word itself, its content text,
 * an audio path and a phonetic transcription. Each field has only a getter and a setter, with no
 * checks or derived values.
 */
package com.spark.profession.entity;

public class Word {
    private String id;
    private String kpeContent;
    private String word;
    private String kpeAudioPath;//发音地址
    private String kpePhonogram;//音标

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKpeContent() {
        return kpeContent;
    }

    public void setKpeContent(String kpeContent) {
        this.kpeContent = kpeContent;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getKpeAudioPath() {
        return kpeAudioPath;
    }

    public void setKpeAudioPath(String kpeAudioPath) {
        this.kpeAudioPath = kpeAudioPath;
    }

    public String getKpePhonogram() {
        return kpePhonogram;
    }

    public void setKpePhonogram(String kpePhonogram) {
        this.kpePhonogram = kpePhonogram;
    }
}
