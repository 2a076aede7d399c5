/*
 * Sends a pnColl request for a product, identified by product id and product type, for the user in
 * the app-wide holder. The type value is passed through unchanged. The reply is ignored, because
 * the success handler is empty.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class PnCollHttp extends HttpRequest {


	public PnCollHttp(Context ctx, INetResult result) {
		super(ctx, result);
	}

	public void request(String productId, int productType, int type){
		RequestParams params = new RequestParams();
		params.put("act", "pnColl");
		params.put("productId", productId);
		params.put("productType", productType);

		params.put("userId", AppHolder.getInstance().getUser().getId());
		params.put("type", type);
		postRequest("http://api.example/phoneMobile.do", params, 2);
	}

	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {

	}
}
