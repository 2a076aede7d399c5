/*
 * Fragment counterpart of the base activity: it binds the shared header views from the fragment's
 * own view and manages two loading HUDs on the fragment's context. Each INetResult callback ends
 * by hiding both HUDs. Unlike the activity, it installs no listener on the left icon itself,
 * leaving that to setLeftIcon. Empty-state helpers inflate a hidden view beside a list and
 * register it with the list. Lifecycle and visibility changes are forwarded to VdsAgent.
 */
package com.spark.profession.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.britetec.asynchttp.dialog.ProgressHUD;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.baselibrary.utils.UiUtil;

@Instrumented
public class BaseFragment extends Fragment implements INetResult, View.OnClickListener {

    protected ImageView leftIcon;
    protected TextView title, rightText;


    private ProgressHUD mProgressHUD;
    private ProgressHUD mProgressHUD_2;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookups run against the fragment's root view, so the header setters have effect only
        // after onViewCreated and only if that view contains these ids.
        title = (TextView) view.findViewById(R.id.tvTitle);
        rightText = (TextView) view.findViewById(R.id.tvRightText);
        leftIcon = (ImageView) view.findViewById(R.id.ivLeftIcon);
    }

    /**
     * 设置标题
     *
     * @param titleText
     */
    protected void setHeadTitle(String titleText) {
        if (title != null) {
            title.setText(titleText);
        }
    }

    /**
     * 设置左侧图标
     *
     * @param resId
     * @param listener
     */
    protected void setLeftIcon(int resId, View.OnClickListener listener) {
        if (leftIcon != null) {
            leftIcon.setImageResource(resId);
            if (listener != null) {
                leftIcon.setOnClickListener(listener);
            }
        }
    }

    /**
     * 设置右侧文本
     *
     * @param text
     */
    protected void setRightText(String text) {
        if (rightText != null) {
            rightText.setText(text);
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        try {
            showProgress(false);
            showProgressWithTextUncancel(false, "");
        } catch (Exception e) {
        }

    }

    @Override
    public void onRequestError(int requestCode, String errorCode, String errorInfo) {
        try {
            showProgress(false);
            showProgressWithTextUncancel(false, "");
        } catch (Exception e) {
        }
        // Runs outside the try, so the toast appears even if hiding the HUDs throws.
        UiUtil.showShortToast(getContext(), errorInfo);
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        try {
            showProgress(false);
            showProgressWithTextUncancel(false, "");
        } catch (Exception e) {
        }

    }

    @Override
    public void onNoConnect() {
        try {
            showProgress(false);
            showProgressWithTextUncancel(false, "");
        } catch (Exception e) {
        }
    }

    public void showProgress(boolean isShow) {
        try {
            // showProgressWithText has no try of its own, so errors from showing or hiding are
            // caught only at this level.
            showProgressWithText(isShow, "加载中...");
        } catch (Exception e) {

        }
    }

    /**
     * 是否显示等待界面,可取消的,自定义提示语
     */
    public void showProgressWithText(boolean isShow, String message) {
        if (isShow) {
            mProgressHUD = ProgressHUD.show(getContext(), message, true, true, null);
        } else if (mProgressHUD != null) {
            mProgressHUD.dismiss();
        }

    }


    /**
     * 是否显示等待界面,不可取消的
     */
    public void showProgressWithTextUncancel(boolean isShow, String message) {
        if (isShow) {
            // Unlike the activity version, an earlier uncancelable HUD is not dismissed before the
            // field is overwritten, so hiding reaches only the latest one.
            mProgressHUD_2 = ProgressHUD.show(getContext(), message, true, false, null);
        } else if (mProgressHUD_2 != null) {
            mProgressHUD_2.dismiss();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    /**
     * No hint text is set here, so the layout's own text shows. The list's parent must be a
     * ViewGroup, and each call adds another view to it.
     */
    protected void setEmptyView(Activity activity, AbsListView absListView) {
        View emptyView = View.inflate(activity, R.layout.layout_empty_view, null);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) absListView.getParent()).addView(emptyView);
        absListView.setEmptyView(emptyView);
    }

    protected void notifyNoNetwork(Activity activity) {
    }

    protected boolean isHasNetWork(Activity activity) {
        // A null activity yields true instead of a connectivity check.
        return activity != null ? NetworkUtils.isConnected(activity) : true;
    }

    /**
     * Registers a no-network view the same way. A list holds one empty view, so whichever of this
     * and setEmptyView runs last is the view the list toggles; the other stays in the parent and
     * the list no longer changes it.
     */
    protected void setNoNetworkView(Activity activity, AbsListView absListView) {
        View emptyView = View.inflate(activity, R.layout.layout_no_network_view, null);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) absListView.getParent()).addView(emptyView);
        absListView.setEmptyView(emptyView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Overrides of onPause, onResume and setUserVisibleHint must call super so VdsAgent still
        // receives these events.
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
