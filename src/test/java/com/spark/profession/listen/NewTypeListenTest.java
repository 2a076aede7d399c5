/*
 * Drives the new-type listening screens end to end against the backend. The first test walks a
 * paper from its download through its chapters, answer scoring, the player's modes, the timer, the
 * report and the cache manager. Two shorter tests cover an offline start and a chapter downloaded
 * from inside the player, with a word looked up in its transcript. Each screen is opened from the
 * one before it through next, so later steps depend on what earlier clicks left behind, above all
 * the files in paper()'s folder. Playback is checked on the newest shadowed MediaPlayer, whose
 * completion listener is invoked to end a chapter.
 */
package com.spark.profession.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.activity.ListenAchievementReportActivity;
import com.spark.profession.activity.ListenActivity;
import com.spark.profession.activity.NewTypeCacheActivity;
import com.spark.profession.activity.NewTypeListenActivity;
import com.spark.profession.activity.NewTypeListenListActivity;
import com.spark.profession.activity.NewTypeListenMangerActivity;
import com.spark.profession.widget.CustomAlertDialog1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * New-type listening practice: the papers, a paper's download, its chapters, the questions answered and scored
 * by the stand-in, the transcript, the player's modes and timer, the report.
 */
@RunWith(RobolectricTestRunner.class)
public class NewTypeListenTest extends ListenCase {

    /** The downloaded paper's folder (each test has its own storage). */
    static File paper(String file) {
        // The folder name has no slash, although the third test passes a paperName with one; that
        // test still expects its audio here, so the slash never reaches the path.
        return new File(Environment.getExternalStorageDirectory(), "Spark/spark_new_listen1/2016年12月第1套/" + file);
    }

