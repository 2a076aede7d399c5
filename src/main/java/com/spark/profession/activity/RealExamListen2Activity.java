/*
 * Runs the listening exam screen: an audio player with play and pause, two swipeable pagers for
 * the passage and the answers, a collapsible answer panel, and an optional count-up timer. The
 * timer runs on a java.util.Timer thread, which only increments a shared millisecond counter and
 * posts message 1 to mHandler. The handler, on the main thread, redraws the header text and, at
 * five seconds, stops the timer and asks the user to submit. The timer is reset to zero on every
 * onStart. Panel heights are measured in onWindowFocusChanged and read later when the guide bar is
 * tapped. Back and the left icon both open the quit dialog instead of finishing directly.
 */
package com.spark.profession.activity;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.listen_player.Player;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.utils.DeviceUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RealExamListen2Activity extends BaseActivity {

	private ImageView ivLeftIcon;
	private LinearLayout llGuide;
	private LinearLayout llAnswer;
	private RelativeLayout rlBottom;
	private ViewPager vpTop;
	private ViewPager vpBottom;
	private SeekBar seekbar;
	private TextView tvDuration;
	private TextView tvCurrTime;
	private ImageView ivPlayAndPause;
	private LinearLayout llRightContent;
	private RelativeLayout rlClockHint;
	private Player listenPlayer;

	private RealExamListenTopPagerAdapter topPagerAdapter;
	private RealExamListenBottomPagerAdapter bottomPagerAdapter;

	/**
	 * False until the first play tap has loaded the audio URL; after that, taps only resume the
	 * player.
	 */
	private boolean isPlay = false;
	AlertDialog alertDialogQuit;
	/**
	 * These four heights are measured in onWindowFocusChanged and used to size the expanded answer
	 * panel.
	 */
	private int statusBarHeight;
	private int screenHeight;
	private int bottomHeight;
	private int answerHeight;

	// 计时
	private int timerStatus = 0;
	/**
	 * A cancelled Timer cannot be scheduled again, so startTimer creates a new Timer and task each
	 * time.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Elapsed time in milliseconds. It is written by the timer thread and read by the handler on
	 * the main thread.
	 */
	private long timer_couting;
	private long timer_unit = 1000; // 计时单位
	/**
	 * The starting value of the count, which is zero. initTimerStatus resets the counter to it.
	 */
	private long distination_total = 0 * timer_unit;
	AlertDialog alertDialogTime;
	AlertDialog alertDialogSubmit;
	/**
	 * The elapsed time, 5 × 1000 = 5000 ms, at which the handler shows the submit dialog and stops
	 * counting.
	 */
	private long timer_couting_alert_submit = (5) * 1000;// 提示交卷的时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_exam_listen2);
		ivLeftIcon = (ImageView) findViewById(R.id.ivLeftIcon);
		llGuide = (LinearLayout) findViewById(R.id.llGuide);
		llAnswer = (LinearLayout) findViewById(R.id.llAnswer);
		rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
		vpTop = (ViewPager) findViewById(R.id.vpTop);
		vpBottom = (ViewPager) findViewById(R.id.vpBottom);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		ivPlayAndPause = (ImageView) findViewById(R.id.ivPlayAndPause);
		tvDuration = (TextView) findViewById(R.id.tvDuration);
		tvCurrTime = (TextView) findViewById(R.id.tvCurrTime);
		llRightContent = (LinearLayout) findViewById(R.id.llRightContent);
		rlClockHint = (RelativeLayout) findViewById(R.id.rlClockHint);
		// The timer toggle stays disabled until the clock hint is tapped, so state changes in
		// onClick cannot happen before the hint has been dismissed.
		llRightContent.setEnabled(false);

		// The player receives the seek bar so it can drive its progress.
		listenPlayer = new Player(seekbar);
		topPagerAdapter = new RealExamListenTopPagerAdapter();
		vpTop.setAdapter(topPagerAdapter);

		bottomPagerAdapter = new RealExamListenBottomPagerAdapter();
		vpBottom.setAdapter(bottomPagerAdapter);

		// The three dialogs are created once here and reused. Each show method inflates a new
		// layout into them.
		alertDialogQuit = new AlertDialog.Builder(RealExamListen2Activity.this).create();
		alertDialogTime = new AlertDialog.Builder(RealExamListen2Activity.this).create();
		alertDialogSubmit = new AlertDialog.Builder(RealExamListen2Activity.this).create();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle("听力");
		// Every onStart cancels any running timer and sets the state back to 0, so coming back to
		// the screen restarts the count from zero.
		initTimerStatus();
		setRightText(DateUtil.formateTimerMinAndSec(timer_couting));
	}

	@Override
	protected void onResume() {
		super.onResume();
		ivLeftIcon.setOnClickListener(this);
		rlClockHint.setOnClickListener(this);
		llGuide.setOnClickListener(this);
		llRightContent.setOnClickListener(this);
		ivPlayAndPause.setOnClickListener(this);

		listenPlayer.setOnMusicPlayListener(new Player.OnMusicPlayListener() {
			/**
			 * 准备音乐
			 */
			@Override
			public void onMusicPrepared() {
				tvDuration.setText(DateUtil.formateTimerMinAndSec(listenPlayer.getMusicDuration()));
			}
			//进度变化
			@Override
			public void onProgressChanged(String progress) {
			}
			// 正在播放
			@Override
			public void onMusicPlaying(long currentTime) {
				tvCurrTime.setText(DateUtil.formateTimerMinAndSec(currentTime));
			}

			@Override
			public void onMusicComplete() {
			}

		});

		// The button's selected state records whether audio was playing. This resumes playback
		// after onPause paused it, and keeps it paused otherwise.
		if (ivPlayAndPause.isSelected()) {
			listenPlayer.play();
		} else {
			listenPlayer.pause();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Audio is paused whenever the screen leaves the foreground. onResume restarts it only if
		// the button is still selected.
		listenPlayer.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		// Drops any tick messages still queued, so the handler does not update views after the
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		listenPlayer.stop();
	}

	// 计时状态 0 开始计时 1 正在计时 2 暂停
	private void startTimer() {
		// timerStatus values: 0 means not started, 1 means counting, 2 means paused. Pausing
		// cancels the timer, so resuming goes through here again and creates a fresh Timer.
		timer = new Timer();
		timerTask = new MyTimerTask();

		// Fixed-rate with zero delay means the first tick runs at once. Trace: the counter reads
		// 1000 immediately, and the fifth tick, about four seconds in, makes it 5000.
		timer.scheduleAtFixedRate(timerTask, 0, timer_unit); // 每隔一秒执行一次,
		timerStatus = 1;
	}

	/**
	 * Cancels before resetting, so a count still running cannot keep ticking after the state
	 * returns to 0.
	 */
	private void initTimerStatus() {
		if (timer != null) {
			timer.cancel();
		}
		timerStatus = 0;
		timer_couting = distination_total;
	}

	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the timer's background thread. It changes only the counter and leaves all
			// view work to the handler.
			timer_couting = timer_couting + timer_unit;
			if (timer_couting == 0) {
				cancel();
				initTimerStatus();
			}
			// Views may only be touched on the main thread, so each tick is handed to mHandler as
			// message 1.
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Built as a field while the activity is created, so it runs on the main thread's looper and
	 * may update views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					setRightText(DateUtil.formateTimerMinAndSec(timer_couting));
					if (timer_couting == distination_total) {
						UiUtil.showShortToast(RealExamListen2Activity.this, "时间到");
						setRightText("00:00");
					}
					// When the count reaches 5000 ms, the submit dialog appears and the timer is
					// cancelled. State 2 lets the right-hand toggle resume the count from 5000.
					if (timer_couting == timer_couting_alert_submit) {
						showSubmitDialog();
						timer.cancel();
						timerStatus = 2;
					}
					break;
			}
		}
	};

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == ivLeftIcon) {
			showQuitDialog();
		}
		if (v == llGuide) {
			// 获取答案区域的布局参数
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llAnswer.getLayoutParams();
			// Toggles the answer panel between collapsed (wrap content) and expanded. Example:
			// screen 1920px, bottom 300px, 42dp at density 3 = 126px, status bar 72px gives an
			// expanded height of 1920 − 300 − 126 − 72 = 1422px.
			if (answerState == 0) {
				layoutParams.height = (int) (screenHeight - bottomHeight - DeviceUtil.dp2px(this, 42) - statusBarHeight);
				AnimationUtils.AlphaAnimation(llAnswer, 0, 1, 400);//防止直接显示
				answerState = 1;
			} else {
				layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				AnimationUtils.AlphaAnimation(llAnswer, 0, 1, 400);
				answerState = 0;
			}
			llAnswer.setLayoutParams(layoutParams);

		}
		// Cycles the timer: not started becomes counting, counting becomes paused, and paused
		// becomes counting again, each with a toast.
		if (v == llRightContent) {
			switch (timerStatus) {
				case 0:
					startTimer();
					UiUtil.showShortToast(RealExamListen2Activity.this, "开始计时");
					break;
				case 1:
					timer.cancel();
					timerStatus = 2;
					UiUtil.showShortToast(RealExamListen2Activity.this, "已暂停");
					break;
				case 2:
					startTimer();
					UiUtil.showShortToast(RealExamListen2Activity.this, "恢复计时");
					break;
			}
		}
		if (v == ivPlayAndPause) {
			if (ivPlayAndPause.isSelected()) {
				ivPlayAndPause.setSelected(false);
				listenPlayer.pause();
			} else {
				// The first play tap loads the audio from its URL. Later taps call play() to
				// continue without reloading.
				if (!isPlay) {
					ivPlayAndPause.setSelected(true);
					listenPlayer.playUrl("http://203.0.113.10:8988/1.mp3");
					isPlay = true;
				} else {
					ivPlayAndPause.setSelected(true);
					listenPlayer.play();
				}
			}
		}
		if (v == rlClockHint) {
			rlClockHint.setVisibility(View.GONE);
			showTimeDialog();
			// Enables the timer toggle that was disabled in onCreate, after showing the dialog
			// that offers to start timing.
			llRightContent.setEnabled(true);
		}
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Views have their real sizes only after layout, so the heights are read once the window
		// gains focus rather than in onCreate.
		if (hasFocus) {
			// 状态栏
			Rect outRect = new Rect();
			// The top of the visible display frame is taken as the status bar height.
			this.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
			statusBarHeight = outRect.top;

			// 屏幕高度
			screenHeight = DeviceUtil.getDeviceHeight(RealExamListen2Activity.this);
			// The bottom bar's measured height plus a 6dp margin is the space the expanded answer
			// panel must leave free.
			bottomHeight = (int) (rlBottom.getHeight() + DeviceUtil.dp2px(this, 6));
			// 答案区域高度
			answerHeight = llAnswer.getHeight();
		}
	}

	/**
	 * 退出试卷弹框
	 */
	private void showQuitDialog() {
		// 加载弹框和布局对象
		VdsAgent.showDialog(alertDialogQuit);
		// The dialog is shown first and its window content is replaced afterwards. Setting the
		// view after showing overrides the default layout the AlertDialog installs when it is
		// first created.
		Window window = alertDialogQuit.getWindow();
		View child = View.inflate(this, R.layout.alert_quit_listen_exam, null);

		// 加载子条目对象
		TextView tvQuit = (TextView) child.findViewById(R.id.tvQuit);
		TextView tvEstimate = (TextView) child.findViewById(R.id.tvEstimate);
		TextView tvContinue = (TextView) child.findViewById(R.id.tvContinue);

		tvQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				alertDialogQuit.dismiss();
				finish();
			}
		});

		// The remaining two buttons only close the dialog. Only the quit button ends the screen.
		tvEstimate.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				alertDialogQuit.dismiss();
			}
		});

		tvContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				alertDialogQuit.dismiss();
			}
		});

		window.setContentView(child);
		WindowManager.LayoutParams attributes = alertDialogQuit.getWindow().getAttributes();
		attributes.width = (int) DeviceUtil.dp2px(this, 260);
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attributes);
	}

	/**
	 * 计时框
	 */
	private void showTimeDialog() {
		// 加载弹框和布局对象
		VdsAgent.showDialog(alertDialogTime);
		Window window = alertDialogTime.getWindow();
		View child = View.inflate(this, R.layout.alert_listen_exam_time, null);

		// 加载子条目对象
		TextView tvNoTime = (TextView) child.findViewById(R.id.tvNoTime);
		TextView tvYesTime = (TextView) child.findViewById(R.id.tvYesTime);

		tvNoTime.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				alertDialogTime.dismiss();
			}
		});

		tvYesTime.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Agreeing starts a new Timer from the current count and sets state 1, the same
				// path as the toggle's "start" case.
				startTimer();
				alertDialogTime.dismiss();
			}
		});

		window.setContentView(child);
		WindowManager.LayoutParams attributes = alertDialogTime.getWindow().getAttributes();
		attributes.width = (int) DeviceUtil.dp2px(this, 280);
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attributes);
	}

	/**
	 * 交卷弹框对话框
	 */
	private void showSubmitDialog() {
		// 加载弹框和布局对象
		VdsAgent.showDialog(alertDialogSubmit);
		Window window = alertDialogSubmit.getWindow();
		View child = View.inflate(this, R.layout.alert_submit_listen_exam, null);

		// 加载子条目对象
		TextView tvContinue = (TextView) child.findViewById(R.id.tvContinue);
		TextView tvSubmitPaper = (TextView) child.findViewById(R.id.tvSubmitPaper);

		tvContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				UiUtil.showShortToast(RealExamListen2Activity.this, "继续");
				alertDialogSubmit.dismiss();
			}
		});

		// Both submit-dialog buttons only show a toast and close the dialog. Neither one restarts
		// the timer, which stays paused in state 2.
		tvSubmitPaper.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				UiUtil.showShortToast(RealExamListen2Activity.this, "交卷");
				alertDialogSubmit.dismiss();
			}
		});

		window.setContentView(child);

		WindowManager.LayoutParams attributes = alertDialogSubmit.getWindow().getAttributes();
		attributes.width = (int) DeviceUtil.dp2px(this, 280);
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attributes);
	}

	// 退出试题界面
	@Override
	public void onBackPressed() {
		// Back goes through the quit dialog, so leaving the exam always needs a tap on the quit
		// button.
		showQuitDialog();
	}

	float oldX = 0.0F;
	/**
	 * Read and flipped by the llGuide branch of onClick.
	 */
	private int answerState = 0;//0收缩，1展开

	//------------------------------上-----------------------------
	private class RealExamListenTopPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Five top pages, each inflated from the same layout.
			return 5;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so a plain identity check
			// is enough to match them.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View topPagerView = View.inflate(RealExamListen2Activity.this, R.layout.real_exam_listen_pager_top_view, null);
			container.addView(topPagerView);
			return topPagerView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object); // 删除页卡
		}
	}

	//------------------------------下-----------------------------
	private class RealExamListenBottomPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Fifteen bottom pages, again all built from one layout. destroyItem removes each
			// page's view from the pager when it is no longer kept.
			return 15;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View bottomPagerView = View.inflate(RealExamListen2Activity.this, R.layout.real_exam_listen_pager_bottom_view, null);
			container.addView(bottomPagerView);
			return bottomPagerView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object); // 删除页卡
		}
	}
}
