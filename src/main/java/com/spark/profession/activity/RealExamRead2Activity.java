/*
 * Shows the reading-exam screen: a top ViewPager of 5 fixed pages and a bottom ViewPager of 15
 * question pages. Each bottom page holds a two-column answer grid of 15 cells. All grids share one
 * RealExamReadAnswerAdapter, and each grid keeps its own selection in a SparseBooleanArray stored
 * as the GridView's tag. Tapping llGuide switches the answer-card panel rlAnswer between a tall
 * height, computed from window measurements taken in onWindowFocusChanged, and a fixed 280 dp. The
 * back key and the header's left icon both open the same quit dialog, whose 放弃 button finishes the
 * activity.
 */
package com.spark.profession.activity;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.DeviceUtil;

public class RealExamRead2Activity extends BaseActivity {

    private TextView tvSubmitPaper;// 提交试卷
    private LinearLayout llGuide;// 展开图标
    private RelativeLayout rlAnswer;// 答题卡
    private ViewPager vpReadTop;// 阅读顶部的viewpager
    private ViewPager vpReadBottom;// 阅读底部的viewpager
    private RealExamReadBottomPagerAdapter bottomPagerAdapter;// 底部适配器
    private RealExamReadTopPagerAdapter topPagerAdapter;// 顶部适配器
    private RealExamReadAnswerAdapter answerAdapter;// 答题卡展开适配器

    /**
     * Read and flipped only by the llGuide branch of onClick.
     */
    private int answerState = 0; // 展开状态，0为关闭状态，1为展开状态
    private int screenHeight; // 屏幕高度

    /**
     * Both heights stay 0 until the window first gains focus, since only onWindowFocusChanged sets
     * them.
     */
    private int statusBarHeight; // 通知栏高度

    float oldX = 0.0F;
    private boolean isFirst = true;

