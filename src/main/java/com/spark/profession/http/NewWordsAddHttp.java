/*
 * Adds an item to the logged-in user's new-word list. It sends the caller's id and type along with
 * the user id and level type read from the app-wide holder. When the login check fails, no request
 * goes out and a short toast is shown instead.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.utils.LoginUtil;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.IOException;

import org.json.JSONObject;

public class NewWordsAddHttp extends HttpRequest{

	public NewWordsAddHttp(Context ctx, INetResult result) {
		super(ctx, result);
	}

	public void request(String id, int type){
		if (LoginUtil.checkLogin()) {

			RequestParams params = new RequestParams();
			params.put("act", "newWordsAdd");
			params.put("userId", AppHolder.getInstance().getUser().getId());
			params.put("id", id);
			params.put("type", type);
			params.put("levelType", AppHolder.getInstance().getLevelType());
			postRequest("http://api.example/phoneMobile.do", params, 1);

		}else{

			// The toast tells the user that logging in is required to add a new word.
			UiUtil.showShortToast(mContext, "登录才能添加生词");

		}

	}

	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {

	}
}
