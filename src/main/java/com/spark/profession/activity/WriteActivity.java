/*
 * Shows one writing item from a list passed in the launching Intent: a subject page in its own
 * WebView, plus a two-page pager holding sample and analysis WebViewFragments, with a one-based
 * counter and a label naming the visible page. Previous and next change the position field and
 * call setData. setData reloads the subject page and, once both fragments expose their WebViews,
 * the two pager pages too. The adapter points the fragment fields at whatever instances the pager
 * actually attaches, so setData reaches the pages on screen. The page listener is added in
 * onResume and removed in onPause.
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
import com.spark.profession.entity.Write;
import com.spark.profession.fragment.WebViewFragment;
import com.spark.profession.widget.CircleIndicator;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.List;

public class WriteActivity extends BaseActivity {

    private TextView tvPosition, tvPre, tvNext, tvName;
    private int position = 0, subjectTotal = 0;
    private List<Write> writeList;
    private ViewPager viewPager;
    private WebView wvSubject;
    private WebViewFragment fragmentSample, fragmentAnalysis;
    private CircleIndicator vpIndicator;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * 写作
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);

        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.slidingUpPanelLayout);
        tvPosition = (TextView) findViewById(R.id.tvPosition);
        wvSubject = (WebView) findViewById(R.id.wvSubject);
        tvPre = (TextView) findViewById(R.id.tvPre);

        tvNext = (TextView) findViewById(R.id.tvNext);
        tvName = (TextView) findViewById(R.id.tvName);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        vpIndicator = (CircleIndicator) findViewById(R.id.vpIndicator);

        Intent intent = getIntent();
        writeList = (List<Write>) intent.getSerializableExtra("writeList");
        position = intent.getIntExtra("position", 0);
        // subjectTotal is read once here and sets the upper bound for the next button.
        subjectTotal = writeList.size();

        // Both fragments start with the current item's URLs through newInstance; later items reach
        // them only through setData.
        fragmentSample = WebViewFragment.newInstance(writeList.get(position).getTestUrl());
        fragmentAnalysis = WebViewFragment.newInstance(writeList.get(position).getAnalysisUrl());
        // The adapter must be created after the fragments, since getItem returns these two fields.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        vpIndicator.setViewPager(viewPager);
        setData(position);
        tvPre.setText("<上一篇");
        tvNext.setText("下一篇>");
    }

    private void setWebViewSubject(String url) {
        // The clients are set again on every call, before the load; links clicked inside load in
        // the same WebView.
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
        setHeadTitle("写作");
    }

    @Override
    protected void onResume() {
        super.onResume();

        tvPre.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        // A fresh listener is built on each resume and removed in onPause, so only one is attached
        // at a time. Page 0 is labelled as the sample and any other page as the analysis.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int newPosition) {

                if (newPosition == 0) {
                    tvName.setText("参考范文");
                } else {
                    tvName.setText("解析");
                }
            }

            @Override
            public void onPageScrollStateChanged(int positionState) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    private MyPagerAdapter myPagerAdapter;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == tvPre) {
            // The bounds are index 0 and subjectTotal - 1; past them only a toast appears and
            // nothing reloads.
            if (position == 0) {
                UiUtil.showShortToast(this, "没有上一篇了");
            } else {
                position--;
                setData(position);
            }
        }
        if (v == tvNext) {
            if (position == subjectTotal - 1) {
                UiUtil.showShortToast(this, "没有下一篇了");
            } else {
                position++;
                setData(position);

            }
        }
    }

    private void setData(int position) {
        // Evaluation runs left to right, so position + 1 is added as an int before concatenation:
        // position 0 with 5 items shows "1/5", not "01/5".
        tvPosition.setText(position + 1 + "/" + writeList.size());
        setWebViewSubject(writeList.get(position).getViewUrl());

        // Until both fragments return a WebView, the pager pages keep the URLs given at creation
        // and only the subject page changes.
        if (fragmentSample.getWebView() != null && fragmentAnalysis.getWebView() != null) {
            fragmentSample.getWebView().loadUrl(writeList.get(position).getTestUrl());
            fragmentAnalysis.getWebView().loadUrl(writeList.get(position).getAnalysisUrl());
        }
    }


    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only indices 0 and 1 occur, because getCount returns 2.
            return position == 0 ? fragmentSample : fragmentAnalysis;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass can return a fragment it already holds or has restored instead of
            // calling getItem, so the fields are updated to the returned instance.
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
            return 2;
        }

    }
}
