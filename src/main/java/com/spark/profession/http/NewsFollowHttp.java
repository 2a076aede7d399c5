/*
 * Posts a follow or unfollow for one news item on behalf of a user. The isFollow string is
 * forwarded as given, without checking. Nothing from the reply is stored, because the success
 * handler is empty.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class NewsFollowHttp extends HttpRequest{


	public NewsFollowHttp(Context ctx, INetResult result) {
		super(ctx, result);
	}

	public void request(String nId, String userId, String isFollow){
		RequestParams params = new RequestParams();
		params.put("act", "newsFollow");
		params.put("nId", nId);
		params.put("userId", userId);
		params.put("isFollow", isFollow);
		postRequest("http://api.example/phoneMobile.do", params, 6);
	}

	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {

	}
}
