/*
 * Drives the order screens after purchase. myOrders opens the CET orders on the book tab, tab
 * switches a state page and returns its list, and answer taps a dialog button by its label. The
 * tests cover several flows: which orders each state tab lists, cancelling and deleting through
 * confirm dialogs, paying from the detail screen with a shadowed Alipay, and tracking and
 * receiving a parcel. They also publish a rated review with a photo and read it back from the
 * book's review list.
 */
package com.spark.profession.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.spark.profession.AppHolder;
import com.spark.profession.PaidByHost;
import com.spark.profession.R;
import com.spark.profession.activity.CommentListActivity;
import com.spark.profession.activity.CommentOrderCompletedActivity;
import com.spark.profession.activity.DealSuccessfulActivity;
import com.spark.profession.activity.KaoYanHomeActivity;
import com.spark.profession.activity.LookDeliverActivity;
import com.spark.profession.activity.MyOrderActivity;
import com.spark.profession.activity.MyOrderDetailActivity;
import com.spark.profession.activity.OrderActivity;
import com.spark.profession.activity.PayOrderActivity;
import com.spark.profession.activity.PayResultActivity;
import com.spark.profession.entity.Evaluate;
import com.spark.profession.fragment.MyBookOrderFragment;
import com.spark.profession.http.EvaluateListHttp;
import com.wq.photo.MediaChoseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Purchases;

