/*
 * Holds one answer option: id, name, content, a selected flag and an int answer marker. As a
 * Serializable it can be put in an Intent or Bundle.
 */
package com.spark.profession.entity;

import java.io.Serializable;

public class Choice implements Serializable {
    private String id;
    private String cContent;
    private String cName;
    /**
     * This is the only field with a setter, so it is the one value changed after loading.
     */
    private boolean selected;
    private int cIsAnswer;

    public String getId() {
        return id;
    }

    public String getcContent() {
        return cContent;
    }

    public String getcName() {
        return cName;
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
