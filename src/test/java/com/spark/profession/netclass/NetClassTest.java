/*
 * Drives the net class screens under Robolectric the way a user would. Each test seeds the backend
 * through NetClassSeed or Purchases, logs in where needed, then taps views and follows the
 * activities each tap starts. The level type set on AppHolder decides which catalogue a screen
 * lists, so a test sets the level before building the screen that reads it. pullUp feeds a
 * hand-built drag to the pull-to-refresh grids so that they load their next page. The video tests
 * check three things together: the player's URI or path, the ORMLite cache records and the cached
 * files on disk.
 */
package com.spark.profession.netclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.spark.profession.AppHolder;
import com.spark.profession.BackendCase;
import com.spark.profession.R;
import com.spark.profession.activity.ConfrimOrderctivity;
import com.spark.profession.activity.CouponsToClassActivity;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.KaoYanHomeActivity;
import com.spark.profession.activity.LoginActivity;
import com.spark.profession.activity.MyBoughtPaperActivity;
import com.spark.profession.activity.MyNetClassActivity;
import com.spark.profession.activity.MyNetClassDetailActivity;
import com.spark.profession.activity.MyVideoWrongChche;
import com.spark.profession.activity.NetClassAuditionActivity;
import com.spark.profession.activity.ProgressWebViewActivity;
import com.spark.profession.utils.ORMLiteDaoVideoUtils;
import com.spark.profession.video_player.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import backend.NetClassSeed;
import backend.Purchases;

