package com.spark.profession.entity;

/**
 * 新题型听力解析(getQuestionTAnalysis 的 dataInfo);AnalysisActivity 只保存列表,不读成员
 */
public class NewTypeListenAnalysis {
}
