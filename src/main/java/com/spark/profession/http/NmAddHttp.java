/*
 * Posts a new message with the given content under a news item for a user, tagging the request 1.
 * The success handler is empty, so the reply is neither read nor stored.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class NmAddHttp extends HttpRequest{

	public NmAddHttp(Context ctx, INetResult result) {
		super(ctx, result);
	}

	public void request(String nId, String userId, String content){
		RequestParams params = new RequestParams();
		params.put("act", "nmAdd");
		params.put("nId", nId);
		params.put("userId", userId);
		params.put("content", content);
		postRequest("http://api.example/phoneMobile.do", params, 1);
	}
	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {

	}
}
