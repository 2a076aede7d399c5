/*
 * Posts a Weibo access token and user id to the users/show endpoint and keeps the raw JSON
 * response without parsing it. onRequestSuccess ignores the request code, so every success
 * overwrites sina_js, and getSina_js returns null until the first response arrives.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.RequestCode;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class SinaNicknameHttp extends HttpRequest {
	JSONObject sina_js;

	public JSONObject getSina_js() {
		return sina_js;
	}

	public void requestSinaNickname(String access_token, String uid) {
		RequestParams params = new RequestParams();
		params.put("access_token", access_token);
		params.put("uid", uid);
		postRequest("https://api.weibo.com/2/users/show.json", params, RequestCode.CODE_SINA);
	}

	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
		sina_js = jsonObject;
	}

	public SinaNicknameHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

}
