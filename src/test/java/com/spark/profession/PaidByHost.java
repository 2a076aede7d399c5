package com.spark.profession;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.spark.profession.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only: the payment host's part, answering paid, for the app's paid branches. The payment stand-ins
 * (stubs/sdk) answer unpaid, always.
 */
public final class PaidByHost {
    private PaidByHost() {
    }

    /**
     * Shadow of Alipay's PayTask that answers "9000" (paid); a test takes it with
     * {@code @Config(shadows = PaidByHost.Alipay.class, instrumentedPackages = "com.alipay.sdk")}.
     */
    @Implements(PayTask.class)
    public static class Alipay {
        @Implementation
        protected String pay(String orderInfo, boolean isShowPayLoading) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
    }

    /** The intent with which WeChat, having been paid (errCode 0), starts the app's WXPayEntryActivity. */
    public static Intent weChat(Context context) {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent(context, WXPayEntryActivity.class).putExtras(extras);
    }
}
