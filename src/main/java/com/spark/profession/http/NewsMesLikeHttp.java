/*
 * Sends a like or unlike for a news message and stores the like count and like state that the
 * reply returns, for the caller to read through the getters. setLikeNum lets the caller change the
 * count locally until the next reply overwrites it.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsMesLikeHttp extends HttpRequest{

	/**
	 * 点赞数
	 */
	private int likeNum;
	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	/**
	 * 是否点赞
	 */
	private String isLike;
	public String getIsLike() {
		return isLike;
	}

	public NewsMesLikeHttp(Context ctx, INetResult result) {
		super(ctx, result);
	}

	public void request(String nmId, String userId, String isLike){
		RequestParams params = new RequestParams();
		params.put("act", "newsMesLike");
		params.put("nmId", nmId);
		params.put("userId", userId);
		params.put("isLike", isLike);
		postRequest("http://api.example/phoneMobile.do", params, 5);
	}

	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {
		// Tag 5 matches request. A missing likeNum key skips both assignments.
		if ( method == 5) {
			try {
				likeNum = jo.getInt("likeNum");
				isLike = jo.getString("isLike");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
