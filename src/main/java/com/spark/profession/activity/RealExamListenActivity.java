/*
 * Runs a listening-exam screen: onCreate binds views, builds two reusable dialogs and at once
 * shows the time dialog. When the window gains focus it records the screen, status-bar and
 * bottom-bar heights. A tap on the guide strip uses those heights to stretch the answer panel to
 * fill the space between them, or to shrink it back. A leftward swipe on the answer area shows a
 * loading message, at most once per three seconds. Back and the left header icon both open the
 * quit dialog, whose quit button is the only path here that finishes the activity.
 */
package com.spark.profession.activity;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.DeviceUtil;

public class RealExamListenActivity extends BaseActivity {
	private ImageView ivLeftIcon;
	private ScrollView svAnswer;
	private LinearLayout llGuide;
	private LinearLayout llAnswer;
	private RelativeLayout rlBottom;
	private int bottomHeight;
	private int screenHeight;
	private int answerHeight;
	/**
	 * Pixel heights filled in by onWindowFocusChanged; they stay 0 until the window first gains
	 * focus, so a guide tap before then computes the expanded height from zeros.
	 */
	private int statusBarHeight;
	/**
	 * 退出提示框
	 */
	AlertDialog alertDialogQuit;
	/**
	 * 时间提示框
	 */
	AlertDialog alertDialogTime;
	/**
	 * Raw X of the last ACTION_DOWN, used as the swipe's starting point.
	 */
	float oldX = 0;
	/**
	 * Lets one swipe trigger at a time; cleared when a swipe fires and set back by a delayed task.
	 */
	private boolean isFirst = true;
	/**
	 * 答案的状态,0代表没有显示,1代表正在显示
	 */
	private int answerState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_exam_listen);

		initViews();
		initData();

	}

	private void initData() {
		alertDialogQuit = new AlertDialog.Builder(this).create();
		alertDialogTime = new AlertDialog.Builder(this).create();
		showTimeDialog();
	}

	private void initListeners() {

		svAnswer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						oldX = event.getRawX();
					// ACTION_DOWN has no break, so it falls into this case with newX equal to
					// oldX; the difference is 0 and never passes the threshold.
					case MotionEvent.ACTION_MOVE:
						float newX = event.getRawX();
						/**
						 *向左滑动距离大于100dp时，跳转到下一题
						 */
						if (oldX - newX > DeviceUtil.dp2px(RealExamListenActivity.this, 100) && isFirst) {
							showProgressWithText(true, "加载下一题");
							isFirst = false;
							svAnswer.postDelayed(new Runnable() {

								@Override
								public void run() {
									isFirst = true;
								}
							}, 3000);
						}
						break;
				}
				// Returning false leaves the event unconsumed, so the ScrollView still scrolls.
				return false;
			}
		});
	}

	private void initViews() {
		ivLeftIcon = (ImageView) findViewById(R.id.ivLeftIcon);
		svAnswer = (ScrollView) findViewById(R.id.svAnswer);
		llGuide = (LinearLayout) findViewById(R.id.llGuide);
		llAnswer = (LinearLayout) findViewById(R.id.llAnswer);
		rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle("听力");
	}

	@Override
	protected void onResume() {
		super.onResume();
		ivLeftIcon.setOnClickListener(this);
		llGuide.setOnClickListener(this);
		initListeners();
	}

	@Override
	public void onClick(View view) {
		if (view == ivLeftIcon) {
			showQuitDialog();
		}
		if (view == llGuide) {

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llAnswer.getLayoutParams();
			/**
			 * 在没有展开的情况下
			 */
			if (answerState == 0) {
				// Example: screen 1920, status bar 72, bottom bar 150 plus 6dp (18 at density 3) =
				// 168, and 42dp = 126, giving 1920 - 168 - 126 - 72 = 1554 px.
				params.height = (int) (screenHeight - bottomHeight - DeviceUtil.dp2px(this, 42) - statusBarHeight);
				AnimationUtils.AlphaAnimation(llAnswer, 0, 1, 400);
				answerState = 1;
			} else {
				params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				AnimationUtils.AlphaAnimation(llAnswer, 0, 1, 400);
				answerState = 0;
			}
			llAnswer.setLayoutParams(params);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			Rect rect = new Rect();
			// The visible display frame starts below the status bar, so rect.top is taken as its
			// height.
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			statusBarHeight = rect.top;
			screenHeight = DeviceUtil.getDeviceHeight(this);
			// Measured here rather than in onCreate because views have no height until laid out.
			bottomHeight = (int) (rlBottom.getHeight() + DeviceUtil.dp2px(RealExamListenActivity.this, 6));
			answerHeight = llAnswer.getHeight();
		}
	}

	//退出对话框
	private void showQuitDialog() {
		// show() comes first so the dialog window exists; its content is then replaced by a
		// freshly inflated layout and sized to 260×120 dp, while the same dialog object is reused.
		alertDialogQuit.show();
		View view = View.inflate(this, R.layout.alert_quit_listen_exam, null);
		TextView tvQuit = (TextView) view.findViewById(R.id.tvQuit);
		TextView tvEstimate = (TextView) view.findViewById(R.id.tvEstimate);
		TextView tvContinue = (TextView) view.findViewById(R.id.tvContinue);
		tvQuit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialogQuit.dismiss();
				finish();
			}
		});
		tvEstimate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialogQuit.dismiss();
			}
		});
		tvContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialogQuit.dismiss();
			}
		});
		Window window = alertDialogQuit.getWindow();
		window.setContentView(view);
		window.setLayout((int) DeviceUtil.dp2px(this, 260), (int) DeviceUtil.dp2px(this, 120));
	}

	private void showTimeDialog() {
		alertDialogTime.show();
		View view = View.inflate(this, R.layout.alert_listen_exam_time, null);
		TextView tvNoTime = (TextView) view.findViewById(R.id.tvNoTime);
		TextView tvYesTime = (TextView) view.findViewById(R.id.tvYesTime);
		tvNoTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialogTime.dismiss();
			}
		});
		tvYesTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialogTime.dismiss();
			}
		});
		Window window = alertDialogTime.getWindow();
		window.setContentView(view);
		window.setLayout((int) DeviceUtil.dp2px(this, 260), (int) DeviceUtil.dp2px(this, 120));
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never leaves directly; leaving goes through the quit
		// dialog.
		showQuitDialog();

	}
}
