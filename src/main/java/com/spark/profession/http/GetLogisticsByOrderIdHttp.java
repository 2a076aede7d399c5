/*
 * Fetches shipping details either for an order (request, code 7) or for a refund record
 * (requestBackMoneyLogistics, code 6). Both replies carry a dataInfo object that is parsed into
 * the same DeliverInfo field, so getInfos returns whichever reply arrived last.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.DeliverInfo;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 获取物流信息
 */
public class GetLogisticsByOrderIdHttp extends HttpRequest{

    /**
     * Null until a reply of either kind is parsed.
     */
    private DeliverInfo infos;

    public DeliverInfo getInfos() {
        return infos;
    }

    public GetLogisticsByOrderIdHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    public void request(String orderId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "getLogisticsByOrderId");
        requestParams.put("orderId", orderId);
        postRequest("http://api.example/phoneMobile.do", requestParams, 7);
    }
    /*请求退款物流信息*/
    public void requestBackMoneyLogistics(String orderId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "getLogisticsByID");
        // The refund lookup sends its argument under the key "id", not "orderId".
        requestParams.put("id", orderId);
        postRequest("http://api.example/phoneMobile.do", requestParams, 6);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        Gson gson = new Gson();
        // Any exception, such as a missing dataInfo or malformed JSON, is printed and leaves infos
        // at its previous value.
        try {
            if (requestCode == 7) {
                infos = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<DeliverInfo>() {
                }.getType());
            }
            /*退款物流*/
            if (requestCode == 6) {
                infos = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<DeliverInfo>() {
                }.getType());
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