    AlertDialog alertDialogQuit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_exam_read2);
        tvSubmitPaper = (TextView) findViewById(R.id.tvSubmitPaper);
        llGuide = (LinearLayout) findViewById(R.id.llGuide);
        rlAnswer = (RelativeLayout) findViewById(R.id.rlAnswer);
        vpReadTop = (ViewPager) findViewById(R.id.vpReadTop);
        vpReadBottom = (ViewPager) findViewById(R.id.vpReadBottom);

        // 答题卡网格adapter
        answerAdapter = new RealExamReadAnswerAdapter();

        // 底部viewpager设置adapter
        bottomPagerAdapter = new RealExamReadBottomPagerAdapter();
        vpReadBottom.setAdapter(bottomPagerAdapter);

        // 顶部viewpager设置adapter
        topPagerAdapter = new RealExamReadTopPagerAdapter();
        vpReadTop.setAdapter(topPagerAdapter);
        //退出时的提示框
        alertDialogQuit = new AlertDialog.Builder(this).create();
    }


    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("阅读");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are registered again on every resume, and setting a listener replaces the
        // previous one.
        leftIcon.setOnClickListener(this);
        llGuide.setOnClickListener(this);
        tvSubmitPaper.setOnClickListener(this);
    }

    // 在onWindowFocusChanged获取高度
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // screenHeight 原屏幕高度
        // statusBarHeight 通知栏高度
        if (hasFocus) {
            Rect rectangle = new Rect();
            Window window = this.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            // The top of the visible display frame gives the space taken by the status bar above
            // the content.
            statusBarHeight = rectangle.top;

            screenHeight = DeviceUtil.getDeviceHeight(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftIcon) {
            showQuitDialog();
        }

        if (v == tvSubmitPaper) {
            if (TextUtils.equals("交卷", tvSubmitPaper.getText())) {
            }
        }

        if (v == llGuide) {
            // The panel's current layout params are changed in place and set again at the end, so
            // the layout picks up the new height.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlAnswer
                    .getLayoutParams();

            if (answerState == 0) {
                // The expanded height is the screen height minus the status bar and the dp2px
                // result for 48. For example, with screenHeight 1920, a dp2px result of 144 and
                // statusBarHeight 72, the panel is 1704 tall.
                layoutParams.height = (int) (screenHeight - DeviceUtil.dp2px(this, 48) - statusBarHeight);
                AnimationUtils.AlphaAnimation(rlAnswer, 0, 1, 400);
                answerState = 1;
            } else {
                // Collapsing restores the fixed height that dp2px returns for 280.
                layoutParams.height = (int) DeviceUtil.dp2px(this, 280);
                AnimationUtils.AlphaAnimation(rlAnswer, 0, 1, 400);
                answerState = 0;
            }
            rlAnswer.setLayoutParams(layoutParams);
        }
    }

    // 退出提示对话框
    private void showQuitDialog() {
        // show() must come before window.setContentView, because an AlertDialog installs its own
        // layout when first shown, and that layout would otherwise replace the custom view.
        alertDialogQuit.show();
        // A new view is inflated on each call, so the listeners below are bound to this view only.
        View quitView = View.inflate(this, R.layout.alert_quit_listen_exam,
                null);
        final TextView tvQuit = (TextView) quitView.findViewById(R.id.tvQuit);
        TextView tvEstimate = (TextView) quitView
                .findViewById(R.id.tvEstimate);
        TextView tvContinue = (TextView) quitView
                .findViewById(R.id.tvContinue);

        // 此处放弃的点击事件
        tvQuit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialogQuit.dismiss();
                finish();
            }
        });
        // 此处估分的点击事件
        tvEstimate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialogQuit.dismiss();

            }
        });
        // 此处继续的点击事件
        tvContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialogQuit.dismiss();
            }
        });
        Window window = alertDialogQuit.getWindow();
        window.setContentView(quitView);
        WindowManager.LayoutParams lp = alertDialogQuit.getWindow()
                .getAttributes();
        // Width is fixed from the dp2px result for 260 while height wraps the inflated content.
        // These attributes are applied after the content view is set.
        lp.width = (int) DeviceUtil.dp2px(this,
                260);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only 放弃 in the dialog calls finish.
        showQuitDialog();
    }


    //底部Viewpager的adapter
    private class RealExamReadBottomPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count is fixed at 15 regardless of content.
            return 15;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh page view is inflated each time and removed in destroyItem. Any grid
            // selection on a page is therefore lost once the pager destroys it, and a recreated
            // page starts with nothing selected.
            View view = View.inflate(RealExamRead2Activity.this, R.layout.real_exam_read_pager_bottom_view,
                    null);

            // 某一大题题目数量
            TextView tvSubjectNum = (TextView) view.findViewById(R.id.tvSubjectNum);

            //题目编号
            tvSubjectNum.setText("题目" + (position + 1));

            // 答题区域
            GridView gvAnswer = (GridView) view.findViewById(R.id.gvAnswer);
            gvAnswer.setNumColumns(2);
            gvAnswer.setHorizontalSpacing((int) DeviceUtil.dp2px(RealExamRead2Activity.this, 10));
            gvAnswer.setVerticalSpacing((int) DeviceUtil.dp2px(RealExamRead2Activity.this, 10));
            // Every page's grid uses the same adapter instance, so per-page state lives on the
            // GridView tag, not in the adapter.
            gvAnswer.setAdapter(answerAdapter);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    //顶部Viewpager的adapter
    private class RealExamReadTopPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(RealExamRead2Activity.this, R.layout.real_exam_read_pager_top_view, null);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    // 答题卡网格adapter
    private class RealExamReadAnswerAdapter extends BaseAdapter {
        /**
         * Shared scratch field that each getView overwrites, so click handlers must not read it
         * later.
         */
        RealExamReadAnswerViewHolder holder = null;

        @Override
        public int getCount() {
            return 15;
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
            if (convertView == null) {
                convertView = View.inflate(RealExamRead2Activity.this,
                        R.layout.item_real_exam_read_answer3, null);

                holder = new RealExamReadAnswerViewHolder();
                holder.tvAnswer = (TextView) convertView.findViewById(R.id.tvAnswer);
                holder.tvAnswerDetail = (TextView) convertView.findViewById(R.id.tvAnswerDetail);
                holder.rlAnswer = (RelativeLayout) convertView.findViewById(R.id.rlAnswer);
                convertView.setTag(holder);
            } else {
                holder = (RealExamReadAnswerViewHolder) convertView.getTag();
            }

            // parent is the GridView asking for the row, so the selection map belongs to that
            // grid. The map is created on the first row bound in a new grid.
            SparseBooleanArray selection = (SparseBooleanArray) parent.getTag();
            if (selection == null) {
                selection = new SparseBooleanArray();
                parent.setTag(selection);
            }
            final SparseBooleanArray selected = selection;
            final int itemPosition = position;
            // Selection is applied again on every bind because convertView may come from a
            // different cell. A missing key reads as false.
            holder.tvAnswer.setSelected(selected.get(position));
            holder.tvAnswerDetail.setSelected(selected.get(position));
            holder.rlAnswer.setSelected(selected.get(position));

            // 点击时切换的是本条目的选中状态
            final RealExamReadAnswerViewHolder itemHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // The row's current selected state decides the toggle. The map is updated
                    // alongside the views so that a rebind shows the same state.
                    if (itemHolder.rlAnswer.isSelected()) {

                        itemHolder.tvAnswer.setSelected(false);
                        itemHolder.tvAnswerDetail.setSelected(false);
                        itemHolder.rlAnswer.setSelected(false);
                        selected.put(itemPosition, false);
                    } else {
                        itemHolder.tvAnswer.setSelected(true);
                        itemHolder.tvAnswerDetail.setSelected(true);
                        itemHolder.rlAnswer.setSelected(true);
                        selected.put(itemPosition, true);
                    }


                }
            });
            return convertView;
        }

        class RealExamReadAnswerViewHolder {
            TextView tvAnswer; // 答题卡选项
            TextView tvAnswerDetail; // 答题卡选项详情
            RelativeLayout rlAnswer;
        }
    }
}
