package com.spark.profession;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import org.junit.After;
import org.junit.Before;

import backend.BackendServer;

/**
 * Starts the backend stand-in on loopback and points the backend setting at it for each test.
 */
public abstract class BackendCase {

    protected BackendServer backend;

    /** The app's request threads, counting the requests on their way, so that a test can wait for every reply. */
    static final class CountingPool extends java.util.concurrent.ThreadPoolExecutor {
        final java.util.concurrent.atomic.AtomicInteger pending = new java.util.concurrent.atomic.AtomicInteger();

        CountingPool() {
            super(0, Integer.MAX_VALUE, 60, java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.SynchronousQueue<>());
        }

        @Override
        public void execute(Runnable request) {
            pending.incrementAndGet();
            super.execute(request);
        }

        @Override
        protected void afterExecute(Runnable request, Throwable t) {
            pending.decrementAndGet();
        }
    }

    /** Idles until no request is on its way and every reply (and what it sent in turn) has been handled. */
    public static void settle() {
        CountingPool pool = (CountingPool) com.britetec.asynchttp.Http.getInstance().getClient().getThreadPool();
        do {
            waitFor(() -> pool.pending.get() == 0);
        } while (pool.pending.get() > 0);
    }

    @Before
    public void startBackend() {
        com.britetec.asynchttp.Http.getInstance().getClient().setThreadPool(new CountingPool());
        backend = BackendServer.start(0);
        System.setProperty(HttpRequest.BACKEND_PROPERTY, backend.url());
        AppHolder.getInstance().setUser(null, null);
    }

    @After
    public void stopBackend() {
        System.clearProperty(HttpRequest.BACKEND_PROPERTY);
        backend.stop();
    }

    /** Runs the main looper until the condition holds (the HTTP callbacks arrive there), at most 30 s (a loaded machine is slow). */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // the fake clock moves on too, so that posted work and the next frame's layout run
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every visible text under the view, in order: what a person reads on the screen, with each list's rows as
     * its adapter makes them (all rows, as if scrolled through).
     */
    public static String texts(android.view.View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(android.view.View view, StringBuilder out) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            android.widget.Adapter adapter = ((android.widget.AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                collect(adapter.getView(i, null, (android.view.ViewGroup) view), out);
            }
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The page the URL serves (HTTP status and body), as a web view of the app would load it. */
    public static String fetch(String url) throws java.io.IOException {
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        java.io.InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return conn.getResponseCode() + " " + new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Records what a request reports back, as a screen would receive it. */
    public static class Result implements INetResult {
        public Integer successCode;
        public String errorCode, errorInfo;
        public boolean failed, noConnect;

        public boolean done() {
            return successCode != null || errorCode != null || failed || noConnect;
        }

        /** Waits for the reply and gives this back for assertions. */
        public Result await() {
            waitFor(this::done);
            return this;
        }

        @Override
        public void onRequestSuccess(int requestCode) {
            successCode = requestCode;
        }

        @Override
        public void onRequestError(int requestCode, String errorCode, String errorInfo) {
            this.errorCode = errorCode;
            this.errorInfo = errorInfo;
        }

        @Override
        public void onRequestFaild(String errorNo, String errorMessage) {
            failed = true;
        }

        @Override
        public void onNoConnect() {
            noConnect = true;
        }
    }
}
