/*
 * Shows ten placeholder images in a ClipViewPager, with ScalePageTransformer applied to the pages
 * as they scroll. The surrounding container relays its touch events to the pager, so swipes
 * outside the pager's own bounds still move the pages. MyPaperAdapter builds or recycles one
 * ImageView per position.
 */
package com.spark.profession.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.widget.ClipViewPager;
import com.spark.profession.widget.RecyclingPagerAdapter;
import com.spark.profession.widget.ScalePageTransformer;

/**
 * 配套听力
 *
 */
public class MatchedPaperActivity extends BaseActivity {
    private ClipViewPager viewPager;
    private RelativeLayout page_container;
    private MyPaperAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matched_paper);

        viewPager = (ClipViewPager) findViewById(R.id.viewPager);
        page_container = (RelativeLayout) findViewById(R.id.page_container);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        // forward touches on the container to the pager
        findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the pager's result makes the container report the event as consumed
                // only when the pager handled it.
                return viewPager.dispatchTouchEvent(event);
            }
        });

        pagerAdapter = new MyPaperAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 10 and only 10 pages, every page stays attached instead of being rebuilt
        // while paging.
        viewPager.setOffscreenPageLimit(10);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("配套听力");
    }

    public static class MyPaperAdapter extends RecyclingPagerAdapter {

        private final Context mContext;

        public MyPaperAdapter(Context context) {
            mContext = context;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(mContext);
            } else {
                imageView = (ImageView) convertView;
            }

            // Recycled views are reset each time: the position tag and the image are overwritten
            // for the new page.
            imageView.setTag(position);
            imageView.setImageResource(R.drawable.default_image_s);
            return imageView;
        }


        @Override
        public int getCount() {
            return 10;
        }
    }

}
