/*
 * A serializable listening question with a type, id, sequence number, analysis text and its list
 * of choices. The choice objects record both whether the user selected them and whether they are a
 * correct answer. isRight grades the question from those flags.
 */
package com.spark.profession.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TestListen implements Serializable{

    private String type;
    private String id;
    private int sNumber;
    private String cAnalysis;
    private ArrayList<ChoiceListen> choiceList;//选项列表

    /**
     * Returns true as soon as any choice is both selected and has getIsAnswer() == 1. For example,
     * if A is selected with answer 0 and B is selected with answer 1, the result is true. Extra
     * wrong selections don't make the result false. An empty list gives false, and a null list
     * throws NullPointerException.
     */
    public boolean isRight(){
        boolean isRight = false;
        for(int i = 0; i < choiceList.size(); i++){
            ChoiceListen Choice = choiceList.get(i);
            if(Choice.isSelected() && Choice.getIsAnswer() == 1){
                isRight = true;
            }
        }
        return isRight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getcAnalysis() {
        return cAnalysis;
    }

    public void setcAnalysis(String cAnalysis) {
        this.cAnalysis = cAnalysis;
    }

    public int getsNumber() {
        return sNumber;
    }

    public void setsNumber(int sNumber) {
        this.sNumber = sNumber;
    }

    public ArrayList<ChoiceListen> getChoiceList() {
        return choiceList;
    }

    public void setChoiceList(ArrayList<ChoiceListen> choiceList) {
        this.choiceList = choiceList;
    }
}
