package com.spark.profession.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.spark.profession.R;
import com.spark.profession.activity.MyOrderDetailActivity;
import com.spark.profession.entity.BookDetail;
import com.spark.profession.http.ApplyRefundHttp;
import com.spark.profession.http.BookListHttp;
import com.spark.profession.http.DelApplyRefundHttp;
import com.spark.profession.http.DelWorkOrderHttp;
import com.spark.profession.http.DelWorkOrderListHttp;
import com.spark.profession.http.GetLogisticsByOrderIdHttp;
import com.spark.profession.http.NetWorkOrderViewHttp;
import com.spark.profession.http.PoEvaluateHttp;
import com.spark.profession.http.ReceivedOrderHttp;
import com.spark.profession.http.UpdateApplyRefundHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/**
 * The rules the order jobs rest on: which state allows which step, reviews and refunds of a line.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest extends OrderCase {

    private final Context context = RuntimeEnvironment.getApplication();

    /** What the backend answers to one request sent as the app sends it. */
    private static Result send(Consumer<Result> request) {
        Result result = new Result();
        request.accept(result);
        return result.await();
    }

    private static void refused(Result result) {
        assertEquals("001", result.errorCode);
    }

    private String state(String orderId) {
        NetWorkOrderViewHttp[] view = new NetWorkOrderViewHttp[1];
        send(r -> (view[0] = new NetWorkOrderViewHttp(context, r)).request(orderId));
        return view[0].getMyOrder() == null ? null : view[0].getMyOrder().getOrderState();
    }

    @Test
    public void ordersMoveOnlyFromTheStatesThatAllowEachStep() {
        logIn();
        refused(send(r -> new ReceivedOrderHttp(context, r).request("9001")));
        refused(send(r -> new DelWorkOrderListHttp(context, r).request("9003")));
        refused(send(r -> new DelWorkOrderHttp(context, r).request("9002")));
        refused(send(r -> new GetLogisticsByOrderIdHttp(context, r).request("9002")));
        refused(send(r -> new NetWorkOrderViewHttp(context, r).request("8888")));
        assertEquals("not_deliver", state("9002"));

        send(r -> new DelWorkOrderListHttp(context, r).request("9002"));
        assertEquals("been_canceled", state("9002"));
        send(r -> new ReceivedOrderHttp(context, r).request("9003"));
        assertEquals("not_comment", state("9003"));
        send(r -> new DelWorkOrderHttp(context, r).request("9003"));
        assertEquals(null, state("9003"));
    }

    @Test
    public void eachReceivedLineIsReviewedOnceAndTheLastReviewCompletesTheOrder() {
        logIn();
        refused(send(r -> new PoEvaluateHttp(context, r).request("1001", "900101", "", 5, 5, 5, null)));
        refused(send(r -> new PoEvaluateHttp(context, r).request("1003", "900401", "", 5, 0, 5, null)));
        refused(send(r -> new PoEvaluateHttp(context, r).request("1004", "900401", "", 5, 5, 5, null)));
        send(r -> new PoEvaluateHttp(context, r).request("1003", "900401", "", 1, 1, 2, null));
        refused(send(r -> new PoEvaluateHttp(context, r).request("1003", "900401", "", 5, 5, 5, null)));
        assertEquals("not_comment", state("9004"));
        send(r -> new PoEvaluateHttp(context, r).request("1004", "900402", "好", 5, 5, 5, null));
        assertEquals("completed", state("9004"));

        BookListHttp[] books = new BookListHttp[1];
        send(r -> (books[0] = new BookListHttp(context, r)).firstRequest(""));
        for (BookDetail book : books[0].getBooksNew()) {
            if ("1003".equals(book.getId())) {
                assertEquals(21, book.getEvaluateNum());
                assertEquals(5, book.getAvgScore());
            }
        }
    }

    @Test
    public void aLineHasOneRefundAtATimeAndItsGoodsGoBackOnlyWhenAccepted() {
        logIn();
        refused(send(r -> new ApplyRefundHttp(context, r).request("900101", null, "", 2, null)));
        refused(send(r -> new ApplyRefundHttp(context, r).request("900201", null, "", 1, null)));
        refused(send(r -> new ApplyRefundHttp(context, r).request("900303", null, "", 2, null)));
        send(r -> new ApplyRefundHttp(context, r).request("900201", "2", "", 1, null));
        refused(send(r -> new ApplyRefundHttp(context, r).requestOnlyMoney("900201", null, "", 0, 1, null)));
        refused(send(r -> new UpdateApplyRefundHttp(context, r).request("900201", "SF1", "SF", "139", "顺丰速运")));
        refused(send(r -> new UpdateApplyRefundHttp(context, r).request("900301", "SF1", "EMS", "139", "邮政")));

        // a withdrawn refund disables its link; the row that reuses its view is enabled again
        send(r -> new DelApplyRefundHttp(context, r).request("900301"));
        Intent open = new Intent(context, MyOrderDetailActivity.class).putExtra("orderId", "9003");
        ListView lines = (ListView) Robolectric.buildActivity(MyOrderDetailActivity.class, open).setup().get()
                .findViewById(R.id.lvProInfo);
        View withdrawn = row(lines, "退款取消");
        assertFalse(withdrawn.findViewById(R.id.tvllBack).isEnabled());
        View reused = lines.getAdapter().getView(2, withdrawn, lines);
        assertTrue(texts(reused), texts(reused).contains("专四核心词汇词典") && reused.findViewById(R.id.tvllBack).isEnabled());
    }
}
