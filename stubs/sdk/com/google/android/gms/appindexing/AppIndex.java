// Stand-in for Google's app indexing entry point com.google.android.gms.appindexing.AppIndex (not
// served by any registry). Indexing reports views to Google, so start and end record nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

    public static final Api API = new Api();

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public void start(com.google.android.gms.common.api.GoogleApiClient client, Action action) {
        }

        @Override
        public void end(com.google.android.gms.common.api.GoogleApiClient client, Action action) {
        }
    };

    private AppIndex() {
    }
}
