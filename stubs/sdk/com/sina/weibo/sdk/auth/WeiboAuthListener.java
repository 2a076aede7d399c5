// Stand-in for Sina Weibo SDK 3.x's com.sina.weibo.sdk.auth.WeiboAuthListener (served by no registry):
// the outcome of a Weibo sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
