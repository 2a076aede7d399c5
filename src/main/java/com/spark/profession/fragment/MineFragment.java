/*
 * Backs the user's "mine" page: it binds the views of fragment_mine, fills the header with the
 * logged-in user's avatar, nickname and mobile number on every resume, and sends taps on each menu
 * entry to its activity. The fragment itself is the click listener for most entries, and onClick
 * tells them apart by comparing the tapped view. Most entries check login first and then either
 * open the login screen, show a short toast, or just return. On resume a logged-in user's message
 * count is requested, and onRequestSuccess uses the result to show or hide the new-message
 * indicator. A pull on the parallax scroll view stretches the rl_bg block, and the avatar grows
 * with it and snaps back on release.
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

import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.AchievementReportActivity;
import com.spark.profession.activity.ActiveBookActivity;
import com.spark.profession.activity.HelpAndFeedBackActivity;
import com.spark.profession.activity.LoginActivity;
import com.spark.profession.activity.MYCartActivity;
import com.spark.profession.activity.MyCollectionActivity;
import com.spark.profession.activity.MyCommunityActivity;
import com.spark.profession.activity.MyCouponsActivity;
import com.spark.profession.activity.MyNetClassActivity;
import com.spark.profession.activity.MyPaperActivity;
import com.spark.profession.activity.MyVideoWrongChche;
import com.spark.profession.activity.MyWrongChche;
import com.spark.profession.activity.NewWordsActivity;
import com.spark.profession.activity.OrderActivity;
import com.spark.profession.activity.SettingsActivity;
import com.spark.profession.activity.SystemMessageActivity;
import com.spark.profession.activity.WrongNotebookActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.http.MessageListHttp;
import com.spark.profession.utils.DeviceUtil;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.view.ParallaxScrollView;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.UiUtil;

/**
 * Every view field stays null until onViewCreated binds it, so no method that touches them may run
 * before that point.
 */
public class MineFragment extends BaseFragment
{

