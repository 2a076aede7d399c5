/*
 * Serializable holder for one question: an id, subject text, an analysis URL, an int tNum and a
 * list of Choice entries, with a toString that prints every field.
 */
package com.spark.profession.entity;

import java.io.Serializable;
import java.util.List;

public class ListenQuestion implements Serializable {
	private String id;
	private String tAnalysisUrl;
	private int tNum;
	private String tSubject;
	/**
	 * Java serialization of this object also writes choiceList. The list and each Choice in it
	 * must be serializable, or writing fails at runtime.
	 */
	private List<Choice> choiceList;

	public int gettNum() {
		return tNum;
	}

	public void settNum(int tNum) {
		this.tNum = tNum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String gettSubject() {
		return tSubject;
	}

	public void settSubject(String tSubject) {
		this.tSubject = tSubject;
	}

	public String gettAnalysisUrl() {
		return tAnalysisUrl;
	}

	public void settAnalysisUrl(String tAnalysisUrl) {
		this.tAnalysisUrl = tAnalysisUrl;
	}

	public List<Choice> getChoiceList() {
		return choiceList;
	}

	public void setChoiceList(List<Choice> choiceList) {
		this.choiceList = choiceList;
	}

	@Override
	public String toString() {
		return "ListenQuestion{" + "id='" + id + '\'' + ", tSubject='" + tSubject + '\''
				+ ", tAnalysisUrl='" + tAnalysisUrl + '\'' + ", tNum=" + tNum + ", choiceList=" + choiceList +
				'}';
	}
}
