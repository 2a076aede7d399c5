/*
 * Starts an exercise record for the held user and fetches a list of cache URLs for an item. The
 * two requests post to the same endpoint with request codes 0 and 1, and onRequestSuccess routes
 * each success to exercisesRecord or urlList by that code. The user id and level type are read
 * from the AppHolder singleton at call time. Each getter returns null until its matching request
 * has succeeded.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.CacheUrl;
import com.spark.profession.entity.ExercisesRecord;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StartExercisesHttp extends HttpRequest {
    private ExercisesRecord exercisesRecord;
    private List<CacheUrl> urlList;

    public List<CacheUrl> getUrlList() {
        return urlList;
    }

    public StartExercisesHttp(Context mContext, INetResult iNetResult) {
        super(mContext, iNetResult);
    }

    public ExercisesRecord getExercisesRecord() {
        return exercisesRecord;
    }

    /**
     * Any exception thrown while building or posting, including one from getUser().getId() when no
     * user is held, is caught here; a short toast asks the user to log in and no record is
     * started.
     */
    public void request(String mpId, int type) {
        try {
            //添加一条练习记录
            RequestParams params = new RequestParams();
            params.put("act", "startAnswer");
            params.put("userId", AppHolder.getInstance().getUser().getId());
            params.put("jId", mpId);
            params.put("type", type);
            params.put("levelType", AppHolder.getInstance().getLevelType());
            postRequest("http://api.vendor.example/phoneMobile.do", params, 0);
        } catch (Exception e) {
            UiUtil.showShortToast(mContext, "您需要登录");
        }
    }

    /**
     * Here type is a String and the item id goes out as id, whereas request sends an int type and
     * the id as jId.
     */
    public void requestUrlList(String type, String mpId) {
        RequestParams params = new RequestParams();
        params.put("act", "allListenByMIdURL");
        params.put("type", type);
        params.put("id", mpId);
        postRequest("http://api.vendor.example/phoneMobile.do", params, 1);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        Gson gson = new Gson();
        if (requestCode == 0) {
            // The whole response, not its dataInfo member, is mapped onto ExercisesRecord.
            exercisesRecord = gson.fromJson(jsonObject.toString(), ExercisesRecord.class);
        }
        if (requestCode == 1) {
            try {
                // If dataInfo is missing, the JSONException is only printed and urlList keeps its
                // previous value.
                String dataInfo = jsonObject.getString("dataInfo");
                urlList = gson.fromJson(dataInfo, new TypeToken<List<CacheUrl>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