    private View view;
    private ImageView ivHeader;
    private ImageView ivSystemMessage;
    private RelativeLayout rl_bg;
    private ImageView ivBackground;
    private ImageView ivSettings;
    private TextView tvOrder;
    private TextView tvCart;
    private RelativeLayout rlCollection;
    private TextView tvMyNetClass;
    private TextView tvNickName;
    private TextView tvMobile;
    private TextView tvMyPaper;
    private TextView tvNewWords;
    private TextView tvWrongNotebook;
    private TextView tvAchievement;
    private TextView tvActivePaper;
    private TextView tvCouponsToClass;
    private TextView tvHelp;
    private ParallaxScrollView scrollView;
    private TextView tvWrongChche;
    private TextView VideotvWrongChche;
    private TextView tvCommunity;
    private View isHasNewMsg;
    /**
     * Shared by onResume, which starts the count request, and onRequestSuccess, which reads
     * getNum() back from it; the fragment passes itself in as the second argument.
     */
    private MessageListHttp messageListHttp = new MessageListHttp(getActivity(), this);
    /**
     * The message count read in onRequestSuccess; only whether it is above zero is used, to pick
     * the indicator's visibility.
     */
    private int num;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root is not attached here and the
        // framework adds it to the container itself.
        view = View.inflate(getActivity(), R.layout.fragment_mine, null);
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
        tvMyPaper = (TextView) view.findViewById(R.id.tvMyPaper);
        tvCommunity = (TextView) view.findViewById(R.id.tvCommunity);
        tvNewWords = (TextView) view.findViewById(R.id.tvNewWords);
        tvWrongNotebook = (TextView) view.findViewById(R.id.tvWrongNotebook);
        tvAchievement = (TextView) view.findViewById(R.id.tvAchievement);
        tvActivePaper = (TextView) view.findViewById(R.id.tvActivePaper);
        tvCouponsToClass = (TextView) view.findViewById(R.id.tvCouponsToClass);
        tvHelp = (TextView) view.findViewById(R.id.tvHelp);
		isHasNewMsg = view.findViewById(R.id.isHasNewMsg);
        scrollView = (ParallaxScrollView) view.findViewById(R.id.scrollView);
        rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        tvWrongChche = (TextView) view.findViewById(R.id.tvWrongChche);
        VideotvWrongChche = (TextView) view.findViewById(R.id.VideotvWrongChche);
        // setListeners dereferences the bound fields, so it must follow all the findViewById
        // calls; ivHeader and tvNickName get their listeners later, in setDataToView, because
        // those depend on login state.
        setListeners();
    }

    private void setListeners() {
        ivSettings.setOnClickListener(this);
        ivSystemMessage.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvCouponsToClass.setOnClickListener(this);
        tvAchievement.setOnClickListener(this);
        tvMyPaper.setOnClickListener(this);
        tvNewWords.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        tvCart.setOnClickListener(this);
        tvCommunity.setOnClickListener(this);
        tvWrongNotebook.setOnClickListener(this);
        rlCollection.setOnClickListener(this);
        tvMyNetClass.setOnClickListener(this);
        tvActivePaper.setOnClickListener(this);
        tvWrongChche.setOnClickListener(this);
        VideotvWrongChche.setOnClickListener(this);

        // rl_bg has no height until the first layout pass, so reading it is deferred to a global
        // layout callback; reading it here directly would give 0 as the original height.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.setParallaxImageView(rl_bg);
                int originalHeight = rl_bg.getHeight();
                scrollView.setOriginalHeight(originalHeight);
                // Removing the listener makes this run once; otherwise every later layout would
                // reset the original height to the stretched height.
                scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        scrollView.setOnSizeChangeListener(new ParallaxScrollView.OnSizeChangeListener() {
            @Override
            public void onSizeChange(float distanceY) {
                // The avatar side is 86dp converted to pixels plus the pull distance, set on both
                // width and height so it stays square; for example, if 86dp is 172px and distanceY
                // is 30.5, the side becomes (int) 202.5 = 202.
                ivHeader.getLayoutParams().height = (int) (DeviceUtil.dp2px(getActivity(), 86) + distanceY);
                ivHeader.getLayoutParams().width = (int) (DeviceUtil.dp2px(getActivity(), 86) + distanceY);
                ivHeader.requestLayout();
            }

            @Override
            public void onRelease(float originalHeight) {
                // On release both sides go back to exactly 86dp in pixels, undoing any growth from
                // onSizeChange.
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
		// Only request code 1 is handled here; any other code passes through to the base class
		// only.
		if (requestCode==1){
			num = messageListHttp.getNum();
			// A count above 0 shows the indicator, while 0 or a negative count hides it with GONE,
			// so it takes no space.
			if (num>0){
				isHasNewMsg.setVisibility(View.VISIBLE);
			}else{
				isHasNewMsg.setVisibility(View.GONE);
			}
		}
	}

	@Override
    public void onResume() {
        super.onResume();
        // The header is refreshed on each resume, so returning from login or settings shows the
        // current user; when logged out this step also hides the indicator.
        setDataToView();
		// The count is fetched only for a logged-in user, because the request needs the user's id
		// from AppHolder.
		if(LoginUtil.checkLogin()){
			messageListHttp.messageNum(AppHolder.getInstance().getUser().getId());
		}
    }

    private void setDataToView() {
        //校验是否已登录
        if (LoginUtil.checkLogin()) {
            //已登录显示头像、昵称、手机号码等..
        	if (!TextUtils.isEmpty(AppHolder.getInstance().getUser().getIcon())) {
				// When the icon URL is empty the ImageView is not touched, so it keeps whatever
				// image it already showed; the placeholder only covers the time while Picasso
				// loads.
				Picasso.with(getContext()).load(AppHolder.getInstance().getUser().getIcon()).placeholder(R.drawable.touxiang).into(ivHeader);
        	}
            tvNickName.setText(AppHolder.getInstance().getUser().getNickName());
            tvMobile.setText(AppHolder.getInstance().getUser().getMobile());
            // Clearing these listeners removes the login shortcuts that the logged-out branch
            // installs, so a logged-in user tapping the avatar or name does nothing.
            ivHeader.setOnClickListener(null);
            tvNickName.setOnClickListener(null);
        } else {
            //未登录显示默认头像，显示登录button
            ivHeader.setImageResource(R.drawable.touxiang);
            tvNickName.setText("点击登录");

            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginUtil.intentToLogin(getActivity());
                }
            });
            tvNickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginUtil.intentToLogin(getActivity());
                }
            });
            // Clearing the mobile text stops a previous user's number from staying on screen after
            // logout.
            tvMobile.setText(null);
			isHasNewMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // Each block is a separate if comparing v by reference with a stored view, and a failed
        // login check returns at once, skipping all later blocks.
        if (v == tvCouponsToClass) {
            // This block uses the two-argument login check and shows a toast when it fails; other
            // blocks use the no-argument check and open the login screen instead.
            if(!LoginUtil.checkLogin(getActivity(),true)){
                UiUtil.showShortToast(getActivity(),"您需要登录");
                return;
            }
            intent= new Intent(getActivity(), MyCouponsActivity.class);
            startActivity(intent);
        }

        if (v == ivHeader) {
            intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }

        if (v == ivSettings) {
            intent = new Intent(getActivity(), SettingsActivity.class);
            startActivity(intent);
        }

        //系统消息
        if (v == ivSystemMessage) {
            if (LoginUtil.checkLogin()) {
                intent = new Intent(getActivity(), SystemMessageActivity.class);
                startActivity(intent);
            } else {
                LoginUtil.intentToLogin(getActivity());
            }
        }

        //帮助与反馈
        if (v == tvHelp) {
            intent = new Intent(getActivity(), HelpAndFeedBackActivity.class);
            startActivity(intent);
        }

        //成绩报告
        if (v == tvAchievement) {

            // The report screen gets from=1 and type=1 as int extras.
            if(!LoginUtil.checkLogin(getActivity(),true)){
                UiUtil.showShortToast(getActivity(),"登录才能查看");
                return;
            }

            intent = new Intent(getActivity(), AchievementReportActivity.class);
            intent.putExtra("from",1);
            intent.putExtra("type",1);
            startActivity(intent);
        }

        //我的套题
        if (v == tvMyPaper) {
            // When the check fails this entry returns without a toast, the same as tvMyPaper's
            // handling in tvMyNetClass below.
            if(!LoginUtil.checkLogin(getActivity(),true)){
                return;
            }
            intent = new Intent(getActivity(), MyPaperActivity.class);
            startActivity(intent);
        }

        if (v == tvNewWords) {
            if(!LoginUtil.checkLogin(getActivity(),true)){
                UiUtil.showShortToast(getActivity(),"登录才能查看");
                return;
            }
            intent = new Intent(getActivity(), NewWordsActivity.class);
            startActivity(intent);
        }

        // Orders, community and collection use the plain check and open the login screen on
        // failure instead of showing a toast.
        if (v == tvOrder) {
            if (LoginUtil.checkLogin()) {
                intent = new Intent(getActivity(), OrderActivity.class);
                startActivity(intent);
            } else {
                LoginUtil.intentToLogin(getActivity());
            }
        }

        //购物车
        if (v == tvCart) {

            if(!LoginUtil.checkLogin(getActivity(),true)){
                UiUtil.showShortToast(getActivity(),"登录才能查看");
                return;
            }

            intent = new Intent(getActivity(), MYCartActivity.class);
            startActivity(intent);
        }

        //社区
        if(v == tvCommunity){
            if (LoginUtil.checkLogin()) {
                intent = new Intent(getActivity(), MyCommunityActivity.class);
                startActivity(intent);
            } else {
                LoginUtil.intentToLogin(getActivity());
            }
        }

        if (v == tvWrongNotebook) {
            if(!LoginUtil.checkLogin(getActivity(),true)){
                UiUtil.showShortToast(getActivity(),"登录才能查看");
                return;
            }
            intent = new Intent(getActivity(), WrongNotebookActivity.class);
            startActivity(intent);
        }

        if (v == rlCollection) {
            if (LoginUtil.checkLogin()) {
                intent = new Intent(getActivity(), MyCollectionActivity.class);
                startActivity(intent);
            } else {
                LoginUtil.intentToLogin(getActivity());
            }
        }

        //我的网授班
        if (v == tvMyNetClass) {
            if(!LoginUtil.checkLogin(getActivity(),true)){
                return;
            }

            intent = new Intent(getActivity(), MyNetClassActivity.class);
            // Here the "from" extra is the string "mine", while the achievement report above gets
            // an int under the same key.
            intent.putExtra("from","mine");
            startActivity(intent);
        }

        //激活套题
        if (v == tvActivePaper) {
            if(!LoginUtil.checkLogin(getActivity(),true)){
                UiUtil.showShortToast(getActivity(),"该功能需要登录");
                return;
            }
            intent = new Intent(getActivity(), ActiveBookActivity.class);
            startActivity(intent);
        }

        //试卷缓存
        if (v == tvWrongChche) {
            if(!LoginUtil.checkLogin(getActivity(),true)){
                UiUtil.showShortToast(getActivity(),"该功能需要登录");
                return;
            }
            // The level type picks the cache title: "01" gives the CET_4 title and "02" the CET_6
            // title; any other value opens nothing.
            if(AppHolder.getInstance().getLevelType().equals("01")){
                intent = new Intent(getActivity(), MyWrongChche.class);
                intent.putExtra("title","CET_4试卷缓存");
                startActivity(intent);
            }else if(AppHolder.getInstance().getLevelType().equals("02")){
                intent = new Intent(getActivity(), MyWrongChche.class);
                intent.putExtra("title","CET_6试卷缓存");
                startActivity(intent);
            }
        }

        //视频缓存
        if (v == VideotvWrongChche) {
            // An if/else takes the place of an early return here; the effect is the same, since no
            // later block can match this view.
            if(!LoginUtil.checkLogin(getActivity(),true)){
                UiUtil.showShortToast(getActivity(),"该功能需要登录");
            }else{
                intent = new Intent(getActivity(), MyVideoWrongChche.class);
                startActivity(intent);
            }
        }
    }
}
