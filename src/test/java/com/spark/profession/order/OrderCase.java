package com.spark.profession.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.AppHolder;
import com.spark.profession.BackendCase;
import com.spark.profession.R;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.LoginActivity;
import com.spark.profession.activity.OrderActivity;
import com.spark.profession.fragment.MyBookOrderFragment;

import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the order screens as a person would: the orders of the "mine" tab, a state's list of them, the dialogs
 * answered by their buttons' labels.
 */
abstract class OrderCase extends BackendCase {

    /** The CET "mine" tab's orders, book tab; logs in when the tab asks for it. */
    static OrderActivity myOrders() {
        HomeActivity home = home("01", 4);
        home.findViewById(R.id.tvOrder).performClick();
        if (AppHolder.getInstance().getUser() == null) {
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            login();
            home.findViewById(R.id.tvOrder).performClick();
        }
        OrderActivity orders = next(home, OrderActivity.class);
        orders.findViewById(R.id.tvBookOrder).performClick();
        waitFor(() -> orders.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyBookOrderFragment);
        return orders;
    }

    /** Taps the button labelled so in the dialog shown last. */
    static void answer(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.getWindow().getDecorView(), label);
    }

    /** Taps the first shown text view under the view that reads exactly so. */
    static boolean tap(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The order list of a state tab (0 all, 1 to pay, 2 to send, 3 to receive, 4 to review) of an order screen. */
    static ListView tab(FragmentActivity orders, int index) {
        Fragment states = orders.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> states.isAdded() && states.getView() != null);
        ((ViewPager) states.getView().findViewById(R.id.viewpager)).setCurrentItem(index);
        waitFor(() -> false == states.getChildFragmentManager().getFragments().isEmpty());
        Fragment page = states.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
        return ((PullToRefreshListView) page.getView().findViewById(R.id.listview)).getRefreshableView();
    }
}
