/*
 * Shows the score report for a reading test: the overall percentage on a dashed circular progress
 * and, for three question groups, the number right, the rate and a horizontal strip of each
 * question's chosen answer. onCreate reads the intent extras, sets up the three RecyclerViews and
 * the progress listener, then calls setDataToView. setDataToView splits the tests by subject type
 * and builds one MyReportAdapter per group. getRightNum and getRightRateNumFor100 supply the
 * figures for both the overall score and the groups. The three buttons open the writing exam,
 * sharing and the analysis screen.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.ChoiceRead;
import com.spark.profession.entity.SectionRead;
import com.spark.profession.entity.TestRead;
import com.spark.profession.utils.ShareUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 阅读评测报告
 */
public class RealExamReadReportActivity extends BaseActivity {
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
    @InjectView(R.id.recyclerView3)
    RecyclerView recyclerView3;

    private LinearLayoutManager linearLayoutManager1;
    private LinearLayoutManager linearLayoutManager2;
    private LinearLayoutManager linearLayoutManager3;
    @InjectView(R.id.tvLookAnalysis)
    TextView tvLookAnalysis;
    @InjectView(R.id.tvShare)
    TextView tvShare;
    @InjectView(R.id.tvJixu)
    TextView tvJixu;

    /**
     * Set from the "list" extra and sent on unchanged to the analysis screen.
     */
    private List<TestRead> readTests;
    private String paperId;
    private String cache;
    private String paperName;
    private List<SectionRead> sections;
    private MyReportAdapter mAdapter1;
    private MyReportAdapter mAdapter2;
    private MyReportAdapter mAdapter3;
    /**
     * Expects the intent extras "paperId", "list", "sections", "cache", "paperName" and
     * "recordId". "list" must be non-null, because setDataToView iterates it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_exam_read_report);
        ButterKnife.inject(this);

        paperId = getIntent().getStringExtra("paperId");
        readTests = (List) getIntent().getSerializableExtra("list");
        sections = (List) getIntent().getSerializableExtra("sections");
        cache = getIntent().getStringExtra("cache");
        paperName = getIntent().getStringExtra("paperName");
        // Each list scrolls sideways, with one LinearLayoutManager per RecyclerView because a
        // manager can serve only one view.
        recyclerView1.setHasFixedSize(true);
        recyclerView2.setHasFixedSize(true);
        recyclerView3.setHasFixedSize(true);
        linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1
                .setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2
                .setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3
                .setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView1.setLayoutManager(linearLayoutManager1);
        recyclerView2.setLayoutManager(linearLayoutManager2);
        recyclerView3.setLayoutManager(linearLayoutManager3);
        circularProgress
                .setOnValueChangeListener(new DashedCircularProgress.OnValueChangeListener() {
                    @Override
                    public void onValueChange(float value) {
                        // Shows the value as a whole percent; for example, 77.6 becomes "77%" by
                        // truncation.
                        tvValue.setText(((int) value) + "%");
                    }
                });
        tvLookAnalysis.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvJixu.setOnClickListener(this);

        setDataToView();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // BaseActivity gets the click first, then each branch compares v against one of this
        // screen's buttons.
        super.onClick(v);
        if (v == tvJixu) {
            Intent intent = new Intent(RealExamReadReportActivity.this, RealExamWriteActivity.class);
            // The "cache" extra is forwarded only when it equals "cache". paperId, paperName and
            // recordId are always sent.
            if("cache".equals(cache)){
                intent.putExtra("cache",cache);
            }
            intent.putExtra("paperId", paperId);
            intent.putExtra("paperName", paperName);
            intent.putExtra("recordId", getIntent().getStringExtra("recordId"));
            startActivity(intent);
        }
        if (v == tvShare) {
            // Needs a logged-in user, because the user id from AppHolder is appended to the share
            // link.
            ShareUtil.share(RealExamReadReportActivity.this, "我的晨光学堂阅读成绩", "我的晨光学堂阅读成绩", R.drawable.aaa_share_icon, "http://api.exam-share.example/phoneMobile.do?act=shareAchievementReport&userId=" + AppHolder.getInstance().getUser().getId());
        }
        if (v == tvLookAnalysis) {
            Intent intent = new Intent(RealExamReadReportActivity.this,ReadAnalysisActivity.class);

            // Unlike the tvJixu branch, paperName is sent here only together with the cache flag.
            if("cache".equals(cache)){
                intent.putExtra("cache",cache);
                intent.putExtra("paperName",paperName);
            }
            // The casts hold because both lists came out of getSerializableExtra.
            intent.putExtra("tests", (Serializable) readTests);
            intent.putExtra("sections", (Serializable)sections);
            startActivity(intent);
        }
    }

    /**
     * Reused across calls; setDataToView clears them first so a second run does not double the
     * entries.
     */
    private List<TestRead> tests1 = new ArrayList<TestRead>();
    private List<TestRead> tests2= new ArrayList<TestRead>();
    private List<TestRead> tests3= new ArrayList<TestRead>();
    private void setDataToView()
    {
        // The overall rate covers every test, including any whose subject type is not 01, 02 or 03
        // and so falls into no group.
        circularProgress.setValue(getRightRateNumFor100(readTests));

        tests1.clear();
        tests2.clear();
        tests3.clear();
        for (int i = 0; i < readTests.size(); i++) {
            TestRead t = readTests.get(i);
            // getSubjectType must be non-null because equals is called on it; types are matched as
            // two-digit strings.
            if (t.getSubjectType().equals("01"))
                tests1.add(t);
            else if (t.getSubjectType().equals("02"))
                tests2.add(t);
            else if (t.getSubjectType().equals("03"))
                tests3.add(t);
        }
        tvName1.setText("篇章词汇");
        tvNum1.setText("共答对" + getRightNum(tests1) + "道");
        tvRate1.setText("正确率" + getRightRateNumFor100(tests1) + "%");
        tvName2.setText("长篇信息匹配");
        tvNum2.setText("共答对" + getRightNum(tests2) + "道");
        tvRate2.setText("正确率" + getRightRateNumFor100(tests2) + "%");
        tvName3.setText("篇章阅读");
        tvNum3.setText("共答对" + getRightNum(tests3) + "道");
        tvRate3.setText("正确率" + getRightRateNumFor100(tests3) + "%");


        mAdapter1 = new MyReportAdapter(tests1);
        mAdapter2 = new MyReportAdapter(tests2);
        mAdapter3 = new MyReportAdapter(tests3);
        recyclerView1.setAdapter(mAdapter1);
        recyclerView2.setAdapter(mAdapter2);
        recyclerView3.setAdapter(mAdapter3);
    }

