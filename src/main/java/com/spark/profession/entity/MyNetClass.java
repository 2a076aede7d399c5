/*
 * Mutable record for one course entry: name, image, two free flags, live and recorded links, live
 * time, the nrlId course id, networkType, sort and state. Its accessors store and return every
 * value unchanged. Nothing ties the fields to each other, so a live link and a recorded link can
 * both be set at once.
 */
package com.spark.profession.entity;

/**
 * @功能:我的网课课程实体类
 *
 */
public class MyNetClass {
	private String id;
	private String imgPath;
	/**
	 * isFree and isLimitFree are kept as ints rather than booleans, so whatever numeric code is
	 * set is kept as is. Both start at 0.
	 */
	private int isFree;
	private int isLimitFree;
	private String name;
	private String networkLiveLink;
	private String networkLiveTime;
	private String networkRecordLink;
	private String nrlId;//网课课程id
	@Deprecated
	private String nvcvId;
	private int networkType;
	/**
	 * sort is stored as given; nothing in this class orders entries by it.
	 */
	private int sort;
	private int state;

	public String getNrlId() {
		return nrlId;
	}

	public void setNrlId(String nrlId) {
		this.nrlId = nrlId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Deprecated
	public String getNvcvId() {
		return nvcvId;
	}
	@Deprecated
	public void setNvcvId(String nvcvId) {
		this.nvcvId = nvcvId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int getIsFree() {
		return isFree;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public int getIsLimitFree() {
		return isLimitFree;
	}

	public void setIsLimitFree(int isLimitFree) {
		this.isLimitFree = isLimitFree;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNetworkLiveLink() {
		return networkLiveLink;
	}

	public void setNetworkLiveLink(String networkLiveLink) {
		this.networkLiveLink = networkLiveLink;
	}

	public String getNetworkLiveTime() {
		return networkLiveTime;
	}

	public void setNetworkLiveTime(String networkLiveTime) {
		this.networkLiveTime = networkLiveTime;
	}

	public String getNetworkRecordLink() {
		return networkRecordLink;
	}

	public void setNetworkRecordLink(String networkRecordLink) {
		this.networkRecordLink = networkRecordLink;
	}

	public int getNetworkType() {
		return networkType;
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
