/*
 * Pages through the evaluations of a post, twenty per page, adding each page to postEvaluateList.
 * It also sends likes or unlikes for a single evaluation. requestFirst must run before any other
 * list request, because it creates the list that replies are appended to. Like replies, tagged 4,
 * update only likeNum and isLike.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.PostEvaluate;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostEvaluateListHttp  extends HttpRequest{
	private int currentPage ,rowCountPerPage,totalPage;
	private List<PostEvaluate> postEvaluateList;

	private int likeNum;
	private String isLike;
	
	public List<PostEvaluate> getPostEvaluateList() {
		return postEvaluateList;
	}

	public String getIsLike() {
		return isLike;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public PostEvaluateListHttp(Context ctx, INetResult result) {
		super(ctx, result);
		currentPage = 1;
		rowCountPerPage = 20;
	}
	
	public void requestFirst(String cpId,String userId){
		currentPage = 1;
		// A new list replaces the old one, so a list taken earlier from getPostEvaluateList stops
		// growing.
		postEvaluateList = new ArrayList<PostEvaluate>();
		requestEvaluateList(cpId, userId);
	}
	
	public boolean isHasMore(){
		return currentPage < totalPage;
	}
	
	public void requestNext(String cpId,String userId){
		currentPage++;
		// With totalPage 3, two calls after requestFirst fetch pages 2 and 3. A third call moves
		// currentPage to 4 without sending anything.
		if (currentPage <= totalPage) {
			requestEvaluateList(cpId, userId);
		}
	}
	
	public void requestEvaluateList(String cpId,String userId){
		RequestParams params = new RequestParams();
		params.put("act","cpsList");
		params.put("cpId",cpId);
		params.put("userId",userId);
		params.put("currentPage", currentPage);
		params.put("rowCountPerPage", rowCountPerPage);
		postRequest("http://api.example/phoneMobile.do", params, 1);
	}
	
	public void likeOrNot(String cpmId,String userId,String isLike){
		RequestParams params = new RequestParams();
		params.put("act","cpmLike");
		params.put("cpmId",cpmId);
		params.put("userId",userId);
		params.put("isLike",isLike);
		postRequest("http://api.example/phoneMobile.do", params, 4);
	}

	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {
		Gson gson = new Gson();
		if (method == 1) {
			try {
				List<PostEvaluate> newData = gson.fromJson(jo.getString("dataList"),new TypeToken<List<PostEvaluate>>() {}.getType());
				// If totalPage is then missing, the new rows are already appended but totalPage
				// keeps its previous value.
				postEvaluateList.addAll(newData);
				totalPage = jo.getInt("totalPage");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (method == 4) {
			try {
				likeNum = jo.getInt("likeNum");
				isLike = jo.getString("isLike");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
