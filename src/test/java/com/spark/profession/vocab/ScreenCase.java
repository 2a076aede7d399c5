package com.spark.profession.vocab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.spark.profession.AppHolder;
import com.spark.profession.BackendCase;
import com.spark.profession.R;
import com.spark.profession.http.LoginHttp;
import com.spark.profession.widget.CustomAlertDialog1;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.hugo.android.scanner.CaptureActivity;

/**
 * Helpers for driving the screens of the vocabulary and scan jobs: log in, follow the screen a tap started, scan.
 */
public abstract class ScreenCase extends BackendCase {
    /** Every media player the app made, in order; each plays any URL as one second of sound. */
    protected final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void mediaPlays() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    protected static ShadowMediaPlayer.State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    /** Logs in with a seed user's phone (password 123456) at the level. */
    protected static void login(String phone, String level) {
        AppHolder.getInstance().setLevelType(level);
        Result result = new Result();
        new LoginHttp(RuntimeEnvironment.getApplication(), result).login(phone, "123456");
        assertEquals(Integer.valueOf(100), result.await().successCode);
    }

    /** What the activity started next (waiting for a reply that starts it), checked by class. */
    protected static Intent started(Activity from, Class<? extends Activity> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The screen the activity started next, run to its first frame. */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Taps the view (its id in the activity) and runs what that tap opened. */
    protected static <T extends Activity> T tap(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        return open(from, screen);
    }

    /** The scan button, then the scanner stand-in reading the code, its result handed back to the activity. */
    protected static void scan(Activity activity, String code) {
        activity.findViewById(R.id.ivScanCode).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CaptureActivity.nextCode = code;
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, request).create().get();
        shadowOf(activity).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private static int position(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " is not in " + texts(list));
    }

    /** The row of the list that shows the text, as its adapter makes it. */
    protected static View row(AdapterView<?> list, String text) {
        return list.getAdapter().getView(position(list, text), null, list);
    }

    /** Taps the row of the list that shows the text: the row's own listener, else the list's item listener. */
    protected static void click(AdapterView<?> list, String text) {
        int i = position(list, text);
        View row = list.getAdapter().getView(i, null, list);
        if (!row.performClick()) {
            list.performItemClick(row, i, i);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The app's confirm/cancel dialog shown last, answered with the button of that id. */
    protected static void answerDialog(int buttonId) {
        CustomAlertDialog1 dialog = (CustomAlertDialog1) ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
    }

    protected static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
