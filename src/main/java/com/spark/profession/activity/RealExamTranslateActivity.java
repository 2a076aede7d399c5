/*
 * Shows one past-exam translation item: a title page in a WebView plus a two-page pager holding a
 * reference sample and an analysis. onCreate picks the source from the "from" extra. The value
 * "cache" builds local file: URLs from the stored record through setData, and any other value
 * sends a network request whose result arrives in onRequestSuccess. Both paths create the two
 * WebViewFragments before setting the adapter, because MyPagerAdapter reads those fields when it
 * builds pages. The eye icon then shows or hides both fragments' web views together.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.RealExamTranslate;
import com.spark.profession.fragment.WebViewFragment;
import com.spark.profession.http.RealExamTranslateHttp;
import com.spark.profession.utils.ORMLiteDaoNewExercisesUtils;
import com.spark.profession.widget.CircleIndicator;

import java.io.File;
import java.io.IOException;

/**
 * 历年真题
 */
public class RealExamTranslateActivity extends BaseActivity {
    /**
     * Visibility passed to both fragments' showWebView; it starts hidden and is inverted by each
     * eye-icon click.
     */
    private boolean isShow = false;
    @InjectView(R.id.webViewTitle)
    WebView webViewTitle;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    private WebViewFragment fragmentSample, fragmentAnalysis;
    @InjectView(R.id.ivYan)
    ImageView ivYan;
    private String paperId;
    private String paperName;
    @InjectView(R.id.tvName)
    TextView tvName;
    private String from;
    @InjectView(R.id.vpIndicator)
    CircleIndicator vpIndicator;
    private RealExamTranslateHttp http;
    private RealExamTranslate translate;
    private ORMLiteDaoNewExercisesUtils ormUtils=new ORMLiteDaoNewExercisesUtils(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_exam_translate);
        ButterKnife.inject(this);
        paperId=getIntent().getStringExtra("paperId");
        from=getIntent().getStringExtra("from");
        paperName=getIntent().getStringExtra("paperName");
        // JavaScript is enabled before either loading path runs, because setData may load the
        // title page immediately.
        webViewTitle.getSettings().setJavaScriptEnabled(true);
        if ("cache".equals(from)){
            setData();
        }else {
            http=new RealExamTranslateHttp(this,this);
            http.request(paperId);
        }

        ivYan.setOnClickListener(this);
        showProgress(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the sample fragment and page 1 the analysis fragment, matching
                // MyPagerAdapter.getItem, so the label follows the page that is shown.
                if (position==0){
                    tvName.setText("参考范文");
                }else {
                    tvName.setText("解析");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setData() {
        // Uses only the first translation of the first stored record for paperId. When there are
        // no translations nothing loads and the pager gets no adapter.
        if (ormUtils.qryWsldForId(paperId).get(0).getRealExamTranslates()!=null && ormUtils.qryWsldForId(paperId).get(0).getRealExamTranslates().size()>0){
            translate=ormUtils.qryWsldForId(paperId).get(0).getRealExamTranslates().get(0);
            // The level type picks the cache root: "01" uses spark_webview2_cache1 and "02" uses
            // spark_webview2_cache2. Each root holds one folder per paperId, with v.html for the
            // title, t.html for the sample and a.html for the analysis.
            if (AppHolder.getInstance().getLevelType().equals("01")){
                // A paperId that would resolve outside the cache root makes the method return
                // before any URL is built or the adapter is set.
                if (!staysInside("/sdcard/Spark/spark_webview2_cache1", paperId)){
                    return;
                }
                webViewTitle.loadUrl("file:/sdcard/Spark/spark_webview2_cache1/"+paperId+"/v.html");
                fragmentSample=WebViewFragment.newInstance("file:/sdcard/Spark/spark_webview2_cache1/"+paperId+"/t.html");
                fragmentAnalysis=WebViewFragment.newInstance("file:/sdcard/Spark/spark_webview2_cache1/"+paperId+"/a.html");
            }else if (AppHolder.getInstance().getLevelType().equals("02")){
                if (!staysInside("/sdcard/Spark/spark_webview2_cache2", paperId)){
                    return;
                }
                webViewTitle.loadUrl("file:/sdcard/Spark/spark_webview2_cache2/"+paperId+"/v.html");
                fragmentSample=WebViewFragment.newInstance("file:/sdcard/Spark/spark_webview2_cache2/"+paperId+"/t.html");
                fragmentAnalysis=WebViewFragment.newInstance("file:/sdcard/Spark/spark_webview2_cache2/"+paperId+"/a.html");
            }
            viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
            vpIndicator.setViewPager(viewPager);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. For base
     * /sdcard/Spark/c and name "12", the target /sdcard/Spark/c/12 starts with the base plus a
     * separator and passes; the name "../x" resolves to /sdcard/Spark/x and fails. Requiring the
     * separator also rejects a sibling such as /sdcard/Spark/c2. An IOException counts as outside.
     */
    private static boolean staysInside(String baseDir, String name) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(baseDir, String.valueOf(name)).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
       // Acts only after both fragments exist, which happens once one of the loading paths has
       // filled them; before that a click on the icon does nothing here.
       if (v==ivYan && fragmentSample!=null && fragmentAnalysis!=null){
            if (isShow) {
                isShow = false;
                fragmentSample.showWebView(isShow);
                fragmentAnalysis.showWebView(isShow);
                ivYan.setImageResource(R.drawable.yan_b);
            }else {
                isShow=true;
                fragmentSample.showWebView(isShow);
                fragmentAnalysis.showWebView(isShow);
                ivYan.setImageResource(R.drawable.yan);
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only request code 0 is handled, and the three URLs come from the first returned
        // translation.
        if (requestCode==0){
            if (http.getRealExamTranslates()!=null && http.getRealExamTranslates().size()>0){
                translate=http.getRealExamTranslates().get(0);
                webViewTitle.loadUrl(translate.getViewUrl());
                fragmentSample=WebViewFragment.newInstance(translate.getTestUrl());
                fragmentAnalysis=WebViewFragment.newInstance(translate.getAnalysisUrl());
                viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
                vpIndicator.setViewPager(viewPager);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("翻译");
    }

    /**
     * Always has two pages. The fragments are read from the outer fields on each getItem call, so
     * they must be assigned before setAdapter.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position==0?fragmentSample:fragmentAnalysis;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
