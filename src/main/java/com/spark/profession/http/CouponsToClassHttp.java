/*
 * Sends an activation code with a user id to redeem a course. When the response comes back under
 * code 0, it keeps the "name" string for getName, and name stays null until then.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 激活码兑换课程 URL：Act=addNetWork
 *
 */
public class CouponsToClassHttp extends HttpRequest {
    private String name;

    public String getName() {
        return name;
    }

    public CouponsToClassHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    public void couponsToClass(String userId, String code) {
        RequestParams p = new RequestParams();
        p.put("act", "addNetWork");
        p.put("userId", userId);
        p.put("code", code);
        // Code 0 is the only code the handler checks.
        postRequest("http://api.learning.example/phoneMobile.do", p, 0);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        if (requestCode == 0) {
            try {
                name = jsonObject.getString("name");
            } catch (Exception e) {
                // Any failure reading "name", such as a missing key, is printed and leaves name
                // unchanged.
                e.printStackTrace();
            }

        }
    }
}
