/*
 * Signs the user in either with phone number and password or through QQ, WeChat or Sina Weibo
 * authorization, and all four routes end in a LoginHttp.login call whose outcome comes back
 * through onRequestSuccess or onRequestError. QQ and WeChat go through UMShareAPI: doOauthVerify
 * yields an openid in umAuthListener, then getPlatformInfo yields a nickname in userInfoListener,
 * which logs in with that openid. Weibo uses the SDK's SsoHandler and AuthListener instead, and
 * both SDKs get the authorizing app's result from onActivityResult. The fields loginPlatform,
 * openId, nickname, thirdOpenId and thirdType carry state between these callbacks. On success
 * either the third-party id or the typed credentials are saved in shared preferences.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.http.LoginHttp;
import com.spark.profession.http.SinaNicknameHttp;
import com.spark.profession.utils.SharedPrefsUtil;
import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.UiUtil;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvConfirm,tvSmsLogin,tvForgetPasword;
    private EditText etPhoneNum,etPassword;
    private ImageView ivCheckPassword,ivWeibo;
    private LoginHttp loginHttp;
    private String phone,password;
    /**
     * Preference keys: the first two hold the last password login and prefill the form in
     * onCreate; the last two hold the third-party id and its type after a third-party login.
     */
    public static final String LOGINNAME_KEY="loginName_key";
    public static final String PASSWORD_KEY="password_key";
    public static final String OPEN_ID="open_id";
    public static final String THIRD_TYPE="third_type";
    private Oauth2AccessToken mAccessToken;
    SsoHandler mSsoHandler;
    private int type;
    private String openId;
    private String nickname;
    /**
     * Non-empty only while a third-party login is pending; onRequestSuccess uses it to choose what
     * to save.
     */
    private String thirdOpenId;
    private String thirdType;
    private ImageView ivWeixin;
    private ImageView ivQq;
    private UMShareAPI umShareAPI;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA platformwei;
    private SHARE_MEDIA platformsina;
    private SHARE_MEDIA platformbo;
    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    /**
     * Records which platform started authorization (1 QQ, 2 WeChat, 3 Weibo); it is -1 until one
     * is tapped, and userInfoListener reads it to pick the login type.
     */
    private int loginPlatform=-1;

    //授权回调，成功后获取用户信息
    private  UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Set set = data.keySet();
            Iterator i=set.iterator();
            while (i.hasNext()){
                String key = (String) i.next();
                Log.d("mapjihe", " key = " + key);
            }
            openId = data.get("openid");
            if (!TextUtils.isEmpty(openId)) {
                umShareAPI.getPlatformInfo(LoginActivity.this, platform, userInfoListener);
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权登录失败", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            Toast.makeText(getApplicationContext(), "取消授权登录", Toast.LENGTH_SHORT).show();

        }
    };
    //获取用户信息的回调，成功后用 openId 登录
    private UMAuthListener userInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            try {
                Set set = data.keySet();
                Iterator i=set.iterator();
                while (i.hasNext()){
                    String key = (String) i.next();
                }
                nickname=data.get("screen_name");
                if(TextUtils.isEmpty(nickname)){
                    nickname=data.get("nickname");
                }
                if (!TextUtils.isEmpty(openId)) {
                    // loginPlatform 1 logs in as type 1 and any other value logs in as type 2;
                    // thirdType records the same number as text so onRequestSuccess can save it.
                    if (loginPlatform==1){
                        thirdOpenId=openId;
                        thirdType="1";
                        loginHttp.login(1,openId);
                    }else {
                        thirdOpenId=openId;
                        thirdType="2";
                        loginHttp.login(2,openId);
                    }
                }
            }catch (Exception e){
                UiUtil.showShortToast(getApplicationContext(),"请重试");
            }
        }


        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            Toast.makeText(getApplicationContext(), "取消获取用户信息", Toast.LENGTH_SHORT).show();
        }
    };
    private SinaNicknameHttp sinaNicknameHttp=new SinaNicknameHttp(this,this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Platform app keys are registered here, before UMShareAPI is obtained and before any
        // authorization can start.
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        umShareAPI = UMShareAPI.get(this);
        tvConfirm=(TextView)findViewById(R.id.tvConfirm);
        tvSmsLogin=(TextView)findViewById(R.id.tvSmsLogin);
        tvForgetPasword=(TextView)findViewById(R.id.tvForgetPasword);
        ivCheckPassword=(ImageView)findViewById(R.id.ivCheckPassword);
        ivWeibo=(ImageView)findViewById(R.id.ivWeibo);
        etPhoneNum=(EditText)findViewById(R.id.etPhoneNum);
        etPassword=(EditText)findViewById(R.id.etPassword);
        ivWeixin=(ImageView)findViewById(R.id.ivWeixin);
        ivQq=(ImageView)findViewById(R.id.ivQq);
        loginHttp=new LoginHttp(this,this);
        // Prefills the form from the last saved password login. These locals shadow the phone and
        // password fields, which stay null until Confirm is tapped.
        String phone= SharedPrefsUtil.getValue(this,LOGINNAME_KEY,"");
        String  password= SharedPrefsUtil.getValue(this,PASSWORD_KEY,"");
        etPhoneNum.setText(phone);
        etPassword.setText(password);
    }

    @Override
    protected void onStart() {
        super.onStart();
        title.setText("登录");
        rightText.setText("注册");
        rightText.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any progress indicator left by an authorization that opened another app, because
        // the user comes back here through onResume; the click listeners are attached here too.
        showProgress(false);
        tvConfirm.setOnClickListener(this);
        ivCheckPassword.setOnClickListener(this);
        tvSmsLogin.setOnClickListener(this);
        tvForgetPasword.setOnClickListener(this);
        ivWeixin.setOnClickListener(this);
        ivQq.setOnClickListener(this);
        ivWeibo.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only the login request is handled. A third-party login saves its id and type, a password
        // login saves the phone and password typed at Confirm, and then the screen closes.
        if (requestCode==RequestCode.CODE_LOGIN){
            if (!TextUtils.isEmpty(thirdOpenId)){
                SharedPrefsUtil.putValue(this,OPEN_ID,thirdOpenId);
                SharedPrefsUtil.putValue(this,THIRD_TYPE,thirdType);
            }else {
                SharedPrefsUtil.putValue(this,LOGINNAME_KEY,phone);
                SharedPrefsUtil.putValue(this,PASSWORD_KEY,password);
            }
          finish();
        }
    }

    @Override
    public void onRequestError(int requestCode, String errorCode, String errorInfo) {
        super.onRequestError(requestCode, errorCode, errorInfo);
        // Error codes 011, 012 and 020 open BindPhoneActivity with type 1, 2 or 3, along with the
        // openid, the nickname and AppHolder's level type, and then close this screen. Any other
        // code leaves the user here.
        Intent intent = new Intent(this, BindPhoneActivity.class);
        if("011".equals(errorCode)){
            intent.putExtra("type",1);
            intent.putExtra("openId",openId);
            intent.putExtra("level", AppHolder.getInstance().getLevelType());
            intent.putExtra("nickname",nickname);
            startActivity(intent);
            finish();
        }else if("012".equals(errorCode)){
            intent.putExtra("type",2);
            intent.putExtra("openId",openId);
            intent.putExtra("level", AppHolder.getInstance().getLevelType());
            intent.putExtra("nickname",nickname);
            startActivity(intent);
            finish();
        }else if("020".equals(errorCode)){
            intent.putExtra("type",3);
            intent.putExtra("openId",openId);
            intent.putExtra("level", AppHolder.getInstance().getLevelType());
            intent.putExtra("nickname",nickname);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view by reference, so at most one of these independent
        // ifs runs per click.
        if (view==tvConfirm){
            phone=etPhoneNum.getText().toString();
            password=etPassword.getText().toString();
            // An empty phone number or password stops here with a toast and sends no request.
            if (TextUtils.isEmpty(phone)){
                UiUtil.showLongToast(this,"手机号不能为空");
                return;
            }
            if (TextUtils.isEmpty(password)){
                UiUtil.showLongToast(this,"密码不能为空");
                return;
            }
            // Clearing the third-party id makes onRequestSuccess store the phone and password of
            // this attempt.
            thirdOpenId="";
            loginHttp.login(phone,password);
            showProgressWithText(true,"正在登录");
        }
        if (view==ivCheckPassword){
            // Toggles the selected state: selected shows the password as plain text, and
            // unselected masks it again.
            if (ivCheckPassword.isSelected()){
                ivCheckPassword.setSelected(false);
            }else {
                ivCheckPassword.setSelected(true);
            }
            if (ivCheckPassword.isSelected()){
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
        // Register, SMS login and forgotten password each open their own screen and close this
        // one.
        if (view==rightText){
            Intent intent=new Intent(this,RegisterActivity.class);
            startActivity(intent);
            finish();
        }
        if (view==tvSmsLogin){
            Intent intent=new Intent(this,LoginBySmsCodeActivity.class);
            startActivity(intent);
            finish();
        }
        if (view==tvForgetPasword){
            Intent intent=new Intent(this,ForgetPasswordActivity.class);
            startActivity(intent);
            finish();
        }
        if (view==ivQq){

            //判断QQ是否安装
            Boolean boo = umShareAPI.isInstall(this, SHARE_MEDIA.QQ);
            if (boo) {
                platform = SHARE_MEDIA.QQ;
                loginPlatform=1;
                umShareAPI.doOauthVerify(this,platform,umAuthListener);//调起QQ授权
                showProgress(true);
            } else {
                UiUtil.showLongToast(this,"您没有安装QQ客户端");
            }
        }
        if (view==ivWeixin){
            //判断微信是否安装
            Boolean boo = umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
            if(boo) {
                platformwei = SHARE_MEDIA.WEIXIN;
                loginPlatform=2;
                umShareAPI.doOauthVerify(this,platformwei,umAuthListener);//调起微信授权
                showProgress(true);
            }else {
                UiUtil.showLongToast(this,"您没有安装微信客户端");
            }

        }
        if (view==ivWeibo){
            // Weibo bypasses UMShareAPI: a new AuthInfo with these scopes feeds a new SsoHandler
            // kept in mSsoHandler, which onActivityResult uses to deliver the result to
            // AuthListener.
            String scopemm = "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
            authInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://sns.whalecloud.com/sina2/callback", scopemm);
            loginPlatform=3;
            mSsoHandler = new SsoHandler(this, authInfo);
            mSsoHandler.authorize(new AuthListener());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mSsoHandler is null until Weibo is tapped, so only then does it get the result;
        // UMShareAPI is given every result, for its QQ and WeChat authorizations.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        Log.d("auth", "on activity re 2");
        umShareAPI.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 3");
    }

    /**
     * Weibo callback: the token and user id are read from the result bundle. The uid becomes
     * openId and, when the token's session is valid, the login is sent as type 3; an invalid
     * session ends with no request and no message beyond the earlier success toast.
     */
    class  AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            UiUtil.showShortToast(LoginActivity.this,"微博登录成功");
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
             openId=values.getString("uid");
            String un=values.getString("uid");
            String at= values.getString("access_token");
             nickname=values.getString("com.sina.weibo.intent.extra.NICK_NAME");
            if(TextUtils.isEmpty(nickname)){
            }
            if (mAccessToken.isSessionValid()) {
                thirdOpenId=openId;
                thirdType="3";
                loginHttp.login(3,openId);
                showProgressWithText(true,"正在登录...");
            } else {
                String code = values.getString("code", "");
            }
        }


        @Override
        public void onCancel() {
            UiUtil.showShortToast(LoginActivity.this,"微博登录取消");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            UiUtil.showShortToast(LoginActivity.this,"微博登录异常");
        }
    }
}
