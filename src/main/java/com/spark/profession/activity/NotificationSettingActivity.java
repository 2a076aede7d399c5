/*
 * Shows whether the app may post notifications and opens the system page that changes it. The
 * state is read in onResume, so it updates when the user comes back from that page.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;

/**
 * 通知设置: shows whether the app may post notifications (system messages arrive as push
 * notifications) and opens the system page where that is changed.
 */
public class NotificationSettingActivity extends BaseActivity {

    private TextView tvNotificationState;
    private View rlSystemSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        tvNotificationState = (TextView) findViewById(R.id.tvNotificationState);
        rlSystemSettings = findViewById(R.id.rlSystemSettings);
        rlSystemSettings.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("通知设置");
    }

    /**
     * Read again on every return, since the user changes it on the system page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // NotificationManagerCompat answers for every API level, so no version check is needed
        // here.
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        tvNotificationState.setText(enabled ? "已开启" : "已关闭");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == rlSystemSettings) {
            Intent intent;
            // API 26 and later open the app's own notification page through the package extra.
            // Older versions open the app details page through a package: URI.
            if (Build.VERSION.SDK_INT >= 26) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
            }
            startActivity(intent);
        }
    }
}
