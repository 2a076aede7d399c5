/*
 * Serves a post's detail with three requests on one object. requestPostDetail (tag 0) loads the
 * post, concernOrNot (tag 2) follows or unfollows it, and likeOrNot (tag 3) likes or unlikes it.
 * onRequestSuccess matches the reply's tag and fills only the fields of that request, which the
 * getters then expose. The other fields keep their earlier values.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.PostDetail;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailHttp extends HttpRequest {

	private PostDetail postDetail;
	private int likeNum;
	private String isLike;

	public String getIsLike() {
		return isLike;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public PostDetail getPostDetail() {
		return postDetail;
	}
	
	private String isFollow;
	public String getIsFollow() {
		return isFollow;
	}

	public PostDetailHttp(Context ctx, INetResult result) {
		super(ctx, result);
	}

	public void requestPostDetail(
								  String cpId,
								  String userId){

		RequestParams params = new RequestParams();
		params.put("act", "cpView");
		params.put("cpId", cpId);
		params.put("userId", userId);
		postRequest("http://api.example/phoneMobile.do", params, 0);
	}
	
	public void concernOrNot(String cpId,String userId,String isFollow){
		RequestParams params = new RequestParams();
		params.put("act","cpFollow");
		params.put("cpId",cpId);
		params.put("userId",userId);
		params.put("isFollow",isFollow);
		postRequest("http://api.example/phoneMobile.do", params, 2);
	}
	
	public void likeOrNot(String cpId,String userId,String isLike){
		RequestParams params = new RequestParams();
		params.put("act","cpLike");
		params.put("cpId",cpId);
		params.put("userId",userId);
		params.put("isLike",isLike);
		postRequest("http://api.example/phoneMobile.do", params, 3);
	}

	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {
		Gson gson = new Gson();
		// The post is parsed from the dataInfo object. A missing key leaves the previous post in
		// place.
		if (method == 0) {
			try {
				postDetail = gson.fromJson(jo.getString("dataInfo"),new TypeToken<PostDetail>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if ( method == 2) {
			try {
				isFollow = jo.getString("isFollow");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// likeNum is read first, so a reply missing it also leaves isLike unchanged.
		if ( method == 3) {
			try {
				likeNum = jo.getInt("likeNum");
				isLike = jo.getString("isLike");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
