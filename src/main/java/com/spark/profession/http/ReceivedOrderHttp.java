/*
 * Posts a receivedOrder action for one order id under request code 2. The success handler ignores
 * the reply, so this class keeps no result of its own.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class ReceivedOrderHttp extends HttpRequest {
	public ReceivedOrderHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	public void request(String id){
		String url = "http://api.example/phoneMobile.do";
		RequestParams params = new RequestParams();
		params.put("act", "receivedOrder");
		params.put("id", id);
		postRequest(url, params, 2);
		
	}
	@Override
	public void onRequestSuccess(JSONObject response, int requestCode)
			throws IOException {
	}
}
