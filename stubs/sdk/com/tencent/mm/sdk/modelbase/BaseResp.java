// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (libammsdk.jar, served by no
// registry): WeChat's answer to a request, carried in an intent's extras as WeChat hands it back.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();

    /** Writes the answer into the extras that WeChat hands to the app. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_resp_type", getType());
        bundle.putInt("wx_resp_err_code", errCode);
    }

    /** Reads the answer back from those extras. */
    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx_resp_err_code");
    }
}
