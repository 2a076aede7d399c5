/*
 * Subclasses HttpRequest but has no request method of its own and an empty success handler, so it
 * stores nothing from any response.
 */
package com.spark.profession.http;

import android.content.Context;

import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class ShareAchievementHttp extends HttpRequest {
	public ShareAchievementHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}

	@Override
	public void onRequestSuccess(JSONObject response, int requestCode)
			throws IOException {
	}
}
