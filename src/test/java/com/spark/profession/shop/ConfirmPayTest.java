/*
 * Drives order confirmation and payment for a cart checkout and for buy now. Cart contents and a
 * second address are set up over HTTP, then the order screen's address picker, coupon popup,
 * message field and pay menu are driven in turn. The order the backend stores is read back to
 * check total, consignee, remark and package lines. Alipay succeeds through the PaidByHost shadow
 * set in @Config, while WeChat is completed by building WXPayEntryActivity with PaidByHost's
 * intent, which then opens the result screen.
 */
package com.spark.profession.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.spark.profession.PaidByHost;
import com.spark.profession.R;
import com.spark.profession.activity.BookDetail2Activity;
import com.spark.profession.activity.ConfrimOrderctivity;
import com.spark.profession.activity.MYCartActivity;
import com.spark.profession.activity.MyAddressActivity;
import com.spark.profession.activity.PayResultActivity;
import com.spark.profession.http.AddMyAddressHttp;
import com.spark.profession.http.MyCartHttp;
import com.spark.profession.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Confirm an order with a picked address, a message and a coupon, then pay; buy now goes the same way. The
 * payment stand-ins answer unpaid; a paid answer is the host's part, done by the test (PaidByHost).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPayTest extends ShopCase {

    private static View coupons(ConfrimOrderctivity order) {
        press(order, R.id.choose_coupons);
        // The coupon window is a PopupWindow, so it is fetched from the application shadow's
        // latest popup, not from the activity's views.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    /** Picks coupon `position` of the coupon window and confirms. */
    private static void pickCoupon(ConfrimOrderctivity order, int position) {
        View window = coupons(order);
        ((RadioGroup) window.findViewById(R.id.coupons_list)).check(position);
        window.findViewById(R.id.confirm).performClick();
    }

    private static String sum(Activity order) {
        // Joins the payable total and the discount text, for example "¥43.8 -￥6.0".
        return ((TextView) order.findViewById(R.id.tvButton3)).getText() + " " + ((TextView) order.findViewById(R.id.discountmouney)).getText();
    }

    @Test
    @Config(shadows = PaidByHost.Alipay.class, instrumentedPackages = "com.alipay.sdk")
    public void checkOutTheCartWithAPickedAddressAndACouponThenPay() {
        login("01");
        Result ready = new Result();
        // Each request is awaited before the next step, so the cart and the extra address exist
        // when the screens load.
        new MyCartHttp(RuntimeEnvironment.getApplication(), ready).addToCartHttp("1001", "0", "1", "5001");
        ready.await();
        ready = new Result();
        // The region codes are stored with the address; the picker shows them as 广东省广州市天河区.
        new AddMyAddressHttp(RuntimeEnvironment.getApplication(), ready).request("440000", "440100", "440106", "天河路1号", "李四", "13912345678");
        ready.await();
        MYCartActivity cart = org.robolectric.Robolectric.buildActivity(MYCartActivity.class).setup().get();
        shows(cart, "专四听力真题集");
        press(cart, R.id.cbAll);
        press(cart, R.id.tvBuy);
        ConfrimOrderctivity order = next(cart, ConfrimOrderctivity.class);
        // The default address, 张三, fills the order first.
        shows(order, "张三");
        waitFor(() -> sum(order).equals("¥43.8 -￥6.0"));   // the largest discount usable on 49.8 is chosen

        press(order, R.id.rlUserInfo);
        Intent toPicker = shadowOf(order).getNextStartedActivity();
        MyAddressActivity picker = org.robolectric.Robolectric.buildActivity(MyAddressActivity.class, toPicker).setup().get();
        shows(picker, "李四");
        ListView addresses = (ListView) picker.findViewById(R.id.lvAddress);
        addresses.performItemClick(row(addresses, 1), 1, 1);
        // Hands the picker's result back to the order screen, as the system would on returning
        // from it.
        shadowOf(order).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(shown(order), shown(order).contains("李四\n广东省广州市天河区天河路1号"));

        pickCoupon(order, 1);
        // The second coupon takes 3.0 off: 49.8 − 3.0 = 46.8.
        assertEquals("¥46.8 -￥3.0", sum(order));
        pickCoupon(order, 0);
        assertEquals("¥43.8 -￥6.0", sum(order));
        View window = coupons(order);
        TextView code = (TextView) window.findViewById(R.id.edit_coupons);
        // An unknown code leaves the list as it was and only shows the invalid-code toast.
        code.setText("NOPE");
        window.findViewById(R.id.submit).performClick();
        waitFor(() -> "优惠码无效或优惠券不存在".equals(toast()));
        code.setText("BOOK5");
        window.findViewById(R.id.submit).performClick();
        RadioGroup list = (RadioGroup) window.findViewById(R.id.coupons_list);
        // A valid code adds its coupon to the list, giving 3 entries, with the new one at index 1.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("满20.0元减5.0元", ((TextView) list.getChildAt(1)).getText().toString());
        list.check(1);
        window.findViewById(R.id.confirm).performClick();
        // The claimed coupon takes 5.0 off: 49.8 − 5.0 = 44.8.
        assertEquals("¥44.8 -￥5.0", sum(order));

        type(order, R.id.etMessage, "请周末送达");
        // Submitting creates the order on the backend as not_paid and opens the pay menu.
        press(order, R.id.tvButton4);
        waitFor(() -> order.findViewById(R.id.payMenu).getVisibility() == View.VISIBLE);
        JsonObject made = backend.orders().get(0).getAsJsonObject();
        assertEquals("not_paid", made.get("orderState").getAsString());
        assertEquals(44.8, made.get("totalPrice").getAsDouble(), 0.001);
        assertEquals("李四", made.get("consignee").getAsString());
        assertEquals("请周末送达", made.get("remark").getAsString());

        press(order, R.id.tvConfirm);
        // Confirming without choosing a payment method only shows a toast.
        assertEquals("请选择支付方式", toast());
        press(order, R.id.rlAli);
        press(order, R.id.tvConfirm);
        // With the paid Alipay shadow, the order screen closes and starts the result screen.
        waitFor(order::isFinishing);
        PayResultActivity result = next(order, PayResultActivity.class);
        assertTrue(shown(result).contains("订单号: " + made.get("orderCode").getAsString()));
        // Paying does not create another order.
        assertEquals(1, backend.orders().size());
    }

    @Test
    public void buyNowWithAQuantityAndAPackageThenPayByWeChat() {
        login("01");
        BookDetail2Activity book = CartTest.book("1001");
        press(book, R.id.tvBuy);
        CartTest.tick(book, 0);
        // tv_addSum raises the quantity to 2, so the price is 2 × 49.8 − 6.0 = 93.6.
        press(book, R.id.tv_addSum);
        press(book, R.id.tvConfirm);
        ConfrimOrderctivity order = next(book, ConfrimOrderctivity.class);
        shows(order, "张三");
        waitFor(() -> sum(order).equals("¥93.6 -￥6.0"));
        press(order, R.id.tvButton4);
        waitFor(() -> backend.orders().size() == 1);
        JsonObject line = backend.orders().get(0).getAsJsonObject().getAsJsonArray("proList").get(0).getAsJsonObject();
        assertEquals(2, line.get("num").getAsInt());
        // Package row 0 is 1003, stored in the order line's collMap.
        assertEquals("1003", line.getAsJsonArray("collMap").get(0).getAsJsonObject().get("pFId").getAsString());
        assertEquals(93.6, backend.orders().get(0).getAsJsonObject().get("totalPrice").getAsDouble(), 0.001);

        // unpaid answers leave the order unpaid and the screen open
        waitFor(() -> order.findViewById(R.id.payMenu).getVisibility() == View.VISIBLE);
        press(order, R.id.rlAli);
        press(order, R.id.tvConfirm);
        // The unpaid Alipay answer shows the failure toast and keeps the order.
        waitFor(() -> "支付失败,请重新支付".equals(toast()));
        // WeChat is marked as installed so the WeChat option goes on to WXPayEntryActivity.
        install("com.tencent.mm");
        // tvButton4 is pressed again to reopen the pay menu before choosing WeChat.
        press(order, R.id.tvButton4);
        press(order, R.id.rlWeixin);
        press(order, R.id.tvConfirm);
        next(order, WXPayEntryActivity.class);
        assertEquals("支付已取消,订单未支付", toast());
        // A cancelled WeChat payment starts nothing further and leaves the order screen open.
        assertTrue(shadowOf(order).getNextStartedActivity() == null && !order.isFinishing());

        // Building the entry activity with the paid intent completes the payment, and the result
        // screen is started from the order screen.
        org.robolectric.Robolectric.buildActivity(WXPayEntryActivity.class, PaidByHost.weChat(order)).setup();
        PayResultActivity result = next(order, PayResultActivity.class);
        assertTrue(shown(result).contains(backend.orders().get(0).getAsJsonObject().get("orderCode").getAsString()));
    }
}
