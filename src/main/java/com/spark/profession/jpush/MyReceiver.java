/*
 * Handles push broadcasts: each incoming intent has its JSON extra parsed for a message id, and
 * when the action is a notification being opened, a web page for that message is launched. The id
 * is kept in a field so the network-result callback can open the same page later, which only
 * request code 2 does here.
 */
package com.spark.profession.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.spark.profession.activity.ProgressWebViewActivity;
import com.spark.profession.http.MessageListHttp;
import com.britetec.asynchttp.interf.INetResult;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver implements INetResult {
    private static final String TAG = "JPush";


    private Context context;
    private String id;
    private MessageListHttp messageListHttp;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        // A new helper is built on each broadcast with this receiver as its listener, so its
        // results arrive in onRequestSuccess below.
        messageListHttp = new MessageListHttp(context, this);

        String extras = intent.getExtras().getString("cn.jpush.android.EXTRA");
        // Reset so that a failed parse leaves id null, not the value from an earlier broadcast;
        // the URL then ends in the text null.
        id = null;
        if (!TextUtils.isEmpty(extras)) {
            Log.i("json", "extras = " + extras.toString());
        }

        try {
            // A null or malformed extra throws here and is caught below, so the
            // notification-opened branch still runs.
            JSONObject jsonObject = new JSONObject(extras);
            id = jsonObject.getString("id");

        } catch (Exception e) {
            e.printStackTrace();
        }


        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            //打开系统通知，跳转到web页
            Intent intent1 = new Intent(context, ProgressWebViewActivity.class);
            intent1.putExtra("title", "系统消息");
            intent1.putExtra("url", "http://203.0.113.10:8988/phoneMobile.do?act=messageDetail&id=" + id);
            // A receiver's context is not an activity, and starting an activity from it needs a
            // new task.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }

    }


    @Override
    public void onRequestSuccess(int requestCode) {

        //已读消息
        if (requestCode == 2) {
            Intent intent1 = new Intent(context, ProgressWebViewActivity.class);
            intent1.putExtra("title", "系统消息");
            intent1.putExtra("url", "http://203.0.113.10:8988/phoneMobile.do?act=messageDetail&id=" + id);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
    }

    @Override
    public void onRequestError(int requestCode, String errorNo, String errorMessage) {

    }

    @Override
    public void onRequestFaild(String message, String status) {

    }

    @Override
    public void onNoConnect() {

    }

}
