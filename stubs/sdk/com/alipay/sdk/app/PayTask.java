// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (alipaysdk, served by no registry). Alipay
// is a billing service that can't be had here, so it answers unpaid: every order comes back as
// "6001", the user cancelled. Call it off the main thread, as the real one must be.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Returns the outcome as resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
