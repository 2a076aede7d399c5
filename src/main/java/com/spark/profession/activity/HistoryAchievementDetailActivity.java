/*
 * Counts one exam record's answers, overall and for each question type. The overall rate is shown
 * on a circle, with one row for each type that has answers. onCreate does all the counting before
 * any view is bound. typeTotal and typeRight are indexed like typeNames, and rows lists the
 * indices whose total is above zero; rows is all the adapter reads.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britetec.baselibrary.widget.NoScrollListView;
import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.HistoryAchievement;
import com.spark.profession.entity.ReportTi;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史成绩详情: one past exam record ("historyAchievement") with its overall rate of correct answers
 * and, for each question type it holds, the number answered and the rate. "type" 1 is reading, any
 * other value listening; the type codes 01.. are those of AchievementReportActivity.
 */
public class HistoryAchievementDetailActivity extends BaseActivity {
    private static final String[] LISTEN_TYPES = {"新闻听力", "长对话", "短文理解", "讲座/讲话"};
    private static final String[] READ_TYPES = {"篇章词汇", "长篇信息匹配", "篇章阅读"};

    private HistoryAchievement achievement;
    private String[] typeNames;
    /**
     * Per-type answer counts, with the same length and order as typeNames; index i holds the type
     * whose two-digit code is i + 1.
     */
    private int[] typeTotal;
    private int[] typeRight;
    private List<Integer> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_achievement_detail);
        achievement = (HistoryAchievement) getIntent().getSerializableExtra("historyAchievement");
        // Any value other than 1, including a missing extra, picks the listening names.
        typeNames = getIntent().getIntExtra("type", 0) == 1 ? READ_TYPES : LISTEN_TYPES;
        typeTotal = new int[typeNames.length];
        typeRight = new int[typeNames.length];

        int total = 0;
        int right = 0;
        if (achievement != null && achievement.gettList() != null) {
            for (ReportTi reportTi : achievement.gettList()) {
                total++;
                if (reportTi.getIsCorrect() == 1) {
                    right++;
                }
                for (int i = 0; i < typeNames.length; i++) {
                    // Index 0 matches "01", index 1 matches "02", and so on. A code beyond the
                    // list, or null, counts only toward the overall totals.
                    if (String.format("%02d", i + 1).equals(reportTi.getTtype())) {
                        typeTotal[i]++;
                        if (reportTi.getIsCorrect() == 1) {
                            typeRight[i]++;
                        }
                    }
                }
            }
        }
        // Only types with answers get a row, which also keeps the division in getView from seeing
        // zero.
        for (int i = 0; i < typeNames.length; i++) {
            if (typeTotal[i] > 0) {
                rows.add(i);
            }
        }

        final TextView tvValue = (TextView) findViewById(R.id.tvValue);
        DashedCircularProgress circularProgress = (DashedCircularProgress) findViewById(R.id.circularProgress);
        circularProgress.setOnValueChangeListener(new DashedCircularProgress.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Keeps the label in step with each value the circle reports, shown as a whole
                // percent.
                tvValue.setText((int) value + "%");
            }
        });
        // The integer percent is rounded down: 7 right out of 9 gives 700 / 9 = 77, and no answers
        // gives 0.
        circularProgress.setValue(total > 0 ? right * 100 / total : 0);
        ((TextView) findViewById(R.id.tvTotal)).setText("共答题 " + total + "道，答对 " + right + "道");
        ((NoScrollListView) findViewById(R.id.lvDetail)).setAdapter(new DetailAdapter());
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle(achievement != null && achievement.getName() != null ? achievement.getName() : "成绩详情");
    }

    private class DetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row's type index, not a count.
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(HistoryAchievementDetailActivity.this, R.layout.item_achievement, null);
            }
            // Maps the row position to its type index. For a type with 3 right out of 4, the rate
            // is 300 / 4 = 75%.
            int i = rows.get(position);
            ((TextView) convertView.findViewById(R.id.tvItemName)).setText(typeNames[i]);
            ((TextView) convertView.findViewById(R.id.tvReplyNum)).setText("共答题 " + typeTotal[i] + "道");
            ((TextView) convertView.findViewById(R.id.tvTrueRate)).setText("正确率  " + typeRight[i] * 100 / typeTotal[i] + "%");
            return convertView;
        }
    }
}
