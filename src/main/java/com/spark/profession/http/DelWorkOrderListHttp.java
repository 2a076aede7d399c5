/*
 * Posts a delWorkOrderList request carrying the given id under code 1, and stores nothing from the
 * response.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class DelWorkOrderListHttp extends HttpRequest {

	public DelWorkOrderListHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	public void request(String orderId) {
		RequestParams p = new RequestParams();
		p.put("act", "delWorkOrderList");
		// Uses the same "id" key as the single-order delete; only the act value differs.
		p.put("id", orderId);
		
		postRequest("http://api.learning.example/phoneMobile.do", p, 1);
	}

	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {

	}
}
