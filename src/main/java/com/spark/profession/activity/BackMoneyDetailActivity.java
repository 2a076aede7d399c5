/*
 * Shows one refund application and the actions allowed in its current state. onCreate binds the
 * views, reads the status and podId extras and asks ApplyRefundViewHttp for the details.
 * onRequestSuccess uses code 0 to fill the panels according to status and the record's type, and
 * code 2 to close the screen once a cancel has gone through. onClick routes taps on the main
 * button, the back area, the service icon and the logistics link to a dialog, other refund screens
 * or the chat. backMoneyDetail, status and statea are shared between the two callbacks, so the
 * logistics link and the edit action first check that the details have arrived.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.udesk.UdeskSDKManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.BackMoneyDetail;
import com.spark.profession.http.ApplyRefundViewHttp;
import com.spark.profession.http.DelApplyRefundHttp;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.widget.CustomAlertDialog;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.HashMap;
import java.util.Map;

public class BackMoneyDetailActivity extends BaseActivity {

    /**
     * Refund state key from the intent. It picks the panel layout and the main button's action. It
     * must not be null, because both callbacks call equals on it.
     */
    private String status;
    private int type;
    @InjectView(R.id.tvPublish)
    TextView tvPublish;
    @InjectView(R.id.tvSuccess)
    TextView tvSuccess;
    @InjectView(R.id.llCreate)
    LinearLayout llCreate;
    @InjectView(R.id.tvRightContent)
    TextView tvRightContent;
    /**
     * Order id from the intent, used to load the details and to cancel or redo the application.
     */
    private String podId;
    private ApplyRefundViewHttp applyRefundViewHttp;
    private DelApplyRefundHttp delApplyRefundHttp;
    private BackMoneyDetail backMoneyDetail;
    @InjectView(R.id.llWait)
    LinearLayout llWait;
    @InjectView(R.id.tvRefuse)
    TextView tvRefuse;
    @InjectView(R.id.llRefuse)
    LinearLayout llRefuse;
    @InjectView(R.id.tvAgree)
    TextView tvAgree;
    @InjectView(R.id.llAgree)
    LinearLayout llAgree;
    @InjectView(R.id.llSuccess)
    LinearLayout llSuccess;
    @InjectView(R.id.llWaitDeliver)
    LinearLayout llWaitDeliver;
    @InjectView(R.id.llLeftContent)
    LinearLayout llLeftContent;
    @InjectView(R.id.ivKefu)
    ImageView ivKefu;
    @InjectView(R.id.tvLeftContent)
    TextView tvLeftContent;
    @InjectView(R.id.tvWaitDeliver)
    TextView tvWaitDeliver;
    /**
     * Passed on as the "state" extra when a refused application is edited. Type 0 maps to 2 and
     * type 1 maps to 1; any other type leaves it at 0.
     */
    private int statea;
    /**
     * Time-limit text from the record, placed into the countdown messages for the audit and return
     * states.
     */
    private String time;
    /**
     * Goes into the summary text. It is changed to "待发货" for refunds of goods not yet sent.
     */
    private String state = "买家未收货";
    @InjectView(R.id.tv_check_logistics)
    TextView tv_check_logistics;
    @InjectView(R.id.rl_check_logistics)
    RelativeLayout rl_check_logistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_money_detail);
        // Must come after setContentView, because the binder looks the views up in the layout just
        // set.
        ButterKnife.inject(this);
        // Both helpers are given this activity. Results come back through onRequestSuccess, with
        // code 0 for the detail load and code 2 for the cancel.
        applyRefundViewHttp = new ApplyRefundViewHttp(this, this);
        delApplyRefundHttp = new DelApplyRefundHttp(this, this);
        status = getIntent().getStringExtra("status");
        podId = getIntent().getStringExtra("podId");
        // The details load asynchronously. Until code 0 arrives, backMoneyDetail stays null, which
        // onClick guards against.
        applyRefundViewHttp.request(podId);
        setListener();

    }

    /**
     * Only three views are wired here. The logistics link gets its listener later, and only in the
     * refunded_received state.
     */
    private void setListener() {
        tvPublish.setOnClickListener(this);
        ivKefu.setOnClickListener(this);
        llLeftContent.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // The cancel has finished: hide the spinner started from the dialog, confirm with a toast
        // and leave the screen.
        if (requestCode == 2) {
            showProgress(false);
            UiUtil.showShortToast(this, "取消成功~");
            finish();
        }
        if (requestCode == 0) {
            backMoneyDetail = applyRefundViewHttp.getBackMoneyDetail();
            // A null result leaves the layout as inflated and skips the summary text.
            if (backMoneyDetail != null) {
                type = backMoneyDetail.getType();
                // Example: a refused record with type 1 later opens the apply screen with state 1.
                if (type == 0) {
                    statea = 2;
                } else if (type == 1) {
                    statea = 1;
                }
                time = backMoneyDetail.getTime();
                // Each status reveals its own panels. An unknown status changes no panel but still
                // gets the summary below. The logistics row is hidden in every branch except
                // refunded_received.
                if (status.equals("refund_audit")) {//审核中
                    // Under audit, type 2 is shown like a finished refund and marks the goods as
                    // not yet sent.
                    if (type == 2) {
                        llSuccess.setVisibility(View.VISIBLE);
                        tvPublish.setVisibility(View.GONE);
                        tvSuccess.setText("商家已经将您的" + backMoneyDetail.getFee() + "元退款返回至您的支付账户，请注意查收。");
                        state = "待发货";
                    } else {
                        tvPublish.setVisibility(View.VISIBLE);
                        tvPublish.setText("取消退款");
                        llCreate.setVisibility(View.VISIBLE);
                        llWait.setVisibility(View.VISIBLE);
                        tvLeftContent.setText("如果商家在" + time + "内未处理，系统将自动退款给您。");
                    }
                    rl_check_logistics.setVisibility(View.GONE);
                } else if (status.equals("refund")) {
                    tvPublish.setVisibility(View.VISIBLE);
                    tvPublish.setText("填写退货信息");
                    llCreate.setVisibility(View.VISIBLE);
                    llWait.setVisibility(View.VISIBLE);
                    llAgree.setVisibility(View.VISIBLE);
                    tvAgree.setText("请在" + time + "内退货，逾期未退货系统将自动关闭退货申请。");
                    rl_check_logistics.setVisibility(View.GONE);
                } else if (status.equals("refunded_completed")) {//退款完成
                    // All three branches show the same success text, and types other than 0 and 2
                    // also show the agreed panel. Example: a fee of "30" gives a message saying 30
                    // yuan were returned.
                    if (type == 0) {
                        llSuccess.setVisibility(View.VISIBLE);
                        tvPublish.setVisibility(View.GONE);
                        tvSuccess.setText("商家已经将您的" + backMoneyDetail.getFee() + "元退款返回至您的支付账户，请注意查收。");
                    } else if (type == 2) {
                        llSuccess.setVisibility(View.VISIBLE);
                        tvPublish.setVisibility(View.GONE);
                        tvSuccess.setText("商家已经将您的" + backMoneyDetail.getFee() + "元退款返回至您的支付账户，请注意查收。");
                    } else {
                        llAgree.setVisibility(View.VISIBLE);
                        llSuccess.setVisibility(View.VISIBLE);
                        tvPublish.setVisibility(View.GONE);
                        tvSuccess.setText("商家已经将您的" + backMoneyDetail.getFee() + "元退款返回至您的支付账户，请注意查收。");
                    }
                    rl_check_logistics.setVisibility(View.GONE);
                } else if (status.equals("refunded_refuse")) {//退款拒绝
                    tvPublish.setVisibility(View.VISIBLE);
                    llRefuse.setVisibility(View.VISIBLE);
                    llCreate.setVisibility(View.VISIBLE);
                    llWait.setVisibility(View.VISIBLE);
                    tvPublish.setText("修改申请");
                    rl_check_logistics.setVisibility(View.GONE);
                } else if (status.equals("refunded_received")) {
                    llWaitDeliver.setVisibility(View.VISIBLE);
                    llWait.setVisibility(View.VISIBLE);
                    llAgree.setVisibility(View.VISIBLE);
                    tvWaitDeliver.setText("商家收到货后,会在3个工作日内退款至你的支付账户,请耐心等待哦。");
                    tvPublish.setVisibility(View.GONE);
                    rl_check_logistics.setVisibility(View.VISIBLE);//查看物流
                    tv_check_logistics.setOnClickListener(this);
                } else if (status.equals("weifahuo")) {//未发货（退款）
                    llSuccess.setVisibility(View.VISIBLE);
                    tvSuccess.setText("商家已经将您的" + backMoneyDetail.getFee() + "元退款返回至您的支付账户，请注意查收。");
                    tvPublish.setVisibility(View.GONE);
                    state = "待发货";
                    rl_check_logistics.setVisibility(View.GONE);
                }
                // Built after the branches above, which set state to "待发货" where it applies.
                tvRightContent.setText("买家要求退款，订单状态：" + state + ",退款金额:" + backMoneyDetail.getFee() + "元," +
                        "退款原因：" + backMoneyDetail.getReason() + ",退款说明：" + backMoneyDetail.getRemark());
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before any handling.
        VdsAgent.onClick(this, view);
        // The checks are separate ifs, but each compares against a different view, so one tap runs
        // at most one block.
        if (view == tv_check_logistics) {
            if (backMoneyDetail == null) {
                UiUtil.showShortToast(this, "正在获取数据");
                return;
            }
            Intent intent = new Intent(this, BackMoneyLookDeliveryActivity.class);
            // The keys id, mobile and address are the ones BackMoneyLookDeliveryActivity reads.
            intent.putExtra("id", backMoneyDetail.getId());
            intent.putExtra("mobile", backMoneyDetail.getPhone());
            intent.putExtra("address", backMoneyDetail.getAddress());
            startActivity(intent);
        }

        if (view == llLeftContent) {
            finish();
        }
        if (view == ivKefu) {
            // The logged-in user's id serves as the Udesk token and is also stored in the user
            // info map. Without a login, the user is sent to the login screen instead.
            if (LoginUtil.checkLogin()) {
                String sdktoken = AppHolder.getInstance().getUser().getId();
                Map<String, String> info = new HashMap<String, String>();
                info.put("sdk_token", sdktoken);
                UdeskSDKManager.getInstance().setUserInfo(this, sdktoken, info);
                UdeskSDKManager.getInstance().entryChat(this);
            } else {
                LoginUtil.intentToLogin(this);
            }
        }
        if (view == tvPublish) {
            // Under audit, the button cancels the application after a prompt.
            if (status.equals("refund_audit")) {
                tvPublish.setText("取消退款");
                // The dialog's button roles are swapped in use. The confirm callback, labelled
                // with the cancel text, only closes the dialog. The cancel callback, labelled with
                // the confirm text, sends the delete request and shows the spinner that code 2
                // later hides.
                CustomAlertDialog alertDialog = new CustomAlertDialog(BackMoneyDetailActivity.this) {
                    @Override
                    public void onDialogConfirmClick() {
                        dismiss();

                    }

                    @Override
                    public void onDialogCancelClick() {
                        delApplyRefundHttp.request(podId);
                        showProgress(true);
                        dismiss();
                    }
                };
                alertDialog.setTitle("提示");
                alertDialog.setConfirm("取消");
                alertDialog.setCancel("确定");
                alertDialog.setMessage("是否取消退款申请");
                alertDialog.show();
            } else if (status.equals("refund")) {
                // Opens the return-information form for this order and finishes this screen, so
                // going back does not return here.
                Intent intent = new Intent(this, BackMoneyDetail2Activity.class);
                intent.putExtra("podId", podId);
                startActivity(intent);
                finish();
            } else if (status.equals("refunded_completed")) {

                // Repeats the visibility that onRequestSuccess already sets for this status.
                llAgree.setVisibility(View.VISIBLE);
                llSuccess.setVisibility(View.VISIBLE);
                tvPublish.setVisibility(View.GONE);

            } else if (status.equals("refunded_refuse")) {
                // Editing a refused application reopens the apply screen with statea and the refund
                // sum, and closes this one.
                if (backMoneyDetail == null) {
                    UiUtil.showShortToast(this, "正在获取数据");
                    return;
                }
                Intent intent = new Intent(this, ApplyBackMoneyActivity.class);
                intent.putExtra("podId", podId);
                intent.putExtra("state", statea);
                // The fee text must parse as a number; parseDouble throws on anything else,
                // including null.
                intent.putExtra("money", Double.parseDouble(backMoneyDetail.getFee()));
                startActivity(intent);
                finish();
            } else if (status.equals("refunded_received")) {
                // Like refunded_completed, this only repeats the visibility already set when the
                // details loaded.
                llWaitDeliver.setVisibility(View.VISIBLE);
                tvPublish.setVisibility(View.GONE);
            }
        }
    }

}
