/*
 * Shows a web page, or raw HTML passed in "url", with a progress bar that hides once loading
 * completes. Back walks the page's history before closing the screen.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.britetec.asynchttp.HttpRequest;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;

/**
 * 带进度条的网页：显示 "url" 指向的页面（或直接给出的网页内容），标题为 "title"
 */
public class ProgressWebViewActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar pbWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_web_view);
        webView = (WebView) findViewById(R.id.webView);
        pbWeb = (ProgressBar) findViewById(R.id.pbWeb);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbWeb.setProgress(newProgress);
                // Shown while progress is below 100 and hidden at 100.
                pbWeb.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url.trim();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(HttpRequest.toBackend(url));
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void onBackPressed() {
        // Back goes through the WebView's history first and closes the screen only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
