/*
 * Runs the user's "mine" page. It fills the avatar, nickname and mobile from the logged-in user,
 * or shows a tap-to-login placeholder when nobody is logged in. A red dot is shown when the
 * message-count request reports unread messages. Header taps open the settings, messages, help,
 * orders, cart, collection and net-class screens, and most of them ask for a login first. onResume
 * repeats the profile fill and the count request each time the page returns, so a login or logout
 * made elsewhere shows up here. A parallax scroll view stretches the avatar while the page is
 * pulled and restores it on release.
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.KaoYanHelpAndFeedBackActivity;
import com.spark.profession.activity.LoginActivity;
import com.spark.profession.activity.MYCartActivity;
import com.spark.profession.activity.MyKyCollectionActivity;
import com.spark.profession.activity.MyNetClassActivity;
import com.spark.profession.activity.MyOrderActivity;
import com.spark.profession.activity.SettingsActivity;
import com.spark.profession.activity.SystemMessageActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.http.MessageListHttp;
import com.spark.profession.utils.DeviceUtil;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.view.ParallaxScrollView;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.UiUtil;

public class KaoYanFragment extends BaseFragment {

	private ImageView ivHeader, ivBackground, ivSettings, ivSystemMessage;
	private RelativeLayout rlCollection;
	private TextView tvOrder, tvCart, tvMyNetClass, tvNickName, tvMobile, tvHelp;

	private MessageListHttp messageListHttp = new MessageListHttp(getActivity(), this);
	/**
	 * Unread-message dot; onRequestSuccess shows it when the count is positive, and setDataToView
	 * hides it on logout.
	 */
	private View isHasNewMsg;
	private int num;

	private ParallaxScrollView scrollView;
	private RelativeLayout rl_bg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_kaoyan, null);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ivHeader = (ImageView) view.findViewById(R.id.ivHeader);
		ivBackground = (ImageView) view.findViewById(R.id.ivBackground);
		ivSettings = (ImageView) view.findViewById(R.id.ivSettings);
		ivSystemMessage = (ImageView) view.findViewById(R.id.ivSystemMessage);
		tvOrder = (TextView) view.findViewById(R.id.tvOrder);
		tvCart = (TextView) view.findViewById(R.id.tvCart);
		rlCollection = (RelativeLayout) view.findViewById(R.id.rlCollection);
		tvMyNetClass = (TextView) view.findViewById(R.id.tvMyNetClass);
		tvNickName = (TextView) view.findViewById(R.id.tvNickName);
		tvMobile = (TextView) view.findViewById(R.id.tvMobile);
		tvHelp = (TextView) view.findViewById(R.id.tvHelp);
		isHasNewMsg = view.findViewById(R.id.isHasNewMsg);
		scrollView = (ParallaxScrollView) view.findViewById(R.id.scrollView);
		rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
		// Listeners are attached only after every view reference above has been found, because
		// they use them.
		setListeners();
	}

	private void setListeners() {
		ivSettings.setOnClickListener(this);
		ivSystemMessage.setOnClickListener(this);
		tvHelp.setOnClickListener(this);
		tvOrder.setOnClickListener(this);
		tvCart.setOnClickListener(this);
		rlCollection.setOnClickListener(this);
		tvMyNetClass.setOnClickListener(this);

		// Runs once after the first layout pass, when rl_bg has a measured height. The listener
		// then removes itself so later layouts do not reset the original height.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				scrollView.setParallaxImageView(rl_bg);
				int originalHeight = rl_bg.getHeight();
				scrollView.setOriginalHeight(originalHeight);
				scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		scrollView.setOnSizeChangeListener(new ParallaxScrollView.OnSizeChangeListener() {
			@Override
			public void onSizeChange(float distanceY) {
				// The avatar grows evenly from its 86dp base by the pull distance: a distanceY of
				// 30 adds 30 to both its width and its height.
				ivHeader.getLayoutParams().height = (int) (DeviceUtil.dp2px(getActivity(), 86) + distanceY);
				ivHeader.getLayoutParams().width = (int) (DeviceUtil.dp2px(getActivity(), 86) + distanceY);
				ivHeader.requestLayout();
			}

			@Override
			public void onRelease(float originalHeight) {
				// On release the avatar returns to exactly 86dp square, whatever the pull distance
				// was.
				int originalHeaderHeight = (int) DeviceUtil.dp2px(getActivity(), 86);
				ivHeader.getLayoutParams().height = originalHeaderHeight;
				ivHeader.getLayoutParams().width = originalHeaderHeight;
				ivHeader.requestLayout();
			}
		});
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// Code 1 is the message-count response. A count of zero or less hides the dot.
		if (requestCode == 1) {
			num = messageListHttp.getNum();
			if (num > 0) {
				isHasNewMsg.setVisibility(View.VISIBLE);
			} else {
				isHasNewMsg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setDataToView();
		// The count is requested only for a logged-in user, because the request needs the user id.
		if (LoginUtil.checkLogin())
			messageListHttp.messageNum(AppHolder.getInstance().getUser().getId());
	}

	private void setDataToView() {
		if (LoginUtil.checkLogin()) {
			// An empty icon string skips the Picasso load and keeps whatever image the avatar
			// already shows.
			if (!TextUtils.isEmpty(AppHolder.getInstance().getUser().getIcon())) {
				Picasso.with(getContext()).load(AppHolder.getInstance().getUser().getIcon())
						.placeholder(R.drawable.touxiang).into(ivHeader);
			}
			tvNickName.setText(AppHolder.getInstance().getUser().getNickName());
			tvMobile.setText(AppHolder.getInstance().getUser().getMobile());
			// Once logged in, the avatar and nickname stop opening the login screen.
			ivHeader.setOnClickListener(null);
			tvNickName.setOnClickListener(null);
		} else {
			ivHeader.setImageResource(R.drawable.touxiang);
			tvNickName.setText("点击登录");
			ivHeader.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					LoginUtil.intentToLogin(getActivity());
				}
			});
			tvNickName.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					LoginUtil.intentToLogin(getActivity());
				}
			});
			// Logging out clears the mobile number and hides the message dot, so no data from the
			// previous user remains.
			tvMobile.setText(null);
			isHasNewMsg.setVisibility(View.GONE);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Each branch compares the clicked view by identity. The views are distinct, so at most
		// one branch runs per click.
		if (v == ivHeader) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
		if (v == ivSettings) {
			Intent intent = new Intent(getActivity(), SettingsActivity.class);
			startActivity(intent);
		}
		if (v == ivSystemMessage) {
			if (LoginUtil.checkLogin()) {
				Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
				startActivity(intent);
			} else {
				LoginUtil.intentToLogin(getActivity());
			}
		}
		if (v == tvHelp) {
			Intent intent = new Intent(getActivity(), KaoYanHelpAndFeedBackActivity.class);
			startActivity(intent);
		}
		if (v == tvOrder) {
			if (LoginUtil.checkLogin()) {
				Intent intent = new Intent(getActivity(), MyOrderActivity.class);
				startActivity(intent);
			} else {
				LoginUtil.intentToLogin(getActivity());
			}
		}
		if (v == tvCart) {
			// The cart uses the two-argument login check and shows a toast when it fails, while
			// orders, messages and collection open the login screen instead.
			if (!LoginUtil.checkLogin(getActivity(), true)) {
				UiUtil.showShortToast(getActivity(), "登录才能查看");
			} else {
				Intent intent = new Intent(getActivity(), MYCartActivity.class);
				startActivity(intent);
			}
		}
		if (v == rlCollection) {
			if (LoginUtil.checkLogin()) {
				Intent intent = new Intent(getActivity(), MyKyCollectionActivity.class);
				startActivity(intent);
			} else {
				LoginUtil.intentToLogin(getActivity());
			}
		}
		if (v == tvMyNetClass) {
			if (LoginUtil.checkLogin(getActivity(), true)) {
				Intent intent = new Intent(getActivity(), MyNetClassActivity.class);
				// Tells MyNetClassActivity that it was opened from this page.
				intent.putExtra("from", "mine");
				startActivity(intent);
			}
		}
	}
}
