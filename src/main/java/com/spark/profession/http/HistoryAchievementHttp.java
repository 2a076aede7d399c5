/*
 * Lists the signed-in user's past exam records page by page. requestFirst resets the page and
 * creates the list, and requestNext advances the page while it stays within totalPage. Each reply
 * appends its records and updates totalPage. requestFirst must run before the first reply, because
 * the list is only created there.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.HistoryAchievement;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAchievementHttp extends HttpRequest {
    private List<HistoryAchievement> historyAchievementList;
    public List<HistoryAchievement> getHistoryAchievementList() {
        return historyAchievementList;
    }
    /**
     * One-based page index; each page holds twenty rows.
     */
    private int currentPage = 1;
    private int rowCountPerPage = 20;
    /**
     * Zero until a reply arrives, so requestNext sends nothing before then and isHasMore returns
     * false.
     */
    private int totalPage;
    public HistoryAchievementHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }


    public void requestFirst(int role){
        currentPage = 1;
        historyAchievementList = new ArrayList<HistoryAchievement>();
        requestHistoryAchienement(role);
    }
    public boolean isHasMore(){
        return currentPage < totalPage;
    }
    public void requestNext(int role){
        // Incremented even past totalPage. With totalPage 2, a second call leaves currentPage at 3
        // and sends nothing.
        currentPage++;
        if(currentPage <= totalPage){
            requestHistoryAchienement(role);
        }
    }
    /**
     *请求用户历史成绩列表
     *
     */
    public void requestHistoryAchienement(int Role) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "historyExaminationRecord");
        requestParams.put("userId", AppHolder.getInstance().getUser().getId());
        requestParams.put("levelType", AppHolder.getInstance().getLevelType());
        requestParams.put("currentPage", currentPage);
        requestParams.put("rowCountPerPage", rowCountPerPage);
        postRequest("http://api.example/phoneMobile.do", requestParams, 0);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requsetCode) throws IOException {
        Gson gson = new Gson();
        if(requsetCode == 0) {
            try {
                List<HistoryAchievement> historyAchievements1 = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<HistoryAchievement>>() {
                }.getType());
                // Records are appended before totalPage is read, so a reply without totalPage
                // still adds its rows.
                historyAchievementList.addAll(historyAchievements1);
                totalPage = jsonObject.getInt("totalPage");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
