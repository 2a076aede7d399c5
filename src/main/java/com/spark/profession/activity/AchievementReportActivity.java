/*
 * Shows a score report screen: a dashed ring with an overall correct percentage, plus lists of
 * answer counts and correct rates per listening and reading category. onCreate reads the "type"
 * and "from" extras, binds the views and adapters, and starts two requests, one through ReportHttp
 * and one through AchievementReportHttp. Their results arrive in onRequestSuccess by request code,
 * and either code can set the ring. Code 1 sorts each report's items into the category lists and
 * tallies correct answers, and the inner adapters read those fields directly to build their rows.
 * onClick handles opening the history screen and sharing.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.AchievementReport;
import com.spark.profession.entity.Report;
import com.spark.profession.entity.ReportTi;
import com.spark.profession.http.AchievementReportHttp;
import com.spark.profession.http.ReportHttp;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.utils.ShareUtil;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩报告
 */
public class AchievementReportActivity extends BaseActivity {

    /**
     * Set from either response; the change listener attached in onResume copies its value into
     * tvValue as a whole percent.
     */
    private DashedCircularProgress circularProgress;
    private TextView tvValue;
    private TextView tvShare, tvHistory;
    private NoScrollListView lvListen, lvRead, lvTranslate;
    /**
     * These adapters read the activity's lists and counters directly rather than holding data, so
     * they show new numbers only after notifyDataSetChanged.
     */
    private AchievementAdapter1 adapterListen;
    private AchievementAdapter2 adapterRead;
    private AchievementAdapter3 adapterTranslate;
    /**
     * Built at field initialisation with the activity as both arguments, before onCreate runs; its
     * result is read only on request code 0.
     */
    private AchievementReportHttp achievementReportHttp = new AchievementReportHttp(this, this);
    private ReportHttp http;
    private AchievementReport achievementReport;
    /**
     * From the "type" extra, default 0; it is sent with ReportHttp's request, and at share time a
     * value of 1 leaves the level type out of the share link while any other value appends it.
     */
    private int type = 0;
    private List<Report> listenReports = new ArrayList<>();
    private List<Report> readReports = new ArrayList<>();
    /**
     * Correct-answer counts, each paired with one item list below; a category's rate is its count
     * times 100 divided by that list's size.
     */
    private int listenXinwenRightNum;//听力新闻
    private int listenDuanwenlijieRightNum;//听力短文理解
    private int listenChangduihuaRightNum;//听力长对话
    private int listenJiangzuoRightNum;//听力讲座/讲话
    private int readPianzhangcihuiRightNum;//阅读 篇章词汇
    private int readChangpianRightNum;//阅读 长篇信息匹配
    private int readPianzhangyueduRightNum;//阅读 篇章阅读

    /**
     * Filled from reports of type 0, keyed on each item's Ttype code "01" to "04".
     */
    private List<ReportTi> listenReportsXinwen = new ArrayList<>();//听力新闻
    private List<ReportTi> listenReportsChangduihua = new ArrayList<>();//听力 长对话
    private List<ReportTi> listenReportsDuanwenlijie = new ArrayList<>();//听力 短文理解
    private List<ReportTi> listenReportsJiangzuo = new ArrayList<>();//听力 讲座/讲话

    /**
     * Filled from reports of type 1, keyed on Ttype "01" to "03".
     */
    private List<ReportTi> readReportsPianzhangcihui = new ArrayList<>();//阅读 篇章词汇
    private List<ReportTi> readReportsChangpian = new ArrayList<>();//阅读 长篇信息匹配
    private List<ReportTi> readReportsPianzhangyuedu = new ArrayList<>();//阅读 篇章阅读

