/*
 * Fetches, through the shared phoneMobile.do endpoint, either a series looked up by a scanned code
 * or the section list of one item, and keeps each parsed result in a field for callers to read.
 * Each request method posts with its own request code, and onRequestSuccess compares that code to
 * decide which field to fill. So getSimpleSeries and getSections return null until their matching
 * request has succeeded, and a later success replaces the stored value.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.SectionListen;
import com.spark.profession.entity.SimpleSeries;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.RequestCode;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleSeriesHttp extends HttpRequest {
    private SimpleSeries simpleSeries;
    private List<SectionListen> sections;

    public SimpleSeries getSimpleSeries() {
        return simpleSeries;
    }

    public List<SectionListen> getSections() {
        return sections;
    }

    public void requestSimpleData(String code) {
        RequestParams params = new RequestParams();
        params.put("act", "JListenByQrCode");
        params.put("currentPage", 1);
        // Asking for page 1 with 9999 rows per page fetches the whole list in one response instead
        // of paging through it.
        params.put("rowCountPerPage", 9999);
        params.put("code", code);
        postRequest("http://api.vendor.example/phoneMobile.do", params, RequestCode.CODE_SIMPLE_SERIES);
    }

    public void requestSubject(String id) {
        RequestParams params = new RequestParams();
        params.put("act", "getMpById");
        params.put("id", id);
        postRequest("http://api.vendor.example/phoneMobile.do", params, RequestCode.CODE_SIMPLE_SUBJECT);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        Gson gson = new Gson();
        if (requestCode == RequestCode.CODE_SIMPLE_SERIES) {
            // The entire response object is mapped onto SimpleSeries, not a dataInfo member as in
            // the subject branch below.
            simpleSeries = gson.fromJson(jsonObject.toString(), new TypeToken<SimpleSeries>() {
            }.getType());
        }
        if (requestCode == RequestCode.CODE_SIMPLE_SUBJECT) {
            try {
                // A missing dataInfo key makes getString throw JSONException; the catch only
                // prints it, so sections keeps whatever it held before.
                String dataInfo = jsonObject.getString("dataInfo");
                sections = gson.fromJson(dataInfo, new TypeToken<List<SectionListen>>() {
                }.getType());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public SimpleSeriesHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

}
