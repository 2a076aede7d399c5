/*
 * Covers adding a book to the cart from its detail page and then working the cart screen:
 * selecting, pricing, deleting and checking out. The book helper builds the detail page for an id
 * and waits for its price and package list, and tick checks one package row in the purchase sheet.
 * Each sheet opening starts its own package selection, and cart changes are read back through
 * shown text and the price views. Checkout is checked through the extras on the order intent.
 */
package com.spark.profession.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.spark.profession.R;
import com.spark.profession.activity.BookDetail2Activity;
import com.spark.profession.activity.ConfrimOrderctivity;
import com.spark.profession.activity.MYCartActivity;
import com.spark.profession.entity.Product;
import com.spark.profession.http.MyCartHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Add a book with a package from its page, then the cart: quantity, delete, select all, check out.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends ShopCase {

    /**
     * Returns only after both the price and the package list have loaded, so callers can tick
     * packages right away.
     */
    static BookDetail2Activity book(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetail2Activity.class).putExtra("bookId", id);
        BookDetail2Activity book = Robolectric.buildActivity(BookDetail2Activity.class, intent).setup().get();
        shows(book, "¥ ");
        waitFor(() -> ((ListView) book.findViewById(R.id.lvSelfSeletct)).getAdapter().getCount() > 0);
        return book;
    }

    /** Ticks package row `position` in the book page's sheet. */
    static void tick(BookDetail2Activity book, int position) {
        // Ticking goes through the row's checkbox, the same path a user click takes.
        row((ListView) book.findViewById(R.id.lvSelfSeletct), position).findViewById(R.id.checkbox).performClick();
    }

    private static View cartRow(MYCartActivity cart, int position) {
        // The cart list sits inside a pull-to-refresh wrapper, so rows come from its refreshable
        // view.
        return row(((com.handmark.pulltorefresh.library.PullToRefreshListView) cart.findViewById(R.id.listview)).getRefreshableView(), position);
    }

    @Test
    public void addWithAPackageThenChangeDeleteSelectAllAndCheckOut() {
        login("01");
        BookDetail2Activity book = book("1001");
        press(book, R.id.tvBuy);          // a package ticked in a sheet that was closed is not added
        tick(book, 1);
        press(book, R.id.ivCancle);
        press(book, R.id.tvCart);
        // Only this package, from the sheet opened by the cart button, goes into the cart.
        tick(book, 0);
        press(book, R.id.tvConfirm);
        waitFor(() -> "已成功添加至购物车~".equals(toast()));
        // The cart badge counts one product after the add succeeds.
        waitFor(() -> "1".equals(((android.widget.TextView) book.findViewById(R.id.tvCartNum)).getText().toString()));
        // Book 1002 is added directly over HTTP with no packages, giving the cart its second line.
        new MyCartHttp(book, new Result()).addToCartHttp("1002", "0", "1", "");

        press(book, R.id.llCart);
        Intent toCart = shadowOf(book).getNextStartedActivity();
        ActivityController<MYCartActivity> controller = Robolectric.buildActivity(MYCartActivity.class, toCart).setup();
        MYCartActivity cart = controller.get();
        shows(cart, "专四阅读模拟试卷");
        String lines = shown(cart);
        // The book line lists its chosen package and a line price of ¥49.8, which includes that
        // package.
        assertTrue(lines, lines.contains("专四听力真题集\n搭配 专四核心词汇词典\n¥49.8"));
        assertFalse(lines, lines.contains("写作搭配"));

        press(cart, R.id.tvBuy);
        // Buying with nothing selected only shows a toast.
        assertEquals("请选择商品", toast());
        press(cart, R.id.cbAll);
        // Select-all gives 49.8 + 25.0 = 74.8 for 2 lines.
        assertTrue(shown(cart).contains("¥74.8\n结算(2)"));

        cartRow(cart, 0).findViewById(R.id.cbItem).performClick();
        // Unticking row 0 leaves ¥25.0, so row 0 is the 49.8 book line and row 1 the 25.0 book.
        assertEquals("¥25.0", ((android.widget.TextView) cart.findViewById(R.id.tvPriceTotal)).getText().toString());
        press(cart, R.id.ivDelCart);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> !shown(cart).contains("专四阅读模拟试卷"));
        assertTrue(shown(cart).contains("专四听力真题集"));
        // After the delete the cart reloads and nothing is ticked, so the total returns to ¥0.0.
        assertTrue(shown(cart), shown(cart).contains("¥0.0\n结算(0)"));   // the reloaded cart has nothing checked

        // an emptied cart turns select-all off, and a filled one on again
        cartRow(cart, 0).findViewById(R.id.cbItem).performClick();
        press(cart, R.id.ivDelCart);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // With the cart empty, select-all is disabled.
        waitFor(() -> !cart.findViewById(R.id.cbAll).isEnabled());
        Result added = new Result();
        new MyCartHttp(cart, added).addToCartHttp("1001", "0", "1", "5001,5002");
        // The add is awaited so the resume below reloads a cart that already holds it.
        added.await();
        controller.pause().resume();
        waitFor(() -> cart.findViewById(R.id.cbAll).isEnabled());
        assertTrue(cart.findViewById(R.id.cbAll).isEnabled());

        // Raising the quantity to 2 doubles the line: 2 × 64.8 = 129.6 with both packages.
        cartRow(cart, 0).findViewById(R.id.tvAdd).performClick();
        press(cart, R.id.cbAll);
        assertTrue(shown(cart), shown(cart).contains("¥129.6\n结算(1)"));
        press(cart, R.id.tvBuy);
        Intent toOrder = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfrimOrderctivity.class.getName(), toOrder.getComponent().getClassName());
        // The order screen gets the total as a double, the product list with quantity and
        // packages, and one cart-line id.
        assertEquals(129.6, toOrder.getDoubleExtra("proTotalMoney", 0), 0.001);
        @SuppressWarnings("unchecked")
        List<Product> products = (List<Product>) toOrder.getSerializableExtra("productList");
        assertEquals(2, products.get(0).getNum());
        assertEquals(2, products.get(0).getPackages().size());
        assertEquals(1, ((List<?>) toOrder.getSerializableExtra("pscIds")).size());
    }
}
