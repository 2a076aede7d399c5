/*
 * Extends the shared HTTP request base with only a constructor and an empty success handler. It
 * builds no request and keeps nothing from any response.
 */
package com.spark.profession.http;

import android.content.Context;

import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class NewTypeListenSubjectListHttp extends HttpRequest {

	public NewTypeListenSubjectListHttp(Context ctx, INetResult result) {
		super(ctx, result);
	}

	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {
	}

}
