/*
 * Loads a list of posts page by page from the phoneMobile.do endpoint and gathers all pages into
 * one list. requestFirst resets the page counter and creates a fresh list. requestNext moves to
 * the next page, and each successful response appends its posts and updates the page total.
 * requestFirst must run before requestNext, because the success handler appends to the list that
 * requestFirst creates.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.Post;
import com.spark.profession.utils.LoginUtil;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostListHttp extends HttpRequest {
	/**
	 * One-based page number sent with each request; requestNext increments it before its bounds
	 * check.
	 */
	private int currentPage =1;
	/**
	 * Zero until the first response is parsed, so isHasMore returns false before then.
	 */
	private int totalPage;
	private int rowCountPerPage = 20;
	private Context context;
	private List<Post> postList;
	public List<Post> getPostList() {
		return postList;
	}
	public PostListHttp(Context context, INetResult netResult) {
		super(context, netResult);
		this.context = context;
	}
	public void requestFirst(){
		currentPage = 1;
		postList = new ArrayList<>();
		requestPostList();
	}
	/**
	 * With totalPage 3, this is true after page 1 loads and false once requestNext has moved
	 * currentPage to 3.
	 */
	public boolean isHasMore(){
		return currentPage<totalPage;
	}
	public void requestNext(){
		currentPage++;
		// Past the last page no request is sent, but currentPage keeps the incremented value.
		if(currentPage<=totalPage){
			requestPostList();
		}
	}
	public void requestPostList(){
		String url = "http://api.example/phoneMobile.do";
		RequestParams params = new RequestParams();
		params.put("act", "cpList");
		params.put("currentPage", currentPage);
		params.put("rowCountPerPage", rowCountPerPage);
		// userId stays null when nobody is logged in
		String uid = null;
		if(LoginUtil.checkLogin()){
			uid = AppHolder.getInstance().getUser().getId();
		}
		params.put("userId", uid);
		// Request code 0 is the value onRequestSuccess checks before parsing the reply as a post
		// page.
		postRequest(url, params, 0);
	}
	@Override
	public void onRequestSuccess(JSONObject response, int requestCode)
			throws IOException {
		Gson gson = new Gson();
		if(requestCode ==0){
			try {
				List<Post> list = gson.fromJson(response.getString("dataList"),
						new TypeToken<List<Post>>(){}.getType());
				// Appends rather than replaces, so pages build up in the order they arrive until
				// requestFirst swaps in a new list.
				postList.addAll(list);
				// If dataList is missing, the JSONException also skips this line and totalPage
				// keeps its previous value.
				totalPage = response.getInt("totalPage");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
