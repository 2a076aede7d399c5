/*
 * Holds one answer option: id, name, content, a selected flag and an int answer marker. As a
 * Serializable it can be put in an Intent or Bundle.
 */
package com.spark.profession.entity;

import java.io.Serializable;

public class ChoiceRead implements Serializable {
    private String content;
    private String id;
    private String name;
    /**
     * This is the only field with a setter, so it is the one value changed after loading.
     */
    private boolean selected;
    private int cIsAnswer;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getcIsAnswer() {
        return cIsAnswer;
    }
}
