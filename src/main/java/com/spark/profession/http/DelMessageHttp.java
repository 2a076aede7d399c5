/*
 * Posts a delMessage request for the message id gId under code 1. Nothing from the response is
 * stored on this object.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 删除消息
 */
public class DelMessageHttp extends HttpRequest {

	public DelMessageHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	public void request(String gId) {
		RequestParams p = new RequestParams();
		p.put("act", "delMessage");
		// gId is sent as given, with no user id alongside it.
		p.put("gId", gId);
		
		postRequest("http://api.learning.example/phoneMobile.do", p, 1);
	}

	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {

	}
}
