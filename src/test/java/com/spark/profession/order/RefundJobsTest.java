/*
 * Drives the refund flows of paid orders through Robolectric by clicking real screens and
 * asserting on shown text, toasts and started intents. Every test first loads the backend's paid
 * orders. It then opens an order's detail from a state tab of the order list and clicks one line's
 * refund link. From there it follows each screen that the previous one starts. The helpers wrap
 * the steps the tests repeat: opening an order detail, picking from a screen's drop-down list, and
 * answering a camera request with a real image file.
 */
package com.spark.profession.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.activity.ApplyBackMoneyActivity;
import com.spark.profession.activity.BackMoneyDeliverInfoActivity;
import com.spark.profession.activity.BackMoneyDetail2Activity;
import com.spark.profession.activity.BackMoneyDetailActivity;
import com.spark.profession.activity.BackMoneyLookDeliveryActivity;
import com.spark.profession.activity.MyOrderDetailActivity;
import com.spark.profession.activity.OrderActivity;
import com.spark.profession.activity.OrderBackMoneyActivity;
import com.spark.profession.activity.PhotoCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import cn.hugo.android.scanner.CaptureActivity;

import backend.Purchases;

/**
 * Refunds of bought books from the order detail: apply, modify or cancel, send the goods back and track them.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundJobsTest extends OrderCase {

    /** The detail of an order of the given state tab, with its lines. */
    private static ListView lines(int tab, String orderCode) {
        // The detail screen is whatever the order list starts after the row click. The returned
        // ListView's context is therefore that detail activity, and tests cast it back to Activity
        // to follow the screen it starts next.
        OrderActivity orders = myOrders();
        // Rows are looked up in the list of the chosen state tab, so the same order code must be
        // opened through the tab that holds it. Tab 3 and tab 2 are the ones used below.
        row(tab(orders, tab), orderCode).performClick();
        return (ListView) next(orders, MyOrderDetailActivity.class).findViewById(R.id.lvProInfo);
    }

    /** Opens the screen's drop-down list with the view and picks the line that shows the text. */
    private static void choose(Activity screen, int opener, String choice) {
        // The opener click is what fills the shared listview. The lookup and the pick must
        // therefore come after it.
        screen.findViewById(opener).performClick();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        int line = position(list, choice);
        // The index found by the line's text is passed as both position and id, so a listener that
        // reads either one gets the same line.
        list.performItemClick(null, line, line);
    }

    /** Takes a picture with the camera the screen asks for: writes it where the screen said. */
    private static void takePhoto(Activity screen, int colour) throws IOException {
        // External storage is reported as mounted before the picture option is clicked. The file
        // the screen names in EXTRA_OUTPUT is written to external storage below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.findViewById(R.id.llPivture).performClick();
        // Picks the take-photo choice of the prompt that the click opens, which starts the camera
        // for a result.
        answer("拍照");
        // Only the activity started for a result is the camera request. Its EXTRA_OUTPUT Uri is
        // the file the screen reads back.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 20 by 20 bitmap is filled with the given colour, so two calls with different colours
        // produce two different pictures.
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        // The PNG is written and the stream closed before the result is delivered, so the file is
        // complete when the screen reacts to RESULT_OK.
        try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        // The result carries no data intent. The screen can only find the picture through the
        // output path it chose itself.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void aRefundIsAppliedForWithTypeReasonNoteAndPhotos() throws IOException {
        Purchases.paidOrders(backend);
        // Line "专四核心词汇词典" of this order has no refund yet, so its link leads to the choice of
        // refund kind.
        ListView lines = lines(3, "20250303100003");
        row(lines, "专四核心词汇词典").findViewById(R.id.tvllBack).performClick();
        OrderBackMoneyActivity kind = next((Activity) lines.getContext(), OrderBackMoneyActivity.class);
        // The row that combines refund and goods leads on to the application form, which shows the
        // line's sum of ¥36.0.
        kind.findViewById(R.id.rlBackMoneyAndProduct).performClick();
        ApplyBackMoneyActivity apply = next(kind, ApplyBackMoneyActivity.class);
        shows(apply, "¥36.0");

        // Publishing before a reason is chosen is refused with a toast asking for the refund
        // reason.
        apply.findViewById(R.id.tvPublish).performClick();
        assertEquals("请选择退款原因", toast());
        choose(apply, R.id.rlReason, "质量问题");
        ((EditText) apply.findViewById(R.id.tvExplain)).setText("书页缺失");
        takePhoto(apply, 0xffff0000);
        takePhoto(apply, 0xff0000ff);
        // iv5 opens the photo check screen with the attached paths in the "list" extra. Two
        // distinct paths prove both pictures were kept as separate files.
        apply.findViewById(R.id.iv5).performClick();
        Intent check = shadowOf(apply).getNextStartedActivity();
        assertEquals(PhotoCheckActivity.class.getName(), check.getComponent().getClassName());
        List<String> photos = check.getStringArrayListExtra("list");
        assertEquals(2, photos.size());
        assertNotEquals(photos.get(0), photos.get(1));

        apply.findViewById(R.id.tvPublish).performClick();
        // The form finishes only after the application is sent. The screen it starts is read only
        // once that has happened.
        waitFor(apply::isFinishing);
        BackMoneyDetailActivity detail = next(apply, BackMoneyDetailActivity.class);
        String shown = shows(detail, "退款金额:36.00元");
        // The backend returns the reason and the note joined into one summary line, and the detail
        // now offers cancelling.
        assertTrue(shown, shown.contains("退款原因：质量问题,退款说明：书页缺失") && shown.contains("取消退款"));
        // The detail shows the merchant's answer deadline counting down from 6 days 23 hours.
        assertTrue(shown, shown.contains("如果商家在6天23时"));
    }

    @Test
    public void aRefusedRefundIsModifiedWithItsSumThenCancelled() {
        Purchases.paidOrders(backend);
        ListView lines = lines(3, "20250303100003");
        // In the loaded data this line is already under refund, and its refund has been refused.
        assertTrue(texts(row(lines, "专四阅读模拟试卷")).contains("退款中"));
        row(lines, "专四阅读模拟试卷").findViewById(R.id.tvllBack).performClick();
        BackMoneyDetailActivity refused = next((Activity) lines.getContext(), BackMoneyDetailActivity.class);
        // A refused refund's detail offers to modify the application instead of applying anew.
        shows(refused, "修改申请");
        refused.findViewById(R.id.tvPublish).performClick();
        ApplyBackMoneyActivity apply = next(refused, ApplyBackMoneyActivity.class);
        shows(apply, "已收到货");
        // The modify form opens with the earlier sum of ¥75.0 already filled in.
        assertEquals("¥75.0", ((TextView) apply.findViewById(R.id.tvMoney)).getText().toString());
        // Clicking tvReceive picks the goods-received option shown on the form before it is sent
        // again.
        apply.findViewById(R.id.tvReceive).performClick();
        apply.findViewById(R.id.tvPublish).performClick();
        waitFor(apply::isFinishing);

        BackMoneyDetailActivity audit = next(apply, BackMoneyDetailActivity.class);
        // The resubmitted application is back under audit with the same 75.00 sum. Its bottom
        // button now cancels the refund.
        assertTrue(shows(audit, "取消退款").contains("退款金额:75.00元"));
        audit.findViewById(R.id.tvPublish).performClick();
        // Cancelling asks for confirmation. The detail finishes only after the confirmed cancel is
        // done.
        answer("确定");
        waitFor(audit::isFinishing);
        assertEquals("取消成功~", toast());
        // a withdrawn refund disables its link; the row that reuses its view is enabled again
        ListView after = lines(3, "20250303100003");
        View withdrawn = row(after, "专四阅读模拟试卷");
        assertTrue(texts(withdrawn).contains("退款取消"));
        assertFalse(withdrawn.findViewById(R.id.tvllBack).isEnabled());
        // Calling getView directly with the withdrawn row as convertView reproduces ListView
        // recycling without scrolling. Position 2 must bind the vocabulary dictionary line, as the
        // assertion checks.
        View reused = after.getAdapter().getView(2, withdrawn, after);
        assertTrue(texts(reused), texts(reused).contains("专四核心词汇词典") && reused.findViewById(R.id.tvllBack).isEnabled());
    }

    @Test
    public void returnedGoodsAreSentWithCourierAndScannedNumberThenTracked() {
        Purchases.paidOrders(backend);
        ListView lines = lines(3, "20250303100003");
        row(lines, "专四听力真题集").findViewById(R.id.tvllBack).performClick();
        BackMoneyDetailActivity accepted = next((Activity) lines.getContext(), BackMoneyDetailActivity.class);
        // An accepted refund-and-return offers to fill in the return shipping information.
        shows(accepted, "填写退货信息");
        accepted.findViewById(R.id.tvPublish).performClick();
        BackMoneyDetail2Activity sendBack = next(accepted, BackMoneyDetail2Activity.class);
        String shown = shows(sendBack, "29.80元");
        // The return details page shows the refund kind, the reason and the address to send the
        // goods to, along with the 29.80 sum.
        assertTrue(shown, shown.contains("退款退货") && shown.contains("商品破损") && shown.contains("学院路2号"));
        sendBack.findViewById(R.id.tvPublish).performClick();

        BackMoneyDeliverInfoActivity form = next(sendBack, BackMoneyDeliverInfoActivity.class);
        form.findViewById(R.id.tvPublish).performClick();
        // Sending an empty form is refused, and the toast names the missing contact phone.
        assertEquals("联系电话不能为空", toast());
        choose(form, R.id.tvCompany, "中通快递");
        // The code is set before the scanner is created, and the result intent the scanner sets is
        // handed to the form as a finished scan.
        CaptureActivity.nextCode = "ZT9000000001";
        form.findViewById(R.id.ivScanCode).performClick();
        Intent scan = shadowOf(form).getNextStartedActivityForResult().intent;
        // The scanner is built from the exact intent the form started for a result. Its result
        // intent is then delivered back with RESULT_OK.
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).create().get();
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        ((EditText) form.findViewById(R.id.tvPhone)).setText("13900000000");
        form.findViewById(R.id.tvPublish).performClick();
        // The form finishes once the return shipping information is accepted. The detail it starts
        // then says the merchant is waiting for the goods.
        waitFor(form::isFinishing);

        BackMoneyDetailActivity sent = next(form, BackMoneyDetailActivity.class);
        shows(sent, "商家收到货后");
        sent.findViewById(R.id.tv_check_logistics).performClick();
        shown = shows(next(sent, BackMoneyLookDeliveryActivity.class), "ZT9000000001");
        // The logistics screen shows the scanned number, the chosen courier and that courier's
        // phone.
        assertTrue(shown, shown.contains("中通快递") && shown.contains("010-00000001"));
    }

    @Test
    public void aLineNotYetSentIsRefundedInOneStep() {
        Purchases.paidOrders(backend);
        // Order 20250302100002 sits on tab 2 and is still awaiting shipment, as the summary below
        // confirms.
        ListView lines = lines(2, "20250302100002");
        row(lines, "专四阅读模拟试卷").findViewById(R.id.tvllBack).performClick();
        // A line not yet sent needs no form: one confirmation refunds it.
        answer("确定");
        Activity detail = (Activity) lines.getContext();
        // The order detail itself finishes and starts the refund detail, so waitFor watches the
        // detail screen.
        waitFor(detail::isFinishing);
        BackMoneyDetailActivity refunded = next(detail, BackMoneyDetailActivity.class);
        shows(refunded, "商家已经将您的25.00元退款返回");
        String summary = ((TextView) refunded.findViewById(R.id.tvRightContent)).getText().toString();
        assertTrue(summary, summary.contains("订单状态：待发货,退款金额:25.00元"));
        // Reopening the same order shows the line as refunded, so the state was stored by the
        // backend and not only shown.
        assertTrue(texts(row(lines(2, "20250302100002"), "专四阅读模拟试卷")).contains("已退款"));
    }
}
