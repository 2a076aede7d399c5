/*
 * Resets a password for a phone-number account. request sends the number, the new password, the
 * SMS code and the app's current level type. The success handler keeps nothing from the reply.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 通过手机号找回密码
 */
public class ForgetPasswordHttp extends HttpRequest{
    public ForgetPasswordHttp(Context mContext, INetResult iNetResult) {
        super(mContext, iNetResult);
    }

    public void request(String phoneNum,String pwd,String phoneCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "userRetrievePassword");
        requestParams.put("phoneNum", phoneNum);
        requestParams.put("newPassword", pwd);
        // levelType is read from the shared AppHolder when request runs; this object does not
        // store it.
        requestParams.put("levelType", AppHolder.getInstance().getLevelType());
        requestParams.put("code", phoneCode);
        postRequest("http://api.example/phoneMobile.do", requestParams, 0);
    }
    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requsetCode) throws IOException {

    }
}
