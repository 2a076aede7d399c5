package com.spark.profession.activity;

/**
 * 直播/网课网页: the same page screen as ProgressWebViewActivity, opened by the net-class tabs with
 * "title" and "url".
 */
public class ProgressWebView2Activity extends ProgressWebViewActivity {
}
