package com.spark.profession.listen;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.spark.profession.BackendCase;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The listening screens' tests: the shadowed media player and a few steps a user takes.
 */
public abstract class ListenCase extends BackendCase {

    /** Every MediaPlayer the screens make, newest last. */
    final List<MediaPlayer> players = new ArrayList<>();

    /** The shadowed media player plays any source as 60 s of audio, ready 100 ms after prepareAsync. */
    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** True when the newest media player was given this source. */
    boolean playing(String source) {
        return DataSource.toDataSource(source).equals(shadowOf(players.get(players.size() - 1)).getDataSource());
    }

    /** A finger's tap on the view at (x, y) of it. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
