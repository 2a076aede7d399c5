/*
 * Shows the book's detail content in a web view, loading the URL held in the book detail's
 * pContent. The detail request is sent as soon as the view exists. Its success callback hides the
 * progress bar, loads the URL and installs a client that keeps followed links in the same web
 * view. initView sends the request at most once more, and only after the view is created.
 */
package com.spark.profession.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.spark.profession.R;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.BookDetail;
import com.spark.profession.http.BookViewHttp;
import com.spark.profession.widget.CustWebView;

/**
 * 类描述：商品详情Fragment2
 */
public class VerticalFragment2 extends BaseFragment {

    private BookViewHttp bookViewHttp;
    private String bookId;
    private BookDetail bookDetail;
    private String url;
    private CustWebView webview;
    private View progressBar;
    private boolean hasInited = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webview = (CustWebView) view.findViewById(R.id.fragment3_webview);

        // Requires the parent to be ShopItemFragment, which supplies the book id.
        bookId = ((ShopItemFragment) getParentFragment()).bookId;
        bookViewHttp = new BookViewHttp(getActivity(), this);
        bookViewHttp.request(bookId);
        progressBar = view.findViewById(R.id.progressbar);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vertical2, null);
        return rootView;
    }


    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 7 is the branch that carries the book detail.
        if (requestCode == 7) {
            progressBar.setVisibility(View.GONE);
            bookDetail = bookViewHttp.getBook();
            url = bookDetail.getpContent();

            webview.loadUrl(url);

            webview.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads each clicked link in this web view and returns true, so navigation
                    // stays here instead of leaving the page.
                    webview.loadUrl(url);
                    return true;
                }
            });
        }
    }

    public void initView() {
        // Runs at most once per instance and only after onViewCreated has set webview; later calls
        // do nothing.
        if (webview != null && !hasInited) {
            hasInited = true;
            if (bookViewHttp == null) bookViewHttp = new BookViewHttp(getActivity(), this);
            bookViewHttp.request(bookId);
        }
    }

}
