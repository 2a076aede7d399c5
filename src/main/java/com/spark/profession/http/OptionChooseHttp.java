/*
 * Records a user's answer to one question: the chosen answer, whether it was correct and a
 * deletion flag, together with the user id and level type from the app-wide holder. No login check
 * happens here, and the reply is not read.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class OptionChooseHttp  extends HttpRequest{

	public OptionChooseHttp(Context ctx, INetResult result) {
		super(ctx, result);
	}

	public void request(String nqptId, String nqtpId, String subjectType, String answer, int isCorrect, int isDel){

		RequestParams params = new RequestParams();
		params.put("act", "npSignDoRecord");
		params.put("userId", AppHolder.getInstance().getUser().getId());
		params.put("nqptId", nqptId);
		params.put("nqtpId", nqtpId);
		params.put("subjectType", subjectType);
		params.put("nqptId", nqptId);
		params.put("answer", answer);
		params.put("isCorrect", isCorrect);
		params.put("isDel", isDel);
		params.put("levelType", AppHolder.getInstance().getLevelType());

		postRequest("http://api.example/phoneMobile.do", params, 0);
	}

	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {

	}
}
