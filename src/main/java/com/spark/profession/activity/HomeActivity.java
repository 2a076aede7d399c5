package com.spark.profession.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.fragment.BookFragment;
import com.spark.profession.fragment.HomeFragment;
import com.spark.profession.fragment.MineFragment;
import com.spark.profession.fragment.NetClassFragment;
import com.spark.profession.fragment.NewsFragment;
import com.spark.profession.fragment.TiziFragment;

/**
 * 首页 (levels "01" and "02"): a bottom tab bar over 0 home, 1 net classes, 2 community (news and
 * posts, two sub-tabs), 3 books, 4 mine. A tab's fragment is created the first time it is shown
 * and only hidden afterwards, so each loads its own data as it resumes; shown again after the level
 * was switched (home tab's level menu), it is created anew for the chosen level.
 */
public class HomeActivity extends BaseActivity {

    /**
     * The tab to show. A caller may set it before starting this screen (NewCouponsActivity: 3 for
     * books, 1 for net classes); it then follows the tab shown.
     */
    public static int homeIndex;

    private TextView[] tabs;
    private TextView tvTabNews, tvTabTizi;
    private View llCommunityTabs;
    /**
     * Community sub-tab: 0 news, 1 posts.
     */
    private int communityPage;
    private int currentTab = -1;
    /**
     * The level each page was created for.
     */
    private final String[] pageLevels = new String[6];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{(TextView) findViewById(R.id.tvTabHome), (TextView) findViewById(R.id.tvTabNetClass),
                (TextView) findViewById(R.id.tvTabCommunity), (TextView) findViewById(R.id.tvTabBook),
                (TextView) findViewById(R.id.tvTabMine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        llCommunityTabs = findViewById(R.id.llCommunityTabs);
        tvTabNews = (TextView) findViewById(R.id.tvTabNews);
        tvTabTizi = (TextView) findViewById(R.id.tvTabTizi);
        tvTabNews.setOnClickListener(this);
        tvTabTizi.setOnClickListener(this);
        setCurrentTab(homeIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // homeIndex may have been set while this screen was in the background.
        if (homeIndex != currentTab) {
            setCurrentTab(homeIndex);
        }
    }

    public void setCurrentTab(int index) {
        homeIndex = index;
        currentTab = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        llCommunityTabs.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        tvTabNews.setSelected(communityPage == 0);
        tvTabTizi.setSelected(communityPage == 1);
        // Pages: 0 home, 1 net classes, 2 news, 3 posts, 4 books, 5 mine.
        showPage(index < 2 ? index : index == 2 ? 2 + communityPage : index + 1);
    }

    private void showPage(int page) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            ft.hide(fragment);
        }
        Fragment fragment = fm.findFragmentByTag("page" + page);
        String level = AppHolder.getInstance().getLevelType();
        if (fragment != null && !level.equals(pageLevels[page])) {
            ft.remove(fragment);
            fragment = null;
        }
        if (fragment == null) {
            pageLevels[page] = level;
            ft.add(R.id.flHomeContent, createPage(page), "page" + page);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    private Fragment createPage(int page) {
        switch (page) {
            case 0:
                return new HomeFragment();
            case 1:
                return new NetClassFragment();
            case 2:
                return new NewsFragment();
            case 3:
                return new TiziFragment();
            case 4:
                return new BookFragment();
            default:
                return new MineFragment();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                setCurrentTab(i);
            }
        }
        if (v == tvTabNews || v == tvTabTizi) {
            communityPage = v == tvTabNews ? 0 : 1;
            setCurrentTab(2);
        }
    }
}
