/*
 * Removes a bound account of the given type for the user held in AppHolder, posting under code 1.
 * The success handler reads nothing back from the response.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 删除绑定的账号
 *
 */
public class DelBindAccountHttp  extends HttpRequest {
	public DelBindAccountHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	public void request(int type) {
		RequestParams p = new RequestParams();
		p.put("act", "delBindAccount");
		p.put("userId", AppHolder.getInstance().getUser().getId());
		// The type is sent as an int and is the only value besides the user id.
		p.put("type", type);
		
		postRequest("http://api.learning.example/phoneMobile.do", p, 1);
	}

	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {

	}
}
