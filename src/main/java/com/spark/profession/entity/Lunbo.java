/*
 * Plain holder pairing an image path with a URL, an int type, two id strings and zbUrl. Setters
 * store values as given, and string fields are null until set.
 */
package com.spark.profession.entity;

public class Lunbo {
	private String imgPath;
	private String url;
    /**
     * type is an int with no range check and reads 0 until set.
     */
    private int type; //跳转类型
	private String nvId;
	private String nrlId;
	private String zbUrl;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getZbUrl() {
		return zbUrl;
	}

	public void setZbUrl(String zbUrl) {
		this.zbUrl = zbUrl;
	}

	public String getNrlId() {
		return nrlId;
	}

	public void setNrlId(String nrlId) {
		this.nrlId = nrlId;
	}

	public String getNvId() {
		return nvId;
	}

	public void setNvId(String nvId) {
		this.nvId = nvId;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
