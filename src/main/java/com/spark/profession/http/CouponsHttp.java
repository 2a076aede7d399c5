/*
 * Sends coupon requests for the user held in AppHolder: the user's coupons by status and page, the
 * coupons usable on an order, claiming coupons, and the coupon templates for a banner. Each
 * request carries a code, and onRequestSuccess uses that code to choose which JSON array to parse
 * and which field to fill. Callers then read the field through its getter. Each field holds null
 * until its first successful response, and a failed parse leaves the earlier value in place.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.CouponTemplate;
import com.spark.profession.entity.Coupons;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 *
 */
public class CouponsHttp extends HttpRequest {
    private List<Coupons> myCouponsList;//我的优惠券列表
    private List<Coupons> availableCouponsList;//订单可用优惠券
    private List<Coupons> receivedCoupons;//领取优惠券
    private List<CouponTemplate> bannerTemplates;//领取优惠券模版列表
    /**
     * Starts as an empty string rather than null, and only a claim response (code 8) sets it.
     */
    private String sucInfo = "";//领取优惠券成功提示

    public static String demostr = "[{\"id\":\"4fede6c3bced4a81a43d540a801842fb\",\"invalidTime\":\"2017-02-13\"," +
            "\"minMoney\":100,\"picked\":\"1\",\"discountMoney\":10,\"prodType\":\"1\",\"name\":\"优惠券21\"," +
            "\"effectTime\":\"2017-01-01\",\"effectPeriod\":7},{\"id\":\"6e49a68a3b914dc78d048c0771dfd5a2\"," +
            "\"invalidTime\":\"2017-02-13\",\"minMoney\":100,\"picked\":\"1\",\"discountMoney\":10," +
            "\"prodType\":\"2\",\"name\":\"优惠券22\",\"effectTime\":\"2017-01-18\",\"effectPeriod\":7}]";


    public CouponsHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    /**
     * The caller chooses the code, and only 0, 1 or 2 reach the myCouponsList branch, so any other
     * value leaves the list unfilled. The page size is fixed at 10 rows.
     */
    public void requestMyCouponList(String status, int currentPage, int code) {
        RequestParams p = new RequestParams();
        p.put("act", "myCouponList");
        p.put("userId", AppHolder.getInstance().getUser().getId());
        p.put("couponStatus", status);
        p.put("currentPage", currentPage);
        p.put("rowCountPerPage", 10);
        postRequest("http://api.learning.example/phoneMobile.do", p, code);
    }

    public List<Coupons> getMyCouponsList() {
        return myCouponsList;
    }

    public void requestAvailableCoupons(String productType, String productId, String orderAmount) {
        RequestParams p = new RequestParams();
        p.put("act", "orderAvailableCoupons");
        p.put("userId", AppHolder.getInstance().getUser().getId());
        p.put("productType", productType);
        p.put("productId", productId);
        p.put("orderAmount", orderAmount);
        // Code 7 sends this response into availableCouponsList.
        postRequest("http://api.learning.example/phoneMobile.do", p, 7);
    }

    public List<Coupons> getAvailableCouponsList() {
        return availableCouponsList;
    }

    public void gainCoupons(String channel, String contentId, String templateId) {
        RequestParams p = new RequestParams();
        p.put("act", "gainCoupons");
        p.put("userId", AppHolder.getInstance().getUser().getId());
        p.put("channel", channel);
        p.put("contentId", contentId);
        // templateId is sent only when it is non-null, so a null value leaves the field out of the
        // request.
        if (templateId != null)
            p.put("templateId", templateId);

        // Code 8 fills both receivedCoupons and sucInfo.
        postRequest("http://api.learning.example/phoneMobile.do", p, 8);
    }

    public List<Coupons> getReceivedCoupons() {
        return receivedCoupons;
    }

    public void couponTemplateList(String bannerId) {
        RequestParams p = new RequestParams();
        p.put("act", "couponTemplateList");
        p.put("userId", AppHolder.getInstance().getUser().getId());
        p.put("bannerId", bannerId);//广告图id
        // Code 4 sends this response into bannerTemplates.
        postRequest("http://api.learning.example/phoneMobile.do", p, 4);
    }

    public List<CouponTemplate> getBannerTemplates() {
        return bannerTemplates;
    }

    public String getSucInfo() {
        return sucInfo;
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        Gson gson = new Gson();
        // Codes not listed here, such as 3 or 5, leave the switch without touching any field.
        switch (requestCode) {
            case 0:
            case 1:
            case 2://我的优惠券
                try {
                    // getJSONArray throws unless "dataList" is a real JSON array, which is then
                    // serialized back to text with toString for Gson.
                    myCouponsList = gson.fromJson(jsonObject.getJSONArray("dataList").toString()
                            , new TypeToken<List<Coupons>>() {
                            }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 7://订单可用优惠券
                try {
                    availableCouponsList = gson.fromJson(jsonObject.getJSONArray("dataList").toString()
                            , new TypeToken<List<Coupons>>() {
                            }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 8://领取优惠券
                try {
                    receivedCoupons = gson.fromJson(jsonObject.getJSONArray("dataList").toString()
                            , new TypeToken<List<Coupons>>() {
                            }.getType());
                    // This is read after the list, so if "dataList" is missing the exception skips
                    // this line and sucInfo keeps its earlier text.
                    sucInfo = jsonObject.getString("sucInfo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4://优惠券信息
                try {
                    // Unlike the other branches, the templates come from the "couponTemplateList"
                    // key, not "dataList".
                    bannerTemplates = gson.fromJson(jsonObject.getJSONArray("couponTemplateList").toString()
                            , new TypeToken<List<CouponTemplate>>() {
                            }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
