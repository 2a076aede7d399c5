/*
 * Settings screen that sends taps to account, address, password, notification, about,
 * social-binding and music-cache screens, and clears two text files that count as cache. The cache
 * size shown is the total length of those two files in the external storage root. It is computed
 * in onCreate and again after clearing, through a delayed Handler message. Entries that need an
 * account check login first, and logout clears the stored user and saved credential keys before
 * closing the screen.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.utils.GetFileSizeUtil;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.utils.SharedPrefsUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.File;

public class SettingsActivity extends BaseActivity {

    private TextView tvChangePassword;
    private TextView tvClearCache, tvCacheNum;
    private LinearLayout llClearCache;
    private TextView tvPersonalSettings;
    private TextView tvAboutUs;
    private TextView tvNotificationSettings;
    private TextView exitLoginBtn;
    private TextView tvSnsBind;
    private TextView tv_clear_music_cache;
    private RelativeLayout rlAddress;

    /**
     * Created on the main thread, so handleMessage runs on the UI thread. Only what == 0 is
     * handled, which the clear-cache branch sends 600 ms after deleting.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                showProgress(false);
                UiUtil.showLongToast(SettingsActivity.this, "缓存清理完毕");
                // Uses the same text that onCreate shows, "0"-prefixed only for an empty cache.
                long size = getCacheSize();
                tvCacheNum.setText((size == 0 ? "0" : "") + GetFileSizeUtil.FormetFileSize(size));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        tvChangePassword = (TextView) findViewById(R.id.tvChangePassword);
        tvClearCache = (TextView) findViewById(R.id.tvClearCache);
        tvCacheNum = (TextView) findViewById(R.id.tvCacheNum);
        llClearCache = (LinearLayout) findViewById(R.id.llClearCache);
        tvPersonalSettings = (TextView) findViewById(R.id.tvPersonalSettings);
        tvAboutUs = (TextView) findViewById(R.id.tvAboutUs);
        tvNotificationSettings = (TextView) findViewById(R.id.tvNotificationSettings);
        exitLoginBtn = (TextView) findViewById(R.id.exitLoginBtn);
        tvSnsBind = (TextView) findViewById(R.id.tvSnsBind);
        tv_clear_music_cache = (TextView) findViewById(R.id.tv_clear_music_cache);
        rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);

        // The label reflects login state only when the screen is created; it is not refreshed when
        // returning to the screen.
        if (LoginUtil.checkLogin()) {
            exitLoginBtn.setText("退出登录");
        } else {
            exitLoginBtn.setText("登录");
        }

        // The size is read up to three times here; a zero total gets a leading "0" before the
        // formatted text.
        if (getCacheSize() == 0) {
            tvCacheNum.setText("0" + GetFileSizeUtil.FormetFileSize(getCacheSize()));
        } else {
            tvCacheNum.setText(GetFileSizeUtil.FormetFileSize(getCacheSize()));
        }
        setListeners();
    }

    private void setListeners() {
        tvChangePassword.setOnClickListener(this);
        llClearCache.setOnClickListener(this);
        tvPersonalSettings.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvNotificationSettings.setOnClickListener(this);
        exitLoginBtn.setOnClickListener(this);
        tvSnsBind.setOnClickListener(this);
        tv_clear_music_cache.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart rather than onCreate, so the title is reapplied each time the screen
        // becomes visible; title is a field from BaseActivity.
        title.setText("设置");
    }

    /**
     * 获取缓存大小
     */
    private long getCacheSize() {
        File fileSearchHistory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "historyList.txt");
        File fileHomeCache = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "home_cache.txt");
        String historyList = fileSearchHistory.getAbsolutePath();
        String home_cache = fileHomeCache.getAbsolutePath();

        // File.length() returns 0 for a missing file, so absent files count as empty; for example,
        // 2048 and 1024 bytes give 3072.
        return (fileSearchHistory.length() + fileHomeCache.length());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each check is a separate if comparing the view by identity, so exactly one branch
        // matches a registered view.
        if (v == rlAddress) {
            if (LoginUtil.checkLogin(this, true)) {
                Intent intent = new Intent(SettingsActivity.this, MyAddressActivity.class);
                startActivity(intent);
            } else {
                UiUtil.showShortToast(this, "登录才能查看");
            }
        }
        if (v == tvChangePassword) {
            if (LoginUtil.checkLogin(this, true)) {
                Intent intent = new Intent(SettingsActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
            } else {
                UiUtil.showShortToast(this, "您需要登录");
            }
        }
        if (v == llClearCache) {
            try {
                showProgressWithText(true, "正在清理");
                File fileSearchHistory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "historyList.txt");
                File fileHomeCache = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "home_cache.txt");
                String historyList = fileSearchHistory.getAbsolutePath();
                String home_cache = fileHomeCache.getAbsolutePath();
                // delete() returns false rather than throwing when a file is missing, so the catch
                // below is reached only by other exceptions.
                fileHomeCache.delete();
                fileSearchHistory.delete();

                // The delay keeps the progress indicator up briefly before the handler hides it
                // and recomputes the size.
                myHandler.sendEmptyMessageDelayed(0, 600);

            } catch (Exception e) {
                 tvCacheNum.setText("0KB");
                UiUtil.showShortToast(SettingsActivity.this, "无需清理");
            }
        }
        if (v == tvPersonalSettings) {
            // Unlike the address and password entries, these entries use the no-argument login
            // check and send a logged-out user to the login flow instead of showing a toast.
            if (LoginUtil.checkLogin()) {
                Intent intent = new Intent(SettingsActivity.this, PersonalSettingActivity.class);
                startActivity(intent);
            } else {
                LoginUtil.intentToLogin(this);
            }

        }
        if (v == tvAboutUs) {
            Intent intent = new Intent(SettingsActivity.this, AboutUsActivity.class);
            startActivity(intent);
        }
        if (v == tvNotificationSettings) {
            Intent intent = new Intent(SettingsActivity.this, NotificationSettingActivity.class);
            startActivity(intent);
        }
        if (v == exitLoginBtn) {
            if (LoginUtil.checkLogin()) {
                // Clears the held user, then blanks five stored keys, including the login name and
                // password. finish() then closes settings.
                AppHolder.getInstance().setUser(null, this);
                SharedPrefsUtil.putValue(this, "open_id", "");
                SharedPrefsUtil.putValue(this, "third_type", "");
                SharedPrefsUtil.putValue(this, "loginName_key", "");
                SharedPrefsUtil.putValue(this, "password_key", "");
                SharedPrefsUtil.putValue(this, "user_id","");

                finish();
            } else {
                startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
            }
        }
        if (v == tvSnsBind) {
            if (LoginUtil.checkLogin()) {

                startActivity(new Intent(SettingsActivity.this,SocialAccountBindActivity.class));
            } else {
                LoginUtil.intentToLogin(this);
            }
        }
        if (v == tv_clear_music_cache) {
            Intent intent = new Intent(SettingsActivity.this, MusicCacheActivity.class);
            startActivity(intent);
        }
    }

}
