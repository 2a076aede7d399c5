/*
 * Tests the coupon screens: the user's own coupon list with its valid and invalid views, paging
 * and claiming by code, then claiming from a home banner and from a book page. Each claim leads to
 * the received-coupons screen, and its use-now button either opens the home on a tab suited to the
 * coupon or, from a book page, just closes. Row counts come from the list adapter and text from
 * the shown content. The static HomeActivity.homeIndex is read to tell which tab was asked for.
 */
package com.spark.profession.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.spark.profession.R;
import com.spark.profession.activity.BookDetail2Activity;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.MyCouponsActivity;
import com.spark.profession.activity.NewCouponsActivity;
import com.spark.profession.activity.ReceiveCouponsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My coupons (valid and invalid, paged, claimed by code), a banner's coupons and a book page's coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest extends ShopCase {

    private static int rows(MyCouponsActivity screen) {
        // Counts adapter items, including rows not laid out on screen.
        return ((ListView) screen.findViewById(R.id.lv_mycoupons)).getAdapter().getCount();
    }

    /** Uses the first coupon of the received-coupons page, which opens the home on the tab given. */
    private static void useFirst(NewCouponsActivity received, int tab) {
        ListView list = (ListView) received.findViewById(R.id.lv_newCoupons);
        row(list, 0).findViewById(R.id.use_now).performClick();
        next(received, HomeActivity.class);
        // homeIndex is static, so it shows which tab use-now asked the home to open.
        assertEquals(tab, HomeActivity.homeIndex);
    }

    @Test
    public void myCouponsPageTurnInvalidListAndClaimByCode() {
        login("01");
        // The home opens on tab 4, where the coupon entry is shown.
        HomeActivity home = home("01", 4);
        shows(home, "我的优惠券");
        press(home, R.id.tvCouponsToClass);
        MyCouponsActivity mine = next(home, MyCouponsActivity.class);
        PullToRefreshScrollView pull = (PullToRefreshScrollView) mine.findViewById(R.id.scrollview);
        waitFor(() -> mine.findViewById(R.id.lv_mycoupons) != null && ((ListView) mine.findViewById(R.id.lv_mycoupons)).getAdapter() != null
                && rows(mine) > 0);   // the list has its (empty) adapter from the start
        // The first page holds 10 coupons, so the oldest one, 图书立减券, is not yet loaded.
        assertEquals(10, rows(mine));
        assertFalse(shown(mine).contains("图书立减券"));   // the oldest, on the second page
        // checkused switches to the invalid coupons, 2 in this account, and pressing it again
        // switches back.
        press(mine, R.id.checkused);
        waitFor(() -> shown(mine).contains("过期图书券"));
        assertEquals(2, rows(mine));
        press(mine, R.id.checkused);
        waitFor(() -> rows(mine) == 10);
        // after the short invalid list, pulling up still brings the next page
        ScrollView scroll = pull.getRefreshableView();
        // Scrolling to the bottom before the upward drag makes the pull-to-refresh load the next
        // page.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        drag(pull, -300);
        // The second page adds one coupon, making 11, and reports that it was the last page.
        waitFor(() -> rows(mine) == 11);
        assertEquals("已经是最后一页了~", toast());
        assertTrue(shown(mine).contains("图书立减券"));

        press(mine, R.id.tvRightText);
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Committing with an empty field opens nothing; only the later commit with a code leads
        // on.
        window.findViewById(R.id.commit).performClick();
        ((TextView) window.findViewById(R.id.edittext)).setText("class30");
        window.findViewById(R.id.commit).performClick();
        NewCouponsActivity received = next(mine, NewCouponsActivity.class);
        assertTrue(shown(received), shown(received).contains("30.0元\n订单满200.0元可用\n仅在购买网课时可用"));
        // A coupon for online classes opens the home on tab 1.
        useFirst(received, 1);
    }

    @Test
    public void claimFromAHomeBannerAndFromABookPage() {
        login("01");
        HomeActivity home = home("01", 0);
        waitFor(() -> home.findViewById(R.id.vpHome) != null && ((ViewPager) home.findViewById(R.id.vpHome)).getChildCount() > 1);
        ViewPager banners = (ViewPager) home.findViewById(R.id.vpHome);
        Intent opened = null;
        // Banners are clicked in turn until one starts ReceiveCouponsActivity; starts from other
        // banners are read and dropped.
        for (int i = 0; i < banners.getChildCount() && opened == null; i++) {
            banners.getChildAt(i).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            opened = next != null && next.getComponent().getClassName().equals(ReceiveCouponsActivity.class.getName()) ? next : null;
        }
        ReceiveCouponsActivity banner = org.robolectric.Robolectric.buildActivity(ReceiveCouponsActivity.class, opened).setup().get();
        shows(banner, "网课优惠券 满100.0元可用");
        ListView templates = (ListView) banner.findViewById(R.id.lv_coupons);
        row(templates, 0).findViewById(R.id.btn_receive).performClick();
        NewCouponsActivity received = next(banner, NewCouponsActivity.class);
        assertTrue(shown(received), shown(received).contains("8.0元\n订单满30.0元可用\n仅在购买图书时可用"));
        // A book coupon opens the home on tab 3.
        useFirst(received, 3);

        org.robolectric.android.controller.ActivityController<BookDetail2Activity> controller = org.robolectric.Robolectric.buildActivity(
                BookDetail2Activity.class, new Intent().putExtra("bookId", "1002")).setup();
        BookDetail2Activity book = controller.get();
        shows(book, "满50.0元可用");
        ListView offered = (ListView) book.findViewById(R.id.couponlist);
        row(offered, 0).findViewById(R.id.btn_receive).performClick();
        NewCouponsActivity fromBook = next(book, NewCouponsActivity.class);
        assertTrue(shown(fromBook).contains("10.0元"));
        row((ListView) fromBook.findViewById(R.id.lv_newCoupons), 0).findViewById(R.id.use_now).performClick();
        // Opened from a book page, use-now just closes the received screen instead of opening the
        // home.
        assertTrue(fromBook.isFinishing());
        controller.pause().resume();
        // After resuming, the book page reloads its coupons and the claimed one's button is
        // disabled.
        waitFor(() -> !row(offered, 0).findViewById(R.id.btn_receive).isEnabled());
        assertFalse(row(offered, 0).findViewById(R.id.btn_receive).isEnabled());
    }
}
