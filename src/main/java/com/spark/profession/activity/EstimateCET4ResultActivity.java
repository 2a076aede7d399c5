/*
 * Shows an estimated total score computed from the eight integer extras sent by
 * EstimateCET4ByHandActivity. onCreate reads the extras into fields, weights each of the six
 * counts by its section's share and adds the two scores. It feeds that total to a
 * DashedCircularProgress whose value listener writes the number into tvValue. It also fills a
 * count label and a percentage label for each section, plus the two raw score labels.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.http.ReportHttp;

public class EstimateCET4ResultActivity extends BaseActivity {

    /**
     * Maximum of the progress ring. With every input at its limit, the formula below gives 497 +
     * 106 + 106 = 709, just under this value.
     */
    public static final float TOTAL_SCORE = 710.0f;

    @InjectView(R.id.tvValue)
    TextView tvValue;
    @InjectView(R.id.circularProgress)
    DashedCircularProgress circularProgress;
    @InjectView(R.id.duanpianxinwenRightNum)
    TextView duanpianxinwenRightNum;
    @InjectView(R.id.duanpianxinwenRightRate)
    TextView duanpianxinwenRightRate;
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

    private ReportHttp reportHttp;

    /**
     * Inputs copied from the intent extras; each is 0 when its key is absent.
     */
    int duanpianxinwenNum;
    int changduihuaNum;
    int tinglipianzhang;
    int cihuilijie;
    int changpianyuedu;
    int zixiyuedu;
    int fanyiScore;
    int xiezuoScore;
    private int type = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_estimate_cet4_result);
        ButterKnife.inject(this);

        reportHttp = new ReportHttp(this, this);
        duanpianxinwenNum = getIntent().getIntExtra("duanpianxinwenNum", 0);
        changduihuaNum = getIntent().getIntExtra("changduihuaNum", 0);
        tinglipianzhang = getIntent().getIntExtra("tinglipianzhang", 0);
        cihuilijie = getIntent().getIntExtra("cihuilijie", 0);
        changpianyuedu = getIntent().getIntExtra("changpianyuedu", 0);
        zixiyuedu = getIntent().getIntExtra("zixiyuedu", 0);
        fanyiScore = getIntent().getIntExtra("fanyiScore", 0);
        xiezuoScore = getIntent().getIntExtra("xiezuoScore", 0);
        // The launch in EstimateCET4ByHandActivity puts no "type" extra, so on that path this
        // stays -1.
        type = getIntent().getIntExtra("type", -1);

        if (type == 0) {

        }

        // Each count is scaled to its section weight as count × weight ÷ section size. For
        // example, 5 of 7 gives 49.7 × 5 ÷ 7 = 35.5, and 10 of 10 in score3 gives 142. The float
        // literals keep these divisions from truncating.
        float score1 = 49.7f * duanpianxinwenNum / 7.0f;
        float score2 = 56.8f * changduihuaNum / 8.0f;
        float score3 = tinglipianzhang * 142.0f / 10.0f;
        float score4 = 35.5f * cihuilijie / 10.0f;
        float score5 = 71.0f * changpianyuedu / 10.0f;
        float score6 = zixiyuedu * 142.0f / 10.0f;
        float score = score1 + score2 + score3 + score4 + score5 + score6 + fanyiScore + xiezuoScore;
        // The total is truncated rather than rounded before it reaches the ring: 412.9 becomes
        // 412.
        circularProgress.setValue((int) score);
        circularProgress.setMax(TOTAL_SCORE);
        // In this code tvValue is written only by this listener, so the number shown follows the
        // values the ring reports rather than the score variable directly.
        circularProgress.setOnValueChangeListener(new DashedCircularProgress.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                tvValue.setText((int) value + "分");
            }
        });

        duanpianxinwenRightNum.setText("答对" + duanpianxinwenNum + "道");
        // Integer division truncates the rate: 5 of 7 gives 500 / 7 = 71%. Multiplying by 100
        // before dividing keeps a partial count from collapsing to 0.
        duanpianxinwenRightRate.setText("正确率" + duanpianxinwenNum * 100 / 7 + "%");

        changduihuaRightNum.setText("答对" + changduihuaNum + "道");
        changduihuaRightRate.setText("正确率" + changduihuaNum * 100 / 8 + "%");

        tinglipianzhangRightNum.setText("答对" + tinglipianzhang + "道");
        tinglipianzhangRightRate.setText("正确率" + tinglipianzhang * 100 / 10 + "%");

        cihuilijieRightNum.setText("答对" + cihuilijie + "道");
        cihuilijieRightRate.setText("正确率" + cihuilijie * 100 / 10 + "%");

        changpianyueduRightNum.setText("答对" + changpianyuedu + "道");
        changpianyueduRightRate.setText("正确率" + changpianyuedu * 100 / 10 + "%");

        zixiyueduRightNum.setText("答对" + zixiyuedu + "道");
        zixiyueduRightRate.setText("正确率" + zixiyuedu * 100 / 10 + "%");

        // The two scores are shown as received, without any weighting.
        tvFanyiScore.setText(fanyiScore + "分");
        tvXiezuoScore.setText(xiezuoScore + "分");
    }


    /**
     * Sets the header title through BaseActivity on each start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("估分结果");
    }
}
