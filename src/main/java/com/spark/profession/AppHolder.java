/*
 * Process-wide singleton holding the logged-in user, the current level code and the init info. The
 * user is read from SharedPreferences on the first getUser call that can find an Application, and
 * setUser keeps memory and storage in step. The level code and the init info live only in memory.
 */
package com.spark.profession;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.spark.profession.entity.InitInfo;
import com.spark.profession.entity.User;
import com.spark.profession.utils.SharedPrefsUtil;

/**
 * 全局数据:登录用户、当前学段("01"/"02"/"03")和程序初始化信息。
 * 登录用户以 JSON 存在 SharedPreferences 里,下次启动时第一次 getUser() 取回。
 */
public class AppHolder {
    private static final String TAG = "AppHolder";
    private static final String KEY_USER = "login_user";

    private static AppHolder instance;

    private User user;
    /**
     * This becomes true once storage has been read or a user has been set. After that, getUser no
     * longer reads storage, so stored data cannot overwrite a user set with setUser.
     */
    private boolean userLoaded;
    /**
     * Starts as "" rather than null, so callers can call equals on it before any level is chosen.
     */
    private String levelType = "";
    private InitInfo initInfo;

    private AppHolder() {
    }

    public static synchronized AppHolder getInstance() {
        if (instance == null) {
            instance = new AppHolder();
        }
        return instance;
    }

    /**
     * 当前登录用户,未登录为 null
     */
    public User getUser() {
        if (!userLoaded) {
            Context context = currentApplication();
            // If no Application is found, userLoaded stays false and the next call tries again.
            if (context != null) {
                userLoaded = true;
                String json = SharedPrefsUtil.getValue(context, KEY_USER, "");
                if (!TextUtils.isEmpty(json)) {
                    user = new Gson().fromJson(json, User.class);
                }
            }
        }
        return user;
    }

    /**
     * 保存登录用户,null 为退出登录
     */
    public void setUser(User user, Context context) {
        this.user = user;
        this.userLoaded = true;
        if (context == null) {
            context = currentApplication();
        }
        if (context != null) {
            // An empty string means no user, because getUser skips empty stored values.
            SharedPrefsUtil.putValue(context, KEY_USER, user == null ? "" : new Gson().toJson(user));
        }
    }

    public String getLevelType() {
        return levelType;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public InitInfo getInitInfo() {
        return initInfo;
    }

    public void setInitInfo(InitInfo initInfo) {
        this.initInfo = initInfo;
    }

    /**
     * 本应用的 Application(取不到时为 null)
     */
    private static Context currentApplication() {
        try {
            // Reflection on the hidden ActivityThread.currentApplication lets this work without a
            // Context. Any failure in the lookup gives null.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            Log.w(TAG, "no application: " + e);
            return null;
        }
    }
}
