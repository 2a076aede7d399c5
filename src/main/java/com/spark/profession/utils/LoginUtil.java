/*
 * Treats the user as logged in whenever AppHolder holds a user, and can send a guest to
 * LoginActivity from any kind of context.
 */
package com.spark.profession.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.spark.profession.AppHolder;
import com.spark.profession.activity.LoginActivity;

/**
 * 登录状态
 */
public class LoginUtil {

    private LoginUtil() {
    }

    /**
     * 是否已登录
     */
    public static boolean checkLogin() {
        return AppHolder.getInstance().getUser() != null;
    }

    /**
     * 是否已登录,未登录且 toLogin 为 true 时打开登录页
     */
    public static boolean checkLogin(Context context, boolean toLogin) {
        boolean isLogin = checkLogin();
        // The login page opens only for a guest when toLogin is true; the caller still gets false
        // and must stop its own action.
        if (!isLogin && toLogin) {
            intentToLogin(context);
        }
        return isLogin;
    }

    /**
     * 打开登录页
     */
    public static void intentToLogin(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context needs a new task, so the flag is added
        // only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
