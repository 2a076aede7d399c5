/*
 * Requests an SMS verification code for a phone number. It keeps the code and user id the server
 * returns inside dataInfo, and callers read them with getCode and getUserId after the success
 * callback.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.RequestCode;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取手机验证码
 */
public class GetPhoneCodeHttp extends HttpRequest{

    private String code;
    public String getCode() {
        return code;
    }
    private String userId;
    public String getUserId() {
        return userId;
    }

    public GetPhoneCodeHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    public void requestPhoneCode(String phoneNum,int type){
        RequestParams requestParams = new RequestParams();
        requestParams.put("act","getCode");
        requestParams.put("phoneNum",phoneNum);
        requestParams.put("type",type);
        // levelType is read from AppHolder when the request is built.
        requestParams.put("levelType", AppHolder.getInstance().getLevelType());
        postRequest("http://api.example/phoneMobile.do", requestParams, RequestCode.CODE_GET_PHONE_CODE);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requsetCode) throws IOException {
        if(requsetCode == RequestCode.CODE_GET_PHONE_CODE){
            try {
                JSONObject dataObject = jsonObject.getJSONObject("dataInfo");
                // The code is stored before userId is read. If dataInfo lacks userId, the new code
                // is kept alongside the previous userId.
                code = dataObject.getString("randomCode");
                userId = dataObject.getString("userId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
