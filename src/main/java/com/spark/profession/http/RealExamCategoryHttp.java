/*
 * Fetches the real-exam paper categories for the app's current level and keeps them as
 * PaperYearType objects. request posts act matchedListByBookId with the level type from AppHolder
 * under code 0. The handler parses the response's dataInfo array and replaces the stored list.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.PaperYearType;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealExamCategoryHttp extends HttpRequest {
    public RealExamCategoryHttp(Context context, INetResult netResult) {
        super(context, netResult);
    }

    /**
     * Declared as ArrayList but parsed with a List type; the assignment works because Gson builds
     * an ArrayList for List targets.
     */
    private ArrayList<PaperYearType> paperYearTypes;

    public ArrayList<PaperYearType> getPaperYearTypes() {
        return paperYearTypes;
    }

    public void request(){
        String url = "http://api.example/phoneMobile.do";
        RequestParams params = new RequestParams();
        params.put("act","matchedListByBookId");
        params.put("levelType", AppHolder.getInstance().getLevelType());
        postRequest(url, params, 0);
    }
    @Override
    public void onRequestSuccess(JSONObject response, int requestCode) throws IOException {
        if(requestCode==0){
            Gson gson = new Gson();
            try {
                // Reads the key dataInfo, not dataList, which some sibling requests use; a missing
                // key leaves the previous list in place.
                paperYearTypes = gson.fromJson(response.getString("dataInfo"),
                        new TypeToken<List<PaperYearType>>(){}.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
