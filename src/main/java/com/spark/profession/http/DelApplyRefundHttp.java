/*
 * Posts a delete for the refund application identified by podId, under code 2, and keeps nothing
 * from the response.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 删除退款申请
 *
 */
public class DelApplyRefundHttp  extends HttpRequest {
	public DelApplyRefundHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	public void request(String podId) {
		RequestParams p = new RequestParams();
		p.put("act", "delApplyRefund");
		// Only podId is sent, with no user id alongside it.
		p.put("podId", podId);
		
		postRequest("http://api.learning.example/phoneMobile.do", p, 2);
	}

	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {

	}
}
