/*
 * Sends the user's feedback text to the server and closes the screen once the reply arrives.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.britetec.baselibrary.utils.UiUtil;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.http.SuggestHttp;

/**
 * 意见反馈
 */
public class SuggestActivity extends BaseActivity {
    private EditText etContent;
    private TextView tvSubmit;
    private SuggestHttp suggestHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        etContent = (EditText) findViewById(R.id.etContent);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(this);
        suggestHttp = new SuggestHttp(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("意见反馈");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Empty text is refused with a toast and no request is made. Any other text, even spaces
        // only, is sent exactly as typed.
        if (v == tvSubmit) {
            String content = etContent.getText().toString();
            if (TextUtils.isEmpty(content)) {
                UiUtil.showLongToast(this, "内容不能为空");
            } else {
                suggestHttp.request(content);
                showProgressWithText(true, "正在提交");
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Request code 0 is the feedback reply. The screen closes only then, so until it arrives
        // the typed text stays on screen.
        if (requestCode == 0) {
            UiUtil.showLongToast(this, "提交成功");
            finish();
        }
    }
}
