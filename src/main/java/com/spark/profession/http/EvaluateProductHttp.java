/*
 * Posts a user's evaluation of a product within an order, with the written content and three
 * separate scores. The success handler keeps nothing from the reply, so this object holds no
 * result to read back.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class EvaluateProductHttp extends HttpRequest {
    public EvaluateProductHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    /**
     * All three scores are passed as strings and sent unchanged. The request uses code 0, the only
     * code this class issues.
     */
    public void evaluateProduct(String userId, String productId, String orderId, String content, String thinkingScore, String styleScore, String curriculumScore) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "poEvaluate");
        requestParams.put("userId", userId);
        requestParams.put("productId", productId);
        requestParams.put("orderId", orderId);
        requestParams.put("content", content);
        requestParams.put("thinkingScore", thinkingScore);
        requestParams.put("styleScore", styleScore);
        requestParams.put("curriculumScore", curriculumScore);
        postRequest("http://api.example/phoneMobile.do", requestParams, 0);
    }

    /**
     * Leaves no state behind after a successful post.
     */
    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {

    }
}
