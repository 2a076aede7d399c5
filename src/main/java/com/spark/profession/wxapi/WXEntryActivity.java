/*
 * Empty subclass that takes all behaviour from the Umeng weixin callback activity.
 */
package com.spark.profession.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
