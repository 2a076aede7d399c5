// Stand-in for Google's com.google.android.gms.appindexing.Thing (not served by any registry): the
// indexed content of an Action, which keeps nothing of it.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    private Thing() {
    }

    public static class Builder {

        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
