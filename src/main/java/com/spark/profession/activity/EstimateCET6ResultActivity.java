/*
 * Reads eight int extras, turns each section count into points, and adds the two scores. It shows
 * the total on a dashed circular progress view whose maximum is 710. It also fills in each
 * section's count and its whole-number percentage correct. A missing extra counts as 0.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;

public class EstimateCET6ResultActivity extends BaseActivity {
    @InjectView(R.id.tvValue)
    TextView tvValue;
    @InjectView(R.id.circularProgress)
    DashedCircularProgress circularProgress;
    @InjectView(R.id.jianghuaRightNum)
    TextView jianghuaRightNum;
    @InjectView(R.id.jianghuaRightRate)
    TextView jianghuaRightRate;
    @InjectView(R.id.changduihuaRightNum)
    TextView changduihuaRightNum;
    @InjectView(R.id.changduihuaRightRate)
    TextView changduihuaRightRate;
    @InjectView(R.id.tinglipianzhangRightNum)
    TextView tinglipianzhangRightNum;
    @InjectView(R.id.tinglipianzhangRightRate)
    TextView tinglipianzhangRightRate;
    @InjectView(R.id.cihuilijieRightNum)
    TextView cihuilijieRightNum;
    @InjectView(R.id.cihuilijieRightRate)
    TextView cihuilijieRightRate;
    @InjectView(R.id.changpianyueduRightNum)
    TextView changpianyueduRightNum;
    @InjectView(R.id.changpianyueduRightRate)
    TextView changpianyueduRightRate;
    @InjectView(R.id.zixiyueduRightNum)
    TextView zixiyueduRightNum;
    @InjectView(R.id.zixiyueduRightRate)
    TextView zixiyueduRightRate;
    @InjectView(R.id.tvFanyiScore)
    TextView tvFanyiScore;
    @InjectView(R.id.tvXiezuoScore)
    TextView tvXiezuoScore;
    /**
     * Copied from the intent in onCreate; a key the intent lacks gives 0.
     */
    int jianghuaNum;
    int changduihuaNum;
    int tinglipianzhang;
    int cihuilijie;
    int changpianyuedu;
    int zixiyuedu;
    int fanyiScore;
    int xiezuoScore;
   //总分
    public static final float TOTAL_SCORE = 710;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_cet6_result);
        // Must follow setContentView, because every view used below is found in that layout.
        ButterKnife.inject(this);
        jianghuaNum = getIntent().getIntExtra("jianghuaNum", 0);
        changduihuaNum = getIntent().getIntExtra("changduihuaNum", 0);
        tinglipianzhang = getIntent().getIntExtra("tinglipianzhang", 0);
        cihuilijie = getIntent().getIntExtra("cihuilijie", 0);
        changpianyuedu = getIntent().getIntExtra("changpianyuedu", 0);
        zixiyuedu = getIntent().getIntExtra("zixiyuedu", 0);
        fanyiScore = getIntent().getIntExtra("fanyiScore", 0);
        xiezuoScore = getIntent().getIntExtra("xiezuoScore", 0);
        // At the sender's limits, the section maxima are 142, 56.8, 49.7, 35.5, 71 and 142 points.
        // Adding two scores of at most 106 each gives at most 709. For example, a count of 7 here
        // gives 7 * 142 / 10.0 = 99.4 points.
        float jianghuaScore = (float) (jianghuaNum * 142 / 10.0);
        float changduihuaScore = changduihuaNum * 56.8F / 8.0F;
        float tinglipianzhangScore = tinglipianzhang * 49.7F / 7.0F;
        float cihuilijieScore = (float) (cihuilijie * (142 * 0.25) / 10.0);
        float changpianyueduScore = (float) (changpianyuedu * (142 * 0.5) / 10.0);
        float zixiyueduScore = (float) (zixiyuedu * 142 / 10.0);
        float score = jianghuaScore + changduihuaScore + tinglipianzhangScore + cihuilijieScore + changpianyueduScore + zixiyueduScore + fanyiScore + xiezuoScore;
        // The cast truncates the total; 512.9 becomes 512.
        circularProgress.setValue((int) score);
        circularProgress.setMax(TOTAL_SCORE);
        // The total text is built only from values the progress view reports, with the fraction
        // dropped.
        circularProgress.setOnValueChangeListener(new DashedCircularProgress.OnValueChangeListener() {
            @Override
            public void onValueChange(float val) {
                tvValue.setText((int) val + "分");
            }
        });

        //设置每一项的正确率
        jianghuaRightNum.setText("答对" + jianghuaNum + "道");
        // Integer division truncates the percentage.
        jianghuaRightRate.setText("正确率" + jianghuaNum * 100 / 10 + "%");
        changduihuaRightNum.setText("答对" + changduihuaNum + "道");
        changduihuaRightRate.setText("正确率" + changduihuaNum * 100 / 8 + "%");
        tinglipianzhangRightNum.setText("答对" + tinglipianzhang + "道");
        // For example, 5 correct answers give 500 / 7 = 71 percent.
        tinglipianzhangRightRate.setText("正确率" + tinglipianzhang * 100 / 7 + "%");
        cihuilijieRightNum.setText("答对" + cihuilijie + "道");
        cihuilijieRightRate.setText("正确率" + cihuilijie * 100 / 10 + "%");
        changpianyueduRightNum.setText("答对" + changpianyuedu + "道");
        changpianyueduRightRate.setText("正确率" + changpianyuedu * 100 / 10 + "%");
        zixiyueduRightNum.setText("答对" + zixiyuedu + "道");
        zixiyueduRightRate.setText("正确率" + zixiyuedu * 100 / 10 + "%");
        // The scores are shown exactly as they were entered.
        tvFanyiScore.setText(fanyiScore + "分");
        tvXiezuoScore.setText(xiezuoScore + "分");

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the title is set again each time.
        setHeadTitle("估分结果");

    }
}
