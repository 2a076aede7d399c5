// Stand-in for GrowingIO's com.growingio.android.sdk.collection.GrowingIO (analytics SDK, not served by
// any registry). Banner tracking only reports to GrowingIO's servers, so it records nothing here.
package com.growingio.android.sdk.collection;

import android.view.View;

import java.util.List;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    private GrowingIO() {
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    /** Static, as the tree calls it both on the instance and on the class. */
    public static void trackBanner(View banner, List<String> descriptions) {
    }
}
