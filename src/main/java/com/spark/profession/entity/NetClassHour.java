/*
 * Mutable model for one lesson: identity ids, catalog and lesson names, live link and
 * recorded-link id, networkType, and start time and length as strings. It also holds flags for
 * playing, selected and finished plus a progress int. Two separate lists hold instances of the
 * nested Nvcv type. Nvcv repeats the lesson's link, type, time and playing fields, so each nested
 * item can carry its own playback data. All accessors store and return values without conversion.
 */
package com.spark.profession.entity;

import java.util.List;

/**
 * @功能:网课课时实体类
 * 
 */
public class NetClassHour {
	private String catalogName;
	private String id;
	/**
	 * isPlaying, selected and isFinish start false, and progress starts at 0. None of them is
	 * coupled here, so setting isFinish to true leaves progress unchanged.
	 */
	private boolean isPlaying;
	private String longTime;
	private String networkLiveLink;
	private String networkRecordLinkId;
	private int networkType;
	private String nvcId;
	/**
	 * nvcListT and nvcvList are independent lists of the same element type, each with its own
	 * accessors. Setting one leaves the other untouched, and both are null until set.
	 */
	private List<Nvcv> nvcListT;
	private String nvcName;
	private String startTime;
	private boolean selected;
	private int progress = 0;
	private boolean isFinish = false;
	private List<Nvcv> nvcvList;

	public List<Nvcv> getNvcvList() {
		return nvcvList;
	}

	public void setNvcvList(List<Nvcv> nvcvList) {
		this.nvcvList = nvcvList;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setIsPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLongTime() {
		return longTime;
	}

	public void setLongTime(String longTime) {
		this.longTime = longTime;
	}

	public String getNetworkLiveLink() {
		return networkLiveLink;
	}

	public void setNetworkLiveLink(String networkLiveLink) {
		this.networkLiveLink = networkLiveLink;
	}

	public String getNetworkRecordLinkId() {
		return networkRecordLinkId;
	}

	public void setNetworkRecordLinkId(String networkRecordLinkId) {
		this.networkRecordLinkId = networkRecordLinkId;
	}

	public int getNetworkType() {
		return networkType;
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	public String getNvcId() {
		return nvcId;
	}

	public void setNvcId(String nvcId) {
		this.nvcId = nvcId;
	}


	public List<Nvcv> getNvcListT() {
		return nvcListT;
	}

	public void setNvcListT(List<Nvcv> nvcListT) {
		this.nvcListT = nvcListT;
	}

	public String getNvcName() {
		return nvcName;
	}

	public void setNvcName(String nvcName) {
		this.nvcName = nvcName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * progress takes any int unchecked, including negatives or values above any expected maximum.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean finish) {
		isFinish = finish;
	}

	/**
	 * Nvcv is a non-static inner class, so each instance is tied to an enclosing NetClassHour.
	 * Creating one outside this class needs an outer instance, written as hour.new Nvcv().
	 */
	public class Nvcv{
		private String catalogName;
		private String id;
		private boolean isPlaying;
		private String longTime;
		private String networkLiveLink;
		private String networkRecordLinkId;
		private int networkType;
		private String startTime;
		public boolean isPlaying() {
			return isPlaying;
		}

		public void setIsPlaying(boolean isPlaying) {
			this.isPlaying = isPlaying;
		}

		public String getCatalogName() {
			return catalogName;
		}

		public void setCatalogName(String catalogName) {
			this.catalogName = catalogName;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getLongTime() {
			return longTime;
		}

		public void setLongTime(String longTime) {
			this.longTime = longTime;
		}

		public String getNetworkLiveLink() {
			return networkLiveLink;
		}

		public void setNetworkLiveLink(String networkLiveLink) {
			this.networkLiveLink = networkLiveLink;
		}

		public String getNetworkRecordLinkId() {
			return networkRecordLinkId;
		}

		public void setNetworkRecordLinkId(String networkRecordLinkId) {
			this.networkRecordLinkId = networkRecordLinkId;
		}

		public int getNetworkType() {
			return networkType;
		}

		public void setNetworkType(int networkType) {
			this.networkType = networkType;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

	}
}
