// Stand-in for GrowingIO's com.growingio.android.sdk.instrumentation.Instrumented (analytics SDK, not
// served by any registry): the marker its bytecode plugin puts on the methods (and classes) it rewrote.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Instrumented {
}