    /**
     * From the "from" extra, default -1; it is only forwarded to HistoryAchievementActivity.
     */
    private int from;
    /**
     * totalNum counts every item of every report, whatever its type or code, and rightNum those
     * with isCorrect 1; on code 1 they set the ring.
     */
    private int totalNum;
    private int rightNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_achievement_report);

        // Both extras are optional; missing ones fall back to the defaults given here.
        type = getIntent().getIntExtra("type", 0);
        from = getIntent().getIntExtra("from", -1);

        circularProgress = (DashedCircularProgress) findViewById(R.id.circularProgress);
        tvValue = (TextView) findViewById(R.id.tvValue);
        tvShare = (TextView) findViewById(R.id.tvShare);
        tvHistory = (TextView) findViewById(R.id.tvHistory);
        lvListen = (NoScrollListView) findViewById(R.id.lvListen);
        lvRead = (NoScrollListView) findViewById(R.id.lvRead);
        lvTranslate = (NoScrollListView) findViewById(R.id.lvTranslate);

        adapterListen = new AchievementAdapter1();
        adapterRead = new AchievementAdapter2();
        adapterTranslate = new AchievementAdapter3();

        // lvTranslate gets no adapter here, so only the listening and reading lists are filled.
        lvListen.setAdapter(adapterListen);
        lvRead.setAdapter(adapterRead);

        http = new ReportHttp(this, this);
        // Both requests are started together and their replies are told apart only by the request
        // code in onRequestSuccess.
        http.request(type);
        achievementReportHttp.requestAchievementReport(AppHolder.getInstance().getUser().getId());
        showProgress(true);

        setListener();
    }

    /**
     * Only the share view is wired here; the history view gets its listener in onResume.
     */
    private void setListener() {
        tvShare.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);

        // Code 0 reads the report held by achievementReportHttp. Code 1 reads the report lists
        // held by http. Both set the ring, from the overall rate and from the counted items.
        if (requestCode == 0) {
            // A null report leaves the ring unchanged.
            achievementReport = achievementReportHttp.getAchievementReport();
            if (achievementReport != null) {
                circularProgress.setValue(achievementReport.getCorrectRate());
            }
        }

        if (requestCode == 1) {
            // The category lists are emptied so each code-1 response rebuilds them from its own
            // reports.
            listenReportsXinwen.clear();
            listenReportsChangduihua.clear();
            listenReportsDuanwenlijie.clear();
            listenReportsJiangzuo.clear();
            readReportsChangpian.clear();
            readReportsPianzhangcihui.clear();
            readReportsPianzhangyuedu.clear();

            if (http.getReports() != null) {
                for (int i = 0; i < http.getReports().size(); i++) {
                    Report report = http.getReports().get(i);
                    // getTtype is dereferenced with equals, so each item in a type 0 or 1 report
                    // needs a non-null code. Codes outside the matched set land in no list and
                    // raise no category count.
                    if (report.getType() == 0) {//听力
                        for (int j = 0; j < report.gettList().size(); j++) {
                            ReportTi reportTi = report.gettList().get(j);
                            if (reportTi.getTtype().equals("01")) {
                                listenReportsXinwen.add(reportTi);
                                if (reportTi.getIsCorrect() == 1)
                                    listenXinwenRightNum += 1;
                            } else if (reportTi.getTtype().equals("02")) {
                                listenReportsChangduihua.add(reportTi);
                                if (reportTi.getIsCorrect() == 1)
                                    listenChangduihuaRightNum += 1;
                            } else if (reportTi.getTtype().equals("03")) {
                                listenReportsDuanwenlijie.add(reportTi);
                                if (reportTi.getIsCorrect() == 1)
                                    listenDuanwenlijieRightNum += 1;
                            } else if (reportTi.getTtype().equals("04")) {
                                listenReportsJiangzuo.add(reportTi);
                                if (reportTi.getIsCorrect() == 1)
                                    listenJiangzuoRightNum += 1;
                            }
                        }
                    } else if (report.getType() == 1) {//阅读
                        for (int j = 0; j < report.gettList().size(); j++) {
                            ReportTi reportTi = report.gettList().get(j);
                            if (reportTi.getTtype().equals("01")) {
                                readReportsPianzhangcihui.add(reportTi);
                                if (reportTi.getIsCorrect() == 1)
                                    readPianzhangcihuiRightNum += 1;
                            } else if (reportTi.getTtype().equals("02")) {
                                readReportsChangpian.add(reportTi);
                                if (reportTi.getIsCorrect() == 1)
                                    readChangpianRightNum += 1;
                            } else if (reportTi.getTtype().equals("03")) {
                                readReportsPianzhangyuedu.add(reportTi);
                                if (reportTi.getIsCorrect() == 1)
                                    readPianzhangyueduRightNum += 1;
                            }
                        }
                    }

                    // The overall tally covers every item, so the ring can include items shown in
                    // no row. Example: listening 3 of 4 correct and reading 1 of 2 gives 4 * 100 /
                    // 6 = 66, integer division dropping the fraction.
                    if (report.gettList() != null) {
                        totalNum += report.gettList().size();
                        for (int j = 0; j < report.gettList().size(); j++) {
                            ReportTi reportTi = report.gettList().get(j);
                            if (reportTi.getIsCorrect() == 1) {
                                rightNum += 1;
                            }
                        }
                    }
                }
            }
            // Avoids dividing by zero; with no items the ring keeps whatever value it had, such as
            // one set by a code 0 reply.
            if (totalNum > 0) {
                int value = rightNum * 100 / totalNum;
                circularProgress.setValue(value);
            }
            // Only the two bound list views need refreshing, since their rows read the lists and
            // counters just rebuilt.
            adapterListen.notifyDataSetChanged();
            adapterRead.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // title comes from BaseActivity and is set again each time the screen starts.
        title.setText("成绩报告");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new listener replaces the old one on every resume. The cast drops the fraction, so a
        // ring value of 66.7 shows as "66%".
        circularProgress.setOnValueChangeListener(new DashedCircularProgress.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                tvValue.setText((int) value + "%");
            }
        });
        tvHistory.setOnClickListener(this);
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // Passes the click to the GrowingIO instrumentation before the activity handles it.
        VdsAgent.onClick(this, v);
        if (v == tvHistory) {
            // A user who is not logged in gets a toast instead of the history screen.
            if (LoginUtil.checkLogin(this, true)) {
                Intent intent = new Intent(this, HistoryAchievementActivity.class);
                intent.putExtra("from", from);
                startActivity(intent);
            } else {
                UiUtil.showShortToast(this, "登录才能查看");
            }
        }
        if (v == tvShare) {
            // Both branches build the share link from the current user's id; only the non-1 branch
            // adds the app's level type.
            if (type == 1) {
                ShareUtil.share(this, "我的示例成绩", "我的示例成绩", R.drawable.aaa_share_icon, "http://api.example/phoneMobile.do?act=shareAllReport&userId=" + AppHolder.getInstance().getUser().getId());
            } else {
                ShareUtil.share(this, "我的示例成绩", "我的示例成绩", R.drawable.aaa_share_icon, "http://api.example/phoneMobile.do?act=shareAllReport&userId=" + AppHolder.getInstance().getUser().getId() + "&levelType=" + AppHolder.getInstance().getLevelType());
            }
        }
    }

    /**
     * Listening rows: row 0 depends on the level type, row 1 is the long dialogue list and row 2
     * the passage comprehension list.
     */
    private class AchievementAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count is fixed at three whatever data has arrived, so rows show zero counts
            // until code 1 fills the lists.
            return 3;
        }

        @Override
        public Object getItem(int i) {
            // Rows are identified only by position; no item object or id is exposed.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            AchievementViewHolder viewHolder;
            // Standard view holder reuse: a fresh row is inflated and its three text views cached
            // in the tag, and a recycled row reuses the cached views instead of searching again.
            if (view == null) {
                view = View.inflate(AchievementReportActivity.this, R.layout.item_achievement, null);
                viewHolder = new AchievementViewHolder();
                viewHolder.tvItemName = (TextView) view.findViewById(R.id.tvItemName);
                viewHolder.tvReplyNum = (TextView) view.findViewById(R.id.tvReplyNum);
                viewHolder.tvTrueRate = (TextView) view.findViewById(R.id.tvTrueRate);
                view.setTag(viewHolder);
            } else {
                viewHolder = (AchievementViewHolder) view.getTag();
            }
            if (i == 0) {
                // Row 0 shows the news list for level type "01" and the lecture list for "02"; for
                // any other level type the row's text views are not set in this call.
                if (AppHolder.getInstance().getLevelType().equals("01")) {
                    viewHolder.tvItemName.setText("新闻听力");
                    viewHolder.tvReplyNum.setText("共答题 " + listenReportsXinwen.size() + "道");
                    // Integer rate, truncated: 7 correct of 9 gives 700 / 9 = 77; an empty list
                    // gives 0 rather than dividing by zero.
                    int rate = listenReportsXinwen.size() > 0 ? listenXinwenRightNum * 100 / listenReportsXinwen.size() : 0;
                    viewHolder.tvTrueRate.setText("正确率  " + rate + "%");
                } else if (AppHolder.getInstance().getLevelType().equals("02")) {
                    viewHolder.tvItemName.setText("讲座/讲话");
                    viewHolder.tvReplyNum.setText("共答题 " + listenReportsJiangzuo.size() + "道");
                    int rate = listenReportsJiangzuo.size() > 0 ? listenJiangzuoRightNum * 100 / listenReportsJiangzuo.size() : 0;
                    viewHolder.tvTrueRate.setText("正确率  " + rate + "%");
                }
            }
            if (i == 1) {
                viewHolder.tvItemName.setText("长对话");
                viewHolder.tvReplyNum.setText("共答题 " + listenReportsChangduihua.size() + "道");
                // Same truncated rate rule as row 0, applied to the long dialogue list and its
                // counter.
                int rate = listenReportsChangduihua.size() > 0 ? listenChangduihuaRightNum * 100 / listenReportsChangduihua.size() : 0;
                viewHolder.tvTrueRate.setText("正确率  " + rate + "%");
            }
            if (i == 2) {
                viewHolder.tvItemName.setText("短文理解");
                viewHolder.tvReplyNum.setText("共答题 " + listenReportsDuanwenlijie.size() + "道");
                // Same rule again for the passage comprehension list; 1 correct of 3 shows 33%.
                int rate = listenReportsDuanwenlijie.size() > 0 ? listenDuanwenlijieRightNum * 100 / listenReportsDuanwenlijie.size() : 0;
                viewHolder.tvTrueRate.setText("正确率  " + rate + "%");
            }
            return view;
        }

        /**
         * Holds the three text views found once per inflated row, stored as the row's tag.
         */
        class AchievementViewHolder {
            private TextView tvItemName, tvReplyNum, tvTrueRate;
        }
    }

    /**
     * Reading rows, one per reading category list, with the same count and rate formula as the
     * listening adapter.
     */
    private class AchievementAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed at three rows, matching the three reading lists.
            return 3;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            AchievementViewHolder viewHolder;
            if (view == null) {
                view = View.inflate(AchievementReportActivity.this, R.layout.item_achievement, null);
                viewHolder = new AchievementViewHolder();
                viewHolder.tvItemName = (TextView) view.findViewById(R.id.tvItemName);
                viewHolder.tvReplyNum = (TextView) view.findViewById(R.id.tvReplyNum);
                viewHolder.tvTrueRate = (TextView) view.findViewById(R.id.tvTrueRate);
                view.setTag(viewHolder);
            } else {
                viewHolder = (AchievementViewHolder) view.getTag();
            }
            if (i == 0) {
                viewHolder.tvItemName.setText("篇章词汇");
                viewHolder.tvReplyNum.setText("共答题 " + readReportsPianzhangcihui.size() + "道");
                // 2 correct of 5 gives 200 / 5 = 40; no items gives 0.
                int rate = readReportsPianzhangcihui.size() > 0 ? readPianzhangcihuiRightNum * 100 / readReportsPianzhangcihui.size() : 0;
                viewHolder.tvTrueRate.setText("正确率  " + rate + "%");
            }
            if (i == 1) {
                viewHolder.tvItemName.setText("长篇信息匹配");
                viewHolder.tvReplyNum.setText("共答题 " + readReportsChangpian.size() + "道");
                int rate = readReportsChangpian.size() > 0 ? readChangpianRightNum * 100 / readReportsChangpian.size() : 0;
                viewHolder.tvTrueRate.setText("正确率  " + rate + "%");
            }
            if (i == 2) {
                viewHolder.tvItemName.setText("篇章阅读");
                viewHolder.tvReplyNum.setText("共答题 " + readReportsPianzhangyuedu.size() + "道");
                int rate = readReportsPianzhangyuedu.size() > 0 ? readPianzhangyueduRightNum * 100 / readReportsPianzhangyuedu.size() : 0;
                viewHolder.tvTrueRate.setText("正确率  " + rate + "%");
            }
            return view;
        }

        class AchievementViewHolder {
            private TextView tvItemName, tvReplyNum, tvTrueRate;
        }
    }

    /**
     * Three rows of fixed text that read no list or counter from the activity.
     */
    private class AchievementAdapter3 extends BaseAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            AchievementViewHolder viewHolder;
            if (view == null) {
                view = View.inflate(AchievementReportActivity.this, R.layout.item_achievement, null);
                viewHolder = new AchievementViewHolder();
                viewHolder.tvItemName = (TextView) view.findViewById(R.id.tvItemName);
                viewHolder.tvReplyNum = (TextView) view.findViewById(R.id.tvReplyNum);
                viewHolder.tvTrueRate = (TextView) view.findViewById(R.id.tvTrueRate);
                view.setTag(viewHolder);
            } else {
                viewHolder = (AchievementViewHolder) view.getTag();
            }
            // Every row gets the same fixed name, count and rate regardless of position or any
            // response.
            viewHolder.tvItemName.setText("写作和翻译的项目");
            viewHolder.tvReplyNum.setText("共答题  99道");
            viewHolder.tvTrueRate.setText("正确率  75%");
            return view;
        }

        class AchievementViewHolder {
            private TextView tvItemName, tvReplyNum, tvTrueRate;
        }
    }
}
