package com.spark.profession.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.spark.profession.AppHolder;
import com.spark.profession.BackendCase;
import com.spark.profession.http.LoginHttp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Helpers of the report area's tests: the demo user logs in, a screen opens what the app opened.
 */
abstract class ReportCase extends BackendCase {

    /** Logs the demo user ("1", whose answers report.json seeds) in at the level. */
    static void login(String level) {
        AppHolder.getInstance().setLevelType(level);
        new LoginHttp(RuntimeEnvironment.getApplication(), new Result()).login("13800000000", "123456");
        waitFor(() -> AppHolder.getInstance().getUser() != null);
    }

    /** The activity the screen started last, checked to be of that class, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from, type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent the screen started last, checked to be for that class; the ones before are dropped. */
    static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (shadowOf(from).getNextStartedActivity() != null) {
            // started before: not the one looked for
        }
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** The row the list's adapter makes at that position, as the list shows it (for a tap on it). */
    static View row(AdapterView<?> list, int position) {
        // a list's header rows (the pull-to-refresh header) come before its data rows
        int headers = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
        return list.getAdapter().getView(position + headers, null, list);
    }
}
