/*
 * Shows the app's version and the service phone. When AppHolder has no phone yet, it requests the
 * init info and reads AppHolder again once that request succeeds. The activity itself serves as
 * the click listener and the request callback, through the BaseActivity hooks it overrides.
 */
package com.spark.profession.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.http.InitHttp;
import com.spark.profession.utils.SystemUtils;
import com.britetec.baselibrary.utils.DeviceUtil;

/**
 * 关于我们: the app's name and version, and the service phone from the init info (asked for when
 * AppHolder does not hold it yet). Tapping the phone dials it.
 */
public class AboutUsActivity extends BaseActivity {
    private TextView tvVersion;
    private TextView tvPhone;
    private InitHttp http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvPhone.setOnClickListener(this);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // A null versionName falls back to the numeric version code, and a missing package
            // leaves the text empty.
            tvVersion.setText("版本 " + (versionName == null ? DeviceUtil.getLocalVersionCode(this) + "" : versionName));
        } catch (PackageManager.NameNotFoundException e) {
            tvVersion.setText("");
        }
        // This is the only request this screen sends, so onRequestSuccess does not need to check
        // the request code.
        if (!showPhone()) {
            http = new InitHttp(this, this);
            http.requestInitInfo(DeviceUtil.getDeviceIMEI(this), DeviceUtil.getDeviceIMSI(this), DeviceUtil.getLocalVersionCode(this), 0);
        }
    }

    /**
     * Returns whether a phone was found and, if so, puts it on screen. With no init info or an
     * empty phone, nothing changes.
     */
    private boolean showPhone() {
        if (AppHolder.getInstance().getInitInfo() != null
                && !TextUtils.isEmpty(AppHolder.getInstance().getInitInfo().getPhone())) {
            tvPhone.setText(AppHolder.getInstance().getInitInfo().getPhone());
            return true;
        }
        return false;
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Reads AppHolder again; the phone appears only if the init info held there now has one.
        showPhone();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // showPhone guards the dial, so tapping before a phone is known does nothing.
        if (v == tvPhone && showPhone()) {
            SystemUtils.oneDial(this, AppHolder.getInstance().getInitInfo().getPhone());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("关于我们");
    }
}
