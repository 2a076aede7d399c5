package com.spark.profession.entity;

/**
 * 网课评价(nveList 的 dataList),与 Evaluate(networtEvaluate)同一种评价
 */
public class NetClassComment extends Evaluate {
}
