/*
 * Sends a like or unlike for a news item. When the reply tagged for that request arrives, it
 * copies the reply's isLike and likeType into fields that callers read through the getters. Until
 * then they stay null and 0.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsLikeHttp extends HttpRequest{

	private int likeType;
	private String isLike;
	public int getLikeType() {
		return likeType;
	}

	public String getIsLike() {
		return isLike;
	}

	public NewsLikeHttp(Context ctx, INetResult result) {
		super(ctx, result);
	}

	public void request(String nId, String userId, String isLike, int likeType){
		RequestParams params = new RequestParams();
		params.put("act", "newsLike");
		params.put("nId", nId);
		params.put("userId", userId);
		params.put("isLike", isLike);
		params.put("likeType", likeType);
		postRequest("http://api.example/phoneMobile.do", params, 4);
	}

	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {
			// Only replies tagged 4, the tag used by request, update the fields. If likeType is
			// missing, the exception is printed after isLike has already taken the new value.
			if ( method == 4) {
				try {
					isLike = jo.getString("isLike");
					likeType = jo.getInt("likeType");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

	}
}
