/*
 * Shows a listening score report. It has a dashed circular progress ring with a percentage label,
 * a list of per-section results, and a ten-column grid of numbered questions, plus a share button.
 * Both adapters use fixed counts and fixed text rather than data passed to the activity, so the
 * figures shown are the same each time. onCreate binds the views and attaches the adapters,
 * onStart sets the header and the ring's value, and onResume attaches the listener that copies the
 * ring's value into the percentage text.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.utils.ShareUtil;
import com.britetec.baselibrary.utils.DeviceUtil;
import com.britetec.baselibrary.widget.NoScrollGridView;
import com.britetec.baselibrary.widget.NoScrollListView;

public class NewTypeListenAchievementReportActivity extends BaseActivity {

    private DashedCircularProgress circularProgress;
    private TextView tvValue;
    private NoScrollListView lvSubjectDetail;
    private NoScrollGridView gvSubjectDetail;
    private TextView tvShare;

    /** 成绩详情适配器 **/
    private SubjectDetailListAdapter listAdapter;
    private SubjectDetailGridAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_type_listen_achievement_report);
        circularProgress = (DashedCircularProgress) findViewById(R.id.circularProgress);
        tvValue = (TextView) findViewById(R.id.tvValue);
        lvSubjectDetail = (NoScrollListView) findViewById(R.id.lvSubjectDetail);
        gvSubjectDetail = (NoScrollGridView) findViewById(R.id.gvSubjectDetail);
        tvShare = (TextView) findViewById(R.id.tvShare);

        // 初始化gridView
        gvSubjectDetail.setNumColumns(10);
        // Ten columns, set just above, with no horizontal gap; the 6 dp vertical gap is converted
        // to pixels because setVerticalSpacing takes pixels.
        gvSubjectDetail.setHorizontalSpacing(0);
        gvSubjectDetail.setVerticalSpacing((int)DeviceUtil.dp2px(this, 6));

        // 初始化adapter
        gridAdapter = new SubjectDetailGridAdapter();
        listAdapter = new SubjectDetailListAdapter();
        gvSubjectDetail.setAdapter(gridAdapter);
        lvSubjectDetail.setAdapter(listAdapter);
        setListener();
    }

    /**
     * Registers the activity itself as the listener, which relies on BaseActivity implementing
     * View.OnClickListener, so onClick below receives share taps.
     */
    private void setListener() {
        tvShare.setOnClickListener(this);
    }

    /**
     * Reports the click to GrowingIO, then shares only when the view is the share text view; any
     * other view routed here is ignored.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == tvShare) {
            ShareUtil.share(this, "我的成绩是", "示例应用", R.drawable.default_image_s, "http://www.app.example/");
        }
    }

    /**
     * Runs on every return to the foreground, so the header is set again and the ring is reset to
     * 75 each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("成绩报告");
        circularProgress.setValue(75);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh listener replaces the old one on each resume. The label truncates the float, so
        // a value of 74.8 shows as "74%".
        circularProgress.setOnValueChangeListener(new DashedCircularProgress.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                tvValue.setText((int)value + "%");
            }
        });
    }

    /** 成绩适配器 **/
    private class SubjectDetailListAdapter extends BaseAdapter {

        /**
         * Always four rows; getItem and getItemId return constants because no data source backs
         * the rows.
         */
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AchievementViewHolder holder;
            // Inflates and caches the three text views only for a new row; a recycled row takes
            // its holder from the tag.
            if (convertView == null) {
                convertView = View.inflate(NewTypeListenAchievementReportActivity.this, R.layout.item_achievement, null);
                holder = new AchievementViewHolder();
                holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
                holder.tvReplyNum = (TextView) convertView.findViewById(R.id.tvReplyNum);
                holder.tvTrueRate = (TextView) convertView.findViewById(R.id.tvTrueRate);
                convertView.setTag(holder);
            } else {
                holder = (AchievementViewHolder) convertView.getTag();
            }
            // Every row gets the same name, answer count and accuracy text, whatever its position.
            holder.tvItemName.setText("长篇阅读信息匹配");
            holder.tvReplyNum.setText("共答题  99道");
            holder.tvTrueRate.setText("正确率  75%");
            return convertView;
        }

        /**
         * Holds one result row's three text views so that getView can skip findViewById on
         * recycled rows.
         */
        class  AchievementViewHolder {
            TextView tvItemName;
            TextView tvReplyNum;
            TextView tvTrueRate;
        }
    }

    /** 成绩详情适配器 **/
    private class SubjectDetailGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Sixteen cells; with ten columns this fills one row of ten and a second row of six.
            return 16;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubjectDetailGridViewHolder holder;
            // Follows the same holder pattern as the list adapter: new cells are inflated once and
            // tagged, and recycled cells reuse the tagged holder.
            if (convertView == null) {
                holder = new SubjectDetailGridViewHolder();
                convertView = View.inflate(NewTypeListenAchievementReportActivity.this, R.layout.item_subject_detail_grid, null);
                holder.tvSubjectNum = (TextView) convertView.findViewById(R.id.tvSubjectNum);
                holder.tvAnswer = (TextView) convertView.findViewById(R.id.tvAnswer);
                convertView.setTag(holder);
            } else {
                holder = (SubjectDetailGridViewHolder) convertView.getTag();
            }
            // Numbers are one-based, so position 0 shows "1" and position 15 shows "16".
            holder.tvSubjectNum.setText((position + 1) + "");
            return convertView;
        }

        class SubjectDetailGridViewHolder {
            TextView tvSubjectNum;
            TextView tvAnswer;
        }
    }
}
