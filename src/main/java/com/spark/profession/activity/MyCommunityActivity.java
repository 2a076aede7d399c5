package com.spark.profession.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.MyFollowPost;
import com.spark.profession.entity.ThirdComment;
import com.spark.profession.fragment.MyFollowTiziFragment;
import com.spark.profession.fragment.MyReplyTiziFragment;
import com.spark.profession.http.MyFollowCommunityListHttp;
import com.spark.profession.http.MyReplyCommunityListHttp;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyCommunityActivity extends BaseActivity {
    @InjectView(R.id.tablayout)
    TabLayout tablayout;
    @InjectView(R.id.viewpager)
    ViewPager viewpager;
    @InjectView(R.id.ivHeader)
    CircleImageView ivHeader;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.ivBackground)
    ImageView ivBackground;
    /**
     * Placeholder titles showing a count of 0; onRequestSuccess overwrites an entry when its list
     * arrives.
     */
    String[] tabTitles = {"我的关注(0)","我的回复(0)"};
    private MyFollowCommunityListHttp myFollowCommunityListHttp;
    private MyReplyCommunityListHttp myReplyCommunityListHttp;
    private List<MyFollowPost> postList;
    private List<ThirdComment> postList1;
    private MyCommunityAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_community);
        ButterKnife.inject(this);
        mAdapter=new MyCommunityAdapter(getSupportFragmentManager());
        // Picasso loads the icon only when its URL is non-empty, showing the touxiang drawable
        // while loading; otherwise ivHeader keeps the image from its layout.
        if(!TextUtils.isEmpty(AppHolder.getInstance().getUser().getIcon())){
            Picasso.with(this).load(AppHolder.getInstance().getUser().getIcon())
                                     .placeholder(R.drawable.touxiang)
                                     .into(ivHeader);
        }
        name.setText(AppHolder.getInstance().getUser().getNickName());
        myReplyCommunityListHttp=new MyReplyCommunityListHttp(this,this);
        myFollowCommunityListHttp=new MyFollowCommunityListHttp(this,this);
        myReplyCommunityListHttp.request();
        myFollowCommunityListHttp.request();
        // The progress indicator is uncancelable, so the user cannot dismiss it before the replies
        // come back.
        showProgressWithTextUnCancelable(true, "加载中...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // leftIcon is inherited from BaseActivity, and only its image is changed here.
        leftIcon.setImageResource(R.drawable.details_menu_back);
        setHeadTitle("我的社区");
    }
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 1 is handled as the follow list and fills tab 0; code 0 is handled as the reply
        // list and fills tab 1. With five followed posts, tab 0 reads "我的关注( 5 )". A null list
        // leaves the old title in place.
        if(requestCode==1){
            postList=myFollowCommunityListHttp.getPostsNew();
            if(postList!=null){
                tabTitles[0]="我的关注( "+postList.size()+" )";
            }
        }
        if(requestCode==0){
            postList1=myReplyCommunityListHttp.getPostsNew();
            if(postList1!=null) {
                tabTitles[1] = "我的回复( "+postList1.size()+" )";
            }
        }
        // Runs on every success, including codes that change no title. Setting the adapter again
        // and re-linking the tabs recreates them, so the custom views must be applied again
        // afterwards. Any exception raised here is caught and discarded.
        try{
        viewpager.setAdapter(mAdapter);
        tablayout.setupWithViewPager(viewpager);
        tablayout.setSelectedTabIndicatorColor(Color.rgb(80, 190, 193));
        for(int i=0;i<tablayout.getTabCount();i++){
            TabLayout.Tab tab=tablayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
        }
        }catch (Exception e){

        }

    }

    /**
     * 得到子标签的视图
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.book_divide_tab_item, null);
        // The first tab starts selected. Titles come from tabTitles, so position must be 0 or 1.
        if (position == 0) {
            view.setSelected(true);
        }
        TextView tv = (TextView) view.findViewById(R.id.textview);
        tv.setText(tabTitles[position]);
        return view;
    }

    class MyCommunityAdapter extends FragmentPagerAdapter{
        public MyCommunityAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the follow list and any other position is the reply list; getCount
            // fixes the page count at 2.
            if(position==0){
                return new MyFollowTiziFragment();
            }
            return new MyReplyTiziFragment();
        }
        @Override
        public int getCount() {
            return 2;
        }
    }
}
