/*
 * Lets the user change their nickname. The confirm button sends the typed name through
 * UpdateNickNameHttp. When request code 0 succeeds, the name is written into the current user held
 * by AppHolder and the screen closes. nickName carries the submitted value from the click to that
 * success callback.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.http.UpdateNickNameHttp;
import com.spark.profession.utils.LoginUtil;
import com.britetec.baselibrary.utils.UiUtil;

public class ChangeNickNameActivity extends BaseActivity {
    @InjectView(R.id.btnConfrim)
    TextView btnConfrim;
    @InjectView(R.id.etName)
    EditText etName;
    private String nickName;
    private UpdateNickNameHttp updateNickNameHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nick_name);
        ButterKnife.inject(this);
        updateNickNameHttp = new UpdateNickNameHttp(this, this);
        btnConfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                nickName = etName.getText().toString();
                // An empty name is never sent; only a toast is shown.
                if (!TextUtils.isEmpty(nickName)) {
                    // If starting the request throws, the progress indicator is skipped and the
                    // user is sent to the login screen.
                    try {
                        updateNickNameHttp.request(nickName);
                        showProgressWithText(true, "正在提交...");
                    } catch (Exception e) {
                        LoginUtil.intentToLogin(ChangeNickNameActivity.this);
                    }
                } else {
                    UiUtil.showShortToast(ChangeNickNameActivity.this, "请输入昵称");
                }
            }
        });
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Uses the name saved at click time, so the local user matches what was submitted even if
        // the field has changed since.
        if(requestCode == 0){
            UiUtil.showShortToast(ChangeNickNameActivity.this, "修改成功");
            AppHolder.getInstance().getUser().setNickName(nickName);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("修改昵称");
    }
}
