/*
 * Deletes one work order by posting delWorkOrder with its id under code 3. Nothing from the
 * response is kept.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 删除工单
 *
 */
public class DelWorkOrderHttp extends HttpRequest {

	public DelWorkOrderHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	public void request(String orderId) {
		RequestParams p = new RequestParams();
		p.put("act", "delWorkOrder");
		// orderId is sent under the key "id".
		p.put("id", orderId);

		postRequest("http://api.learning.example/phoneMobile.do", p, 3);
	}

	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {

	}
}
