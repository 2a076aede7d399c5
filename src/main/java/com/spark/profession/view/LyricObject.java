package com.spark.profession.view;

// 歌词对象（歌词+显示时间）
public class LyricObject {
	/**
	 * Plain holder. Nothing here keeps endtime equal to begintime plus timeline.
	 */
	public String lrc; // 歌词
	public int begintime; // 开始时间
	public int timeline; // 歌词长
	public int endtime; // 结束时间
}
