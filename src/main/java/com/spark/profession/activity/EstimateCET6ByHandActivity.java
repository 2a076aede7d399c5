/*
 * Collects correct-answer counts for six sections, plus two point scores, checks them, and hands
 * them to the result screen. onCreate inflates the layout, binds the views and registers this
 * activity as the submit click listener. It also attaches one shared text watcher to all eight
 * inputs. While the user types, the watcher marks over-limit fields with an error. On submit,
 * onClick checks for empty fields and the same limits in a fixed order. Only when every field
 * passes does it parse the eight values into int extras and start EstimateCET6ResultActivity.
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

public class EstimateCET6ByHandActivity extends BaseActivity{
    @InjectView(R.id.etJianghua)
    EditText etJianghua;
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
     * Upper limits used by onClick. The watcher below repeats the same numbers as literals, so a
     * change to a limit must be made in both places.
     */
    public static final int jianghuaNum_Max = 10;
    public static final int changduihuaNum_Max = 8;
    public static final int tinglipianzhangNum_Max = 7;
    public static final int cihuilijieNum_Max = 10;
    public static final int changpianyueduNum_Max = 10;
    public static final int zixiyueduNum_Max = 10;
    /**
     * The two score limits are doubles, so the int value parsed in onClick is widened to double
     * before the comparison.
     */
    public static final double fanyiScore_Max = 106;
    public static final double xiezuoScore_Max = 106;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_cet6_by_hand);
        // Must follow setContentView, because the views are looked up in the inflated layout;
        // before it every field is null, and the next line would throw.
        ButterKnife.inject(this);
        // Clicks go to this activity's own onClick override below.
        submitBtn.setOnClickListener(this);
        // One watcher instance serves all eight fields. Because it rechecks every field on each
        // change, which field fired does not matter.
        etJianghua.addTextChangedListener(textWatcher);
        etChangduihua.addTextChangedListener(textWatcher);
        etCihuilijie.addTextChangedListener(textWatcher);
        etChangpianyuedu.addTextChangedListener(textWatcher);
        etZixiyuedu.addTextChangedListener(textWatcher);
        etFanyiScore.addTextChangedListener(textWatcher);
        etTinglipianzhang.addTextChangedListener(textWatcher);
        etXiezuoScore.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the title is set again after the activity returns to the
        // foreground.
        setHeadTitle("估分神器");
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        if (view == submitBtn) {
            if (view == submitBtn){
                // The first empty field in this order shows a toast, and nothing else happens. The
                // six count fields share one message, and the two score fields share another.
                if (TextUtils.isEmpty(etJianghua.getText().toString())){
                    UiUtil.showShortToast(EstimateCET6ByHandActivity.this,"题数不能为空~");
                }
                else if (TextUtils.isEmpty(etChangduihua.getText().toString())){
                    UiUtil.showShortToast(EstimateCET6ByHandActivity.this,"题数不能为空~");
                }
                else if (TextUtils.isEmpty(etTinglipianzhang.getText().toString())){
                    UiUtil.showShortToast(EstimateCET6ByHandActivity.this,"题数不能为空~");
                }
                else if (TextUtils.isEmpty(etCihuilijie.getText().toString())){
                    UiUtil.showShortToast(EstimateCET6ByHandActivity.this,"题数不能为空~");
                }
                else if (TextUtils.isEmpty(etChangpianyuedu.getText().toString())){
                    UiUtil.showShortToast(EstimateCET6ByHandActivity.this,"题数不能为空~");
                }
                else if (TextUtils.isEmpty(etZixiyuedu.getText().toString())){
                    UiUtil.showShortToast(EstimateCET6ByHandActivity.this,"题数不能为空~");
                }
                else if (TextUtils.isEmpty(etFanyiScore.getText().toString())){
                    // The score fields are checked only after all six count fields are non-empty.
                    UiUtil.showShortToast(EstimateCET6ByHandActivity.this,"分数不能为空~");
                }
                else if (TextUtils.isEmpty(etXiezuoScore.getText().toString())){
                    UiUtil.showShortToast(EstimateCET6ByHandActivity.this,"分数不能为空~");
                }
                else if ((!TextUtils.isEmpty(etJianghua.getText().toString())&&Integer.parseInt(etJianghua.getText().toString())>jianghuaNum_Max)
                        || (!TextUtils.isEmpty(etChangduihua.getText().toString())&&Integer.parseInt(etChangduihua.getText().toString())>changduihuaNum_Max)
                        || (!TextUtils.isEmpty(etTinglipianzhang.getText().toString())&&Integer.parseInt(etTinglipianzhang.getText().toString())>tinglipianzhangNum_Max)
                        || (!TextUtils.isEmpty(etCihuilijie.getText().toString())&&Integer.parseInt(etCihuilijie.getText().toString())>cihuilijieNum_Max)
                        || (!TextUtils.isEmpty(etChangpianyuedu.getText().toString())&&Integer.parseInt(etChangpianyuedu.getText().toString())>changpianyueduNum_Max)
                        || (!TextUtils.isEmpty(etZixiyuedu.getText().toString())&&Integer.parseInt(etZixiyuedu.getText().toString())>zixiyueduNum_Max)
                        || (!TextUtils.isEmpty(etFanyiScore.getText().toString())&&Integer.parseInt(etFanyiScore.getText().toString())> fanyiScore_Max)
                        || (!TextUtils.isEmpty(etXiezuoScore.getText().toString()) && Integer.parseInt(etXiezuoScore.getText().toString()) > xiezuoScore_Max)){
                    // over-limit values are already flagged by the text watcher
                }
                else {
                    // Reached only when all eight fields are non-empty and within their limits.
                    // Integer.parseInt here, and in the limit check above, throws
                    // NumberFormatException for text that is not a plain integer, such as a
                    // decimal score like 98.5.
                    int jianghuaNum = Integer.parseInt(etJianghua.getText().toString());
                    int changduihuaNum = Integer.parseInt(etChangduihua.getText().toString());
                    int tinglipianzhang = Integer.parseInt(etTinglipianzhang.getText().toString());
                    int cihuilijie = Integer.parseInt(etCihuilijie.getText().toString());
                    int changpianyuedu = Integer.parseInt(etChangpianyuedu.getText().toString());
                    int zixiyuedu = Integer.parseInt(etZixiyuedu.getText().toString());
                    int fanyiScore = Integer.parseInt(etFanyiScore.getText().toString());
                    int xiezuoScore = Integer.parseInt(etXiezuoScore.getText().toString());
                    // The extra keys must match the keys read by getIntExtra in
                    // EstimateCET6ResultActivity. A key that does not match arrives there as 0.
                    Intent intent = new Intent(EstimateCET6ByHandActivity.this,EstimateCET6ResultActivity.class);
                    intent.putExtra("jianghuaNum",jianghuaNum);
                    intent.putExtra("changduihuaNum",changduihuaNum);
                    intent.putExtra("tinglipianzhang",tinglipianzhang);
                    intent.putExtra("cihuilijie",cihuilijie);
                    intent.putExtra("changpianyuedu",changpianyuedu);
                    intent.putExtra("zixiyuedu",zixiyuedu);
                    intent.putExtra("fanyiScore",fanyiScore);
                    intent.putExtra("xiezuoScore",xiezuoScore);
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * Created by the field initializer when the activity is constructed, so it is already non-null
     * when onCreate attaches it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Ignores its arguments and rechecks every field on each keystroke. For example,
            // typing "12" here: "1" passes, then "12" is greater than 10 and sets the error. An
            // over-limit value in another field also gets its error set again whenever any field
            // changes.
            if (!TextUtils.isEmpty(etJianghua.getText().toString())&&Integer.parseInt(etJianghua.getText().toString())>10){
                etJianghua.setError("不能超过10道");
            }
            if (!TextUtils.isEmpty(etChangduihua.getText().toString())&&Integer.parseInt(etChangduihua.getText().toString())>8){
                etChangduihua.setError("不能超过8道");
            }
            if (!TextUtils.isEmpty(etTinglipianzhang.getText().toString())&&Integer.parseInt(etTinglipianzhang.getText().toString())>7){
                etTinglipianzhang.setError("不能超过7道");
            }
            if (!TextUtils.isEmpty(etCihuilijie.getText().toString())&&Integer.parseInt(etCihuilijie.getText().toString())>10){
                etCihuilijie.setError("不能超过10道");
            }
            if (!TextUtils.isEmpty(etChangpianyuedu.getText().toString())&&Integer.parseInt(etChangpianyuedu.getText().toString())>10){
                etChangpianyuedu.setError("不能超过10道");
            }
            if (!TextUtils.isEmpty(etZixiyuedu.getText().toString())&&Integer.parseInt(etZixiyuedu.getText().toString())>10){
                etZixiyuedu.setError("不能超过10道");
            }
            // The scores use the same 106 limit as the constants fanyiScore_Max and
            // xiezuoScore_Max, but as an int literal.
            if (!TextUtils.isEmpty(etFanyiScore.getText().toString())&&Integer.parseInt(etFanyiScore.getText().toString())>106){
                etFanyiScore.setError("不能超过106分");
            }
            if (!TextUtils.isEmpty(etXiezuoScore.getText().toString())&&Integer.parseInt(etXiezuoScore.getText().toString())>106){
                etXiezuoScore.setError("不能超过106分");
            }

        }

        // Left empty; all checking happens in onTextChanged.
        @Override
        public void afterTextChanged(Editable s) {

        }
    };


}