    /**
     * Integer percent truncated toward zero; for example, 7 right of 9 gives 700 / 9 = 77. A null
     * or empty list gives 0 instead of dividing by zero.
     */
    private int getRightRateNumFor100(List<TestRead> tests) {
        if (tests == null || tests.size() == 0)
            return 0;
        return getRightNum(tests) * 100 / tests.size();
    }

    /**
     * Counts tests whose isRight is true; the list must be non-null.
     */
    private int getRightNum(List<TestRead> tests) {
        int totalRightNum = 0;
        for (int i = 0; i < tests.size(); i++) {
            TestRead t = tests.get(i);
            if (t.isRight())
                totalRightNum++;
        }
        return totalRightNum;
    }


    /**
     * Shows one cell per test: the question number and the chosen answer's name, black when right
     * and red otherwise.
     */
    private class MyReportAdapter extends RecyclerView.Adapter {
        private List<TestRead> lists;

        public MyReportAdapter(List<TestRead> lists) {
            this.lists = lists;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(RealExamReadReportActivity.this).inflate(R.layout.real_exam_report_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            TestRead testRead = lists.get(position);
            viewHolder.num.setText(String.valueOf(testRead.getsNumber()));

            String name = "";
            boolean isRight = false;
            // Scans all choices: if several are selected, the last one's name is shown, and
            // isRight becomes true if any selected choice has cIsAnswer 1.
            for(int i=0;i<testRead.getChoiceList().size();i++){
                ChoiceRead o = testRead.getChoiceList().get(i);
                if(o.isSelected()){
                    name = o.getName();
                    if(o.getcIsAnswer()==1)
                    {
                        isRight = true;
                    }
                }

            }
            // Removes closing parentheses, so "B)" shows as "B". With no selected choice the text
            // stays empty and the colour red.
            name = name.replace(")","");
            viewHolder.choice.setText(name);
            if(isRight)
            {
                viewHolder.choice.setTextColor(getResources().getColor(R.color.text_black));
            }
            else {
                viewHolder.choice.setTextColor(getResources().getColor(R.color.text_red));
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as 0 items, though the group lists passed in here are never null.
            return lists == null ? 0 : lists.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView num, choice;

            public ViewHolder(View pView) {
                super(pView);
                num = (TextView) pView.findViewById(R.id.num);
                choice = (TextView) pView.findViewById(R.id.choice);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // title comes from BaseActivity and is set again on every start.
        title.setText("评测报告");
    }
}
