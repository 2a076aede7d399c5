/*
 * Posts a comment's text for one nvId on behalf of the given user id through the nveAdd action,
 * using index 3. The reply is not parsed or stored.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 评论我的网课
 */
public class CommentMyNetClassHttp extends HttpRequest {


	public CommentMyNetClassHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	
	/**
	 * 评论我的网课
	 */
	public void commentMyNetClass(String nvId,String userId,String content) {
		RequestParams params = new RequestParams();
		params.put("act", "nveAdd");
		params.put("nvId", nvId);
		// The user id comes from the caller rather than AppHolder, so this method reads no
		// logged-in user.
		params.put("userId", userId);
		params.put("content", content);
		postRequest("http://api.service.example/phoneMobile.do", params, 3);
	}

	@Override
	public void onRequestSuccess(JSONObject json, int index) throws IOException {
	}

}
