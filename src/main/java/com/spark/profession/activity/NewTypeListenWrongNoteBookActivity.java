/*
 * Shows a two-tab screen of wrong-answer lists. A ViewPager backed by WrongNotebookAdapter
 * supplies one fragment per page, and the TabLayout is linked to it so that swipes and tab taps
 * stay in step. Each tab's default label is then replaced by a custom view that getTabView builds
 * from tabTitles, so the adapter count and the title array must stay the same length.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.fragment.NewTypeListenCommonWrongSubjectFragment;
import com.spark.profession.fragment.NewTypeListenWrongSubjectFragment;

/**
 * 新概念   听力错题本
 */
public class NewTypeListenWrongNoteBookActivity extends BaseActivity{

    /**
     * Indexed by tab position in getTabView: index 0 is the user's own list and index 1 the
     * recommended list.
     */
    String[] tabTitles = {"我的错题","推荐错题"};
    private TabLayout tablayout;
    private ViewPager viewpager;
    private WrongNotebookAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_type_listen_wrong_note_book);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new WrongNotebookAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // Must come after setAdapter, because it creates one tab per adapter page; the loop below
        // needs those tabs to exist.
        tablayout.setupWithViewPager(viewpager);
        tablayout.setSelectedTabIndicatorColor(Color.rgb(23,200,206));
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            // With two pages this runs for positions 0 and 1, swapping each tab's text for the
            // inflated layout.
            tab.setCustomView(getTabView(i));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("错题本");
    }

    class WrongNotebookAdapter extends FragmentPagerAdapter{

        public WrongNotebookAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
            // the page yet; any position other than 0 gives the recommended-list fragment.
            return position == 0 ? new NewTypeListenWrongSubjectFragment() : new NewTypeListenCommonWrongSubjectFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate( R.layout.tab_item_my_wrong_notebook, null);
        if (position == 0) {
            // Marks the first custom view as selected, to match page 0, which is shown first.
            view.setSelected(true);
        }
        TextView tv = (TextView) view.findViewById(R.id.textview);
        tv.setText(tabTitles[position]);
        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
