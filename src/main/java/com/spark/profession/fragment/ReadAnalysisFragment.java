/*
 * Displays the analysis for one reading question in a WebView with JavaScript turned on. It loads
 * either a saved HTML file or the question's analysis URL. Fields that newInstance set are used as
 * they are; when they are empty, onViewCreated reads the same values back from the arguments.
 * onCreateView binds the views and onDestroyView unbinds them.
 */
package com.spark.profession.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.TestRead;
import com.britetec.baselibrary.utils.UiUtil;

/**
 * Shows the analysis page for one reading question in a WebView. The question comes from
 * newInstance, which also puts it in the fragment arguments for a recreated fragment.
 */
public class ReadAnalysisFragment extends BaseFragment {

    @InjectView(R.id.choiceName)
    TextView choiceName;
    @InjectView(R.id.webView)
    WebView webView;

    private TestRead testRead;
    private String from;
    private String paperName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is given, so the layout_ attributes on the root of fragment_readanalysis are
        // not applied here.
        View inflate = inflater.inflate(R.layout.fragment_readanalysis, null);
        ButterKnife.inject(this, inflate);
        return inflate;
    }

    /**
     * from and paperName stay null, so onViewCreated never takes the cache branch and always loads
     * the analysis URL.
     */
    public static ReadAnalysisFragment newInstance(TestRead testRead) {
        ReadAnalysisFragment readAnalysisFragment = new ReadAnalysisFragment();
        readAnalysisFragment.testRead = testRead;
        Bundle args = new Bundle();
        args.putSerializable("testRead", testRead);
        readAnalysisFragment.setArguments(args);
        return readAnalysisFragment;
    }

    public static ReadAnalysisFragment newInstance(TestRead testRead, String from, String paperName) {
        ReadAnalysisFragment readAnalysisFragment = new ReadAnalysisFragment();
        readAnalysisFragment.testRead = testRead;
        readAnalysisFragment.from = from;
        readAnalysisFragment.paperName = paperName;
        Bundle args = new Bundle();
        args.putSerializable("testRead", testRead);
        args.putString("from", from);
        args.putString("paperName", paperName);
        readAnalysisFragment.setArguments(args);
        return readAnalysisFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This only runs when the fields are empty, as in a fragment the system rebuilt; a from or
        // paperName missing from the arguments simply stays null.
        if (testRead == null && getArguments() != null) {
            testRead = (TestRead) getArguments().getSerializable("testRead");
            from = getArguments().getString("from");
            paperName = getArguments().getString("paperName");
        }
        // JavaScript is enabled before any load so that scripts in the first page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        try {
            // A missing or empty analysis URL stops both branches, including the cache branch,
            // even though that branch does not use the URL itself.
            if (testRead == null || TextUtils.isEmpty(testRead.getAnalysisUrl())) {
                UiUtil.showShortToast(getActivity(), "数据有误");
            } else {
                // The constant comes first so that a null from compares false instead of throwing.
                if ("cache".equals(from)) {
                    // Example: level type 2, paper "P1" and id 15 give
                    // file:/sdcard/Spark/spark_webview3_cache/2/P1/15.html.
                    webView.loadUrl("file:/sdcard/Spark/spark_webview3_cache/" + AppHolder.getInstance().getLevelType() + "/" + paperName + "/" + testRead.getId() + ".html");
                } else {
                    webView.loadUrl(testRead.getAnalysisUrl());
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears choiceName and webView once the view is gone.
        ButterKnife.reset(this);
    }
}
