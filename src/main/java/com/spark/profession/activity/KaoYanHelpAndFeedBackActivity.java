package com.spark.profession.activity;

/**
 * 考研学段的帮助与反馈 (opened from KaoYanFragment); the screen is HelpAndFeedBackActivity.
 */
public class KaoYanHelpAndFeedBackActivity extends HelpAndFeedBackActivity {
}
