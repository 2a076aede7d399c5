// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (libammsdk.jar, served by
// no registry). WeChat Pay is a billing service that can't be had here, so it answers unpaid: a pay
// request is answered, on the main thread, with errCode -2 (the user cancelled), delivered the way
// WeChat does it, by starting the app's <package>.wxapi.WXPayEntryActivity with an intent that
// handleIntent reads back. The answer itself stays in here under a one-time key that the intent
// carries, so no intent made elsewhere can bring an answer of its own.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WXAPIFactory {

    /**
     * Test code alone may set this, to have pay requests answered as paid (errCode 0). Nothing else
     * sets it: no start, setting or property.
     */
    public static volatile boolean paidForTests = false;

    private static final String EXTRA_RESP_KEY = "wxapi_resp_key";

    private static final Map<String, BaseResp> PENDING = new HashMap<String, BaseResp>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {

        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (appId == null || !(req instanceof PayReq) || !req.checkArgs()) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = paidForTests ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.transaction = req.transaction;
            resp.prepayId = ((PayReq) req).prepayId;
            String key = UUID.randomUUID().toString();
            synchronized (PENDING) {
                PENDING.put(key, resp);
            }
            final Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_RESP_KEY, key);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            String key = intent == null ? null : intent.getStringExtra(EXTRA_RESP_KEY);
            BaseResp resp;
            synchronized (PENDING) {
                resp = key == null ? null : PENDING.remove(key);
            }
            if (resp == null) {
                return false;
            }
            handler.onResp(resp);
            return true;
        }
    }
}
