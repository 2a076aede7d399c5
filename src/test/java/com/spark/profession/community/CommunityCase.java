package com.spark.profession.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.spark.profession.BackendCase;
import com.spark.profession.http.LoginHttp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The community screens' helpers: requests counted so a test can wait for all replies, screens opened as the app opens them. */
abstract class CommunityCase extends BackendCase {

    static void login(Activity context) {
        Result result = new Result();
        new LoginHttp(context, result).login("13800000000", "123456");
        result.await();
    }

    /** The screen `from` started, checked to be `type`. */
    static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> type, String key, String value) {
        return open(type, new Intent().putExtra(key, value));
    }

    /** Clicks and waits for what the click sent. */
    static void click(View view) {
        view.performClick();
        settle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The row of the list (its adapter's position, list headers counted) that shows the text. */
    static int row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    static View rowView(AdapterView<?> list, String text) {
        return list.getAdapter().getView(row(list, text), null, list);
    }

    /** Taps the list's row that shows the text, as the list reports a tap. */
    static void tap(AdapterView<?> list, String text) {
        int i = row(list, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
