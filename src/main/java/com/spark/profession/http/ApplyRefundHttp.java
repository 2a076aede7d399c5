/*
 * Submits after-sale requests, either a balance refund or a product return, as multipart posts
 * with optional images. Both methods build the same text fields and post to the same action with
 * index 3; only the refund variant adds productStatus. Nothing from the reply is stored.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class ApplyRefundHttp extends HttpRequest {

	public ApplyRefundHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	/**
	 * 售后服务  余额退款
	 */
	public void requestOnlyMoney(String podId, String rrId, String remark,int type,int productStatus,
            List<InputStream> cpmImgeList) {
		// The action name travels in the URL query string, so no "act" field is put into these
		// params.
		RequestParams params = new RequestParams();
		params.put("podId", podId);
		params.put("rrId", rrId);
		params.put("remark", remark);
		params.put("type", type);
		params.put("productStatus", productStatus);
        params.put("podId", podId);
        // A null or empty list adds no image parts. For example, two streams become the fields
        // cpmImge1 and cpmImge2.
        if (cpmImgeList != null && cpmImgeList.size() > 0) {
            for (int i = 0; i < cpmImgeList.size(); i++) {
                InputStream imageStream = cpmImgeList.get(i);
                params.put("cpmImge" + (i + 1), imageStream);
            }
        }
        // Forces a multipart body even when no image stream was added.
        params.setForceMultipartEntityContentType(true);
		postRequest("http://api.service.example/phoneMobile.do?act=applyRefund", params, 3);
	}
	

	/**
	 * 售后服务  商品退货
	 */
	public void request(String podId, String rrId, String remark,int type,
                               List<InputStream> cpmImgeList) {
		RequestParams params = new RequestParams();
		params.put("podId", podId);
		params.put("rrId", rrId);
		params.put("remark", remark);
		params.put("type", type);
        params.put("podId", podId);
        if (cpmImgeList != null && cpmImgeList.size() > 0) {
            for (int i = 0; i < cpmImgeList.size(); i++) {
                InputStream imageStream = cpmImgeList.get(i);
                params.put("cpmImge" + (i + 1), imageStream);
            }
        }
        // Uses the same multipart rule as the refund variant, but this path sends no
        // productStatus.
        params.setForceMultipartEntityContentType(true);
        postRequest("http://api.service.example/phoneMobile.do?act=applyRefund", params, 3);
	}

	
	@Override
	public void onRequestSuccess(JSONObject json, int index) throws IOException {
	}

}
