/*
 * Shows a listening exam report: an overall correct-answer percentage on a dashed progress circle
 * and three rows by question type, each with a count, a rate and a horizontal strip of
 * per-question results. onCreate reads the tests and options from the launching Intent, sets up
 * the views and then calls setDataToView. setDataToView sorts the tests into three lists by type
 * code and hands each list to a MyReportAdapter. The adapters keep those list objects, so clearing
 * or refilling a list changes what its strip shows.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.ChoiceListen;
import com.spark.profession.entity.SectionListen;
import com.spark.profession.entity.TestListen;

import java.util.ArrayList;
import java.util.List;

public class SimpleExamReportActivity extends BaseActivity {

    @InjectView(R.id.tvValue)
    TextView tvValue;
    @InjectView(R.id.circularProgress)
    DashedCircularProgress circularProgress;
    @InjectView(R.id.tvName1)
    TextView tvName1;
    @InjectView(R.id.tvNum1)
    TextView tvNum1;
    @InjectView(R.id.tvRate1)
    TextView tvRate1;
    @InjectView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @InjectView(R.id.tvName2)
    TextView tvName2;
    @InjectView(R.id.tvNum2)
    TextView tvNum2;
    @InjectView(R.id.tvRate2)
    TextView tvRate2;
    @InjectView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    @InjectView(R.id.tvName3)
    TextView tvName3;
    @InjectView(R.id.tvNum3)
    TextView tvNum3;
    @InjectView(R.id.tvRate3)
    TextView tvRate3;
    @InjectView(R.id.tvLookAnalysis)
    TextView tvLookAnalysis;
    @InjectView(R.id.recyclerView3)
    RecyclerView recyclerView3;

    /**
     * The full answered test list from the "list" extra, which is the source for both the overall
     * rate and the three rows.
     */
    private List<TestListen> listenTests;
    private List<SectionListen> sections;
    private String content;
    private String paperId;
    private String recordId;
    private String levelType;

    /**
     * Per-row buckets, created once and cleared on each setDataToView call. They are the same
     * objects the adapters show.
     */
    private List<TestListen> tests1 = new ArrayList<>();
    private List<TestListen> tests2 = new ArrayList<>();
    private List<TestListen> tests3 = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager1;
    private LinearLayoutManager linearLayoutManager2;
    private LinearLayoutManager linearLayoutManager3;
    private MyReportAdapter mAdapter1;
    private MyReportAdapter mAdapter2;
    private MyReportAdapter mAdapter3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_exam_report);
        ButterKnife.inject(this);

        // Unchecked casts of serializable extras, so a launcher that sends another list type fails
        // only when an element is read.
        listenTests = (List<TestListen>) getIntent().getSerializableExtra("list");
        sections = (List<SectionListen>) getIntent().getSerializableExtra("sections");
        content = getIntent().getStringExtra("content");
        levelType = getIntent().getStringExtra("levelType");
        Log.i("json", "levelType = " + levelType + ".....content = " + content);
        paperId = getIntent().getStringExtra("paperId");
        recordId = getIntent().getStringExtra("recordId");

        // Each strip gets its own horizontal LinearLayoutManager, because a layout manager can
        // serve only one RecyclerView.
        recyclerView1.setHasFixedSize(true);
        recyclerView2.setHasFixedSize(true);
        recyclerView3.setHasFixedSize(true);
        linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView1.setLayoutManager(linearLayoutManager1);
        recyclerView2.setLayoutManager(linearLayoutManager2);
        recyclerView3.setLayoutManager(linearLayoutManager3);
        // The displayed percentage follows the circle's value as it changes and is truncated to a
        // whole number, so 66.9 shows "66%".
        circularProgress.setOnValueChangeListener(new DashedCircularProgress.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                tvValue.setText((int) value + "%");
            }
        });
        // The "view transcript" link only appears when a content URL was passed, because onClick
        // opens that URL.
        if (TextUtils.isEmpty(content)) {
            tvLookAnalysis.setVisibility(View.GONE);
        } else {
            tvLookAnalysis.setVisibility(View.VISIBLE);
        }
        tvLookAnalysis.setOnClickListener(this);
        // Runs after injection and adapter setup, because it writes into those views.
        setDataToView();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, view);
        if (view == tvLookAnalysis) {
            // Opens the transcript in ProgressWebViewActivity, passing content as the URL and
            // "听力原文" (listening transcript) as the title.
            Intent intent = new Intent(this, ProgressWebViewActivity.class);
            intent.putExtra("url", content);
            intent.putExtra("title", "听力原文");
            startActivity(intent);
        }
    }

    /**
     * The overall rate is computed from every test, including any whose type fits no row. For
     * levelType "01", types 01, 02 and 03 fill rows 1 to 3 in order. For "02", type 04 is
     * collected into tests1 but shown in row 3, while rows 1 and 2 show types 02 and 03. Any other
     * levelType sets only the circle and leaves the rows without adapters.
     */
    private void setDataToView() {
        circularProgress.setValue(getRightRateNumFor100(listenTests));
        // 分类：新闻听力（01）、长对话（02）、短文听力（03）
        if (TextUtils.equals("01", levelType)) {
            // Clearing first keeps a repeated call from adding the same tests twice.
            tests1.clear();
            tests2.clear();
            tests3.clear();
            for (int i = 0; i < listenTests.size(); i++) {
                TestListen test = listenTests.get(i);
                if (test.getType().equals("01")) {
                    tests1.add(test);
                } else if (test.getType().equals("02")) {
                    tests2.add(test);
                } else if (test.getType().equals("03")) {
                    tests3.add(test);
                }
            }
            tvName1.setText("新闻听力");
            // The count comes from getTotalNum, which counts selected choices rather than tests,
            // so unanswered tests add nothing.
            tvNum1.setText("共答题" + getTotalNum(tests1) + "道");
            tvRate1.setText("正确率" + getRightRateNumFor100(tests1) + "%");
            tvName2.setText("长对话");
            tvNum2.setText("共答题" + getTotalNum(tests2) + "道");
            tvRate2.setText("正确率" + getRightRateNumFor100(tests2) + "%");
            tvName3.setText("短文听力");
            tvNum3.setText("共答题" + getTotalNum(tests3) + "道");
            tvRate3.setText("正确率" + getRightRateNumFor100(tests3) + "%");
            mAdapter1 = new MyReportAdapter(tests1);
            mAdapter2 = new MyReportAdapter(tests2);
            mAdapter3 = new MyReportAdapter(tests3);
            recyclerView1.setAdapter(mAdapter1);
            recyclerView2.setAdapter(mAdapter2);
            recyclerView3.setAdapter(mAdapter3);
        } else if (TextUtils.equals("02", levelType)) {
            tests1.clear();
            tests2.clear();
            tests3.clear();
            // 分类：长对话（02）、短文听力（03）、讲座（04）
            for (int i = 0; i < listenTests.size(); i++) {
                TestListen test = listenTests.get(i);
                if (test.getType().equals("04")) {
                    tests1.add(test);
                } else if (test.getType().equals("02")) {
                    tests2.add(test);
                } else if (test.getType().equals("03")) {
                    tests3.add(test);
                }
            }
            tvName1.setText("长对话");
            // Row 1 shows the 02 bucket here, not tests1, because tests1 holds type 04 for the
            // last row.
            tvNum1.setText("共答题" + getTotalNum(tests2) + "道");
            tvRate1.setText("正确率" + getRightRateNumFor100(tests2) + "%");
            tvName2.setText("短文听力");
            tvNum2.setText("共答题" + getTotalNum(tests3) + "道");
            tvRate2.setText("正确率" + getRightRateNumFor100(tests3) + "%");
            tvName3.setText("讲座/讲话");
            tvNum3.setText("共答题" + getTotalNum(tests1) + "道");
            tvRate3.setText("正确率" + getRightRateNumFor100(tests1) + "%");
            // The adapter order matches the row mapping above: tests2, then tests3, then tests1.
            mAdapter1 = new MyReportAdapter(tests2);
            mAdapter2 = new MyReportAdapter(tests3);
            mAdapter3 = new MyReportAdapter(tests1);
            recyclerView1.setAdapter(mAdapter1);
            recyclerView2.setAdapter(mAdapter2);
            recyclerView3.setAdapter(mAdapter3);
        }
    }

    /**
     * Integer division truncates: 2 right out of 3 gives 200 / 3 = 66. A null or empty list gives
     * 0 and avoids dividing by zero.
     */
    private int getRightRateNumFor100(List<TestListen> tests) {
        int rateNum = 0;
        if (tests == null || tests.size() == 0) return rateNum;
        rateNum = getRightNum(tests) * 100 / tests.size();
        return rateNum;
    }

    /**
     * Any exception, for example from a null list, is swallowed, and the count reached so far is
     * returned. A null list therefore yields 0.
     */
    private int getRightNum(List<TestListen> tests) {
        int totalRightNum = 0;
        try {
            for (int i = 0; i < tests.size(); i++) {
                TestListen test = tests.get(i);
                if (test.isRight()) totalRightNum += 1;
            }
        } catch (Exception e) {}
        return totalRightNum;
    }

    /**
     * Adds one for each selected choice across all tests. A test with no selection adds 0, and one
     * with two selected choices adds 2. Exceptions are swallowed and the partial count is
     * returned.
     */
    private int getTotalNum(List<TestListen> tests) {
        int totalNum = 0;
        try {
            for (int i = 0; i < tests.size(); i++) {
                TestListen test = tests.get(i);
                for (int j = 0; j < test.getChoiceList().size(); j++) {
                    if (test.getChoiceList().get(j).isSelected()) totalNum += 1;
                }
            }
        } catch (Exception e) {}
        return totalNum;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the header to "成绩报告" (score report) on every start.
        setHeadTitle("成绩报告");
    }

    /**
     * Shows one cell per test with its number, the chosen option, and the correct option when the
     * chosen one is wrong. It reads the list it was given on every call and does not copy it.
     */
    private class MyReportAdapter extends RecyclerView.Adapter {

        private List<TestListen> lists;

        public MyReportAdapter(List<TestListen> lists) {
            this.lists = lists;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent with attachToRoot false lets the item's layout params
            // apply while the RecyclerView attaches the view itself.
            View view = LayoutInflater.from(SimpleExamReportActivity.this)
                    .inflate(R.layout.item_simple_exam_report, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            TestListen test = lists.get(position);
            viewHolder.num.setText(test.getsNumber() + "");
            String choiceName = "";
            boolean isRight = false;
            String answer = "";
            for (int i = 0; i < test.getChoiceList().size(); i++) {
                ChoiceListen choice = test.getChoiceList().get(i);
                if (choice.isSelected()) {
                    choiceName = choice.getName();
                    if (choice.getIsAnswer() == 1) isRight = true;
                }
                if (choice.getIsAnswer() == 1) {
                    answer = choice.getName();
                }
            }
            // Strips closing parentheses from option labels, so "B)" displays as "B".
            choiceName = choiceName.replace(")", "");
            answer = answer.replace(")", "");
            viewHolder.choice.setText(choiceName); // 用户选择的答案
            if (isRight) {
                viewHolder.choice.setTextColor(getResources().getColor(R.color.text_black));
                // The correct-answer text is cleared on correct rows, because a recycled holder
                // may still hold a previous wrong row's answer.
                viewHolder.choice_true.setText("");
            } else {
                viewHolder.choice.setTextColor(getResources().getColor(R.color.text_red));
                viewHolder.choice_true.setText(answer); // 正确答案
            }
        }

        @Override
        public int getItemCount() {
            return lists == null ? 0 : lists.size(); // 题目数量
        }

        /**
         * Caches the three text views from item_simple_exam_report, so binding skips repeated
         * lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView num, choice, choice_true;

            public ViewHolder(View itemView) {
                super(itemView);
                num = (TextView) itemView.findViewById(R.id.num);
                choice = (TextView) itemView.findViewById(R.id.choice);
                choice_true = (TextView) itemView.findViewById(R.id.choice_true);
            }

        }
    }

}
