package com.spark.profession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.http.LoginHttp;
import com.spark.profession.widget.CustomAlertDialog1;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Starts the backend stand-in on loopback and points the backend setting at it for each test; the steps a person
 * takes on the screens, shared by the tests.
 */
public abstract class BackendCase {

    /** The demo user's phone (user 1 of the stand-in's seed); every seed user's password is 123456. */
    public static final String DEMO = "13800000000";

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

    /** Sends the app's login request, with the level that is set, and gives back its reply. */
    public static Result login(String phone, String password) {
        Result result = new Result();
        new LoginHttp(RuntimeEnvironment.getApplication(), result).login(phone, password);
        return result.await();
    }

    /** Logs the demo user in, with the level that is set. */
    public static void login() {
        assertEquals(Integer.valueOf(100), login(DEMO, "123456").successCode);
    }

    /** Logs the demo user in at the level ("01" CET-4, "02" CET-6, "03" KaoYan), which goes with the login. */
    public static void login(String level) {
        loginAs(DEMO, level);
    }

    /** Logs the seed user of the phone in at the level. */
    public static void loginAs(String phone, String level) {
        AppHolder.getInstance().setLevelType(level);
        assertEquals(Integer.valueOf(100), login(phone, "123456").successCode);
    }

    /** The home screen of the level, opened on the tab (0 home, 1 net class, 2 community, 3 books, 4 mine). */
    public static HomeActivity home(String level, int tab) {
        AppHolder.getInstance().setLevelType(level);
        HomeActivity.homeIndex = tab;
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * The intent of the screen started last (waiting for a reply that starts it), checked to be for `type`; the
     * ones started before it are dropped.
     */
    public static Intent started(Activity from, Class<?> type) {
        if (shadowOf(from).peekNextStartedActivity() == null) {
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (shadowOf(from).getNextStartedActivity() != null) {
            // started before: not the one looked for
        }
        assertNotNull(type.getName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen started last, checked to be `type`, created from its intent as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Clicks and waits for what the click sent. */
    public static void click(View view) {
        view.performClick();
        settle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** All the screen shows. */
    public static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Waits until the screen shows every one of the texts; gives back all it shows, or fails with it if never. */
    public static String shows(Activity activity, String... wanted) {
        return shows(activity.getWindow().getDecorView(), wanted);
    }

    public static String shows(View view, String... wanted) {
        waitFor(() -> {
            for (String text : wanted) {
                if (!texts(view).contains(text)) {
                    return false;
                }
            }
            return true;
        });
        String shown = texts(view);
        for (String text : wanted) {
            assertTrue(shown, shown.contains(text));
        }
        return shown;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The app's confirm/cancel dialog shown last, answered with the button of that id. */
    public static void answerDialog(int buttonId) {
        CustomAlertDialog1 dialog = (CustomAlertDialog1) ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
    }

    /** All the dialog shown last shows. */
    public static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The header rows (the pull-to-refresh header) of a list, which come before its data rows. */
    public static int headers(AdapterView<?> list) {
        return list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
    }

    /** The position (list headers counted) of the first row of the list that shows the text, once it shows it. */
    public static int position(AdapterView<?> list, String text) {
        if (!texts(list).contains(text)) {
            waitFor(() -> texts(list).contains(text));
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** The row of the list that shows the text, as its adapter makes it. */
    public static View row(AdapterView<?> list, String text) {
        return list.getAdapter().getView(position(list, text), null, list);
    }

    /** Taps the row of the list that shows the text: the row's own click listener, else the list's item listener. */
    public static void tapRow(AdapterView<?> list, String text) {
        int i = position(list, text);
        View row = list.getAdapter().getView(i, null, list);
        if (!row.performClick()) {
            list.performItemClick(row, i, i);
        }
    }

    /** The app of the package counts as installed on the device. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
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
