package com.spark.profession.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.spark.profession.AppHolder;
import com.spark.profession.BackendCase;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.http.LoginHttp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers for the shop tests: log in the demo user, open a screen as the app opens it, read what it shows.
 */
public abstract class ShopCase extends BackendCase {

    /** Logs in the demo user, in the CET-4 section as the start leaves it. */
    protected void login() {
        AppHolder.getInstance().setLevelType("01");
        new LoginHttp(RuntimeEnvironment.getApplication(), new Result()).login("13800000000", "123456");
        waitFor(() -> AppHolder.getInstance().getUser() != null);
    }

    protected HomeActivity home(String level, int tab) {
        AppHolder.getInstance().setLevelType(level);
        HomeActivity.homeIndex = tab;
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The activity that `from` started last, which must be of class `type`, built from its intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Waits until the screen shows the text, and fails with what it shows if it never does. */
    protected static void see(Activity activity, String text) {
        waitFor(() -> shown(activity).contains(text));
        org.junit.Assert.assertTrue(shown(activity), shown(activity).contains(text));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Row `position` of a list as the adapter makes it, laid out in the list so that its clicks work. */
    protected static View row(AdapterView<?> list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        // a list's header rows (the pull-to-refresh header) come before its data rows
        int headers = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
        return list.getChildAt(position + headers - list.getFirstVisiblePosition());
    }

    /** Drags the view by dy pixels (negative: up) and lets go, as a finger would, slowly. */
    protected static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
