/*
 * Fetches the writing items activated for a user and level type. It posts with request code 0 and
 * parses the dataInfo string of the response into a list of Write. getWriteList returns null until
 * the first successful parse, and each later success replaces the list.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.Write;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteListHttp extends HttpRequest {
    private List<Write> writeList;

    public List<Write> getWriteList() {
        return writeList;
    }

    /**
     * The user id and level type come from the caller, not from AppHolder, so any user or level
     * can be requested.
     */
    public void requestWriteList(String userId, String levelType) {
        RequestParams params = new RequestParams();
        params.put("act", "writeActivationList");
        params.put("userId", userId);
        params.put("levelType", levelType);
        postRequest("http://api.vendor.example/phoneMobile.do", params, 0);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        Gson gson = new Gson();
        if (requestCode == 0) {
            try {
                // A missing dataInfo key throws JSONException, which is only printed, so writeList
                // keeps its previous value.
                String dataInfo = jsonObject.getString("dataInfo");
                writeList = gson.fromJson(dataInfo, new TypeToken<List<Write>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public WriteListHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }
}
