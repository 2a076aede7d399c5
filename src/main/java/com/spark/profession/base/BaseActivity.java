/*
 * Base screen for the app's activities that wires up a shared header, loading overlays and network
 * callbacks. onCreate registers an UpdateReceiver for the "versionUpdate" action and hands it a
 * focusable PopupWindow. onDestroy unregisters that receiver, so the two steps must stay paired.
 * onStart looks up the header views, which the title, icon and right-text setters then use,
 * skipping any the layout lacks. Each INetResult callback hides both progress HUDs, and the error
 * callback also toasts the message. onResume rechecks connectivity after a delay and hides the
 * cancelable HUD when offline.
 */
package com.spark.profession.base;

import android.annotation.TargetApi;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.updateversion.UpdateReceiver;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.britetec.asynchttp.dialog.ProgressHUD;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.baselibrary.utils.UiUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity implements INetResult, View.OnClickListener {
    private static final String TAG = "BaseActivity";

    protected ImageView leftIcon;
    protected TextView title, rightText;

    private ProgressHUD mProgressHUD;
    private ProgressHUD mProgressHUD2;

    private PopupWindow pw;
    private UpdateReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: " + getClass().getSimpleName());
        // The popup must exist before the receiver is built, since the receiver is given this
        // instance.
        pw = new PopupWindow(this);
        receiver = new UpdateReceiver(this, pw);
        IntentFilter filter = new IntentFilter();
        filter.addAction("versionUpdate");
        // Registration lasts until onDestroy, which must unregister this same receiver.
        registerReceiver(receiver, filter);
        pw.setFocusable(true);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are looked up again on every start, so the header setters have effect only once
        // onStart has run; before that the fields are null and the setters do nothing.
        title = (TextView) findViewById(R.id.tvTitle);
        rightText = (TextView) findViewById(R.id.tvRightText);
        leftIcon = (ImageView) findViewById(R.id.ivLeftIcon);
        if (leftIcon != null) {
            // This runs on each start, so it replaces any listener passed earlier to setLeftIcon;
            // custom handling for the left icon must be set after onStart.
            leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    finish();
                }
            });
        }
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
        // A null listener keeps the current one, which by default is the finish handler installed
        // in onStart.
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
        // A failure while dismissing is caught here so it does not escape the network callback.
        try {
            showProgress(false);
            showProgressWithTextUnCancelable(false, "");
        } catch (Exception e) {

        }
    }

    @Override
    public void onRequestError(int requestCode, String errorCode, String errorInfo) {
        try {
            showProgress(false);
            showProgressWithTextUnCancelable(false, "");
        } catch (Exception e) {

        }
        // Runs outside the try, so the toast appears even if hiding the HUDs throws.
        UiUtil.showShortToast(this, errorInfo);
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        try {
            showProgress(false);
            showProgressWithTextUnCancelable(false, "");
        } catch (Exception e) {

        }
    }

    @Override
    public void onNoConnect() {
        try {
            showProgress(false);
            showProgressWithTextUnCancelable(false, "");
        } catch (Exception e) {

        }
    }


    /**
     * 是否显示加载
     */
    public void showProgress(boolean isShow) {
        try {
            showProgressWithText(isShow, "加载中...");
        } catch (Exception e) {

        }
    }

    /**
     * 是否显示等待界面，自定义提示语
     */
    public void showProgressWithText(boolean isShow, String message) {
        try {
            if (isShow) {
                // Each show overwrites the field without dismissing the prior HUD, so a later hide
                // call dismisses only the most recently shown one.
                mProgressHUD = ProgressHUD.show(this, message, true, true, null);
            } else if (mProgressHUD != null) {
                mProgressHUD.dismiss();
            }
        } catch (Exception e) {

        }

    }

    /**
     * 是否显示等待界面,不可取消的
     */
    public void showProgressWithTextUnCancelable(boolean isShow, String message) {
        if (isShow) {
            // Dismissing the earlier one first keeps at most one uncancelable HUD from this
            // activity on screen.
            if (mProgressHUD2 != null) {
                mProgressHUD2.dismiss();
            }
            // The HUD is created as in showProgressWithText except for the fourth argument.
            mProgressHUD2 = ProgressHUD.show(this, message, true, false, null);
        } else if (mProgressHUD2 != null) {
            mProgressHUD2.dismiss();
        }
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        // Only reports the click to VdsAgent; subclasses that register this activity as a listener
        // override it to act on the view.
        VdsAgent.onClick(this, view);
    }

    protected void setEmptyView(AbsListView absListView) {
        // Supplies a fixed default hint text.
        setEmptyView(absListView, "暂无数据");
    }

    /**
     * The list's parent must be a ViewGroup. The hint view starts GONE and is added beside the
     * list, after which AbsListView shows it only while its adapter is empty. Each call adds
     * another view to the parent.
     */
    protected void setEmptyView(AbsListView absListView, String hintMessage) {
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        emptyView.setVisibility(View.GONE);
        TextView tvHitMessage = (TextView) emptyView.findViewById(R.id.tvHitMessage);
        tvHitMessage.setText(hintMessage);
        ((ViewGroup) absListView.getParent()).addView(emptyView);
        absListView.setEmptyView(emptyView);
    }


    /**
     * When not connected it hides the cancelable loading HUD; the uncancelable one is left as it
     * is.
     */
    protected void notifyNoNetwork() {
        if (!NetworkUtils.isConnected(this)) {
            showProgress(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A new Handler on the main thread runs the check 600 ms later; it is not cancelled in
        // onPause, so it can fire after the activity leaves the foreground.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyNoNetwork();
            }
        }, 600);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    protected boolean isHasNetWork() {
        return NetworkUtils.isConnected(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }
}
