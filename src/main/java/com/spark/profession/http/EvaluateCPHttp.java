/*
 * Posts a comment or reply, with optional images, as a multipart form. From the code-0 response it
 * keeps the new comment count and a list of coupon templates for the getters.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.CouponTemplate;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论接口
 *
 */
public class EvaluateCPHttp extends HttpRequest {
	private int commentNum;
	private List<CouponTemplate> templateList;//优惠券列表

	public int getCommentNum() {
		return commentNum;
	}

	public List<CouponTemplate> getTemplateList() {
		return templateList;
	}

	public EvaluateCPHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	public void evaluateCP(String cpId, String userId, String content, String cpmId, List<InputStream> cpmImgeList, String firstmesId) {
		RequestParams p = new RequestParams();
		p.put("cpId", cpId);//回复用于/评论用于标示
		p.put("userId", userId);//用户id
		p.put("content", content);//内容
		p.put("cpmId", cpmId);//动态id
		p.put("firstmesId", firstmesId);//一级cpmId  为最外层的id

		// A null or empty list sends no image parts; otherwise the images go as cpmImge0, cpmImge1
		// and so on, in list order.
		if (cpmImgeList != null && cpmImgeList.size() > 0) {
			for (int i = 0; i < cpmImgeList.size(); i++) {
				InputStream cpmImge = cpmImgeList.get(i);
				p.put("cpmImge" + (i + 0), cpmImge);
			}
		}

		// This forces multipart encoding even when no streams are attached. Auto-close shuts each
		// InputStream after the upload, so callers must not reuse them.
		p.setForceMultipartEntityContentType(true);
		p.setAutoCloseInputStreams(true);

		// The act is passed in the URL query rather than in params.
		postRequest("http://api.learning.example/phoneMobile.do?act=ANAddMessage", p, 0);
	}


	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
		switch (requestCode) {
		case 0:
			try {
				// commentNum is set first, so if "couponTemplateList" is missing the count still
				// updates while templateList keeps its earlier value.
				commentNum = jsonObject.getInt("commentNum");
				templateList = new Gson().fromJson(jsonObject.getJSONArray("couponTemplateList").toString()
						, new TypeToken<List<CouponTemplate>>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		break;

		}
	}
}
