/*
 * Callback interface that delivers one integer result code through onWXPayResult.
 */
package com.spark.profession.wxapi;

public interface WXPayResultListener {
    void onWXPayResult(int resultCode);
}
