package com.spark.profession.shop;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.spark.profession.entity.Cart;
import com.spark.profession.entity.Coupons;
import com.spark.profession.entity.MyAddress;
import com.spark.profession.http.AddMyAddressHttp;
import com.spark.profession.http.CouponsHttp;
import com.spark.profession.http.DelMyAddressHttp;
import com.spark.profession.http.MyAddressListHttp;
import com.spark.profession.http.MyCartHttp;
import com.spark.profession.http.PreOrderHttp;
import com.spark.profession.http.UpdateMyAddressHttp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The rules the shop screens rest on, through the app's Http classes: which coupons an order can use and how
 * often, how orders are priced and what they refuse, the cart's lines, and the default address.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest extends ShopCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void demoUser() {
        login();
    }

    private static String ids(List<Coupons> coupons) {
        StringBuilder s = new StringBuilder();
        for (Coupons c : coupons) {
            s.append(c.getId()).append(' ');
        }
        return s.toString().trim();
    }

    /** The last order request, for its sum. */
    private PreOrderHttp made;

    /** Buys a book now with the default address: the error info, or null when the order was made. */
    private String order(String book, String pcIds, int num, String version, String couponId) {
        Result r = new Result();
        made = new PreOrderHttp(context, r);
        made.preOrder2("1", num, pcIds, "6001", "", 0, book, version, couponId);
        return r.await().errorInfo;
    }

    @Test
    public void couponsFitTheirKindAndMinimumAndAreClaimedAndUsedOnce() {
        Result r = new Result();
        CouponsHttp http = new CouponsHttp(context, r);
        http.requestAvailableCoupons("1", "1001", "30");
        r.await();
        assertEquals("8001", ids(http.getAvailableCouponsList()));   // not 8002 (from 40), a used or an expired one
        http.requestAvailableCoupons("2", "101", "160");
        waitFor(() -> http.getAvailableCouponsList().size() > 1);
        assertEquals(25.0, http.getAvailableCouponsList().get(0).getDiscountMoney(), 0);
        assertEquals(8, http.getAvailableCouponsList().size());

        for (String expected : new String[]{"领取成功", "您已经领取过该优惠券"}) {
            Result claim = new Result();
            CouponsHttp gain = new CouponsHttp(context, claim);
            gain.gainCoupons("4", "book5", null);
            claim.await();
            assertEquals(expected, gain.getSucInfo());
        }
        Result other = new Result();
        CouponsHttp gain = new CouponsHttp(context, other);
        gain.gainCoupons("2", "2001", "902");   // a template the book doesn't offer
        other.await();
        assertEquals(0, gain.getReceivedCoupons().size());

        assertEquals("该优惠券不可用", order("1002", "", 1, "1", "8002"));   // 25.0 is under 40
        order("1001", "5001,5002", 2, "1", "8002");
        assertEquals(129.6 - 6, made.getSumMoney2(), 0.001);
        assertEquals("该优惠券不可用", order("1001", "", 2, "1", "8002"));
    }

    @Test
    public void anOrderRefusesWhatItCannotPrice() {
        assertEquals("所选套餐不存在", order("1001", "5003", 1, "1", null));
        assertEquals("购买数量不正确", order("1001", "", 0, "1", null));
        Result r = new Result();
        new PreOrderHttp(context, r).preOrder2("1", 1, "", "9999", "", 0, "1001", "1", null);
        assertEquals("请选择收货地址", r.await().errorInfo);
        assertEquals(0, backend.orders().size());
    }

    @Test
    public void theCartKeepsOneLinePerBookAndPackagesAndCheckoutEmptiesIt() {
        for (String[] add : new String[][]{{"1001", "5001"}, {"1001", "5001"}, {"1001", ""}, {"101", ""}}) {
            Result r = new Result();
            new MyCartHttp(context, r).addToCartHttp(add[0], add[0].equals("101") ? "1" : "0", "1", add[1]);
            r.await();
        }
        Result r = new Result();
        MyCartHttp cart = new MyCartHttp(context, r);
        cart.requestMyCart("1", "01");
        r.await();
        List<Cart> lines = cart.getCartList();
        assertEquals(3, lines.size());
        assertEquals(2, lines.get(0).getNum());
        assertEquals(49.8, lines.get(0).getMoney(), 0.001);

        Result mixed = new Result();
        new PreOrderHttp(context, mixed).preOrder("1", 2, Arrays.asList(lines.get(1).getId(), lines.get(2).getId()),
                Arrays.asList(1, 1), "6001", 0, "", 0, "1", null);
        assertEquals("网课和图书不能同时购买", mixed.await().errorInfo);
        Result paid = new Result();
        PreOrderHttp order = new PreOrderHttp(context, paid);
        order.preOrder("1", 2, Arrays.asList(lines.get(0).getId(), lines.get(1).getId()), Arrays.asList(3, 1), "6001", 0, "", 0, "1", null);
        paid.await();
        assertEquals(49.8 * 3 + 29.8, order.getSumMoney(), 0.001);
        Result after = new Result();
        cart = new MyCartHttp(context, after);
        cart.requestMyCart("1", "01");
        after.await();
        assertEquals(1, cart.getCartList().size());
        assertEquals(1, cart.getCartList().get(0).getProductType());
    }

    @Test
    public void deletingTheDefaultAddressMakesTheNextOneDefault() {
        Result r = new Result();
        new AddMyAddressHttp(context, r).request("710000", null, null, "台北路1号", "王五", "13700000000");
        r.await();
        Result bad = new Result();
        new AddMyAddressHttp(context, bad).request("999999", null, null, "某路", "王五", "13700000000");
        assertEquals("所在地区不正确", bad.await().errorInfo);
        Result noId = new Result();
        new UpdateMyAddressHttp(context, noId).request(null, "110000", "110100", "110101", "某路", "王五", "13700000000");
        assertEquals("地址不存在", noId.await().errorInfo);
        Result deleted = new Result();
        new DelMyAddressHttp(context, deleted).request("6001");
        deleted.await();
        Result listed = new Result();
        MyAddressListHttp list = new MyAddressListHttp(context, listed);
        list.request();
        listed.await();
        List<MyAddress> left = list.getAddresses();
        assertEquals(1, left.size());
        assertEquals("1", left.get(0).getIsDef());
        assertEquals("台湾省", left.get(0).getDistrictCn());
    }
}
