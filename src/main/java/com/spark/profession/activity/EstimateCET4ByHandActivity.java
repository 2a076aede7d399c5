/*
 * Collects eight integers from text inputs, validates them and passes them to
 * EstimateCET4ResultActivity as intent extras. Six are count fields capped at 7, 8 or 10, and two
 * are score fields capped at 106. onCreate inflates the layout, binds the views, attaches one
 * shared TextWatcher to all eight inputs, and makes the activity the submit button's click
 * listener. The watcher flags an over-limit value as soon as it is typed. onClick then checks for
 * empty fields, repeats the same limit checks and builds the intent, so a value over its limit
 * blocks submission without a toast.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.britetec.baselibrary.utils.UiUtil;

public class EstimateCET4ByHandActivity extends BaseActivity {

    /**
     * Upper limits for each input. The watcher and onClick compare against literal copies of these
     * values rather than these constants, so changing a limit means changing those literals too.
     */
    public static final double fanyiScore_Max = 106.0;
    public static final double xiezuoScore_Max = 106.0;
    public static final int changduihuaNum_Max = 8;
    public static final int cihuilijieNum_Max = 10;
    public static final int changpianyueduNum_Max = 10;
    public static final int zixiyueduNum_Max = 10;
    public static final int duanpianxinwenNum_Max = 7;
    public static final int tinglipianzhangNum_Max = 10;

    /**
     * Filled by ButterKnife.inject in onCreate. Each id must exist in the layout for the binding
     * to succeed.
     */
    @InjectView(R.id.etDuanpianxinwen)
    EditText etDuanpianxinwen;
    @InjectView(R.id.etChangduihua)
    EditText etChangduihua;
    @InjectView(R.id.etTinglipianzhang)
    EditText etTinglipianzhang;
    @InjectView(R.id.etCihuilijie)
    EditText etCihuilijie;
    @InjectView(R.id.etChangpianyuedu)
    EditText etChangpianyuedu;
    @InjectView(R.id.etZixiyuedu)
    EditText etZixiyuedu;
    @InjectView(R.id.etFanyiScore)
    EditText etFanyiScore;
    @InjectView(R.id.etXiezuoScore)
    EditText etXiezuoScore;
    @InjectView(R.id.submitBtn)
    TextView submitBtn;

    /**
     * ButterKnife.inject must follow setContentView, because it looks the views up in the inflated
     * layout. It must also come before the listener calls below, which would otherwise dereference
     * null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_cet4_by_hand);
        ButterKnife.inject(this);

        // The activity itself is the listener; its onClick handles this button and also forwards
        // the click to BaseActivity through super.onClick.
        submitBtn.setOnClickListener(this);

        // All eight inputs share one watcher, and the watcher rechecks every field rather than
        // just the one that changed, so the order of these calls does not matter.
        etDuanpianxinwen.addTextChangedListener(textWatcher);
        etChangduihua.addTextChangedListener(textWatcher);
        etCihuilijie.addTextChangedListener(textWatcher);
        etChangpianyuedu.addTextChangedListener(textWatcher);
        etZixiyuedu.addTextChangedListener(textWatcher);
        etFanyiScore.addTextChangedListener(textWatcher);
        etTinglipianzhang.addTextChangedListener(textWatcher);
        etXiezuoScore.addTextChangedListener(textWatcher);
    }

    /**
     * 监测edittext输入事件
     */
    private TextWatcher textWatcher = new TextWatcher() {
        // Left empty, like afterTextChanged; all checking happens in onTextChanged.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Runs on each edit to any of the eight inputs, ignores its arguments and rereads every
        // field. An error is attached only to fields whose current value exceeds their limit;
        // fields at or under the limit are not touched.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // isEmpty is tested first so that parseInt never receives an empty string. With "" the
            // check is skipped, "7" passes, and "8" puts the error on this field.
            if (!TextUtils.isEmpty(etDuanpianxinwen.getText().toString()) && Integer.parseInt(etDuanpianxinwen.getText().toString()) > 7) {
                etDuanpianxinwen.setError("不能超过7道");
            }
            if (!TextUtils.isEmpty(etChangduihua.getText().toString()) && Integer.parseInt(etChangduihua.getText().toString()) > 8) {
                etChangduihua.setError("不能超过8道");
            }
            if (!TextUtils.isEmpty(etTinglipianzhang.getText().toString()) && Integer.parseInt(etTinglipianzhang.getText().toString()) > 10) {
                etTinglipianzhang.setError("不能超过10道");
            }
            if (!TextUtils.isEmpty(etCihuilijie.getText().toString()) && Integer.parseInt(etCihuilijie.getText().toString()) > 10) {
                etCihuilijie.setError("不能超过10道");
            }
            if (!TextUtils.isEmpty(etChangpianyuedu.getText().toString()) && Integer.parseInt(etChangpianyuedu.getText().toString()) > 10) {
                etChangpianyuedu.setError("不能超过10道");
            }
            if (!TextUtils.isEmpty(etZixiyuedu.getText().toString()) && Integer.parseInt(etZixiyuedu.getText().toString()) > 10) {
                etZixiyuedu.setError("不能超过10道");
            }
            // The two score fields share a limit of 106, well above the 7 to 10 used for the six
            // count fields before them.
            if (!TextUtils.isEmpty(etFanyiScore.getText().toString()) && Integer.parseInt(etFanyiScore.getText().toString()) > 106) {
                etFanyiScore.setError("不能超过106分");
            }
            if (!TextUtils.isEmpty(etXiezuoScore.getText().toString()) && Integer.parseInt(etXiezuoScore.getText().toString()) > 106) {
                etXiezuoScore.setError("不能超过106分");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The click is first reported to VdsAgent and passed to BaseActivity. Only a submitBtn click
     * goes on to validation and launch.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);

        if (v == submitBtn) {
            if (v == submitBtn) {
                // Empty fields are checked in field order, and the first one found stops the click
                // with a short toast, so with several blanks the user sees a single message. The
                // six count fields share one message and the two score fields share another.
                if (TextUtils.isEmpty(etDuanpianxinwen.getText().toString())) {
                    UiUtil.showShortToast(this, "题数不能为空~");
                    return;
                }
                if (TextUtils.isEmpty(etChangduihua.getText().toString())) {
                    UiUtil.showShortToast(this, "题数不能为空~");
                    return;
                }
                if (TextUtils.isEmpty(etTinglipianzhang.getText().toString())) {
                    UiUtil.showShortToast(this, "题数不能为空~");
                    return;
                }
                if (TextUtils.isEmpty(etCihuilijie.getText().toString())) {
                    UiUtil.showShortToast(this, "题数不能为空~");
                    return;
                }
                if (TextUtils.isEmpty(etChangpianyuedu.getText().toString())) {
                    UiUtil.showShortToast(this, "题数不能为空~");
                    return;
                }
                if (TextUtils.isEmpty(etZixiyuedu.getText().toString())) {
                    UiUtil.showShortToast(this, "题数不能为空~");
                    return;
                }
                if (TextUtils.isEmpty(etFanyiScore.getText().toString())) {
                    UiUtil.showShortToast(this, "分数不能为空~");
                    return;
                }
                if (TextUtils.isEmpty(etXiezuoScore.getText().toString())) {
                    UiUtil.showShortToast(this, "分数不能为空~");
                    return;
                }

                // By this point no field is empty. These checks repeat the watcher's limits but
                // return without a toast, so the error the watcher already set on the field is the
                // only feedback. Only upper limits are checked, so 0 is accepted.
                if (!TextUtils.isEmpty(etDuanpianxinwen.getText().toString()) && Integer.parseInt(etDuanpianxinwen.getText().toString()) > 7) {
                    return;
                }
                if (!TextUtils.isEmpty(etChangduihua.getText().toString()) && Integer.parseInt(etChangduihua.getText().toString()) > 8) {
                    return;
                }
                if (!TextUtils.isEmpty(etTinglipianzhang.getText().toString()) && Integer.parseInt(etTinglipianzhang.getText().toString()) > 10) {
                    return;
                }
                if (!TextUtils.isEmpty(etCihuilijie.getText().toString()) && Integer.parseInt(etCihuilijie.getText().toString()) > 10) {
                    return;
                }
                if (!TextUtils.isEmpty(etChangpianyuedu.getText().toString()) && Integer.parseInt(etChangpianyuedu.getText().toString()) > 10) {
                    return;
                }
                if (!TextUtils.isEmpty(etZixiyuedu.getText().toString()) && Integer.parseInt(etZixiyuedu.getText().toString()) > 10) {
                    return;
                }
                if (!TextUtils.isEmpty(etFanyiScore.getText().toString()) && Integer.parseInt(etFanyiScore.getText().toString()) > 106) {
                    return;
                }
                if (!TextUtils.isEmpty(etXiezuoScore.getText().toString()) && Integer.parseInt(etXiezuoScore.getText().toString()) > 106) {
                    return;
                }

                // Every value has already been parsed and bounded above, so these parses produce
                // the same numbers that are sent on.
                int duanpianxinwenNum = Integer.parseInt(etDuanpianxinwen.getText().toString());
                int changduihuaNum = Integer.parseInt(etChangduihua.getText().toString());
                int tinglipianzhang = Integer.parseInt(etTinglipianzhang.getText().toString());
                int cihuilijie = Integer.parseInt(etCihuilijie.getText().toString());
                int changpianyuedu = Integer.parseInt(etChangpianyuedu.getText().toString());
                int zixiyuedu = Integer.parseInt(etZixiyuedu.getText().toString());
                int fanyiScore = Integer.parseInt(etFanyiScore.getText().toString());
                int xiezuoScore = Integer.parseInt(etXiezuoScore.getText().toString());

                // Extras are keyed by plain strings that EstimateCET4ResultActivity reads back
                // with getIntExtra. A key renamed on only one side arrives as that reader's
                // default of 0.
                Intent intent = new Intent(EstimateCET4ByHandActivity.this, EstimateCET4ResultActivity.class);
                intent.putExtra("duanpianxinwenNum", duanpianxinwenNum);
                intent.putExtra("changduihuaNum", changduihuaNum);
                intent.putExtra("tinglipianzhang", tinglipianzhang);
                intent.putExtra("cihuilijie", cihuilijie);
                intent.putExtra("changpianyuedu", changpianyuedu);
                intent.putExtra("zixiyuedu", zixiyuedu);
                intent.putExtra("fanyiScore", fanyiScore);
                intent.putExtra("xiezuoScore", xiezuoScore);

                startActivity(intent);
            }
        }
    }

    /**
     * Sets the header title through BaseActivity on every start, not only the first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("估分神器");
    }
}
