/*
 * Sends a delete request for one of a user's new-word entries to the shared phoneMobile endpoint,
 * keyed by user id and entry id. The success handler is empty, so no part of the reply is kept on
 * this object.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class NewWordDelHttp extends HttpRequest {


	public NewWordDelHttp(Context ctx, INetResult result) {
		super(ctx, result);
	}

	public void delMyNewWord(String userId, String id){
		RequestParams params = new RequestParams();
		params.put("act", "delMyNewWords");
		params.put("userId", userId);
		params.put("id", id);
		postRequest("http://api.example/phoneMobile.do", params, 6);
	}

	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {

	}
}
