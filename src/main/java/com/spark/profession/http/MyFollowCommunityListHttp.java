/*
 * Pages through the community posts the user follows, 20 rows at a time, and collects every page
 * into postsNew. firstRequest resets to page 1 with an empty list. nextPage moves the page on and
 * requests it while it stays within totalPage. Each code-1 reply appends its rows and updates
 * totalPage.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.MyFollowPost;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFollowCommunityListHttp extends HttpRequest {

    private List<MyFollowPost> posts;
    /**
     * Accumulates pages. firstRequest swaps in a new list instead of clearing this one, so a list
     * taken earlier from getPostsNew keeps its old rows.
     */
    private List<MyFollowPost> postsNew = new ArrayList<>();
    /**
     * Zero until the first reply. Calling nextPage before then only moves currentPage from 1 to 2;
     * since 2 <= 0 is false, nothing is requested.
     */
    private int totalPage;
    private int rowCountPerPage = 20;
    private int currentPage = 1;

    public MyFollowCommunityListHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    public List<MyFollowPost> getPostsNew() {
        return postsNew;
    }

    public void request(){
        RequestParams params = new RequestParams();
        params.put("act", "myFollowCommunityList");
        params.put("currentPage", currentPage);
        params.put("rowCountPerPage", rowCountPerPage);
        params.put("userId", AppHolder.getInstance().getUser().getId());
        postRequest("http://api.learning.example/phoneMobile.do", params, 1);
    }

    public void firstRequest(){
        currentPage = 1;
        postsNew = new ArrayList<>();
        request();
    }

    public void nextPage(){
        // The counter advances even when no request follows. With totalPage 3 and currentPage 3,
        // it becomes 4 and stays past the end until firstRequest.
        currentPage ++;
        if(currentPage <= totalPage)
            request();
    }

    /**
     * With totalPage 3 this is true on pages 1 and 2 and false on page 3.
     */
    public boolean isHasMore(){
        return currentPage < totalPage;
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        if(requestCode == 1){
            Gson gson = new Gson();
            try {
                posts = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<MyFollowPost>>(){}.getType());
                // Rows are appended before totalPage is read, so if "totalPage" is missing the
                // rows are kept but the page count stays at its old value.
                postsNew.addAll(posts);
                totalPage = jsonObject.getInt("totalPage");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
