/*
 * Steps through a list of translation items passed in the intent. The current item's page shows in
 * wvSubject, and its sample and analysis pages show in a two-page pager under a sliding panel.
 * position indexes translateList: it starts from the intent, the previous and next buttons move it
 * by one within bounds, and setData reloads all three web views for it. instantiateItem writes
 * back into the fragment fields the instances the pager creates or restores, so setData talks to
 * those instances.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.Translate;
import com.spark.profession.fragment.WebViewFragment;
import com.spark.profession.widget.CircleIndicator;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.List;

//翻译
public class TranslateActivity extends BaseActivity {
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private WebView wvSubject;
    private TextView tvPosition;
    private TextView tvPre;
    private TextView tvNext;
    private TextView tvName;
    private ViewPager viewPager;
    private CircleIndicator vpIndicator;
    private List<Translate> translateList;
    /**
     * Index into translateList of the item on screen; kept between 0 and subjectTotal - 1 by
     * onClick.
     */
    private int position = 0;
    private int subjectTotal = 0;
    private MyPagerAdapter myPagerAdapter;
    private WebViewFragment fragmentSample;
    private WebViewFragment fragmentAnalysis;
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.slidingUpPanelLayout);
        wvSubject = (WebView) findViewById(R.id.wvSubject);
        tvPosition = (TextView) findViewById(R.id.tvPosition);
        tvPre = (TextView) findViewById(R.id.tvPre);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvName = (TextView) findViewById(R.id.tvName);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        vpIndicator = (CircleIndicator) findViewById(R.id.vpIndicator);

        Intent intent = getIntent();
        // The intent must carry a non-empty translateList; position defaults to 0 when absent.
        translateList = (List<Translate>) intent.getSerializableExtra("translateList");
        position = intent.getIntExtra("position", 0);
        subjectTotal = translateList.size();

        // The fragments start with the first item's URLs because their web views may not exist yet
        // when setData first runs.
        fragmentSample = WebViewFragment.newInstance(translateList.get(position).getTestUrl());
        fragmentAnalysis = WebViewFragment.newInstance(translateList.get(position).getAnalysisUrl());
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        vpIndicator.setViewPager(viewPager);
        setData(position);

        tvPre.setText("<上一篇");
        tvNext.setText("下一篇>");
    }

    private void setWebViewSubject(String url) {
        // Loading the URL and returning true keeps link navigation inside this web view. The
        // clients are installed again on every setData call.
        wvSubject.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        VdsAgent.setWebChromeClient(wvSubject, new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
        wvSubject.loadUrl(url);

    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("翻译");
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A fresh page listener is added on each resume and removed in onPause, so pausing and
        // resuming never registers it twice.
        tvPre.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is labelled as the reference essay; page 1 as the analysis.
                if (position == 0) {
                    tvName.setText("参考范文");
                } else {
                    tvName.setText("解析");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == tvPre) {
            // At the first item a toast replaces the move, so position never goes below 0.
            if (position == 0) {
                UiUtil.showShortToast(this, "没有上一篇了");
            } else {
                position--;
                setData(position);
            }
        }
        if (v == tvNext) {
            // With 5 items, position 4 shows "5/5" and pressing next only shows a toast.
            if (position == subjectTotal - 1) {
                UiUtil.showShortToast(this, "没有下一篇了");
            } else {
                position++;
                setData(position);
            }
        }
    }

    private void setData(int position) {
        // Shown 1-based: position 0 of 3 items reads "1/3".
        tvPosition.setText(position + 1 + "/" + translateList.size());
        setWebViewSubject(translateList.get(position).getViewUrl());
        // Skips reloading the fragments until both have created their web views.
        if (fragmentSample.getWebView() != null && fragmentAnalysis.getWebView() != null) {
            fragmentSample.getWebView().loadUrl(translateList.get(position).getTestUrl());
            fragmentAnalysis.getWebView().loadUrl(translateList.get(position).getAnalysisUrl());

        }
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the held fragments rather than new ones, so the pager shows the same
            // instances setData updates.
            return position == 0 ? fragmentSample : fragmentAnalysis;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a fragment restored from saved state instead of calling
            // getItem. The fields are updated so that setData reaches the fragments actually on
            // screen.
            WebViewFragment fragment = (WebViewFragment) super.instantiateItem(container, position);
            if (position == 0) {
                fragmentSample = fragment;
            } else {
                fragmentAnalysis = fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Always exactly two pages: sample and analysis.
            return 2;
        }

    }
}
