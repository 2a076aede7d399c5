package com.spark.profession.entity;

/**
 * The fields are private and have no accessors.
 */
public class NewTypeListenSubject {
	
	private String id;//	字符串	是	题目id
	private String tSubject;//	字符串	是	题干
	private String tAnalysisUrl;//	字符串	是	题目文字解析
	private String tUrl;//	字符串	是	题目音频
	private String tTextUrl;//	字符串	是	题目文字
}
