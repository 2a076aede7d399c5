/*
 * A serializable reading question holding an id, title, sequence number, subject type, an analysis
 * URL and its list of choices. isRight works out correctness from the choices' selected and answer
 * flags. The other members are plain accessors.
 */
package com.spark.profession.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TestRead implements Serializable{
    private String id;
    private String title;
    private int sNumber;
    private String subjectType;
    private String analysisUrl;
    private ArrayList<ChoiceRead> choiceList;//选项列表

    /**
     * Scans every choice and keeps true once any choice is selected and has getcIsAnswer() == 1.
     * With choices {selected, 0}, {unselected, 1} and {selected, 1}, the third one sets the result
     * to true. If nothing is selected the result is false. An empty list returns false, and a null
     * list throws NullPointerException.
     */
    public boolean isRight(){
        boolean isRight = false;
        for(int i = 0; i < choiceList.size(); i++){
            ChoiceRead Choice = choiceList.get(i);
            if(Choice.isSelected() && Choice.getcIsAnswer() == 1){
                isRight = true;
            }
        }
        return isRight;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getsNumber() {
        return sNumber;
    }

    public void setsNumber(int sNumber) {
        this.sNumber = sNumber;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public String getAnalysisUrl() {
        return analysisUrl;
    }

    public void setAnalysisUrl(String analysisUrl) {
        this.analysisUrl = analysisUrl;
    }

    public ArrayList<ChoiceRead> getChoiceList() {
        return choiceList;
    }

    public void setChoiceList(ArrayList<ChoiceRead> choiceList) {
        this.choiceList = choiceList;
    }
}
