/*
 * Plain data object for one comment record: integer scores, text, a time kept as a string, the
 * author's name and icon, and a list of attached images. Every accessor stores or returns the
 * value as given, with no validation or derivation.
 */
package com.spark.profession.entity;

import java.util.List;

public class Evaluate{
	private int averageScore; //评价
	private String content;  //评论内容
	/**
	 * createtime holds whatever string was set; nothing here parses it or checks its format.
	 */
	private String createtime; //评论时间
	private int curriculumScore; //相关度
	private String  id;  //评论id
	private int styleScore; //满意度
	private int thinkingScore; //讲解细度
	private String userName;//姓名
	/**
	 * imgList is public and userIcon is package-private, so code can reach both directly as well
	 * as through the accessors. getImgList returns the stored list reference itself, which is null
	 * until set.
	 */
	public List<ImagePath> imgList;
	String userIcon; //头像

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public List<ImagePath> getImgList() {
		return imgList;
	}

	public void setImgList(List<ImagePath> imgList) {
		this.imgList = imgList;
	}



	public int getAverageScore() {
		return averageScore;
	}

	public void setAverageScore(int averageScore) {
		this.averageScore = averageScore;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getCurriculumScore() {
		return curriculumScore;
	}

	public void setCurriculumScore(int curriculumScore) {
		this.curriculumScore = curriculumScore;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStyleScore() {
		return styleScore;
	}

	public void setStyleScore(int styleScore) {
		this.styleScore = styleScore;
	}

	public int getThinkingScore() {
		return thinkingScore;
	}

	public void setThinkingScore(int thinkingScore) {
		this.thinkingScore = thinkingScore;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
