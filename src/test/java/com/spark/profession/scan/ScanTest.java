/*
 * Drives the QR-scan flows through Robolectric, starting from the bought-paper hub and from the
 * home screen, and checks which screen each scanned code opens and what it shows. The hub helper
 * logs a user in before building the screen, and activeHub activates that user's level first, so
 * every scan runs against known purchase state on the shared backend. Each test scans and then
 * follows the resulting intents into players, lists, an exam and its score report. The last test
 * watches the newest MediaPlayer to check pause, resume and moving to another entry.
 */
package com.spark.profession.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.activity.ActiveBookActivity;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.MyBoughtPaperActivity;
import com.spark.profession.activity.MyNetClassActivity;
import com.spark.profession.activity.ProgressWebViewActivity;
import com.spark.profession.activity.RealExamCategoryActivity;
import com.spark.profession.activity.SimpleExamActivity;
import com.spark.profession.activity.SimpleExamOnlineActivity;
import com.spark.profession.activity.SimpleExamReportActivity;
import com.spark.profession.activity.SimpleListenDetailActivity;
import com.spark.profession.activity.SimpleVideoActivity;
import com.spark.profession.activity.SimpleWordScreenListActivity;
import com.spark.profession.activity.SimpleWritingActivity;
import com.spark.profession.activity.SimpleWritingDetailActivity;
import com.spark.profession.activity.WordScreenListenActivity;
import com.spark.profession.activity.WordScreenListenDetailActivity;
import com.spark.profession.entity.WordScreenListenDetail;
import com.spark.profession.video_player.VideoActivity;
import com.spark.profession.vocab.ScreenCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import backend.Purchases;

