/*
 * Shows a wrong-answer notebook as two tabbed pages: the user's own wrong questions and
 * recommended ones. A radio group switches both pages between question type "1" and "2". The pages
 * come from page(position) and the layout from layoutId, two hooks a subclass can override to
 * reuse the whole screen. Pages register for switches through the two setters, and
 * onCheckedChanged passes each new type to whichever listeners are set.
 */
package com.spark.profession.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.fragment.CommonWrongSubjectFragment;
import com.spark.profession.fragment.MyWrongSubjectFragment;

/**
 * 个人中心 错题本：我的错题 / 推荐错题，按 新题型听力("1") 或 全真考场("2") 切换
 */
public class WrongNotebookActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /** 我的错题 */
    public interface OnWrongTypeChangeListener {
        /**
         * Receives "1" or "2" each time the radio selection changes.
         */
        void onWrongTypeChange(String wrongType);
    }

    /** 推荐错题 */
    public interface OnWrongTypeChangeListener2 {
        void onWrongTypeChange(String wrongType);
    }

    /**
     * Its length fixes the page count, and each entry labels the tab at the same index.
     */
    String[] tabTitles = {"我的错题", "推荐错题"};
    private TabLayout tablayout;
    private ViewPager viewpager;
    private RadioGroup rgWrongType;
    /**
     * There is one slot per page kind; calling a setter again replaces the earlier listener.
     */
    private OnWrongTypeChangeListener onWrongTypeChangeListener;
    private OnWrongTypeChangeListener2 onWrongTypeChangeListener2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        rgWrongType = (RadioGroup) findViewById(R.id.rgWrongType);
        // The adapter must be set before setupWithViewPager so the tabs are built from its pages.
        // The custom views below then replace those tabs' default look.
        viewpager.setAdapter(new WrongNotebookAdapter(getSupportFragmentManager()));
        tablayout.setupWithViewPager(viewpager);
        tablayout.setSelectedTabIndicatorColor(Color.rgb(23, 200, 206));
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            tablayout.getTabAt(i).setCustomView(getTabView(i));
        }
        // Both fragments first load type "1", which the checked button shows.
        if (rgWrongType != null) {
            // The null check lets a layout without the radio group use this screen; in that case
            // no switch is ever sent.
            rgWrongType.setOnCheckedChangeListener(this);
        }
    }

    protected int layoutId() {
        return R.layout.activity_wrong_notebook;
    }

    /** 第 position 个标签页：我的错题 / 推荐错题 */
    protected Fragment page(int position) {
        // Position 0 is the user's own list; every other position gets the recommended list.
        return position == 0 ? new MyWrongSubjectFragment() : new CommonWrongSubjectFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("错题本");
    }

    public void setOnWrongTypeChangeListener(OnWrongTypeChangeListener listener) {
        onWrongTypeChangeListener = listener;
    }

    public void setOnWrongTypeChangeListener2(OnWrongTypeChangeListener2 listener) {
        onWrongTypeChangeListener2 = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the new-type-listening button maps to "2".
        String wrongType = checkedId == R.id.rbNewTypeListen ? "1" : "2";
        if (onWrongTypeChangeListener != null) {
            onWrongTypeChangeListener.onWrongTypeChange(wrongType);
        }
        if (onWrongTypeChangeListener2 != null) {
            onWrongTypeChangeListener2.onWrongTypeChange(wrongType);
        }
    }

    class WrongNotebookAdapter extends FragmentPagerAdapter {

        public WrongNotebookAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for
            // the position yet, so each page is built once and then reused.
            return page(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    public View getTabView(int position) {
        // The view is inflated without a parent, so the layout root's own parameters are not
        // applied. The first tab starts selected to match the pager's first page.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_my_wrong_notebook, null);
        if (position == 0) {
            view.setSelected(true);
        }
        TextView tv = (TextView) view.findViewById(R.id.textview);
        tv.setText(tabTitles[position]);
        return view;
    }
}
