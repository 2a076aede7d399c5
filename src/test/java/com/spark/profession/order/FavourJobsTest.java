/*
 * Checks favourites end to end. collect posts collect or remove requests through PnCollHttp
 * against a home screen. The test then opens the CET and KaoYan favourites screens and reads their
 * text. It also checks that the collection entry asks for login first, and that a tapped class
 * opens its lessons when owned and its audition otherwise.
 */
package com.spark.profession.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.KaoYanHomeActivity;
import com.spark.profession.activity.LoginActivity;
import com.spark.profession.activity.MyCollectionActivity;
import com.spark.profession.activity.MyKyCollectionActivity;
import com.spark.profession.activity.MyNetClassDetailActivity;
import com.spark.profession.activity.NetClassAuditionActivity;
import com.spark.profession.http.PnCollHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Purchases;

/**
 * Favourites: books and classes collected as their detail screens send it (pnColl), shown in my favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class FavourJobsTest extends OrderCase {

    /** Collects (type 0) or removes (type 1) a book (productType 0) or a class (1), as BookDetail2Activity does. */
    private static void collect(Activity screen, String productId, int productType, int type) {
        // The request reports to done, which is awaited. Success code 2 is the only accepted
        // outcome, so a failed collect or remove stops the test at this point.
        Result done = new Result();
        new PnCollHttp(screen, done).request(productId, productType, type);
        assertEquals(Integer.valueOf(2), done.await().successCode);
    }

    @Test
    public void collectedBooksAndClassesShowInMyFavourites() {
        Purchases.paidOrders(backend);
        Purchases.ownClass(backend, "1", "101");
        HomeActivity home = home("01", 4);
        home.findViewById(R.id.rlCollection).performClick();
        // With no user logged in, the collection entry starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        login();
        // Book 1003 and classes 101, 103 and 102 are collected, then 102 is removed, so class 102
        // must be absent below.
        collect(home, "1003", 0, 0);
        collect(home, "101", 1, 0);
        collect(home, "103", 1, 0);
        collect(home, "102", 1, 0);
        collect(home, "102", 1, 1);

        home.findViewById(R.id.rlCollection).performClick();
        MyCollectionActivity favourites = next(home, MyCollectionActivity.class);
        String shown = shows(favourites, "专四核心词汇词典");
        // The book row must show its publisher and its monthly sales of 2.
        assertTrue(shown, shown.contains("语言出版社") && shown.contains("月销量:2"));
        // The live class, with its start-time label and time, must list before recorded class 101.
        int live = shown.indexOf("专四阅读直播课\n开播时间:\n2030-03-01 19:30:00");
        assertTrue(shown, live >= 0 && live < shown.indexOf("专四听力精讲\n\n十二讲吃透专四听力"));
        assertFalse(shown, shown.contains("专四语法通关"));
        // a class the user owns (isPo, as its detail has it) opens its lessons, another one its audition
        GridView classes = ((PullToRefreshGridView) favourites.findViewById(R.id.gvMyCollectionNetClass)).getRefreshableView();
        // Position 1 holds class 101, which user 1 owns. Position 0 holds the live class, which is
        // not owned.
        classes.performItemClick(null, 1, 1);
        assertEquals(MyNetClassDetailActivity.class.getName(),
                shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
        classes.performItemClick(null, 0, 0);
        assertEquals(NetClassAuditionActivity.class.getName(),
                shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());

        AppHolder.getInstance().setLevelType("03");
        KaoYanHomeActivity kaoYan = Robolectric.buildActivity(KaoYanHomeActivity.class).setup().get();
        kaoYan.findViewById(R.id.tvTabKaoYanMine).performClick();
        // The "mine" tab's views are looked up only after the tab has switched in.
        waitFor(() -> kaoYan.findViewById(R.id.rlCollection) != null);
        kaoYan.findViewById(R.id.rlCollection).performClick();
        shown = shows(next(kaoYan, MyKyCollectionActivity.class), "专四听力精讲");
        // The KaoYan favourites list the collected classes but not the book.
        assertTrue(shown, shown.contains("专四阅读直播课") && !shown.contains("专四核心词汇词典"));
    }
}
