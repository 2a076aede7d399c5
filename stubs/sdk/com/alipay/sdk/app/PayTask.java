// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (alipaysdk, served by no registry). Alipay
// is a billing service that can't be had here, so it answers unpaid: every order comes back as
// "6001", the user cancelled. Call it off the main thread, as the real one must be.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * Test code alone may set this, to have orders answered as paid ("9000"). Nothing else sets it:
     * no start, setting or property.
     */
    public static volatile boolean paidForTests = false;

    public PayTask(Activity activity) {
    }

    /** Returns the outcome as resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
