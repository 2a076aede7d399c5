/*
 * Small UI helpers: toasts that ignore a null context, an 11-digit mobile-number check, and a
 * slide-up animation for a menu view.
 */
package com.britetec.baselibrary.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * 界面相关的小工具
 */
public class UiUtil {

    /**
     * The pattern is a 1, then a digit from 3 to 9, then nine more digits. Surrounding spaces are
     * trimmed first, so a number starting "12", or one that is a digit short, fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private UiUtil() {
    }

    public static void showShortToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    private static void showToast(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    /**
     * 是否为 11 位手机号
     */
    public static boolean isValidMobileNo(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * 底部菜单从下方滑入
     */
    public static void show_menu(Context context, View menu) {
        // Y moves from 1 to 0 of the view's own height, so the view starts one full height below
        // its place and slides up over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        menu.startAnimation(animation);
    }
}
