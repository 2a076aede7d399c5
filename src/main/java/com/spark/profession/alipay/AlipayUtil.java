package com.spark.profession.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order with Alipay. pay builds the order info and hands it to Alipay's PayTask on a
 * background thread; Alipay's raw outcome string is posted to the Handler as msg.obj (what
 * SDK_PAY_FLAG), for the caller to read with PayResult.
 */
public class AlipayUtil {

    public static final int SDK_PAY_FLAG = 1;

    // 商户PID和收款账号，由支付宝签约时分配
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";

    private Activity activity;
    private Handler handler;

    public AlipayUtil(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * @param orderCode the merchant's trade number
     * @param price     the amount in yuan, as text
     * @param notifyUrl where Alipay notifies the server of the outcome
     */
    public void pay(String orderCode, String subject, String body, String price, String notifyUrl) {
        final String orderInfo = getOrderInfo(orderCode, subject, body, price, notifyUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                String result = payTask.pay(orderInfo, true);
                Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 创建订单信息，key="value" 以 & 连接
     */
    private String getOrderInfo(String orderCode, String subject, String body, String price, String notifyUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(PARTNER).append("\"");
        sb.append("&seller_id=\"").append(SELLER).append("\"");
        sb.append("&out_trade_no=\"").append(orderCode).append("\"");
        sb.append("&subject=\"").append(subject).append("\"");
        sb.append("&body=\"").append(body).append("\"");
        sb.append("&total_fee=\"").append(price).append("\"");
        sb.append("&notify_url=\"").append(notifyUrl).append("\"");
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        return sb.toString();
    }
}
