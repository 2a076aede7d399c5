/*
 * Presents cached audio for three categories as swipeable tabs, each page a MusicCacheFragment
 * created from its index. The TabLayout is linked to the ViewPager first. Each generated tab then
 * gets a custom view titled from tabTitles at the same index, so tabTitles, getCount and the
 * fragment indexes must stay in step.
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
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.fragment.MusicCacheFragment;

/**
 * 音频缓存管理
 *
 */
public class MusicCacheActivity extends BaseActivity {
    private TabLayout tablayout;
    private ViewPager viewpager;
    private MusicCachePagerAdcapter adapter;
    /**
     * Indexed by tab position 0 to 2, so its length must match getCount.
     */
    String[] tabTitles = new String[]{"全真考场", "新题型听力", "字幕听力"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_cache);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new MusicCachePagerAdcapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewpager);
        tablayout.setSelectedTabIndicatorColor(Color.rgb(23, 200, 206));
        //自定义tab
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("清除音频缓存");
    }

    private class MusicCachePagerAdcapter extends FragmentPagerAdapter {

        public MusicCachePagerAdcapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            return MusicCacheFragment.newInstance(position);
        }
    }

    private View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_my_wrong_notebook, null);
        // Only the first tab view is marked selected when created, matching the pager's initial
        // page.
        if (position == 0) {
            view.setSelected(true);
        }
        TextView tv = (TextView) view.findViewById(R.id.textview);
        tv.setText(tabTitles[position]);
        return view;
    }


}
