package com.spark.profession.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.spark.profession.http.LoginHttp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the order screens as a person would: logs the demo user in, opens what a screen starts, answers its
 * dialogs and finds list rows by what they show.
 */
abstract class OrderCase extends BackendCase {

    static void logIn() {
        Result loggedIn = new Result();
        new LoginHttp(RuntimeEnvironment.getApplication(), loggedIn).login("13800000000", "123456");
        assertEquals(Integer.valueOf(100), loggedIn.await().successCode);
    }

    /** The CET "mine" tab's orders, book tab; logs in when the tab asks for it. */
    static OrderActivity myOrders() {
        AppHolder.getInstance().setLevelType("01");
        HomeActivity.homeIndex = 4;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvOrder).performClick();
        if (AppHolder.getInstance().getUser() == null) {
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            logIn();
            home.findViewById(R.id.tvOrder).performClick();
        }
        OrderActivity orders = next(home, OrderActivity.class);
        orders.findViewById(R.id.tvBookOrder).performClick();
        waitFor(() -> orders.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyBookOrderFragment);
        return orders;
    }

    /** Opens the screen the activity started last, with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the screen shows the text and gives back all it shows. */
    static String shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    static String shows(View view, String text) {
        waitFor(() -> texts(view).contains(text));
        String shown = texts(view);
        assertTrue(shown, shown.contains(text));
        return shown;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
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

    /** The row of the list that shows the text, as the list's adapter makes it. */
    static View row(ListView list, String text) {
        waitFor(() -> texts(list).contains(text));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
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
