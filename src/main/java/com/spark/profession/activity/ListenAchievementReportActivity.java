package com.spark.profession.activity;

/**
 * 新题型听力的成绩报告 (opened from NewTypeListenActivity); the screen is NewTypeListenAchievementReportActivity.
 */
public class ListenAchievementReportActivity extends NewTypeListenAchievementReportActivity {
}
