/*
 * Posts a scanned QR code, user id and level type to the mobile API, and when the reply arrives
 * parses its dataInfo field with Gson into a SimpleSeries.SimpleData kept in captionData. Callers
 * run requestCaptionsData first and should read getCaptionData only after the reply is handled,
 * since the field stays null until then.
 */
package com.spark.profession.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.SimpleSeries;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维扫码url访问
 */
public class QrCodeHttp extends HttpRequest {
    public QrCodeHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    /**
     * Set only when a reply with request code 118 is handled; a reply without dataInfo leaves the
     * earlier value in place.
     */
    private SimpleSeries.SimpleData captionData;

    public SimpleSeries.SimpleData getCaptionData() {
        return captionData;
    }

    public void requestCaptionsData(String code, String userId, String levelType) {
        RequestParams params = new RequestParams();
        params.put("act", "listenByQrCode");
        params.put("code", code);
        params.put("userId", userId);
        params.put("levelType", levelType);
        // Request code 118 must match the case in onRequestSuccess, or the reply is not parsed.
        postRequest("http://api.service.example/phoneMobile.do", params, 118);
    }

    @Override
    public void onRequestSuccess(JSONObject content,
                                 int requestCode) throws IOException {
        Gson gson = new Gson();
        switch (requestCode) {
            case 118:
                try {
                    String head = content.getString("dataInfo");

                    captionData = gson.fromJson(head,
                            new TypeToken<SimpleSeries.SimpleData>() {
                            }.getType());

                    Log.e("captionData", "finished");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }
}
