/*
 * Submits an evaluation of a product: three integer scores, text content and optional images.
 * Everything is posted as one multipart form, with the act named in the URL query instead of in
 * the parameters.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class PoEvaluateHttp extends HttpRequest{

	public PoEvaluateHttp(Context ctx, INetResult result) {
		super(ctx, result);
	}

	/**
	 * 提交评价，图片以 multipart 方式上传
	 * @param productId
	 * @param podId
	 * @param content 评价的内容
	 * @param thinkingScore
	 * @param styleScore
	 * @param curriculumScore
	 * @param cpmImgeList
	 */
	public void request(String productId, String podId, String content, int thinkingScore, int styleScore, int curriculumScore, List<InputStream> cpmImgeList){
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.put("podId", podId);
		params.put("content", content);
		params.put("userId", AppHolder.getInstance().getUser().getId());
		params.put("thinkingScore", thinkingScore);
		params.put("styleScore", styleScore);
		params.put("curriculumScore", curriculumScore);

		// Each stream becomes its own form field keyed by its position, so a list of two gives
		// poImge0 and poImge1. A null or empty list sends only the text fields.
		if (cpmImgeList!=null&&cpmImgeList.size()>0) {
			for (int i = 0; i < cpmImgeList.size(); i++) {
				InputStream inputStream = cpmImgeList.get(i);
				params.put("poImge"+(i+0), inputStream);
			}
		}
		// Multipart is forced so the request has the same content type whether or not any image is
		// attached.
		params.setForceMultipartEntityContentType(true);
		postRequest("http://api.example/phoneMobile.do?act=anPoEvaluate", params, 0);
	}

	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {
	}
}