/**
 * The order jobs after purchase, from the "mine" tabs on: orders by status, detail and pay later, receive and
 * track, review.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends OrderCase {

    @Test
    public void ordersShowUnderTheirStatusAndCanBeCancelledOrDeleted() {
        Purchases.paidOrders(backend);
        OrderActivity orders = myOrders();
        // The all tab lists the newest order first, so order …100006 must come before order
        // …100001.
        String shown = shows(tab(orders, 0), "20250301100001");
        int newest = shown.indexOf("20250306100006");
        assertTrue(shown, newest >= 0 && newest < shown.indexOf("20250301100001"));
        assertTrue(shown.contains("待收货") && shown.contains("已取消") && shown.contains("共5件"));
        // The class order …100101 is kept out of the book tab.
        assertFalse(shown, shown.contains("20250307100101"));
        // The to-pay tab holds order …100001 but not …100002.
        String toPay = shows(tab(orders, 1), "20250301100001");
        assertFalse(toPay, toPay.contains("20250302100002"));

        // Cancelling goes through a confirm dialog. Once the success toast shows, the order has
        // left the to-pay tab.
        row(tab(orders, 1), "20250301100001").findViewById(R.id.tvCancelOrder).performClick();
        answer("确定");
        waitFor(() -> "订单取消成功~".equals(toast()));
        assertFalse(texts(tab(orders, 1)).contains("20250301100001"));
        View canceled = row(tab(orders, 0), "20250306100006");
        // A cancelled order offers delete, again behind the confirm dialog, and is then gone from
        // the all tab.
        canceled.findViewById(R.id.tvDeleleOrder).performClick();
        answer("确定");
        waitFor(() -> !texts(tab(orders, 0)).contains("20250306100006"));
        orders.findViewById(R.id.tvNetOrder).performClick();
        // Choosing the class tab replaces the container fragment. The wait therefore gates on the
        // book fragment going away before tab is asked for the new one.
        waitFor(() -> !(orders.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyBookOrderFragment));
        // the class orders' tab is looked up again while it comes up
        waitFor(() -> texts(tab(orders, 0)).contains("20250307100101"));
        assertTrue(texts(tab(orders, 0)).contains("20250307100101"));
        assertFalse(texts(tab(orders, 0)).contains("20250301100001"));

        // KaoYan's "mine" tab lists the same class orders
        AppHolder.getInstance().setLevelType("03");
        KaoYanHomeActivity kaoYan = Robolectric.buildActivity(KaoYanHomeActivity.class).setup().get();
        kaoYan.findViewById(R.id.tvTabKaoYanMine).performClick();
        waitFor(() -> kaoYan.findViewById(R.id.tvOrder) != null);
        kaoYan.findViewById(R.id.tvOrder).performClick();
        MyOrderActivity kaoYanOrders = next(kaoYan, MyOrderActivity.class);
        // MyOrderActivity serves the KaoYan orders. Its tab 4 must hold …100102 and not …100103.
        shows(tab(kaoYanOrders, 4), "20250308100102");
        assertFalse(texts(tab(kaoYanOrders, 4)).contains("20250309100103"));
    }

    /**
     * The Alipay SDK classes are instrumented and shadowed by PaidByHost.Alipay, so choosing
     * Alipay does not reach the SDK's own code.
     */
    @Test
    @Config(shadows = PaidByHost.Alipay.class, instrumentedPackages = "com.alipay.sdk")
    public void theDetailShowsLinesAndPaysLater() {
        // This test seeds nothing through Purchases. It relies on order …100001 already being
        // listed to pay.
        OrderActivity orders = myOrders();
        row(tab(orders, 1), "20250301100001").performClick();
        MyOrderDetailActivity detail = next(orders, MyOrderDetailActivity.class);
        String shown = shows(detail, "专四听力真题集");
        // The detail lists each line with its quantity and price. In the to-pay state it offers
        // cancel but neither receive nor tracking.
        assertTrue(shown, shown.contains("x2") && shown.contains("¥29.8") && shown.contains("专四核心词汇词典"));
        assertTrue(shown.contains("待付款") && shown.contains("中关村大街1号") && shown.contains("取消订单"));
        assertFalse(shown.contains("确认收货") || shown.contains("查看物流"));

        // The pay button is found by its label through tap. tap returns false when no visible text
        // view outside an adapter view matches that label.
        assertTrue(tap(detail.getWindow().getDecorView(), "立即付款"));
        PayOrderActivity pay = next(detail, PayOrderActivity.class);
        shown = shows(pay, "¥95.6");
        assertTrue(shown, shown.contains("x2") && shown.contains("请尽快发货"));
        // Confirming after a message button but before choosing a pay method only toasts. Once
        // Alipay is chosen, confirming reaches PayResultActivity with the order number.
        pay.findViewById(R.id.tvButton4).performClick();
        pay.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请选择支付方式", toast());
        pay.findViewById(R.id.rlAli).performClick();
        pay.findViewById(R.id.tvConfirm).performClick();
        shows(next(pay, PayResultActivity.class), "订单号: 20250301100001");
    }

    @Test
    public void receivingOpensTheDealScreenAndTheParcelCanBeTracked() {
        Purchases.paidOrders(backend);
        OrderActivity orders = myOrders();
        View sent = row(tab(orders, 2), "20250302100002");
        // A to-send order offers no tracking.
        assertEquals(View.GONE, sent.findViewById(R.id.tvDeliver).getVisibility());
        View parcel = row(tab(orders, 3), "20250303100003");
        // no row of these tabs offers the refund button that nothing binds
        for (View shown : new View[]{sent, parcel, row(tab(orders, 4), "20250304100004")}) {
            assertFalse(texts(shown), texts(shown).contains("申请退款"));
        }
        // Tracking shows the receiver, the carrier and the waybill. The three trace entries are
        // listed in reverse order of the parcel's progress.
        parcel.findViewById(R.id.tvDeliver).performClick();
        LookDeliverActivity look = next(orders, LookDeliverActivity.class);
        shows(look, "张三");
        String trace = shows(look, "快件正在派送中");
        assertTrue(trace, trace.contains("顺丰速运") && trace.contains("SF1000000003") && trace.contains("张三"));
        assertTrue(trace, trace.indexOf("快件正在派送中") < trace.indexOf("已从北京转运中心发出")
                && trace.indexOf("已从北京转运中心发出") < trace.indexOf("已收取快件"));

        // The first confirm dialog is dismissed with cancel, so the second tap must raise it
        // again. Confirming that one opens DealSuccessfulActivity.
        parcel.findViewById(R.id.tvConfirmReceive).performClick();
        answer("取消");
        parcel.findViewById(R.id.tvConfirmReceive).performClick();
        answer("确定");
        DealSuccessfulActivity deal = next(orders, DealSuccessfulActivity.class);
        // The deal screen's grid lists level 01 classes only, so a level 02 title must be absent.
        String grid = shows(deal, "专四语法通关");
        assertFalse(grid, grid.contains("专八翻译技巧"));
        // btnComment starts the comment list, and btnLook opens the order detail, now in its
        // completed state.
        deal.findViewById(R.id.btnComment).performClick();
        assertEquals(CommentListActivity.class.getName(),
                shadowOf(deal).getNextStartedActivity().getComponent().getClassName());
        deal.findViewById(R.id.btnLook).performClick();
        shows(next(deal, MyOrderDetailActivity.class), "交易成功");
    }

    @Test
    public void aReviewWithRatingsTextAndAPhotoShowsAmongTheBooksReviews() throws IOException {
        Purchases.paidOrders(backend);
        // A 40 by 30 PNG written to the public Pictures directory gives the media picker an image
        // to return.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "shelf.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OrderActivity orders = myOrders();
        // The comment list is built from the intent that the row's button started. Its controller
        // is kept so the list can be paused and resumed later.
        row(tab(orders, 4), "20250304100004").findViewById(R.id.tvComment).performClick();
        ActivityController<CommentListActivity> listed = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup();
        CommentListActivity lines = listed.get();
        ListView list = (ListView) lines.findViewById(R.id.lvProInfo);
        assertTrue(texts(row(list, "专四写作搭配词典")).contains("x2"));
        row(list, "专四写作搭配词典").findViewById(R.id.tvConfirmReceive).performClick();
        CommentOrderCompletedActivity review = next(lines, CommentOrderCompletedActivity.class);

        // Publishing before any rating is set only raises the rating toast.
        review.findViewById(R.id.publishBtn).performClick();
        assertEquals("请对图书内容进行评分哦~", toast());
        ((RatingBar) review.findViewById(R.id.rbAttitude)).setRating(5);
        ((RatingBar) review.findViewById(R.id.rbSpeed)).setRating(4);
        ((RatingBar) review.findViewById(R.id.rbContent)).setRating(3);
        ((EditText) review.findViewById(R.id.etComment)).setText("搭配很全");
        // The picture button asks for a source in a dialog. Choosing the album starts the picker
        // for a result. The picker is built from that intent, and its result is fed back to the
        // review, which must then show the first thumbnail.
        review.findViewById(R.id.ivPivture).performClick();
        answer("相册");
        Intent pick = shadowOf(review).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(MediaChoseActivity.class, pick).create().get();
        shadowOf(review).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(View.VISIBLE, review.findViewById(R.id.rliv1).getVisibility());
        review.findViewById(R.id.publishBtn).performClick();
        // A successful publish finishes the review screen.
        waitFor(review::isFinishing);
        assertEquals("评价成功~", toast());

        // Cycling pause and resume lets the line list refresh. The reviewed line then hides its
        // review action while the other line still shows it.
        listed.pause().resume();
        waitFor(() -> row(list, "专四写作搭配词典").findViewById(R.id.llComment).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(list, "专四核心词汇词典").findViewById(R.id.llComment).getVisibility());

        // Reviews for id 1004 are fetched directly. The first entry must be this review, with its
        // text, the user's nickname, one image and an average of 4, which is (5 + 4 + 3) / 3.
        Result reviews = new Result();
        EvaluateListHttp http = new EvaluateListHttp(lines, reviews);
        http.firstRequest("1004");
        reviews.await();
        Evaluate mine = http.getEvaluateList().get(0);
        assertEquals("搭配很全", mine.getContent());
        assertEquals(AppHolder.getInstance().getUser().getNickName(), mine.getUserName());
        assertEquals(4, mine.getAverageScore());
        assertEquals(1, mine.getImgList().size());
    }
}
