/*
 * Fetches a course's evaluations page by page and gathers them into one list. firstRequest resets
 * the page counter and the list, and nextPage moves to the next page. onRequestSuccess appends
 * each returned page and records totalPage, which nextPage and isHasMore then compare against.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.Evaluate;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateListHttp extends HttpRequest {

    /**
     * One-based page index sent with each request; firstRequest resets it to 1.
     */
    private int currentPage = 1;
    private int rowCountPerPage = 20;

    private List<Evaluate> evaluateList;
    /**
     * Accumulated pages. The constructor creates it, so getEvaluateList is non-null before any
     * response, and firstRequest replaces it.
     */
    private List<Evaluate> evaluateListNew;
    /**
     * Zero until the first response arrives, so a nextPage call before any reply sends nothing.
     */
    private int totalPage;

    public EvaluateListHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
        evaluateListNew = new ArrayList<Evaluate>();
    }

    public List<Evaluate> getEvaluateList() {

        return evaluateListNew;
    }
    /*网络课程评价列表*/
    public void requestEvaluateList(String courseId) {
        RequestParams params = new RequestParams();
        params.put("act", "networtEvaluate");
        /*课程id*/
        params.put("productId",courseId);
        params.put("currentPage", currentPage);
        params.put("rowCountPerPage", rowCountPerPage);
        postRequest("http://api.example/phoneMobile.do", params,0);

    }

    public void firstRequest(String courseId){
        currentPage = 1;
        evaluateListNew = new ArrayList<Evaluate>();
        requestEvaluateList(courseId);
    }

    public void nextPage(String courseId){
        // The counter advances even when no request is sent. With totalPage 3, currentPage is 1
        // after the first page, and two calls request pages 2 and 3. A third call leaves it at 4
        // and sends nothing.
        currentPage++;
        if(currentPage <= totalPage){
            requestEvaluateList(courseId);
        }
    }

    public boolean isHasMore(){
        // True while pages beyond the current one remain; for example, false once page 3 of 3 has
        // been requested.
        if(currentPage < totalPage){
            return true;
        }else {
            return false;
        }
    }
    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requsetCode) throws IOException {
        Gson gson = new Gson();
        if(requsetCode == 0) {
            try {
                // totalPage is stored before dataList is read, so a reply lacking dataList still
                // updates the page count.
                totalPage = jsonObject.getInt("totalPage");
                evaluateList = gson.fromJson(jsonObject.getString("dataList"), new TypeToken<List<Evaluate>>() {
                }.getType());
                // Appends rather than replaces, so pages collect in the order their replies
                // arrive.
                evaluateListNew.addAll(evaluateList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
