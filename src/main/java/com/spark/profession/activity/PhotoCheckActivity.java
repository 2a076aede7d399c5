/*
 * Pages through photos with a ViewPager, starting at a clamped position, and keeps a
 * "current/total" label in step with page changes. The list and the local flag are read once in
 * onCreate and shared by the adapter, which loads local paths through a File and others as URLs.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 查看大图: pages through the photos in "list" (image URLs, or local file paths when "from" is 9999),
 * starting at "position". A tap on a photo closes the screen.
 */
public class PhotoCheckActivity extends BaseActivity {

    private ArrayList<String> list;
    private boolean local;
    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_check);
        list = getIntent().getStringArrayListExtra("list");
        // A missing list becomes empty, so the adapter and the label never see null.
        if (list == null) {
            list = new ArrayList<String>();
        }
        local = getIntent().getIntExtra("from", 0) == 9999;
        tvIndex = (TextView) findViewById(R.id.tvIndex);
        ViewPager vpPhoto = (ViewPager) findViewById(R.id.vpPhoto);
        vpPhoto.setAdapter(new PhotoAdapter());
        vpPhoto.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The start is clamped to the list. Position 5 of 3 photos becomes 2, a negative one
        // becomes 0, and an empty list gives min(x, -1) = -1, raised to 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), list.size() - 1));
        vpPhoto.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Position 1 of 3 shows "2/3". An empty list shows nothing.
        tvIndex.setText(list.isEmpty() ? "" : (position + 1) + "/" + list.size());
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoCheckActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = list.get(position);
            if (local) {
                Picasso.with(PhotoCheckActivity.this).load(new File(path)).placeholder(R.drawable.default_image_s).into(imageView);
            } else {
                Picasso.with(PhotoCheckActivity.this).load(path).placeholder(R.drawable.default_image_s).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Added full size. destroyItem removes the same view when the page leaves the pager.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
