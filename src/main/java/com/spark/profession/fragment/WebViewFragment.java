package com.spark.profession.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.britetec.asynchttp.HttpRequest;
import com.spark.profession.R;
import com.spark.profession.base.BaseFragment;

/**
 * One page of a sample/analysis pager: shows the web page or cached html file given to
 * newInstance. Links open in the same WebView.
 */
public class WebViewFragment extends BaseFragment {

    private String url;
    private WebView webView;
    private boolean isShow = true;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until the fragment's view exists.
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * Shows or hides the page. A call made before the view exists applies once it is created.
     */
    public void showWebView(boolean isShow) {
        this.isShow = isShow;
        if (webView != null) {
            webView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(HttpRequest.toBackend(url));
                return true;
            }
        });
        showWebView(isShow);
        if (url == null && getArguments() != null) {
            url = getArguments().getString("url");
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(HttpRequest.toBackend(url));
        }
    }
}
