/*
 * Uploads a new avatar image as a multipart form and keeps the icon address the server returns.
 * The upload only goes out when LoginUtil.checkLogin() passes. Otherwise the call does nothing,
 * and headUrl keeps its old value, which is null before any success.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.utils.LoginUtil;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserIconHttp extends HttpRequest {
    private String headUrl;

    public UpdateUserIconHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void requestUpdateUserIcon(InputStream isBm) {
        if (LoginUtil.checkLogin()) {
            RequestParams params = new RequestParams();
            // Forces a multipart body so the image stream travels as a form part alongside the
            // text fields.
            params.setForceMultipartEntityContentType(true);
            params.put("uId", AppHolder.getInstance().getUser().getId());
            params.put("fileImage", isBm);
            params.put("levelType", AppHolder.getInstance().getLevelType());
            // Unlike the other requests, the act is passed in the query string of the URL rather
            // than among the params.
            postRequest("http://api.vendor.example/phoneMobile.do?act=updateUserIcon", params, 0);
        }
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        if (requestCode == 0) {
            try {
                // If the icon key is missing, the JSONException is printed and headUrl stays
                // unchanged.
                headUrl = jsonObject.getString("icon");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
