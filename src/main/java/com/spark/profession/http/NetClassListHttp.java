/*
 * Serves a paged list of net classes filtered by levelType and type, twenty per page, plus a
 * separate carousel image list for a level type. Page requests go out with id 5 and image requests
 * with id 1, and onRequestSuccess routes each reply by that id. For pages, requestFirst resets to
 * page 1 and requestNext walks forward while currentPage does not exceed totalPage; each later
 * page is appended to netClassList.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.NetClass;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetClassListHttp extends HttpRequest {

    private int currentPage = 1;
    private int totalPage;
    private int rowCountPerPage = 20;
    private List<NetClass> netClassList;
    private List<NetClass.Images> imagesList;


    public NetClassListHttp(Context context, INetResult callback) {
        super(context, callback);
    }

    public List<NetClass> getNetClassList() {
        return netClassList;
    }


    public List<NetClass.Images> getImagesList() {
        return imagesList;
    }

    /**
     * The empty list set here is replaced by the page 1 reply, not appended to.
     */
    public void requestFirst(String levelType,int type) {
        currentPage = 1;
        netClassList = new ArrayList<NetClass>();
        requestNetClassList(levelType,type);
    }

    public boolean isHasMore() {
        return !(currentPage>=totalPage);
    }

    /**
     * Only the page counter is kept between calls; the filters are taken from each call's
     * arguments.
     */
    public void requestNext(String levelType,int type) {
        currentPage++;
        if (currentPage <= totalPage) {
            requestNetClassList(levelType,type);
        }
    }


    public void requestNetClassList(String levelType,int type) {
        RequestParams params = new RequestParams();
        params.put("act", "networtList");
        params.put("levelType", levelType);
        params.put("type", type);
        params.put("currentPage", currentPage);
        params.put("rowCountPerPage", rowCountPerPage);
        postRequest("http://api.example/phoneMobile.do", params, 5);
    }

    public void requsetNetClassImages(String levelType){
        RequestParams params = new RequestParams();
        params.put("act","networtCarouselList");
        params.put("levelType",levelType);
        postRequest("http://api.example/phoneMobile.do",params,1);
    }

    @Override
    public void onRequestSuccess(JSONObject json, int requestId) throws IOException {
        Gson gson = new Gson();
        if (requestId == 5) {
            try {
                // totalPage is set before parsing, so isHasMore reflects the new reply even if
                // dataList then fails to parse.
                totalPage = json.getInt("totalPage");
                List<NetClass> tempList = gson.fromJson(json.getString("dataList"),new TypeToken<List<NetClass>>(){}.getType());
                // A reply for page 2 with an existing list appends its rows. A reply for page 1,
                // or for any page while the list is null, replaces the list outright.
                if (currentPage > 1 && netClassList != null) {
                    netClassList.addAll(tempList);
                } else {
                    netClassList = tempList;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if(requestId == 1){
            try {
                // Carousel images come from dataInfo, whereas page replies use dataList.
                imagesList = gson.fromJson(json.getString("dataInfo"),new TypeToken<List<NetClass.Images>>(){}.getType());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
