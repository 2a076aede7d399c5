/*
 * Hosts three MusicCacheFragment tabs and an edit bar (my_chche) for selecting and deleting items.
 * ChcheAdapt creates one fragment per tab, and fragment1 tracks the fragment on the current page.
 * getItem records the one at position 1, where the pager opens, and onPageSelected looks the
 * fragment up by tag after each page change. onClick turns taps on the right label, the all-select
 * label and the delete icon into calls on fragment1, choosing each branch from the current label
 * text. setNumber, setShow, yincang and allselectchuxiuan are public methods that update that bar.
 */
package com.spark.profession.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.Item;
import com.spark.profession.fragment.MusicCacheFragment;
import com.spark.profession.utils.SharedPrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyWrongChche extends BaseActivity {
    public String Id;
    private ViewPager my_viewpager;
    private TabLayout my_tablayout;
    /**
     * Tab titles indexed by position. It has three entries to match ChcheAdapt.getCount; more
     * pages would overrun it in getTabView.
     */
    String[] tabTitles_cet6 = new String[]{"全真考场", "新题型听力", "字幕听力"};
    private FragmentManager fm;
    private ChcheAdapt adapt;
    private MusicCacheFragment fragment1;
    private List<Item> dirList = new ArrayList<>();
    private ImageView my_delete;
    private TextView my_allselect;
    private TextView my_haveselect;
    private TextView my_nocache;
    private File subfile;
    private String nameid;
    private String name;
    private RelativeLayout my_chche;

    /**
     * Overridden with an empty body, so whatever BaseActivity does here is skipped for this
     * screen.
     */
    @Override
    protected void notifyNoNetwork() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wrong_chche);
        my_chche = (RelativeLayout) findViewById(R.id.my_chche);
        my_tablayout = (TabLayout) findViewById(R.id.my_tablayout);
        my_viewpager = (ViewPager) findViewById(R.id.my_viewpager);
        my_nocache = (TextView) findViewById(R.id.my_nocache);
        my_haveselect = (TextView) findViewById(R.id.my_haveselect);
        my_delete = (ImageView) findViewById(R.id.my_delete);
        my_allselect = (TextView) findViewById(R.id.my_allselect);
        my_allselect.setOnClickListener(this);
        my_delete.setOnClickListener(this);
        my_allselect.setText("全选");
        fm = getSupportFragmentManager();
        nameid = SharedPrefsUtil.getValue(this, "ID", "");
        // Screen title, applied in onStart through setHeadTitle.
        name = getIntent().getStringExtra("title");

        adapt = new ChcheAdapt(fm);


        // With three pages, a limit of three keeps every created fragment attached, so the tag
        // lookup in onPageSelected can find it.
        my_viewpager.setOffscreenPageLimit(3);
        my_viewpager.setAdapter(adapt);
        my_tablayout.setupWithViewPager(my_viewpager);
        my_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // FragmentPagerAdapter tags its fragments as "android:switcher:<pagerId>:<position>"
                fragment1 = (MusicCacheFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_viewpager + ":" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        my_tablayout.setSelectedTabIndicatorColor(Color.rgb(23, 200, 206));

        // Runs after setupWithViewPager, which builds the tabs from the adapter; custom views set
        // earlier would be lost when those tabs are rebuilt.
        for (int i = 0; i < my_tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = my_tablayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
        }


        // Opens on the middle tab, the fragment getItem stores in fragment1.
        my_viewpager.setCurrentItem(1);

    }

    /**
     * Inflates one tab view with its title. Only position 0 starts in the selected state.
     */
    private View getTabView(int position) {

        View view;

        view = LayoutInflater.from(this).inflate(R.layout.tab_item_my_wrong_notebook, null);
        if (position == 0) {
            view.setSelected(true);
        }
        TextView tv = (TextView) view.findViewById(R.id.textview);

        tv.setText(tabTitles_cet6[position]);
        return view;

    }


    private class ChcheAdapt extends FragmentPagerAdapter {

        public ChcheAdapt(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only for fragments it has not created yet, so
            // this assignment happens on first creation of the middle page.
            MusicCacheFragment fragment = MusicCacheFragment.newInstance(position);
            if (position == 1) {
                fragment1 = fragment;
            }
            return fragment;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The right label is reset to "编辑" on every start, and onClick uses that text to pick its
        // branch.
        setHeadTitle(name);
        setRightText("编辑");
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == rightText) {
            // Entering edit mode only shows the bar. Selection itself is handled by fragment1.
            if (TextUtils.equals("编辑", rightText.getText().toString())) {
                my_chche.setVisibility(View.VISIBLE);
                rightText.setText("取消");
                return;
            }
            if (TextUtils.equals("取消", rightText.getText().toString())) {
                my_chche.setVisibility(View.INVISIBLE);
                rightText.setText("编辑");
                // Clears any checked flags in dirList, resets the all-select label, then has
                // fragment1 uncheck its items and refresh.
                for (int i = 0; i < dirList.size(); i++) {
                    if (dirList.get(i).getChecked()) {
                        dirList.get(i).setChecked(false);
                    }
                }
                my_allselect.setText("全选");
                fragment1.setCheck(false);
                fragment1.update();
                return;
            }
        }
        if (v == my_delete) {
            // Deletion is left entirely to the fragment on the current page.
            fragment1.deleteData();
            return;
        }
        if (v == my_allselect) {
            // Toggles between "全选" and "取消全选" and forwards the matching checked state to
            // fragment1.
            if (TextUtils.equals("全选", my_allselect.getText().toString())) {
                my_allselect.setText("取消全选");
                my_allselect.setVisibility(View.VISIBLE);
                fragment1.setCheck(true);
                return;
            }
            if (TextUtils.equals("取消全选", my_allselect.getText().toString())) {
                my_allselect.setText("全选");
                fragment1.setCheck(false);
                return;
            }
        }


    }

    /**
     * For example, 3 shows "已选择3项".
     */
    public void setNumber(int number) {
        my_haveselect.setText("已选择" + number + "项");
    }

    public void setShow() {
        my_haveselect.setVisibility(View.VISIBLE);
        my_delete.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole edit bar but leaves the right label unchanged.
     */
    public void yincang() {
        my_chche.setVisibility(View.INVISIBLE);
    }


    /**
     * Shows the edit bar and sets "取消", so the next right-label tap runs the cancel branch of
     * onClick.
     */
    public void allselectchuxiuan() {
        my_chche.setVisibility(View.VISIBLE);
        rightText.setText("取消");
    }


}
