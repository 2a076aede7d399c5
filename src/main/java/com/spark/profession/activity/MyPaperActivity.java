/*
 * Shows the signed-in user's papers as a swipeable row of covers and lets the user choose which
 * one is the default. The book list comes from MyPaperHttp, and the requestCode 0 callback fills
 * the pager. checkState relabels tvOperatePaper for the visible book whenever the page changes.
 * Setting a default, from the button or from the dialog a cover tap opens, calls http.setDefault
 * and remembers currentBook, which the requestCode 1 callback reads back. When the list comes back
 * empty, the button reads "激活试卷" instead and onClick opens ActiveBookActivity.
 */
package com.spark.profession.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.Book;
import com.spark.profession.fragment.PrompFragment;
import com.spark.profession.http.MyPaperHttp;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.widget.ClipViewPager;
import com.spark.profession.widget.RecyclingPagerAdapter;
import com.spark.profession.widget.ScalePageTransformer;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.List;

public class MyPaperActivity extends BaseActivity {

    private ClipViewPager viewPager;
    private MyPaperAdapter pagerAdapter;
    private PrompFragment menuWindow;
    private TextView tvOperatePaper;
    private TextView tvActiveHint;
    private MyPaperHttp http;
    private RelativeLayout page_container;
    /**
     * Product id of the default book. It starts as the "defaultId" intent extra and is replaced by
     * the id of each book the server accepts as default; checkState compares every shown book
     * against it.
     */
    private String defaultId;
    private ImageView book_im;
    private ImageView book_im1;
    /**
     * Book handed to setDefault, kept so the requestCode 1 callback knows which id became the
     * default. Both setDefault call sites assign it right after the call, before any callback can
     * run on this thread.
     */
    private Book currentBook;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_paper);
        book_im = (ImageView) findViewById(R.id.book_im);
        tvOperatePaper = (TextView) findViewById(R.id.tvOperatePaper);
        tvActiveHint = (TextView) findViewById(R.id.tvActiveHint);
        defaultId = this.getIntent().getStringExtra("defaultId");
        viewPager = (ClipViewPager) findViewById(R.id.viewPager);
        page_container = (RelativeLayout) findViewById(R.id.page_container);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        // Forward touches on the container so the neighbouring pages can be swiped too
        findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Indexes the same list the adapter was built from, so the position matches the
                // cover that has just come to rest.
                Book book = http.getBooks().get(position);
                checkState(book);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The activity's onClick only handles this view until checkState first runs. checkState
        // replaces this listener with null or with its own, so the "激活试卷" path works only while no
        // book has been shown.
        tvOperatePaper.setOnClickListener(this);
        // Keeps up to ten pages on each side of the current one attached rather than destroyed.
        viewPager.setOffscreenPageLimit(10);
        http = new MyPaperHttp(this, this);
        // Without a login nothing is requested, so the pager stays empty and only the toast
        // appears.
        if (LoginUtil.checkLogin(this, true)) {
            http.request(1);
            showProgress(true);
        } else {
            UiUtil.showShortToast(this, "您需要登录");
        }

    }

    /**
     * Relabels the operate button for the given book. The default book gets "当前默认", a green style
     * and no click listener, so tapping does nothing. Any other book gets "设为默认" and a listener
     * that asks the server to make it the default. Either way the previous listener is discarded.
     */
    private void checkState(final Book book) {
        if (book.getProductId().equals(defaultId)) {
            tvOperatePaper.setText("当前默认");
            tvOperatePaper.setOnClickListener(null);
            tvOperatePaper.setBackgroundResource(R.drawable.button_round_green_blue_selector);
        } else {
            tvOperatePaper.setText("设为默认 ");
            tvOperatePaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    http.setDefault(book.getProductId());
                    currentBook = book;
                    showProgress(true);
                }
            });
            tvOperatePaper.setBackgroundResource(R.drawable.button_round_orange_selector);
        }
    }

    /**
     * requestCode 0 delivers the book list and requestCode 1 confirms a setDefault. Both read
     * http.getBooks(), so the list must already be filled when they arrive.
     */
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {
            pagerAdapter = new MyPaperAdapter(this, http.getBooks());
            viewPager.setAdapter(pagerAdapter);
            // getCount already treats a null list as zero pages; this check also keeps get(0) from
            // running on a null or empty list.
            if (http.getBooks() != null && http.getBooks().size() > 0) {
                Book book = http.getBooks().get(0);
                checkState(book);
                tvActiveHint.setVisibility(View.INVISIBLE);
            } else {
                tvActiveHint.setVisibility(View.VISIBLE);
                tvOperatePaper.setText("激活试卷");
            }
        }

        if (requestCode == 1) {
            // The label set here is immediately recomputed by checkState below, for whichever page
            // is visible now. If the user swiped during the request, that page can differ from
            // currentBook.
            defaultId = currentBook.getProductId();
            tvOperatePaper.setText("当前默认");
            tvOperatePaper.setBackgroundResource(R.drawable.button_round_green_blue_selector);
            checkState(http.getBooks().get(viewPager.getCurrentItem()));
            // The tap on book_im that opens MyBoughtPaperActivity is enabled only after a default
            // has been confirmed by the server.
            zhou();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("我的试卷");
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only reacts while tvOperatePaper still has the activity as its listener and reads "激活试卷",
     * which happens when the list came back empty.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvOperatePaper) {
            String text = tvOperatePaper.getText().toString();
            if (TextUtils.equals("激活试卷", text)) {
                Intent intent = new Intent(this, ActiveBookActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds one full-size ImageView per book cover. Tapping a cover opens the set-default dialog
     * for that book.
     */
    public class MyPaperAdapter extends RecyclingPagerAdapter {
        private final Context mContext;

        private List<Book> books;

        public MyPaperAdapter(Context context, List<Book> books) {
            this.mContext = context;
            this.books = books;
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            ImageView imageView;

            // A recycled view is reused as-is; a null view gets a fresh ImageView, so every page
            // is a bare ImageView.
            if (view == null) {
                view = new ImageView(mContext);
                imageView = (ImageView) view;
            } else {
                imageView = (ImageView) view;
            }
            imageView.setTag(position);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Book book = books.get(position);
            // With no image path, any pending Picasso load for this view is cancelled first.
            // Otherwise a recycled view could later receive the cover of the book it showed
            // before.
            if (!TextUtils.isEmpty(book.getImgPath())) {
                Picasso.with(mContext).load(book.getImgPath()).placeholder(R.drawable.default_image_s).into(imageView);
            } else {
                Picasso.with(mContext).cancelRequest(imageView);
                imageView.setImageResource(R.drawable.default_image_s);
            }
            // A new listener is attached on every bind, so the dialog always gets the book at this
            // view's current position.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog(book);
                }
            });


            return imageView;
        }

        @Override
        public int getCount() {
            return this.books == null ? 0 : this.books.size();
        }


    }

    /**
     * Dismisses menuWindow. That field is only assigned in dialog's positive-button handler, which
     * creates it before showing it.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
        }

    };

    /**
     * Opened by tapping a cover. The positive button asks the server to make that book the default
     * (the requestCode 1 branch then relabels and enables the book_im tap) and shows PrompFragment
     * at the bottom of pagerContainer.
     */
    protected void dialog(final Book book) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("                         提示");
        builder.setMessage("     将试卷设置为默认试卷后才能进去哦");
        builder.setPositiveButton("设为默认                ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                http.setDefault(book.getProductId());
                currentBook = book;
                showProgress(true);
                menuWindow = new PrompFragment(MyPaperActivity.this, itemsOnClick);
                menuWindow.showAtLocation((View) MyPaperActivity.this.findViewById(
                        R.id.pagerContainer), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        builder.setNegativeButton("取消                              ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();

    }

    /**
     * Once a default is set, tapping book_im opens MyBoughtPaperActivity and closes this screen,
     * so Back does not return here.
     */
    private void zhou() {
        book_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPaperActivity.this,MyBoughtPaperActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


}
