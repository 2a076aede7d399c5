/*
 * Tests the subtitle listening screens against the backend. They cover opening an activated set
 * from home or from the bought-paper hub, a set's three papers, downloading them, playing one with
 * lyrics that follow the play position, looking up a tapped word and adding it to the word book,
 * and managing and deleting downloads. Most tests activate set 1001 for user 1 and log in as 01
 * before opening any screen; one leaves set 1002 unactivated to get the refusal. Three helpers are
 * shared: papersOf1001 opens the set's paper list, download fetches a row through its offer
 * dialog, and tapWord, also used by the new-type tests, taps a word where it is drawn.
 */
package com.spark.profession.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.LoginActivity;
import com.spark.profession.activity.MyBoughtPaperActivity;
import com.spark.profession.activity.SettingShijuanActivity;
import com.spark.profession.activity.WordListen_downloadmangerActivity;
import com.spark.profession.activity.WordScreenListenActivity;
import com.spark.profession.activity.WordScreenListenDetailActivity;
import com.spark.profession.widget.CustomAlertDialog1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Purchases;

/**
 * Subtitle listening: the activated sets, the papers of a set, a download, the player with its lyrics.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleListenTest extends ListenCase {

    @Test
    public void fromHomeThroughTheSetsToAPaperThatPlaysWithItsLyrics() {
        // Set 1001 is activated for user 1 before home opens, so once the user logs in the set
        // appears among the sets.
        Purchases.activateSet(backend, "1", "1001");
        HomeActivity home = home("01", 0);
        home.findViewById(R.id.rlNewTypeListen).performClick();
        // Without a login, the same button starts the login screen instead of the sets.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        login("01");
        home.findViewById(R.id.rlNewTypeListen).performClick();
        SettingShijuanActivity sets = next(home, SettingShijuanActivity.class);
        waitFor(() -> shown(sets).contains("听力真题"));
        ListView groups = (ListView) sets.findViewById(R.id.lv_setting_shijuan);
        GridView covers = (GridView) groups.getChildAt(0).findViewById(R.id.gridview);
        // The first cover of the first group opens the paper list, carrying its bookId, 1001, in
        // the intent.
        covers.getChildAt(0).performClick();
        WordScreenListenActivity list = next(sets, WordScreenListenActivity.class);
        assertEquals("1001", list.getIntent().getStringExtra("bookId"));

        waitFor(() -> shown(list).contains("2016年12月 第1套"));
        ListView papers = (ListView) list.findViewById(R.id.listView);
        // The adapter's count is used and not the child count, so all three papers are counted,
        // including any not laid out.
        assertEquals(3, papers.getAdapter().getCount());

        // download the first paper: its audio and its lyrics
        download(list, 0);
        // Row 0 is the June paper, whose audio is 5001; its folder is named after the paper, with
        // the space kept.
        File mp3 = new File(Environment.getExternalStorageDirectory(), "Spark/spark_subtitle_listen1/2016年6月 第1套/5001.mp3");
        assertTrue(mp3.length() > 1000);

        // a paper not downloaded plays from the stand-in, the lyrics following the play position
        papers.performItemClick(papers.getChildAt(1), 1, 1);
        WordScreenListenDetailActivity detail = next(list, WordScreenListenDetailActivity.class);
        waitFor(() -> shown(detail).contains("Heavy rain is expected"));
        detail.findViewById(R.id.ivPlayAndPause).performClick();
        assertTrue(playing(backend.url() + "/files/listen.wav"));
        ListView lyrics = (ListView) detail.findViewById(R.id.lrcListView);
        int current = detail.getResources().getColor(R.color.lyric_current);
        // The test waits until the second lyric line has the current colour, which needs the play
        // position to have moved past that line's start.
        waitFor(() -> ((TextView) lyrics.getChildAt(1)).getCurrentTextColor() == current);
        assertEquals(current, ((TextView) lyrics.getChildAt(1)).getCurrentTextColor());

        // next paper, then back to the downloaded one, which plays from its file
        detail.findViewById(R.id.ivNext).performClick();
        waitFor(() -> shown(detail).contains("Today's lecture is about sleep."));
        detail.findViewById(R.id.ivPrevious).performClick();
        waitFor(() -> shown(detail).contains("Heavy rain is expected"));
        // Two steps back from the third paper reach row 0, the downloaded paper, which then plays
        // from its file.
        detail.findViewById(R.id.ivPrevious).performClick();
        waitFor(() -> shown(detail).contains("The new library opens on Monday."));
        assertTrue(playing(mp3.getAbsolutePath()));
    }

    /** The papers of set 1001, opened as the set screen opens them. */
    static WordScreenListenActivity papersOf1001() {
        // The same extras the set screen passes, so the list behaves as if it had been opened from
        // there.
        Intent intent = new Intent().putExtra("tvTitle", "专四字幕听力").putExtra("bookId", "1001");
        WordScreenListenActivity list = Robolectric.buildActivity(WordScreenListenActivity.class, intent).setup().get();
        waitFor(() -> shown(list).contains("2016年12月 第1套"));
        return list;
    }

    static void download(WordScreenListenActivity list, int row) {
        ListView papers = (ListView) list.findViewById(R.id.listView);
        papers.getChildAt(row).findViewById(R.id.word_im).performClick();
        // The cast fails the test if the newest dialog is not the download offer.
        CustomAlertDialog1 offer = (CustomAlertDialog1) ShadowDialog.getLatestDialog();
        answerDialog(R.id.tv_confirm);
        // the row may show its tick while the file is still written; the offer is free once the download ends
        waitFor(() -> !offer.isShow() && papers.getChildAt(row).findViewById(R.id.word_right).getVisibility() == View.VISIBLE);
    }

    /** A tap on the word in a line of the lyrics, where the word is drawn. */
    static void tapWord(TextView line, String word) {
        // Adding 1 aims at the word's second character, inside the word and away from its edge:
        // "campus" in "Welcome to the campus news." starts at 15, so the tap falls on 'a' at 16; a
        // word that is missing gives -1 + 1 = 0, the line's start.
        int at = line.getText().toString().indexOf(word) + 1;
        float x = line.getTotalPaddingLeft() + line.getLayout().getPrimaryHorizontal(at);
        // y is taken 2 px above the baseline of the line that holds the character, so the tap
        // lands on the glyphs even when the text wraps.
        tap(line, x, line.getTotalPaddingTop() + line.getLayout().getLineBaseline(line.getLayout().getLineForOffset(at)) - 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // where each word is drawn
    public void aWordTappedInTheLyricsIsLookedUpAndAddedToTheNewWordBookOnce() {
        Purchases.activateSet(backend, "1", "1001");
        login("01");
        WordScreenListenActivity list = papersOf1001();
        ListView papers = (ListView) list.findViewById(R.id.listView);
        papers.performItemClick(papers.getChildAt(0), 0, 0);
        WordScreenListenDetailActivity detail = next(list, WordScreenListenDetailActivity.class);
        waitFor(() -> shown(detail).contains("Welcome to the campus news."));
        TextView line = (TextView) ((ListView) detail.findViewById(R.id.lrcListView)).getChildAt(0);

        tapWord(line, "the");   // not in the dictionary: nothing to show
        // The lookup's waiting dialog closes once the reply arrives; after that, no alert dialog
        // means the word got no entry.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the reply has come
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        tapWord(line, "campus");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        Dialog word = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("campus  [ˈkæmpəs]", ((TextView) word.findViewById(R.id.name)).getText().toString());
        assertEquals("n. 校园", ((TextView) word.findViewById(R.id.mean)).getText().toString());

        word.findViewById(R.id.bookBtn).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the reply has come
        // The first add shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        word.findViewById(R.id.bookBtn).performClick();
        // Adding the same word again is refused with this toast, so the word goes into the book
        // only once.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该单词已在生词本中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedPapersAreListedWithTheirSizeOpenFromTheCacheAndAreDeleted() {
        Purchases.activateSet(backend, "1", "1001");
        login("01");
        WordScreenListenActivity list = papersOf1001();
        list.findViewById(R.id.tvRightText).performClick();
        WordListen_downloadmangerActivity empty = next(list, WordListen_downloadmangerActivity.class);
        // Before any download, the manager shows its no-cache view.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.Word_tv_nocache).getVisibility());

        download(list, 0);
        // Rows 0 and 2 are downloaded, but row 1 is not, so the manager should list exactly two
        // papers.
        download(list, 2);
        list.findViewById(R.id.tvRightText).performClick();
        WordListen_downloadmangerActivity downloaded = next(list, WordListen_downloadmangerActivity.class);
        String rows = texts(downloaded.findViewById(R.id.word_lv));
        // texts is used with contains because the two rows may come in either order; each shows
        // its folder and 0.03MB.
        assertTrue(rows, rows.contains("2016年6月 第1套\n0.03MB") && rows.contains("2016年12月 第1套\n0.03MB"));

        // a tap opens the paper in cache mode: its lyrics from the store, its audio from the file
        ListView folders = (ListView) downloaded.findViewById(R.id.word_lv);
        // The December paper's row is found by its text, since the manager's row order is not
        // fixed.
        int row = texts(folders.getChildAt(0)).contains("2016年12月") ? 0 : 1;
        folders.getChildAt(row).performClick();
        WordScreenListenDetailActivity detail = next(downloaded, WordScreenListenDetailActivity.class);
        // In cache mode this lyric line shows at once, with no wait for the backend.
        assertTrue(shown(detail).contains("Most students need eight hours a night."));
        detail.findViewById(R.id.ivPlayAndPause).performClick();
        assertTrue(playing(new File(Environment.getExternalStorageDirectory(),
                "Spark/spark_subtitle_listen1/2016年12月 第1套/5003.mp3").getAbsolutePath()));

        // edit, select all, delete
        downloaded.findViewById(R.id.tvRightText).performClick();
        downloaded.findViewById(R.id.word_allselect).performClick();
        assertEquals("已选择2项", ((TextView) downloaded.findViewById(R.id.word_haveselect)).getText().toString());
        downloaded.findViewById(R.id.word_delete).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, folders.getAdapter().getCount());
        // The parent folder is kept but left empty, so list() returns zero names.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "Spark/spark_subtitle_listen1").list().length);
    }

    @Test
    public void theBoughtPaperHubOpensTheDefaultSetOnceOneIsChosen() {
        Purchases.activateSet(backend, "1", "1001");
        login("01");
        MyBoughtPaperActivity hub = Robolectric.buildActivity(MyBoughtPaperActivity.class).setup().get();
        // No default set has been chosen yet, so the hub shows none as its current set.
        waitFor(() -> shown(hub).contains("当前字幕听力配套：暂无"));
        hub.findViewById(R.id.llMatchedListen).performClick();
        // Without a default set, the matched-listen entry only shows a dialog asking for one.
        assertTrue(dialogText().contains("请先设置默认试卷"));

        hub.findViewById(R.id.tv_sjButton).performClick();
        SettingShijuanActivity sets = next(hub, SettingShijuanActivity.class);
        waitFor(() -> shown(sets).contains("听力真题"));
        ListView groups = (ListView) sets.findViewById(R.id.lv_setting_shijuan);
        ((GridView) groups.getChildAt(0).findViewById(R.id.gridview)).getChildAt(0).performClick();
        WordScreenListenActivity fromSets = next(sets, WordScreenListenActivity.class);

        MyBoughtPaperActivity again = Robolectric.buildActivity(MyBoughtPaperActivity.class).setup().get();
        // A fresh hub built after the choice shows the set's name as the current one.
        waitFor(() -> shown(again).contains("当前字幕听力配套：专四听力真题集"));
        again.findViewById(R.id.llMatchedListen).performClick();
        WordScreenListenActivity list = next(again, WordScreenListenActivity.class);
        waitFor(() -> shown(list).contains("2016年12月 第1套"));
        // Both routes show the same rows, so the hub opens the same set as the set screen.
        assertEquals(texts(fromSets.findViewById(R.id.listView)), texts(list.findViewById(R.id.listView)));
    }

    @Test
    public void aSetNotActivatedIsRefusedWithTheServersMessage() {
        login("01");
        // Set 1002 is never activated, so the server refuses the list.
        Intent intent = new Intent().putExtra("tvTitle", "专四字幕听力").putExtra("bookId", "1002");
        WordScreenListenActivity list = Robolectric.buildActivity(WordScreenListenActivity.class, intent).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该配套尚未激活,请先激活", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the list empty; no papers are loaded.
        assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
