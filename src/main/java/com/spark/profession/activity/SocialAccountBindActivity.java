/*
 * Lets the signed-in user link or unlink QQ, WeChat and Weibo accounts. A tap on a row stores its
 * type in pendingType, then either asks to unbind or starts that platform's sign-in: Weibo through
 * its own SSO handler, QQ and WeChat through Umeng. Every successful sign-in ends in bind, which
 * sends the returned id to the server. onRequestSuccess then saves the new state in shared
 * preferences under a per-user key and redraws the labels. onActivityResult must pass results on
 * to both SDKs, or their sign-in callbacks never run.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.britetec.baselibrary.utils.UiUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.http.BindAccountHttp;
import com.spark.profession.http.DelBindAccountHttp;
import com.spark.profession.utils.SharedPrefsUtil;
import com.spark.profession.widget.CustomAlertDialog1;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 社交账号绑定：QQ(1)、微信(2)、微博(3)，点未绑定的一行去授权并绑定，点已绑定的一行解除绑定
 */
public class SocialAccountBindActivity extends BaseActivity {
    /**
     * Display names indexed by type minus one, used in the unbind prompt.
     */
    private static final String[] NAMES = {"QQ", "微信", "微博"};

    /**
     * Both arrays are indexed by type minus one; onCreate fills them, and every later loop assumes
     * exactly three entries.
     */
    private TextView[] tvStates = new TextView[3];
    private View[] rows = new View[3];
    private UMShareAPI umShareAPI;
    private SsoHandler ssoHandler;
    private BindAccountHttp bindAccountHttp;
    private DelBindAccountHttp delBindAccountHttp;
    /** The type (1..3) whose bind or unbind request is on its way. */
    private int pendingType;

    /**
     * Umeng sign-in callbacks for QQ and WeChat. Each path ends the progress shown in authorize:
     * errors and cancels hide it here, and success hands the openid to bind, which either hides it
     * or replaces it with the binding text.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A missing openid gives null, which bind rejects as a failed sign-in.
            bind(data.get("openid"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showProgress(false);
            UiUtil.showShortToast(SocialAccountBindActivity.this, "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showProgress(false);
            UiUtil.showShortToast(SocialAccountBindActivity.this, "取消授权");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_account_bind);
        rows[0] = findViewById(R.id.rlQq);
        rows[1] = findViewById(R.id.rlWeixin);
        rows[2] = findViewById(R.id.rlWeibo);
        tvStates[0] = (TextView) findViewById(R.id.tvQqState);
        tvStates[1] = (TextView) findViewById(R.id.tvWeixinState);
        tvStates[2] = (TextView) findViewById(R.id.tvWeiboState);
        for (View row : rows) {
            row.setOnClickListener(this);
        }
        umShareAPI = UMShareAPI.get(this);
        bindAccountHttp = new BindAccountHttp(this, this);
        delBindAccountHttp = new DelBindAccountHttp(this, this);
        showStates();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("社交账号绑定");
    }

    /**
     * A type counts as bound when it was bound here, or when the user signed in with it.
     */
    private boolean isBound(int type) {
        // Example: a user who signed in with WeChat has THIRD_TYPE "2", so isBound(2) is true even
        // though no bind flag was saved.
        return SharedPrefsUtil.getValue(this, bindKey(type), false)
                || TextUtils.equals(String.valueOf(type), SharedPrefsUtil.getValue(this, LoginActivity.THIRD_TYPE, ""));
    }

    private String bindKey(int type) {
        // The flag is kept per user and per type, so another account on the same device starts
        // unbound; user id 42 with Weibo gives "sns_bind_42_3".
        return "sns_bind_" + AppHolder.getInstance().getUser().getId() + "_" + type;
    }

    private void showStates() {
        for (int i = 0; i < 3; i++) {
            tvStates[i].setText(isBound(i + 1) ? "已绑定" : "未绑定");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Row index i maps to type i + 1. pendingType is set before either branch because the
        // dialog and the sign-in callbacks both read it later.
        for (int i = 0; i < 3; i++) {
            if (v == rows[i]) {
                pendingType = i + 1;
                if (isBound(pendingType)) {
                    confirmUnbind();
                } else {
                    authorize();
                }
            }
        }
    }

    private void confirmUnbind() {
        CustomAlertDialog1 dialog = new CustomAlertDialog1(this) {
            @Override
            public void onDialogConfirmClick() {
                delBindAccountHttp.request(pendingType);
                showProgressWithText(true, "正在解除绑定");
                dismiss();
            }

            @Override
            public void onDialogCancelClick() {
                dismiss();
            }
        };
        dialog.setTitle("温馨提示");
        dialog.setMessage("是否解除" + NAMES[pendingType - 1] + "绑定?");
        dialog.show();
    }

    private void authorize() {
        // Weibo (type 3) returns early: it signs in through SsoHandler, whose reply comes back
        // through onActivityResult. No progress is shown on this path, so its cancel and error
        // callbacks only toast.
        if (pendingType == 3) {
            String scope = "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
            AuthInfo authInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://sns.whalecloud.com/sina2/callback", scope);
            ssoHandler = new SsoHandler(this, authInfo);
            ssoHandler.authorize(new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle values) {
                    // Weibo passes its access token to bind in the place where QQ and WeChat pass
                    // their openid.
                    bind(Oauth2AccessToken.parseAccessToken(values).getToken());
                }

                @Override
                public void onCancel() {
                    UiUtil.showShortToast(SocialAccountBindActivity.this, "取消授权");
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    UiUtil.showShortToast(SocialAccountBindActivity.this, "授权失败");
                }
            });
            return;
        }
        // Any other type is QQ when 1 and WeChat otherwise. Sign-in starts only if that client app
        // is installed, and progress is shown only once it has started.
        SHARE_MEDIA platform = pendingType == 1 ? SHARE_MEDIA.QQ : SHARE_MEDIA.WEIXIN;
        if (umShareAPI.isInstall(this, platform)) {
            umShareAPI.doOauthVerify(this, platform, umAuthListener);
            showProgress(true);
        } else {
            UiUtil.showLongToast(this, pendingType == 1 ? "您没有安装QQ客户端" : "您没有安装微信客户端");
        }
    }

    private void bind(String openId) {
        // An empty id means sign-in gave nothing usable, so the progress is dropped and no request
        // is sent.
        if (TextUtils.isEmpty(openId)) {
            showProgress(false);
            UiUtil.showShortToast(this, "授权失败");
            return;
        }
        bindAccountHttp.request(pendingType, openId);
        showProgressWithText(true, "正在绑定");
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0 is handled as the bind reply and 1 as the unbind reply. Both use pendingType, so
        // the flag written belongs to the row tapped last.
        if (requestCode == 0) {
            SharedPrefsUtil.putValue(this, bindKey(pendingType), true);
            UiUtil.showShortToast(this, "绑定成功");
        }
        if (requestCode == 1) {
            SharedPrefsUtil.putValue(this, bindKey(pendingType), false);
            // Unbinding the type the user signed in with also clears the saved sign-in type and
            // open id; otherwise isBound would still report that type as bound.
            if (TextUtils.equals(String.valueOf(pendingType), SharedPrefsUtil.getValue(this, LoginActivity.THIRD_TYPE, ""))) {
                SharedPrefsUtil.putValue(this, LoginActivity.THIRD_TYPE, "");
                SharedPrefsUtil.putValue(this, LoginActivity.OPEN_ID, "");
            }
            UiUtil.showShortToast(this, "解除绑定成功");
        }
        showStates();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ssoHandler exists only after a Weibo attempt, while the Umeng API gets every result.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
