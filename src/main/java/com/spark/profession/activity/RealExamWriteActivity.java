/*
 * Shows one past-exam writing item: a title WebView, a two-page pager with a reference sample and
 * an analysis, and a button that opens the listening screen for the same paper. onCreate reads the
 * paper extras and sets up the title WebView. It then fills the views from the local cache through
 * setData when the "cache" extra equals "cache", and otherwise requests the item over the network
 * and fills them in onRequestSuccess. Either way the two WebViewFragments are assigned before the
 * adapter is set, because MyPagerAdapter reads those fields. While the title loads, png resources
 * may be swapped for a cached image found by loadIm.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.RealExamWrite;
import com.spark.profession.fragment.WebViewFragment;
import com.spark.profession.http.RealExamWriteHttp;
import com.spark.profession.utils.ORMLiteDaoNewExercisesUtils;
import com.spark.profession.widget.CircleIndicator;

import java.io.File;
import java.io.IOException;

/**
 * 历年真题写作
 */
public class RealExamWriteActivity extends BaseActivity {
    /**
     * Visibility state for both fragments' web views; it is false at start and inverted by each
     * eye-icon click.
     */
    private boolean isShow=false;
    @InjectView(R.id.webViewTitle)
    WebView webViewTitle;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    private WebViewFragment fragmentSample,fragmentAnalysis;
    @InjectView(R.id.ivYan)
    ImageView ivYan;
    @InjectView(R.id.tvName)
    TextView tvName;
    private String paperId;
    private RealExamWriteHttp http;
    private RealExamWrite write;
    private String from;
    private ORMLiteDaoNewExercisesUtils utils=new ORMLiteDaoNewExercisesUtils(RealExamWriteActivity.this);
    private String paperName,recordId;
    @InjectView(R.id.tvStartTing)
    TextView tvStartTing;
    @InjectView(R.id.vpIndicator)
    CircleIndicator vpIndicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_exam_write);
        ButterKnife.inject(this);
        paperId=getIntent().getStringExtra("paperId");
        recordId=getIntent().getStringExtra("recordId");
        // The cache mode flag is read from the "cache" extra, the same key this class puts on the
        // intent it sends to the listening screen.
        from=getIntent().getStringExtra("cache");
        paperName=getIntent().getStringExtra("paperName");
        // initWebView must run before setData, which may load the title page straight away.
        initWebView();
        if ("cache".equals(from)){
            setData();
        }else {
            http=new RealExamWriteHttp(this,this);
            http.request(paperId);
        }
        ivYan.setOnClickListener(this);
        tvStartTing.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Page 0 is the sample and page 1 the analysis, so the label switches between the
            // sample title and the analysis title.
            @Override
            public void onPageSelected(int position) {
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

    /**
     * Enables JavaScript and installs a client that stops link clicks from navigating and watches
     * resource loads for png images.
     */
    public void initWebView(){
        webViewTitle.getSettings().setJavaScriptEnabled(true);
        webViewTitle.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("aaaaaaaaa", "1shouldInterceptRequest: "+url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Swap in the locally cached image when one exists
                if ("png".equals(url.substring(url.lastIndexOf(".")+1))){
                    // loadIm returns "1" when there is no usable cached image, and otherwise an
                    // absolute file path that is loaded into the view as a file: URL. The extension
                    // is the text after the last dot, e.g. ".../q.png" gives "png". A URL without a
                    // dot is compared whole.
                    if (!"1".equals(loadIm())){
                        view.loadUrl("file://" + loadIm());
                    }
                }
                super.onLoadResource(view, url);
            }
        });

    }
    /**
     * Returns the absolute path of the paper's cached image, or "1" when the path would leave the
     * cache folder or the file does not exist. For paperName "Exam" and paperId "42", the file
     * checked is <external storage>/Spark/spark_imagecache/Exam/42.png.
     */
    public String loadIm(){
        // Both parts are checked together, so a paperName or paperId containing ".." that escapes
        // spark_imagecache yields "1".
        if (!staysInside(Environment.getExternalStorageDirectory() + "/Spark/spark_imagecache", paperName + "/" + paperId + ".png")){
            return "1";
        }
        File f = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_imagecache/" + paperName + "/"+paperId+".png");
        if (f.exists()){
            return f.getAbsolutePath();
        }else {
            return "1";
        }
    }

    /**
     * Resolves both paths canonically and accepts the name only when the result lies below baseDir
     * plus a separator. The name "a/b.png" under base B passes as B/a/b.png, while any name
     * resolving to B itself or outside it fails, as does an IOException.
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
        // Passes the paper identifiers on, and marks the listening screen as cached only when this
        // screen was opened in cache mode.
        if (v==tvStartTing){
                Intent intent=new Intent(this,RealExamListen3Activity.class);
                intent.putExtra("paperId", paperId);
                intent.putExtra("recordId", recordId);
                intent.putExtra("paperName", paperName);
                if ("cache".equals(from)){
                    intent.putExtra("cache", "cache");
                }
                startActivity(intent);
        }
        // The eye toggle works only once both fragments exist. Each click inverts isShow, applies
        // it to both fragments, and shows yan when the web views are visible and yan_b when they
        // are hidden.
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

    /**
     * Assumes a stored row for paperId. A row without a write entry leaves the pager without an
     * adapter. Level "01" reads spark_webview_cache1 and "02" reads spark_webview_cache2.
     */
    public void setData(){
        if (utils.qryWsldForId(paperId).get(0).getRealExamWrites()==null || utils.qryWsldForId(paperId).get(0).getRealExamWrites().isEmpty()){
            return;
        }
        write=utils.qryWsldForId(paperId).get(0).getRealExamWrites().get(0);
        if (AppHolder.getInstance().getLevelType().equals("01")){
            // A paperId that would resolve outside the cache root stops here, before any page is
            // loaded.
            if (!staysInside("/sdcard/Spark/spark_webview_cache1", paperId)){
                return;
            }
            webViewTitle.loadUrl("file:/sdcard/Spark/spark_webview_cache1/"+paperId+"/v.html");
            fragmentSample=WebViewFragment.newInstance("file:/sdcard/Spark/spark_webview_cache1/"+paperId+"/t.html");
            fragmentAnalysis=WebViewFragment.newInstance("file:/sdcard/Spark/spark_webview_cache1/"+paperId+"/a.html");
        }else if (AppHolder.getInstance().getLevelType().equals("02")){
            if (!staysInside("/sdcard/Spark/spark_webview_cache2", paperId)){
                return;
            }
            webViewTitle.loadUrl("file:/sdcard/Spark/spark_webview_cache2/"+paperId+"/v.html");
            fragmentSample=WebViewFragment.newInstance("file:/sdcard/Spark/spark_webview_cache2/"+paperId+"/t.html");
            fragmentAnalysis=WebViewFragment.newInstance("file:/sdcard/Spark/spark_webview_cache2/"+paperId+"/a.html");
        }
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        vpIndicator.setViewPager(viewPager);
    }
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only request code 0 carries the writing item.
        if (requestCode==0){
            // Only the first entry is used. A null or empty result leaves the pager without an
            // adapter.
            if (http.getRealExamWrites()!=null && http.getRealExamWrites().size()>0){
                write=http.getRealExamWrites().get(0);
                Log.i("aaa", "onRequestSuccess: "+write.getViewUrl());
                webViewTitle.loadUrl(write.getViewUrl());
                fragmentSample=WebViewFragment.newInstance(write.getTestUrl());
                fragmentAnalysis=WebViewFragment.newInstance(write.getAnalysisUrl());
                // The fragments are assigned just above because getItem reads them when the pager
                // builds its pages.
                viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
                vpIndicator.setViewPager(viewPager);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("写作");
    }
    /**
     * Fixed at two pages: position 0 returns fragmentSample and any other position returns
     * fragmentAnalysis.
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

    @Override
    protected void notifyNoNetwork() {

    }


}