    @Test
    public void aPaperIsDownloadedThenPractisedChapterByChapterWithItsAnswersScored() {
        // Downloads, answers and the report all run under the user who logs in here; the rest of
        // the test takes that login as given.
        login("01");
        NewTypeListenActivity papers = Robolectric.buildActivity(NewTypeListenActivity.class).setup().get();
        waitFor(() -> shown(papers).contains("2016年"));
        ListView years = (ListView) papers.findViewById(R.id.lvListenPaperYear);
        // Child 0 of the year list and child 0 of its grid are the first year and its first paper,
        // whose not-downloaded mark is checked before anything is fetched.
        View cover = ((GridView) years.getChildAt(0).findViewById(R.id.gridview)).getChildAt(0);
        assertEquals(View.VISIBLE, cover.findViewById(R.id.notdownload).getVisibility());

        cover.performClick();
        // The cover's click only offers the download; nothing is fetched until the dialog's
        // confirm button is answered.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog1);
        answerDialog(R.id.tv_confirm);
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        for (String question : new String[]{"7111", "7121", "7131"}) {
            // Each of the paper's three chapter audios must be larger than 1000 bytes, so a file
            // that is empty or was cut short fails, with the chapter id as the message.
            assertTrue(question, paper(question + ".mp3").length() > 1000);
        }
        // The cover is looked up again instead of reusing the earlier view, because the grid may
        // have rebuilt its children when the download finished.
        View downloaded = ((GridView) years.getChildAt(0).findViewById(R.id.gridview)).getChildAt(0);
        assertEquals(View.INVISIBLE, downloaded.findViewById(R.id.notdownload).getVisibility());

        // a downloaded paper opens its chapters from the store
        downloaded.performClick();
        NewTypeCacheActivity cache = next(papers, NewTypeCacheActivity.class);
        RecyclerView chapters = (RecyclerView) cache.findViewById(R.id.recyclerView_newtypeCache);
        assertTrue(shown(cache), shown(cache).contains("News Report 1\nConversation 1\nPassage 1"));
        View second = chapters.getChildAt(1);
        // The tap lands 5 px inside row 1's top-left corner, on the second chapter, which holds
        // question 7121.
        tap(chapters, second.getLeft() + 5, second.getTop() + 5);
        ListenActivity listen = next(cache, ListenActivity.class);

        // the question shows when the eye is on; a pick is scored by the stand-in
        assertTrue(shown(listen), shown(listen).contains("2.点击右下方小眼睛显示问题"));
        listen.findViewById(R.id.ivShowTitle).performClick();
        assertTrue(shown(listen).contains("2.Where will they go?"));
        ViewGroup options = (ViewGroup) listen.findViewById(R.id.optionLayout);
        options.getChildAt(0).findViewById(R.id.option).performClick();
        // The verdict stays null until the answer has reached the backend, so the test waits for
        // it before asserting; option 0 scores 0.
        waitFor(() -> backend.nqVerdict("1", "7121") != null);
        assertEquals(Integer.valueOf(0), backend.nqVerdict("1", "7121"));
        ((ViewGroup) listen.findViewById(R.id.optionLayout)).getChildAt(1).findViewById(R.id.option).performClick();
        // A second pick on the same question replaces the verdict, here with option 1, scored 1.
        waitFor(() -> backend.nqVerdict("1", "7121") == 1);
        assertEquals(Integer.valueOf(1), backend.nqVerdict("1", "7121"));

        // the chapter plays from the downloaded file; in order mode its end moves on to the next chapter
        listen.findViewById(R.id.ivPlayAndPause).performClick();
        // The path is compared through the shadow's DataSource, so the player must be given the
        // file's absolute path and not a URL.
        assertTrue(playing(paper("7121.mp3").getAbsolutePath()));
        // After one click on the mode button, a completion moves on to 7131, the next chapter.
        listen.findViewById(R.id.ivPlayType).performClick();
        shadowOf(players.get(players.size() - 1)).invokeCompletionListener();
        assertTrue(playing(paper("7131.mp3").getAbsolutePath()));
        listen.findViewById(R.id.ivShowTitle).performClick();
        // The new chapter comes up with its question hidden again, so the eye is clicked once more
        // before the question text is checked.
        assertTrue(shown(listen).contains("3.点击右下方小眼睛显示问题"));
        assertTrue(shown(listen).contains("Sleep helps students remember."));
        // in loop mode the end plays the same chapter again
        listen.findViewById(R.id.ivPlayType).performClick();
        shadowOf(players.get(players.size() - 1)).invokeCompletionListener();
        assertTrue(playing(paper("7131.mp3").getAbsolutePath()));
        listen.findViewById(R.id.ivNext).performClick();
        // 7131 is the last of the three chapters, so next stays put and only shows this toast.
        assertEquals("已经是最后一题了~", ShadowToast.getTextOfLatestToast());
        // paused, a move to another chapter plays that chapter at the next play
        listen.findViewById(R.id.ivPlayAndPause).performClick();
        listen.findViewById(R.id.ivPrevious).performClick();
        listen.findViewById(R.id.ivPlayAndPause).performClick();
        assertTrue(playing(paper("7121.mp3").getAbsolutePath()));
        listen.findViewById(R.id.ivPlayAndPause).performClick();
        listen.findViewById(R.id.ivNext).performClick();
        listen.findViewById(R.id.ivPlayAndPause).performClick();
        assertTrue(playing(paper("7131.mp3").getAbsolutePath()));

        // the timer counts up from 00:00 once started
        listen.findViewById(R.id.rlClockHint).performClick();
        listen.findViewById(R.id.llRightContent).performClick();
        waitFor(() -> !"00:00".equals(((TextView) listen.findViewById(R.id.tvRightText)).getText().toString()));
        // Once the timer reads something other than 00:00, a value that begins with 00:0 shows it
        // counted up from zero, by fewer than 10 seconds.
        assertTrue(((TextView) listen.findViewById(R.id.tvRightText)).getText().toString().startsWith("00:0"));

        // The papers screen is still alive, so its achievement button opens the report straight
        // from it.
        papers.findViewById(R.id.rlAchievement).performClick();
        ListenAchievementReportActivity report = next(papers, ListenAchievementReportActivity.class);
        assertTrue(shown(report).contains("成绩报告"));

        // the downloaded papers with their sizes: select all, delete
        NewTypeListenMangerActivity manager = Robolectric.buildActivity(NewTypeListenMangerActivity.class).setup().get();
        // The row shows the folder's name and its size in MB to two places, here the three
        // downloaded audio files together.
        assertTrue(shown(manager), shown(manager).contains("2016年12月第1套\n0.09MB"));
        manager.findViewById(R.id.allselect).performClick();
        // There is one downloaded paper, so the first tap on select-all selects 1 item.
        assertEquals("已选择1项", ((TextView) manager.findViewById(R.id.haveselect)).getText().toString());
        // a second tap selects none, a third all again
        manager.findViewById(R.id.allselect).performClick();
        assertEquals("已选择0项", ((TextView) manager.findViewById(R.id.haveselect)).getText().toString());
        manager.findViewById(R.id.allselect).performClick();
        manager.findViewById(R.id.im_delete).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // paper("") is the paper's folder itself; deleting removes the folder as well as its row.
        assertTrue(!paper("").exists() && !shown(manager).contains("2016年12月第1套"));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.nocache).getVisibility());
    }

    @Test
    public void offlineBeforeAnyListWasStoredThePapersOpenEmpty() {
        login("01");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen cannot fetch the papers, and no list has been stored
        // yet, so the year list opens with no rows.
        shadowOf(network).setActiveNetworkInfo(null);
        NewTypeListenActivity papers = Robolectric.buildActivity(NewTypeListenActivity.class).setup().get();
        assertEquals(0, ((ListView) papers.findViewById(R.id.lvListenPaperYear)).getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // where each word is drawn
    public void aChapterChosenByTypeIsDownloadedWherePlaybackReadsItAndItsTranscriptLooksUpWords() {
        login("01");
        // paperId 7001 is the paper whose chapters include 7111; the list screen reads these two
        // extras from the intent.
        Intent intent = new Intent().putExtra("paperId", "7001").putExtra("paperName", "2016年12月/第1套");
        NewTypeListenListActivity list = Robolectric.buildActivity(NewTypeListenListActivity.class, intent).setup().get();
        // The chapter list is read directly from the activity as well as from the screen, so the
        // wait ends only once both are filled.
        waitFor(() -> shown(list).contains("News Report 1") && list.getNewTypeListenChapterList() != null);
        ListView chapters = (ListView) list.findViewById(android.R.id.list); // the first tab's: 01 = News
        // The visible rows give exactly these texts, so the first tab holds only News Report 1.
        assertEquals("1\nNews Report 1\n\n", texts(chapters));
        // The click at position 1 opens the player on 7111, the audio that the download below
        // fetches.
        chapters.performItemClick(chapters.getChildAt(1), 1, 0);
        ListenActivity listen = next(list, ListenActivity.class);

        listen.findViewById(R.id.ivDownload).performClick();
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // The player's own download button saves the chapter to the same folder as the paper
        // download in the first test.
        assertTrue(paper("7111.mp3").length() > 1000);
        listen.findViewById(R.id.ivPlayAndPause).performClick();
        assertTrue(playing(paper("7111.mp3").getAbsolutePath()));

        ListView transcript = (ListView) listen.findViewById(R.id.lrcListView);
        // Child 0 of the transcript is the chapter's first line; the tap below needs its drawn
        // layout, hence native graphics.
        assertEquals("Heavy traffic hit the city this morning.", ((TextView) transcript.getChildAt(0)).getText().toString());
        // The tap lands inside "traffic": index 6, plus 1, is its 'r'.
        SubtitleListenTest.tapWord((TextView) transcript.getChildAt(0), "traffic");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Dialog word = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("n. 交通", ((TextView) word.findViewById(R.id.mean)).getText().toString());
        word.findViewById(R.id.bookBtn).performClick();
        // Adding the word to the book is confirmed by a toast, so the test waits for that exact
        // toast text.
        waitFor(() -> "成功添加至生词本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("成功添加至生词本", ShadowToast.getTextOfLatestToast());
    }
}
