/*
 * Sends device and version details at startup and parses the reply twice. dataInfo becomes an
 * InitInfo, which is also published to AppHolder. The whole reply is read as a RootBean, and its
 * dataInfo becomes the VersionBean.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.InitInfo;
import com.spark.profession.updateversion.RootBean;
import com.spark.profession.updateversion.VersionBean;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 请求程序初始化
 */
public class InitHttp extends HttpRequest {
    /**
     * Null until a reply tagged with code 4 parses.
     */
    private InitInfo initInfo;
    private VersionBean versionBean;

    public InitInfo getInitInfo() {
        return initInfo;
    }

    /** The newest version the server offers (the same dataInfo, read as updateversion.RootBean). */
    public VersionBean getVersionBean() {
        return versionBean;
    }

    public InitHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    /**
     * 请求程序初始化信息
     *
     * @param imeiStr
     * @param imsiStr
     * @param versionInt
     * @param type
     */
    public void requestInitInfo(String imeiStr, String imsiStr, int versionInt, int type) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "initProgram");
        requestParams.put("imei", imeiStr);
        requestParams.put("version", versionInt);
        requestParams.put("imsi", imsiStr);
        // versionInt and type are sent as ints under the keys "version" and "phonetype".
        requestParams.put("phonetype", type);
        postRequest("http://api.example/phoneMobile.do", requestParams, 4);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {

        if (requestCode == 4) {
            Gson gson = new Gson();
            try {
                initInfo = gson.fromJson(jsonObject.getString("dataInfo"), InitInfo.class);
                // Published app-wide before the version bean is parsed.
                AppHolder.getInstance().setInitInfo(initInfo);
                // If this parse fails, initInfo stays stored both here and in AppHolder, and
                // versionBean keeps its old value.
                versionBean = gson.fromJson(jsonObject.toString(), RootBean.class).getDataInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
