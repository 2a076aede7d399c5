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
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.fragment.CommonWrongSubjectRealExamFragment;
import com.spark.profession.fragment.MyWrongSubjectRealExamFragment;

/**
 * 全真考场 错题本：我的错题 / 推荐错题
 */
public class WrongNotebookRealExamActivity extends BaseActivity {

    String[] tabTitles = {"我的错题", "推荐错题"};
    private TabLayout tablayout;
    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_notebook_real_exam);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new WrongNotebookAdapter(getSupportFragmentManager()));
        tablayout.setupWithViewPager(viewpager);
        tablayout.setSelectedTabIndicatorColor(Color.rgb(23, 200, 206));
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            tablayout.getTabAt(i).setCustomView(getTabView(i));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("错题本");
    }

    class WrongNotebookAdapter extends FragmentPagerAdapter {

        public WrongNotebookAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new MyWrongSubjectRealExamFragment() : new CommonWrongSubjectRealExamFragment();
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_my_wrong_notebook, null);
        if (position == 0) {
            view.setSelected(true);
        }
        TextView tv = (TextView) view.findViewById(R.id.textview);
        tv.setText(tabTitles[position]);
        return view;
    }
}
