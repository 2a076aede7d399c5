// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (libammsdk.jar, served by no
// registry): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** Whether the request holds all that WeChat needs; sendReq refuses it otherwise. */
    public abstract boolean checkArgs();
}
