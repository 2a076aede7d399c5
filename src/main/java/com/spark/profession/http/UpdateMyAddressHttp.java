/*
 * Sends an edited address for the record id under the updateMyAddress act with request code 3. The
 * address is the province, city and area codes, a detail line, the recipient name and the phone,
 * sent with the held level type. onRequestSuccess does nothing with the response.
 */
package com.spark.profession.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class UpdateMyAddressHttp extends HttpRequest {

    public UpdateMyAddressHttp(Context mContext, INetResult iNetResult) {
        super(mContext, iNetResult);
    }

    public void request(String id, String provinceCode, String city, String area, String detailAddress, String realname, String phone) {
        // Each field is written to the info log before posting. This first line calls getUser(),
        // so a held user is needed even though the user id itself is never sent.
        Log.i("aaaaa", "request: " + AppHolder.getInstance().getUser().getId());
        Log.i("aaaaa", "onClick: " + provinceCode);
        Log.i("aaaaa", "onClick: " + city);
        Log.i("aaaaa", "onClick: " + area);
        Log.i("aaaaa", "onClick: " + detailAddress);
        Log.i("aaaaa", "onClick: " + realname);
        Log.i("aaaaa", "onClick: " + phone);

        RequestParams params = new RequestParams();
        params.put("act", "updateMyAddress");
        params.put("id", id);
        params.put("levelType", AppHolder.getInstance().getLevelType());
        // Request keys differ from the parameter names: provinceCode is sent as provinceId, city
        // as cityId and area as areaId.
        params.put("provinceId", provinceCode);
        params.put("cityId", city);
        params.put("areaId", area);
        params.put("detailAddress", detailAddress);
        params.put("realname", realname);
        params.put("phone", phone);
        postRequest("http://api.vendor.example/phoneMobile.do", params, 3);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        //修改成功
    }
}
