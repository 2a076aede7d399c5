/*
 * Shows a book's detail content in a WebView. Once the view exists, it reads bookId from the host
 * ShopItemDetailActivity and requests the book through BookViewHttp. When that request reports
 * success with code 7, the book's pContent value is loaded into the WebView as a URL.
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
import com.spark.profession.activity.ShopItemDetailActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.BookDetail;
import com.spark.profession.http.BookViewHttp;

public class BookDetailFragment extends BaseFragment {
    private WebView webview1;

    private BookViewHttp bookViewHttp = new BookViewHttp(getActivity(),this);
    private String bookId;
    private BookDetail bookDetail;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_bookdetail,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webview1 = (WebView) view.findViewById(R.id.webview1);
        // The cast requires ShopItemDetailActivity as the host; any other activity throws
        // ClassCastException.
        bookId = ((ShopItemDetailActivity)getActivity()).bookId;
        bookViewHttp.request(bookId);


    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only code 7, the book-detail result, is handled; other codes just reach the base class.
        if(requestCode == 7){
            bookDetail = bookViewHttp.getBook();
            setDataToView(bookDetail);

        }
    }


    /**
     * The page load starts first and the client is attached after. Links the user taps later are
     * kept inside this WebView by that client.
     */
    private void setDataToView(BookDetail bookDetail) {

        webview1.loadUrl(bookDetail.getpContent());
        //如果不设置WebViewClient，请求会跳转系统浏览器
        webview1.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webview1.loadUrl(url);// 强制在当前 WebView 中加载 url
                // Returning true tells the WebView that the navigation was handled here, after the
                // URL was loaded into the same view.
                return true;
            }
        });


    }

}
