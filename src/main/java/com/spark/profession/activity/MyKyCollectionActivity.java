/*
 * Shows the user's collected net classes on a single ViewPager page, backed by a
 * MyKyCollectNetClassFragment, and sets the screen title from the first tab title each time the
 * activity starts.
 */
package com.spark.profession.activity;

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
import com.spark.profession.fragment.MyKyCollectNetClassFragment;
import com.spark.profession.http.HomePageInfoHttp;

public class MyKyCollectionActivity extends BaseActivity {
    String[] tabTitles = {"网课"};
    private MyCollectionAdapter adapter;
    private TabLayout tablayout;
    private ViewPager viewpager;
    private HomePageInfoHttp homePageInfoHttp = new HomePageInfoHttp(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ky_collection);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new MyCollectionAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, so the header title is set again whenever the screen becomes
        // visible.
        setHeadTitle(tabTitles[0]);
    }

    /**
     * Inflates one tab view labelled from tabTitles. The position must be a valid index, which is
     * only 0 here, and position 0 is the one marked selected.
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

    class MyCollectionAdapter extends FragmentPagerAdapter {

        public MyCollectionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new MyKyCollectNetClassFragment();
            }else{
                return null;
            }
        }

        @Override
        public int getCount() {
            // With a count of 1, the pager only asks getItem for position 0, so its null branch is
            // not reached.
            return 1;
        }
    }

}