/**
 * The net class jobs from the screens the app opens them on, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetClassTest extends BackendCase {

    /** Scrolls to the end and drags the list up past the release distance, as a finger does. */
    private static void pullUp(PullToRefreshBase<?> pull) {
        // Scrolling to a y far past any content height first puts the list at its end. The drag
        // that follows then reads as a pull beyond the last row rather than as an ordinary scroll.
        pull.getRefreshableView().scrollTo(0, 1_000_000);
        // One base time serves as the down time of every event, so the five events form a single
        // touch sequence.
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        // The finger moves from y 400 to y 100, an upward drag of 300 pixels in steps of 60, 140
        // and 100. It then lifts where the last move ended. The drag has to exceed the release
        // distance for the lift to trigger loading.
        int[] ys = {400, 340, 200, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Event times step 20 ms from the down time: 0, 20, 40, 60 and 80 ms for i 0 to 4.
            // Meta state 0 means no modifier keys are held.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            pull.dispatchTouchEvent(event);
            // Each obtained event goes back to MotionEvent's pool once it has been dispatched.
            event.recycle();
        }
    }

    @Test
    public void bothNetClassTabsListTheLevelsClassesAndPullUpBringsTheNextPage() {
        // Seeds 22 classes for level 02, which is more than the first page of 20, so the pull has
        // rows left to load.
        NetClassSeed.addClasses(backend, "02", "专八真题精讲", 22);
        HomeActivity home = home("02", 1);
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.girdview);
        // The count is awaited before it is asserted, since the grid fills only after the screen
        // has been set up.
        waitFor(() -> grid.getAdapter().getCount() == 20);
        assertEquals(20, grid.getAdapter().getCount());
        ViewPager banners = (ViewPager) home.findViewById(R.id.vpNetClass);
        waitFor(() -> banners.getAdapter().getCount() > 0);
        assertEquals(6, banners.getAdapter().getCount());

        pullUp((PullToRefreshBase<?>) home.findViewById(R.id.pullScrollView));
        waitFor(() -> grid.getAdapter().getCount() > 20);
        // After the pull there are 25 rows: the 22 seeded classes plus 3 the level already had.
        // Both a class that was there before seeding and the 22nd seeded title must be present.
        assertEquals(25, grid.getAdapter().getCount());
        assertTrue(texts(grid).contains("专八翻译技巧\n") && texts(grid).contains("专八真题精讲 22\n"));
        // Titles of level 01 (the 专四 classes, as home("01") lists them in other tests) must not
        // leak into the level 02 grid.
        assertFalse(texts(grid).contains("专四"));

        // The live tab refills the same grid, which must then hold exactly one live class for this
        // level.
        home.findViewById(R.id.tvLivePlay).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertTrue(texts(grid), texts(grid).contains("专八改错直播"));

        NetClassSeed.addClasses(backend, "03", "考研真题精讲", 20);
        // The level is set to 03 before the KaoYan screen is built, so that its grid and the
        // seeding just above refer to the same level.
        AppHolder.getInstance().setLevelType("03");
        KaoYanHomeActivity kaoYan = Robolectric.buildActivity(KaoYanHomeActivity.class).setup().get();
        AdapterView<?> kyGrid = (AdapterView<?>) kaoYan.findViewById(R.id.girdview_kaoyan);
        waitFor(() -> kyGrid.getAdapter().getCount() == 20);
        pullUp((PullToRefreshBase<?>) kaoYan.findViewById(R.id.pullScrollView_kaoyan));
        waitFor(() -> kyGrid.getAdapter().getCount() > 20);
        // 23 rows here: 20 seeded plus 3 the level already had. The first page shows 20 of them
        // and the pull brings in the rest.
        assertEquals(23, kyGrid.getAdapter().getCount());
        assertTrue(texts(kyGrid).contains("考研英语阅读\n") && texts(kyGrid).contains("考研真题精讲 20\n"));
    }

    @Test
    public void aClassRowOpensItsDetailAndOnlyTheAuditionLessonPlays() {
        HomeActivity home = home("01", 1);
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.girdview);
        waitFor(() -> texts(grid).contains("专四语法通关"));
        // Tapping the class row opens its audition screen. That screen must show the price, the
        // teacher, a lesson, a comment and both buttons.
        tapRow(grid, "专四语法通关");
        NetClassAuditionActivity audition = next(home, NetClassAuditionActivity.class);
        shows(audition, "¥199.0", "主讲老师:李老师", "第2讲 非谓语动词", "语法讲解细致", "立即购买", "领取优惠券");

        AdapterView<?> lessons = (AdapterView<?>) audition.findViewById(R.id.lvHours);
        // Tapping a lesson other than the audition one starts no activity and only raises the
        // toast, because the class has not been bought.
        tapRow(lessons, "第2讲 非谓语动词");
        assertNull(shadowOf(audition).getNextStartedActivity());
        assertEquals("购买后即可观看全部课时", ShadowToast.getTextOfLatestToast());
        // The audition lesson does play: the started intent names VideoActivity and carries 1021
        // as videoId.
        tapRow(lessons, "第1讲 时态与语态");
        Intent play = shadowOf(audition).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1021", play.getStringExtra("videoId"));
    }

    @Test
    public void aFreeClassIsTakenAndListedAndAPaidOneGoesToTheOrder() {
        AppHolder.getInstance().setLevelType("01");
        // Opens the audition screen directly by intent with nvId 101 and nvcvId 1011, skipping the
        // list. Class 101 is free, so its buy button carries the free-claim label.
        Intent free = new Intent(RuntimeEnvironment.getApplication(), NetClassAuditionActivity.class)
                .putExtra("nvId", "101").putExtra("nvcvId", "1011");
        NetClassAuditionActivity audition = Robolectric.buildActivity(NetClassAuditionActivity.class, free).setup().get();
        shows(audition, "免费领取");
        // With no user logged in, claiming the class starts LoginActivity instead of taking it.
        audition.findViewById(R.id.tvBuy).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(audition).getNextStartedActivity().getComponent().getClassName());

        login();
        // Once the user is logged in, the same button takes the class on the spot and switches to
        // the study label. The class then lists in MyNetClassActivity.
        audition.findViewById(R.id.tvBuy).performClick();
        shows(audition, "去学习");
        MyNetClassActivity mine = Robolectric.buildActivity(MyNetClassActivity.class).setup().get();
        shows(mine, "专四听力精讲");

        AppHolder.getInstance().setLevelType("02");
        // Copying the free intent keeps its component and extras. Both ids are then overwritten to
        // point at paid class 202, under the level 02 set just above.
        Intent paid = new Intent(free).putExtra("nvId", "202").putExtra("nvcvId", "2021");
        NetClassAuditionActivity paidAudition = Robolectric.buildActivity(NetClassAuditionActivity.class, paid).setup().get();
        shows(paidAudition, "¥169.0", "立即购买");
        // A paid class's buy button leads to the order confirmation screen. Its product line must
        // name the class, its price and its kind.
        paidAudition.findViewById(R.id.tvBuy).performClick();
        ConfrimOrderctivity order = next(paidAudition, ConfrimOrderctivity.class);
        String line = texts(order.findViewById(R.id.lvProInfo));
        assertTrue(line, line.contains("专八人文知识") && line.contains("¥169.0") && line.contains("网课"));
    }

    @Test
    public void myClassesOpenByTheirKindAndThePaperHubListsTheFamousTeachers() {
        // User 1 owns classes 102 and 104 before logging in. Class 101 stays unowned, so it must
        // not appear among my classes.
        Purchases.ownClass(backend, "1", "102");
        Purchases.ownClass(backend, "1", "104");
        login();
        HomeActivity home = home("01", 4);
        home.findViewById(R.id.tvMyNetClass).performClick();
        MyNetClassActivity mine = next(home, MyNetClassActivity.class);
        shows(mine, "专四写作直播回放", "专四语法通关");
        assertFalse(shown(mine).contains("专四听力精讲"));

        // The pull-to-refresh wrapper is not itself an AdapterView, so rows are tapped on the grid
        // it wraps.
        AdapterView<?> grid = ((PullToRefreshGridView) mine.findViewById(R.id.pullGridView)).getRefreshableView();
        tapRow(grid, "专四语法通关");
        // A recorded class opens its lessons in MyNetClassDetailActivity, while the live replay
        // tapped next opens a web page instead.
        MyNetClassDetailActivity detail = next(mine, MyNetClassDetailActivity.class);
        shows(detail, "第1讲 时态与语态");
        tapRow(grid, "专四写作直播回放");
        Intent live = shadowOf(mine).getNextStartedActivity();
        assertEquals(ProgressWebViewActivity.class.getName(), live.getComponent().getClassName());
        // The replay's URL is the backend's base URL plus /files/live.html, so it follows whatever
        // base URL the backend has.
        assertEquals(backend.url() + "/files/live.html", live.getStringExtra("url"));

        MyBoughtPaperActivity hub = Robolectric.buildActivity(MyBoughtPaperActivity.class).setup().get();
        // The hub's video entry reuses MyNetClassActivity under the teachers' heading. It lists
        // classes whether owned or not: 101 is unowned here and must still show.
        hub.findViewById(R.id.llVideo).performClick();
        MyNetClassActivity famous = next(hub, MyNetClassActivity.class);
        shows(famous, "名师视频", "专四听力精讲", "专四语法通关");
    }

    @Test
    public void aCommentOnMyClassShowsAmongItsComments() {
        Purchases.ownClass(backend, "1", "102");
        login();
        // Opens owned class 102 directly by intent with nvId, nvcvId and nvName. The comment that
        // already exists must be listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyNetClassDetailActivity.class)
                .putExtra("nvId", "102").putExtra("nvcvId", "1021").putExtra("nvName", "专四语法通关");
        MyNetClassDetailActivity detail = Robolectric.buildActivity(MyNetClassDetailActivity.class, intent).setup().get();
        shows(detail, "语法讲解细致");
        // Sending with an empty field must raise the empty-content toast.
        detail.findViewById(R.id.tvSend).performClick();
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) detail.findViewById(R.id.etComment)).setText("例句很实用");
        detail.findViewById(R.id.tvSend).performClick();
        View list = detail.findViewById(R.id.lvComments);
        waitFor(() -> texts(list).contains("例句很实用"));
        String comments = texts(list);
        // The new comment must list above the older one and carry the logged-in user's name.
        // Sending must also leave the input field cleared.
        assertTrue(comments, comments.indexOf("例句很实用") < comments.indexOf("语法讲解细致"));
        assertTrue(comments.contains("演示用户"));
        assertEquals("", ((EditText) detail.findViewById(R.id.etComment)).getText().toString());
    }

    @Test
    public void aLessonPlaysFromTheBackendAndItsCachedVideoIsListedAndDeleted() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyNetClassDetailActivity.class)
                .putExtra("nvId", "101").putExtra("nvName", "专四听力精讲");
        MyNetClassDetailActivity detail = Robolectric.buildActivity(MyNetClassDetailActivity.class, intent).setup().get();
        shows(detail, "第3讲 长对话");
        AdapterView<?> lessons = (AdapterView<?>) detail.findViewById(R.id.lvHours);
        // A chapter header row starts nothing; only lesson rows play.
        tapRow(lessons, "第一章 听力基础");
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The cache DAO is read directly, so the test checks what the player stored rather than
        // what a screen shows.
        ORMLiteDaoVideoUtils videos = new ORMLiteDaoVideoUtils(RuntimeEnvironment.getApplication());
        // Each of the two lessons is played, started and cached in turn. This leaves two cache
        // records for the delete steps below.
        for (String lesson : new String[]{"第2讲 短对话", "第3讲 长对话"}) {
            tapRow(lessons, lesson);
            VideoActivity player = next(detail, VideoActivity.class);
            ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
            // With nothing cached yet, playback streams from the backend under /files/video/101.
            assertTrue(video.getVideoURIString(), video.getVideoURIString().startsWith(backend.url() + "/files/video/101"));
            // Robolectric's video view does not prepare by itself, so onPrepared is fired by hand.
            // The player must then be in the started state.
            video.getOnPreparedListener().onPrepared(null);
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
            // Tapping the title bar's right text caches the lesson, after which the player shows
            // the cached label.
            player.findViewById(R.id.tvRightText).performClick();
            shows(player, "已缓存");
        }
        // 1013 is the id of the third lecture, as the replay below confirms by playing from this
        // same file. Its record's cache path must point to a non-empty file.
        File cached = new File(videos.qryVideo("1013").getCachePath());
        assertTrue(cached.length() > 0);
        tapRow(lessons, "第3讲 长对话");
        VideoActivity replay = next(detail, VideoActivity.class);
        // Once a lesson is cached, the player uses the local file path instead of the backend URI.
        assertEquals(cached.getPath(), shadowOf((VideoView) replay.findViewById(R.id.videoView)).getVideoPath());
        assertTrue(shown(replay).contains("已缓存"));

        HomeActivity home = home("01", 4);
        home.findViewById(R.id.VideotvWrongChche).performClick();
        MyVideoWrongChche cache = next(home, MyVideoWrongChche.class);
        RecyclerView list = (RecyclerView) cache.findViewById(R.id.recyclerView_vidoCache);
        shows(cache, "第2讲 短对话", "第3讲 长对话");
        // The right text toggles edit mode. Its label turns to the cancel label, and each row's
        // checkbox appears.
        cache.findViewById(R.id.tvRightText).performClick();
        assertEquals("取消", ((TextView) cache.findViewById(R.id.tvRightText)).getText().toString());
        waitFor(() -> list.getChildAt(1).findViewById(R.id.cb_video_select).isShown());
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_video_select)).performClick();
        cache.findViewById(R.id.imageView_videoCache_delete).performClick();
        // Deleting removes the row, the file on disk and the DAO record together; the three checks
        // that follow cover each of these.
        waitFor(() -> list.getChildCount() == 1);
        assertFalse(cached.exists());
        assertNull(videos.qryVideo("1013"));
        assertTrue(shown(cache).contains("第2讲 短对话") && !shown(cache).contains("第3讲 长对话"));

        cache.findViewById(R.id.tvRightText).performClick();
        // Select-all followed by delete clears the rest. The empty text shows, the DAO holds no
        // video, and the right text returns to the edit label.
        cache.findViewById(R.id.textView_videoCache_allSelect).performClick();
        cache.findViewById(R.id.imageView_videoCache_delete).performClick();
        shows(cache, "暂无缓存");
        assertTrue(videos.qryVideos().isEmpty());
        assertEquals("编辑", ((TextView) cache.findViewById(R.id.tvRightText)).getText().toString());
    }

    @Test
    public void aClassCodeIsRefused() {
        login();
        AppHolder.getInstance().setLevelType("02");
        // nothing in the app opens this screen: it is registered and opened directly
        CouponsToClassActivity redeem = Robolectric.buildActivity(CouponsToClassActivity.class).setup().get();
        EditText code = (EditText) redeem.findViewById(R.id.etCode);
        // Confirming with no code entered only raises the prompt toast.
        redeem.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输入优惠券码", ShadowToast.getTextOfLatestToast());

        // the stand-in, as a licence server, accepts no class code
        code.setText("WK2024");
        // The backend refuses any code here, and the refusal starts no activity.
        redeem.findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("兑换码不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(redeem).getNextStartedActivity());
    }

    @Test
    public void aVideoThatCanNotBeFetchedIsNotCached() {
        // Video id 9999 cannot be fetched from the backend, so caching it has to fail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("videoId", "9999").putExtra("videoName", "缺失的课");
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        TextView cache = (TextView) player.findViewById(R.id.tvRightText);
        cache.performClick();
        waitFor(() -> "缓存失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed cache keeps the uncached label and writes no DAO record at all.
        assertEquals("缓存", cache.getText().toString());
        ORMLiteDaoVideoUtils videos = new ORMLiteDaoVideoUtils(RuntimeEnvironment.getApplication());
        assertNull(videos.qryVideo("9999"));
        assertTrue(videos.qryVideos().isEmpty());

        // Without a videoId extra, the player toasts that there is no video and blanks its right
        // text, so there is nothing to tap for caching.
        VideoActivity none = Robolectric.buildActivity(VideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)).setup().get();
        assertEquals("暂无视频", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) none.findViewById(R.id.tvRightText)).getText().toString());
    }
}
