package com.spark.profession.vocab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import com.spark.profession.BackendCase;
import com.spark.profession.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import cn.hugo.android.scanner.CaptureActivity;

/**
 * Helpers for driving the screens of the vocabulary and scan jobs: the media players, the screen a tap opened, a scan.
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

    /** Taps the view (its id in the activity) and runs what that tap opened. */
    protected static <T extends Activity> T tap(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        return next(from, screen);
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
}
