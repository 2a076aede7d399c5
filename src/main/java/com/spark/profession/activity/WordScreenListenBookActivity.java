/*
 * Shows book covers for the current level in a paging view and opens the subtitle listening screen
 * for the tapped book. On create it requests the book list by the scanned code when the caller
 * passes from = scan, and otherwise by level type and page 1, then shows a progress indicator.
 * When a request with code 7 succeeds, the adapter is built from the books held by the http
 * helper. Each cover loads its image with Picasso, and a tap passes the book's product id and a
 * title prefixed with 当前配套: to the next screen.
 */
package com.spark.profession.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.Book;
import com.spark.profession.http.RealExamHttp;
import com.spark.profession.widget.ClipViewPager;
import com.spark.profession.widget.RecyclingPagerAdapter;
import com.spark.profession.widget.ScalePageTransformer;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 选择配套界面
 */
public class WordScreenListenBookActivity extends BaseActivity {

    private ClipViewPager viewPager;
    private MyPaperAdapter pagerAdapter;
    private RelativeLayout page_container;
    private RealExamHttp http;
    private String from;
    private String scanCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_exam);
        from = getIntent().getStringExtra("from");
        scanCode = getIntent().getStringExtra("code");
        viewPager = (ClipViewPager) findViewById(R.id.viewPager);
        page_container = (RelativeLayout) findViewById(R.id.page_container);
        viewPager.setPageTransformer(true, new ScalePageTransformer());

        // Touches on the surrounding container are forwarded to the pager, so swipes that land
        // outside the pager's own bounds still move it.
        findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        // Keeps up to ten pages built on each side of the current one, so neighbouring covers stay
        // in place while swiping.
        viewPager.setOffscreenPageLimit(10);
        http = new RealExamHttp(this,this);
        if("scan".equals(from)){
            http.requestByScanCode(AppHolder.getInstance().getLevelType(),scanCode);
        }else {
            http.request(AppHolder.getInstance().getLevelType(),1);
        }

        showProgress(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only request code 7 builds the pager; other codes get only the base class handling.
        if(requestCode == 7){
            pagerAdapter = new MyPaperAdapter(this,http.getBooks());
            viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("字幕听力");
    }

    public class MyPaperAdapter extends RecyclingPagerAdapter {
        private final Context mContext;
        private List<Book> books;

        public MyPaperAdapter(Context context, List<Book> books) {
            mContext = context;
            this.books = books;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // A new ImageView is built for every page, and its tag records the page position.
            ImageView imageView = new ImageView(mContext);
            imageView.setTag(Integer.valueOf(position));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            final Book book = books.get(position);
            // Books without an image path show the default cover; otherwise that same image is the
            // placeholder until Picasso finishes loading.
            if (!TextUtils.isEmpty(book.getImgPath())) {
                Picasso.with(mContext)
                        .load(book.getImgPath())
                        .placeholder(R.drawable.default_image_s)
                        .into(imageView);
            }else {
                imageView.setImageResource(R.drawable.default_image_s);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WordScreenListenBookActivity.this, WordScreenListenActivity.class);
                    intent.putExtra("bookId", book.getProductId());
                    intent.putExtra("tvTitle", "当前配套:" + book.getName());
                    startActivity(intent);
                }
            });

            return imageView;

        }

        @Override
        public int getCount() {
            return books == null ? 0 : books.size();
        }

    }

}
