/*
 * Wraps the shopping-cart calls: listing the cart, adding a product, deleting an entry and
 * counting items. Each call posts an "act" value and a request code. Only the list reply (0) and
 * the count reply (RequestCode.CODE_CART_PRO_NUM) are parsed, into cartList and num. The add (1)
 * and delete (2) replies leave both fields untouched. Callers must wait for the result callback
 * before reading the getters.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.Cart;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.RequestCode;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCartHttp extends HttpRequest {

    public int getNum() {
        return num;
    }

    public List<Cart> getCartList() {
        return cartList;
    }

    /**
     * Read from "dataList", unlike the "dataInfo" key that the count reply uses.
     */
    private List<Cart> cartList;
    /**
     * Zero until the first count reply arrives.
     */
    private int num;

    public MyCartHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    public void requestMyCart(String userId, String levelType){
        RequestParams params = new RequestParams();
        params.put("act", "findShopCart");
        params.put("userId", userId);
        params.put("levelType", levelType);
        postRequest("http://api.learning.example/phoneMobile.do", params, 0);
    }

    /**
     * pcIds is passed through unchanged, alongside the product id, product type and user id.
     */
    public void addToCartHttp(String productId, String productFtype, String userId, String pcIds){
        RequestParams params = new RequestParams();
        params.put("act", "addShopCart");
        params.put("productId", productId);
        params.put("productFtype", productFtype);
        params.put("userId", userId);
        params.put("pcIds", pcIds);
        postRequest("http://api.learning.example/phoneMobile.do", params, 1);
    }

    public void deleteFromCart(String cartId){
        RequestParams params = new RequestParams();
        params.put("act", "delShopCart");
        params.put("cartId", cartId);
        postRequest("http://api.learning.example/phoneMobile.do", params, 2);
    }

    public void requestCartNum(String userId){
        RequestParams params = new RequestParams();
        params.put("act", "carNum");
        params.put("userId", userId);
        // Uses the shared RequestCode constant rather than a literal, so the branch in
        // onRequestSuccess has to compare against that same constant.
        postRequest("http://api.learning.example/phoneMobile.do", params, RequestCode.CODE_CART_PRO_NUM);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        Gson gson = new Gson();
        try {
            // Both checks run in turn; a code that matches neither updates nothing.
            if(requestCode == 0)
                cartList = gson.fromJson(jsonObject.getString("dataList"), new TypeToken<List<Cart>>() {}.getType());
            if(requestCode == RequestCode.CODE_CART_PRO_NUM)
            num = jsonObject.getInt("dataInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
