package com.spark.profession.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.spark.profession.BackendCase;

import org.robolectric.Robolectric;

/** The community screens' helpers: screens opened as the app opens them, with the replies of what they sent. */
abstract class CommunityCase extends BackendCase {

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> type, String key, String value) {
        return open(type, new Intent().putExtra(key, value));
    }

    /** Taps the list's row that shows the text, as the list reports a tap. */
    static void tap(AdapterView<?> list, String text) {
        int i = position(list, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        settle();
    }
}
