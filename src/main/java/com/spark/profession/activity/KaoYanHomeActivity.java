/*
 * Switches between two bottom tabs by hiding every fragment the manager holds, then showing or
 * adding the one tagged "page" plus the tab index. Each fragment is built only the first time its
 * tab is shown, so it keeps its state while hidden.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.fragment.KaoYanFragment;
import com.spark.profession.fragment.KaoYanNetClassFragment;

/**
 * 考研首页 (level "03"): a bottom tab bar over 0 net classes and 1 mine. A tab's fragment is
 * created the first time it is shown and only hidden afterwards.
 */
public class KaoYanHomeActivity extends BaseActivity {

    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kao_yan_home);
        tabs = new TextView[]{(TextView) findViewById(R.id.tvTabKaoYanNetClass), (TextView) findViewById(R.id.tvTabKaoYanMine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        setCurrentTab(0);
    }

    private void setCurrentTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding every fragment first means that only the chosen page can be visible, whichever
        // tab was shown before.
        for (Fragment fragment : fm.getFragments()) {
            ft.hide(fragment);
        }
        Fragment fragment = fm.findFragmentByTag("page" + index);
        if (fragment == null) {
            // Tab 0 gets the net-class fragment and tab 1 gets KaoYanFragment; their tags are
            // "page0" and "page1".
            ft.add(R.id.flKaoYanContent, index == 0 ? new KaoYanNetClassFragment() : new KaoYanFragment(), "page" + index);
        } else {
            ft.show(fragment);
        }
        // Unlike commit, this does not throw if the activity's state has already been saved.
        ft.commitAllowingStateLoss();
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
    }
}
