// Stand-in for Umeng socialize's com.umeng.socialize.weixin.view.WXCallbackActivity (share SDK 6.x, not
// served by any registry): the screen WeChat returns to after a WeChat sign-in or share. Here those
// are answered without leaving the app, so nothing is ever waiting for it: it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