/**
 * Scanning a QR code from the home page and the bought-paper hub, and the simple-series bundles it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest extends ScreenCase {

    /**
     * Logs the user in before building, since the hub reads the logged-in user when created;
     * setup() runs the full create-start-resume lifecycle.
     */
    private static MyBoughtPaperActivity hub(String phone) {
        loginAs(phone, "01");
        return Robolectric.buildActivity(MyBoughtPaperActivity.class).setup().get();
    }

    /** The hub of user 11, whose CET-4 papers count as activated. */
    private MyBoughtPaperActivity activeHub() {
        // The level is activated on the backend before the hub is built, so the screen starts with
        // it active.
        Purchases.activateLevel(backend, "11", "01");
        return hub("13800000011");
    }

    @Test
    public void scannedCodesOpenTheirScreensAfterTheActivationCheck() {
        // The DEMO user has nothing activated, so a scan is stopped by the activation prompt.
        MyBoughtPaperActivity inactive = hub(DEMO);
        scan(inactive, "DTJ161-1");
        assertTrue(dialogText(), dialogText().contains("当前学段试卷未激活,请先激活试卷"));
        // The tv_cancel button of this prompt is the one that leads on to ActiveBookActivity.
        answerDialog(R.id.tv_cancel);
        started(inactive, ActiveBookActivity.class);

        MyBoughtPaperActivity hub = activeHub();
        // Set 1001 is also activated for user 11 before the scans below.
        Purchases.activateSet(backend, "11", "1001");
        // A code inside a URL is taken from its last path part: the URL ending in DSQ171-3 arrives
        // as the "code" extra DSQ171-3.
        scan(hub, "http://qr.example/DSQ171-3");
        assertEquals("DSQ171-3", started(hub, WordScreenListenActivity.class).getStringExtra("code"));
        scan(hub, "QZKC4");
        started(hub, RealExamCategoryActivity.class);
        scan(hub, "MSSP4");
        assertEquals("mingshi", started(hub, MyNetClassActivity.class).getStringExtra("from"));
        // MSSP6 belongs to a different level from the one activated, so only the mismatch toast
        // appears.
        scan(hub, "MSSP6");
        assertEquals("您当前的学段为不符", toast());
        // Confirms the rejected scan started nothing.
        assertNull(shadowOf(hub).getNextStartedActivity());

        scan(hub, "DTJ161-1");
        WordScreenListenDetailActivity player = next(hub, WordScreenListenDetailActivity.class);
        ListView lyrics = player.findViewById(R.id.lrcListView);
        // Lyrics load asynchronously, so the test waits for a later line before checking that the
        // list begins with the first line.
        waitFor(() -> texts(lyrics).contains("Here is the news."));
        assertTrue(texts(lyrics).startsWith("Good evening."));
        // An unknown code still opens the player; the failure shows only later, as a toast, once
        // the lookup returns.
        scan(hub, "NOPE-1");
        next(hub, WordScreenListenDetailActivity.class);
        waitFor(() -> "该二维码没有对应的听力".equals(toast()));
        assertEquals("该二维码没有对应的听力", toast());

        // homeIndex is static and other tests change it, so it is reset for the home screen to
        // open on its first tab.
        HomeActivity.homeIndex = 0;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        scan(home, "DSQ163-14");
        WordScreenListenActivity set = next(home, WordScreenListenActivity.class);
        Intent listen = set.getIntent();
        // Scanning from home sends "scan_new_4" as the "from" extra, alongside the scanned code.
        assertEquals("DSQ163-14 scan_new_4", listen.getStringExtra("code") + " " + listen.getStringExtra("from"));
        // The set list fills asynchronously; the test waits for one entry, then checks a second
        // entry is present too.
        waitFor(() -> texts(set.findViewById(R.id.listView)).contains("2016年12月 第1套"));
        assertTrue(texts(set.findViewById(R.id.listView)).contains("2016年6月 第1套"));
        scan(home, "QZKC6");
        assertEquals("您当前的学段为不符", toast());
        // From home the same DTJ161-1 code opens the player directly, with "from" set to "scan".
        scan(home, "DTJ161-1");
        assertEquals("scan", started(home, WordScreenListenDetailActivity.class).getStringExtra("from"));
    }

    /** Picks the choice in whichever page of the exam shows it. */
    private static void choose(SimpleExamActivity exam, String choice) {
        // ViewPager keeps neighbouring pages as children, so the text check looks across all of
        // them until the choice shows up.
        waitFor(() -> texts(exam.findViewById(R.id.viewPager)).contains(choice));
        ViewGroup pages = exam.findViewById(R.id.viewPager);
        // The loop picks the first page whose list has the choice; if no page has it, nothing is
        // tapped.
        for (int i = 0; i < pages.getChildCount(); i++) {
            ListView page = pages.getChildAt(i).findViewById(R.id.listView);
            if (texts(page).contains(choice)) {
                tapRow(page, choice);
                return;
            }
        }
    }

    @Test
    public void aSimpleExamIsAnsweredAndScoredWithTheWrongAnswersInRed() {
        MyBoughtPaperActivity hub = activeHub();
        // The code after the URL's last slash decides the bundle; this one opens the list of
        // simple exam papers.
        scan(hub, "http://qr.example/j??KCYY4-1");
        SimpleExamOnlineActivity papers = next(hub, SimpleExamOnlineActivity.class);
        tapRow(papers.findViewById(R.id.lv_paper_list), "第1套");
        SimpleExamActivity exam = next(papers, SimpleExamActivity.class);
        // a pick changed before the page turns turns it once
        choose(exam, "A flood.");
        choose(exam, "A fire.");
        // Question 1 was picked twice, but the page moves only once, to "2.".
        waitFor(() -> !"1.".equals(text(exam, R.id.testNum)));
        assertEquals("2.", text(exam, R.id.testNum));
        choose(exam, "Ten.");
        choose(exam, "At a bank.");
        // After question 3 is answered the pager is on "4." and the submit bar appears.
        waitFor(() -> exam.findViewById(R.id.llJiaojuan).getVisibility() == View.VISIBLE);
        assertEquals("4.", text(exam, R.id.testNum));

        exam.findViewById(R.id.tvJiaojuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmitPaper).performClick();
        SimpleExamReportActivity report = next(exam, SimpleExamReportActivity.class);
        // The report loads asynchronously; 50% is the news-section rate that appears once it has
        // arrived.
        waitFor(() -> "50%".equals(text(report, R.id.tvValue)));
        // Two news answers with one wrong give 50%; the single long-dialogue answer was right,
        // giving 100%; the passage section had no answers, so 0%.
        assertEquals("新闻听力 共答题2道 正确率50% | 长对话 共答题1道 正确率100% | 短文听力 共答题0道 正确率0%",
                text(report, R.id.tvName1) + " " + text(report, R.id.tvNum1) + " " + text(report, R.id.tvRate1) + " | "
                        + text(report, R.id.tvName2) + " " + text(report, R.id.tvNum2) + " " + text(report, R.id.tvRate2)
                        + " | " + text(report, R.id.tvName3) + " " + text(report, R.id.tvNum3) + " "
                        + text(report, R.id.tvRate3));
        RecyclerView news = report.findViewById(R.id.recyclerView1);
        // Waits for both news rows to be laid out before reading their children.
        waitFor(() -> news.getChildCount() == 2);
        TextView wrong = news.getChildAt(1).findViewById(R.id.choice);
        // Row 1 holds question 2, the wrongly answered one; its choice text is red, while row 0's
        // is black.
        assertEquals("2 A C", texts(news.getChildAt(1)).trim().replace('\n', ' '));
        assertEquals(report.getResources().getColor(R.color.text_red), wrong.getCurrentTextColor());
        assertEquals(report.getResources().getColor(R.color.text_black),
                ((TextView) news.getChildAt(0).findViewById(R.id.choice)).getCurrentTextColor());
        assertEquals(ProgressWebViewActivity.class.getName(), tapped(report, R.id.tvLookAnalysis).getComponent().getClassName());
    }

    /**
     * Returns null when the click started no activity, so callers chaining getComponent() rely on
     * a start happening.
     */
    private static Intent tapped(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theOtherBundlesOpenTheScreenOfTheirSeriesType() {
        MyBoughtPaperActivity hub = activeHub();
        scan(hub, "x??SPH4-1");
        // The "datas" extra is a serializable list; this bundle carries two entries.
        assertEquals(2, ((java.util.List<?>) started(hub, SimpleWritingDetailActivity.class).getSerializableExtra("datas")).size());

        scan(hub, "x??ZMTL4-1");
        Intent zmtl = started(hub, WordScreenListenDetailActivity.class);
        assertEquals("simple_scan It is a fine day.", zmtl.getStringExtra("from") + " "
                + ((WordScreenListenDetail) zmtl.getSerializableExtra("detail")).getContent());
        // started() yields only the intent, so the player is built from it to test what back
        // navigation does.
        WordScreenListenDetailActivity player = Robolectric.buildActivity(WordScreenListenDetailActivity.class, zmtl).setup().get();
        // Back from a player opened by this bundle goes to the bundle's subtitle-listening list,
        // not to the hub.
        player.onBackPressed();
        SimpleWordScreenListActivity list = next(player, SimpleWordScreenListActivity.class);
        ListView items = list.findViewById(R.id.listView);
        waitFor(() -> texts(items).contains("简系列字幕听力 2"));
        tapRow(items, "简系列字幕听力 2");
        Intent item = started(list, WordScreenListenDetailActivity.class);
        // The second row gives the zero-based position 1, with "from" set to "simple_list".
        assertEquals("simple_list 1", item.getStringExtra("from") + " " + item.getIntExtra("position", -1));

        scan(hub, "x??XXSP4-1");
        SimpleVideoActivity videos = next(hub, SimpleVideoActivity.class);
        // The grid is wrapped by a pull-to-refresh view, so rows are tapped on its inner
        // refreshable view.
        tapRow(((com.handmark.pulltorefresh.library.PullToRefreshGridView) videos.findViewById(R.id.pullGridView))
                .getRefreshableView(), "写作开头技巧");
        assertEquals("1011", started(videos, VideoActivity.class).getStringExtra("videoId"));

        scan(hub, "x??XZFY4-1");
        SimpleWritingActivity writing = next(hub, SimpleWritingActivity.class);
        assertEquals("简写作", text(writing, R.id.tvTitle));
        tapRow(writing.findViewById(R.id.ListView), "图表作文");
        assertTrue(started(writing, ProgressWebViewActivity.class).getStringExtra("url").endsWith("/files/simple.html"));

        scan(hub, "x??DTJ161-59");
        SimpleWritingActivity words = next(hub, SimpleWritingActivity.class);
        // The same SimpleWritingActivity serves several bundles; the title tells which content it
        // was opened for.
        assertEquals("新闻词汇", text(words, R.id.tvTitle));
        tapRow(words.findViewById(R.id.ListView), "casualty");
        SimpleListenDetailActivity word = next(words, SimpleListenDetailActivity.class);
        assertEquals("casualty 伤亡人员", text(word, R.id.tvWord) + " " + text(word, R.id.tvMeaning));

        scan(hub, "x??JXZ4-1");
        SimpleWritingActivity reading = next(hub, SimpleWritingActivity.class);
        tapRow(reading.findViewById(R.id.ListView), "朗读范文");
        assertEquals(0, started(reading, SimpleWritingDetailActivity.class).getIntExtra("position", -1));

        // An unknown code in this form gives the "no content" toast, not the one for listening.
        scan(hub, "x??NOPE");
        waitFor(() -> "该二维码没有对应的内容".equals(toast()));
        assertEquals("该二维码没有对应的内容", toast());
    }

    @Test
    public void theCheckingPlayerResumesWhereItPausedAndLoadsTheEntryMovedToWhilePaused() {
        MyBoughtPaperActivity hub = activeHub();
        scan(hub, "x??SPH4-1");
        SimpleWritingDetailActivity check = next(hub, SimpleWritingDetailActivity.class);
        View play = check.findViewById(R.id.ivPlayAndPause);
        play.performClick();
        // players is a list shared with the base class; its newest entry is the player this screen
        // created.
        waitFor(() -> state(players.get(players.size() - 1)) == State.STARTED);
        android.media.MediaPlayer player = players.get(players.size() - 1);
        // Pausing and then playing again leaves the same player STARTED, so it resumes instead of
        // being replaced.
        play.performClick();
        play.performClick();
        assertEquals(State.STARTED, state(player));

        // Moving to the next entry while paused and then pressing play loads that entry's audio
        // into the same player.
        play.performClick();
        check.findViewById(R.id.tvNext).performClick();
        play.performClick();
        // The expected source is built from the backend's base URL plus the next entry's audio
        // path and id 612.
        assertEquals(DataSource.toDataSource(backend.url() + "/files/vocab.wav?id=612"), shadowOf(player).getDataSource());
    }
}
