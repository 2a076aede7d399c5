/*
 * Logs a user in by password, by SMS code, or by a third-party open id. All three use
 * RequestCode.CODE_LOGIN, so one handler parses dataInfo into a User and stores it in AppHolder
 * with the saved context. It also records the reply's result number for getResult.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.User;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.RequestCode;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录信息
 */
public class LoginHttp extends HttpRequest{

    /**
     * Zero until a login reply is read; setResult lets callers reset it between attempts.
     */
    private int result;
    /**
     * Kept here because AppHolder.setUser takes a Context.
     */
    private Context context;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public LoginHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
        this.context = context;
    }
    /**
     * 登录
     *
     * @param phoneNumber
     * @param pwd
     */
    public void login(String phoneNumber, String pwd){
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "login");
        requestParams.put("loginType", 0);//0用于手机登陆
        requestParams.put("mobilephone", phoneNumber);
        requestParams.put("password", pwd);
        // Only password login sends the level type; the SMS and open-id forms leave it out.
        requestParams.put("levelType", AppHolder.getInstance().getLevelType());
        postRequest("http://api.example/phoneMobile.do", requestParams,RequestCode.CODE_LOGIN);
    }
    /**
     *  用手机作为账号登陆，使用短信验证码
     * @param phoneNumber
     * @param randomCode
     */
    public void loginByPhoneCode(String phoneNumber, String randomCode){
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "loginSms");
        requestParams.put("mobilephone", phoneNumber);
        requestParams.put("code", randomCode);
        postRequest("http://api.example/phoneMobile.do", requestParams,RequestCode.CODE_LOGIN);

    }
    /**
     * 第三方登录
     *
     * @param loginType
     */
    public void login(int loginType, String openId){
        // Third-party login sends only loginType and openId, with no phone number or password.
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "login");
        requestParams.put("loginType", loginType);
        requestParams.put("openId", openId);
        postRequest("http://api.example/phoneMobile.do", requestParams,RequestCode.CODE_LOGIN);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requsetCode) throws IOException {
        if(requsetCode == RequestCode.CODE_LOGIN){
            Gson gson = new Gson();
            try {
                User user =  gson.fromJson(jsonObject.getString("dataInfo"),
                        User.class);
                // The user is stored before result is read. A reply without result still replaces
                // the saved user, and result keeps its previous value.
                AppHolder.getInstance().setUser(user,context);
                result = jsonObject.getInt("result");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
