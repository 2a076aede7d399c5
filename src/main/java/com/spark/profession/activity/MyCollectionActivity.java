/*
 * Hosts a two-tab pager of collected items: tab 0 shows MyCollectNetClassFragment and tab 1 shows
 * MyCollectionBookFragment. onCreate attaches the adapter, links the tabs to the pager, and then
 * replaces each tab's view with a custom view built from tabTitles.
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
import com.spark.profession.fragment.MyCollectNetClassFragment;
import com.spark.profession.fragment.MyCollectionBookFragment;

/**
 * 我的收藏
 *
 */
public class MyCollectionActivity extends BaseActivity {
    private TabLayout tablayout;
    private ViewPager viewpager;
    private MyCollectionAdapter adapter;
    String[] tabTitles = {"网课","图书"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
       tablayout=(TabLayout)findViewById(R.id.tablayout);
        viewpager=(ViewPager)findViewById(R.id.viewpager);
        adapter=new MyCollectionAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewpager);
        tablayout.setSelectedTabIndicatorColor(Color.rgb(23, 200, 206));
        // setupWithViewPager builds the tabs from the adapter, so custom views can only be set
        // after that call; the loop runs twice because the adapter has two pages.
        for(int i=0;i<tablayout.getTabCount();i++){
            TabLayout.Tab tab=tablayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("我的收藏");
    }

    /**
     * position must be 0 or 1 to index tabTitles. Tab 0 starts with its view selected so the first
     * tab shows as active.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_my_collection, null);
        if (position == 0) {
            view.setSelected(true);
        }
        TextView tv = (TextView) view.findViewById(R.id.textview);
        tv.setText(tabTitles[position]);
        return view;
    }
    class MyCollectionAdapter extends FragmentPagerAdapter{

        public MyCollectionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives the book fragment; getCount limits positions to 0
            // and 1.
            if(position==0){
                return new MyCollectNetClassFragment();
            }
            return new MyCollectionBookFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
