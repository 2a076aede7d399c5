/*
 * Checks the wrong-question notebooks and the screens they open. Each notebook has two expandable
 * lists, filled after login: the user's own wrong questions, grouped by paper and part, and the
 * questions most often missed. Tapping a child row starts a detail or redo screen whose intent
 * carries the ids of that row's questions. The tests read those ids back, and some then build the
 * started screen from that intent. The later tests build the detail screens directly from
 * hand-made intents and step through questions, transcripts, the analysis page and the audio
 * player's state across pause and resume.
 */
package com.spark.profession.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.LoginActivity;
import com.spark.profession.activity.MyBoughtPaperActivity;
import com.spark.profession.activity.NewTypeListenActivity;
import com.spark.profession.activity.NewTypeListenWrongDetailActivity;
import com.spark.profession.activity.NewTypeListenWrongNoteBookActivity;
import com.spark.profession.activity.RealExamListen3Activity;
import com.spark.profession.activity.RealExamRead3Activity;
import com.spark.profession.activity.WrongNotebookActivity;
import com.spark.profession.activity.WrongNotebookRealExamActivity;
import com.spark.profession.activity.WrongListenQuestion2Activity;
import com.spark.profession.activity.WrongListenQuestionActivity;
import com.spark.profession.listen_player.Player;
import com.spark.profession.entity.CommonWrong;
import com.spark.profession.entity.MyWrongSubjet;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The wrong-question notebooks, filled from the answers the stand-in holds for the demo user, and the redo of a
 * group.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongNotebookTest extends ReportCase {

    /**
     * Casts the view with that id; both lists of each notebook are looked up this way.
     */
    private static ExpandableListView list(android.app.Activity activity, int id) {
        return (ExpandableListView) activity.findViewById(id);
    }

    /** The question ids a detail screen was opened with. */
    private static String ids(Intent intent) {
        // Joins the nqptId of each entry of the "tlList" extra with single spaces. trim drops the
        // trailing space, so one id gives just that id and an empty list gives an empty string.
        StringBuilder ids = new StringBuilder();
        for (Object type : (List<?>) intent.getSerializableExtra("tlList")) {
            ids.append(((MyWrongSubjet.SubjectType) type).getNqptId()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void theUserCentreNotebookListsBothKindsAndRedoesAGroup() {
        HomeActivity home = home("01", 4);
        home.findViewById(R.id.tvWrongNotebook).performClick();
        assertEquals("登录才能查看", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes the queued login intent off the list, so the screen started
        // by the second click is the notebook rather than the login screen.
        shadowOf(home).getNextStartedActivity();

        login("01");
        home.findViewById(R.id.tvWrongNotebook).performClick();
        WrongNotebookActivity book = next(home, WrongNotebookActivity.class);
        ExpandableListView mine = list(book, R.id.lvWrongSubject);
        ExpandableListView common = list(book, R.id.lvCommonWrong);
        // The test waits for a first group before expanding it, and expanding is what makes the
        // child rows appear in texts and in row positions.
        waitFor(() -> mine.getExpandableListAdapter().getGroupCount() > 0);
        mine.expandGroup(0);
        // new-type listening: no 长对话 (cdhl) wrong, so 短文理解 (ddhl) comes first and 讲座/讲话 (dzyd) second
        assertEquals("2016年6月四级新题型听力\n共错2个\n1\n短文理解\n1个\n2\n讲座/讲话\n1个\n", texts(mine));
        // With group 0 expanded, position 0 is the paper header, 1 the first part and 2 the
        // second, so this taps 讲座/讲话 and its single question.
        row(mine, 2).performClick();
        Intent detail = started(book, NewTypeListenWrongDetailActivity.class);
        assertEquals("n401q4", ids(detail));
        waitFor(() -> texts(common).contains("第4题"));
        assertTrue(texts(common), texts(common).startsWith("2016年6月四级新题型听力\n第1题\n错误率 \n100%\n第4题\n错误率 \n100%\n第2题"));

        // Switching to the real-exam tab reloads both lists. The new first group starts collapsed,
        // hence the second expandGroup.
        book.findViewById(R.id.rbRealExam).performClick();
        waitFor(() -> texts(mine).contains("真题") && texts(common).contains("真题"));
        mine.expandGroup(0);
        // 2016年6月四级真题(第2套) was answered right throughout
        assertEquals("2016年6月四级真题(第1套)\n共错5个\n1\n听力\n3个\n2\n阅读理解\n2个\n", texts(mine));
        // Position 1 is the 听力 row with 3 wrong, so the redo intent carries those three ids, the
        // paper id and the from value 99.
        row(mine, 1).performClick();
        Intent redo = started(book, RealExamListen3Activity.class);
        assertEquals(99, redo.getIntExtra("from", 0));
        assertEquals("4161", redo.getStringExtra("paperId"));
        assertEquals(Arrays.asList("416112", "416121", "416131"), redo.getSerializableExtra("wrongIdList"));
        // the redo opens the paper with only those questions, from the first of them
        RealExamListen3Activity listen = Robolectric.buildActivity(RealExamListen3Activity.class, redo).setup().get();
        // The pager's adapter is set only once the paper arrives. Its count of 3 matches the three
        // ids, not the paper's full length.
        waitFor(() -> ((ViewPager) listen.findViewById(R.id.viewPager)).getAdapter() != null);
        assertEquals(3, ((ViewPager) listen.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The first page shows the first wrong id's own number and section, "2." in Section A,
        // rather than starting from question 1.
        assertEquals("2.", ((TextView) listen.findViewById(R.id.testNum)).getText().toString());
        assertEquals("Section A 短篇新闻", ((TextView) listen.findViewById(R.id.sectionName)).getText().toString());

        // the common ones: the questions most learners missed, a reading one opens the reading part
        assertTrue(texts(common), texts(common).startsWith("2016年6月四级真题(第1套)\n第3题\n错误率 \n100%\n第4题\n错误率 \n100%\n第1题\n错误率 \n66%\n"));
        // Position 2 in the common list is the second missed question under the first paper. Being
        // a reading question, it opens RealExamRead3Activity, whose intent carries seven ids.
        row(common, 2).performClick();
        redo = started(book, RealExamRead3Activity.class);
        assertEquals(Arrays.asList("416121", "416204", "416111", "416112", "416201", "416202", "416206"),
                redo.getSerializableExtra("wrongIdList"));
    }

    @Test
    public void theRealExamNotebookRedoesMyReadingQuestions() {
        AppHolder.getInstance().setLevelType("01");
        MyBoughtPaperActivity hub = Robolectric.buildActivity(MyBoughtPaperActivity.class).setup().get();
        hub.findViewById(R.id.rlWrongNotebook).performClick();
        assertEquals("登录才能查看", ShadowToast.getTextOfLatestToast());

        login("01");
        // The click before login queued the login screen. Taking it off here keeps next from
        // returning it.
        shadowOf(hub).getNextStartedActivity();
        hub.findViewById(R.id.rlWrongNotebook).performClick();
        WrongNotebookRealExamActivity book = next(hub, WrongNotebookRealExamActivity.class);
        ExpandableListView mine = list(book, R.id.lvWrongSubject);
        waitFor(() -> mine.getExpandableListAdapter().getGroupCount() > 0);
        mine.expandGroup(0);
        assertEquals("2016年6月四级真题(第1套)\n共错5个\n1\n听力\n3个\n2\n阅读理解\n2个\n", texts(mine));
        // Position 2 is the 阅读理解 row with 2 wrong, so exactly two ids are passed.
        row(mine, 2).performClick();
        Intent redo = started(book, RealExamRead3Activity.class);
        assertEquals(Arrays.asList("416202", "416204"), redo.getSerializableExtra("wrongIdList"));
        assertTrue(texts(book.findViewById(R.id.lvCommonWrong)).contains("第3题\n错误率 \n100%"));
    }

    @Test
    public void theNewTypeNotebookOpensAWrongQuestionWithItsTranscript() {
        AppHolder.getInstance().setLevelType("02");
        NewTypeListenActivity listen = Robolectric.buildActivity(NewTypeListenActivity.class).setup().get();
        listen.findViewById(R.id.fab_newType).performClick();
        // Before login, the notebook button starts the login screen.
        started(listen, LoginActivity.class);

        login("02");
        listen.findViewById(R.id.fab_newType).performClick();
        NewTypeListenWrongNoteBookActivity book = next(listen, NewTypeListenWrongNoteBookActivity.class);
        ExpandableListView mine = list(book, R.id.lvWrongSubject);
        waitFor(() -> mine.getExpandableListAdapter().getGroupCount() > 0);
        mine.expandGroup(0);
        // CET-6 orders 讲课/讲座 (jkyd, none wrong), 长对话, then the passage: the second row is the passage
        assertEquals("2016年6月六级新题型听力\n共错2个\n1\n长对话\n1个\n2\n短文理解\n1个\n", texts(mine));
        // Position 2 is the second child, 短文理解, whose single wrong question is n601q3.
        row(mine, 2).performClick();
        Intent intent = started(book, NewTypeListenWrongDetailActivity.class);
        assertEquals("n601q3", ids(intent));

        // the question's answer is handled before the screen, and the question's page, are shown
        ActivityController<NewTypeListenWrongDetailActivity> controller = Robolectric.buildActivity(NewTypeListenWrongDetailActivity.class, intent).create();
        // Only create has run so far. settle lets the pending reply be handled before start and
        // resume, which the following calls perform in the usual lifecycle order.
        settle();
        NewTypeListenWrongDetailActivity detail = controller.start().postCreate(null).resume().visible().get();
        View root = detail.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("Walk daily"));
        // The question's text stays hidden behind a hint until ivShowTitle is tapped, while the
        // number and the choices show from the start.
        assertTrue(texts(root), texts(root).contains("3.点击右下方小眼睛显示问题\nA.Work more\nB.Eat less\nC.Walk daily\nD.Sleep late\n"));
        detail.findViewById(R.id.ivShowTitle).performClick();
        assertTrue(texts(root).contains("3.What does the speaker suggest?"));
        assertTrue(texts(root).contains("Walk for half an hour every day."));
        // the question's audio, a file the stand-in serves
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "/files/nq_n601q3.wav"),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        // Robolectric's media player needs info registered for a data source before it plays it.
        // The 65000 ms registered above becomes "01:05" in tvDuration: 65 s is one minute and five
        // seconds.
        detail.findViewById(R.id.ivPlayAndPause).performClick();
        waitFor(() -> "01:05".equals(((TextView) detail.findViewById(R.id.tvDuration)).getText().toString()));
        assertTrue(playing(detail));
    }

    private static boolean playing(android.app.Activity activity) {
        // Reads the private listenPlayer field by reflection and asks its MediaPlayer whether it
        // is playing.
        return ((Player) ReflectionHelpers.getField(activity, "listenPlayer")).mediaPlayer.isPlaying();
    }

    /** The analysis page the screen shows for its question. */
    private static String analysis(View root) throws java.io.IOException {
        // Fetches the last URL the analysis WebView loaded, so the checks read the page's HTML
        // rather than the view.
        return fetch(shadowOf((android.webkit.WebView) root.findViewById(R.id.webViewExplain)).getLastLoadedUrl());
    }

    @Test
    public void oneWrongQuestionAtATimeWithItsTranscriptAndTheStateOfItsPlayer() throws Exception {
        login("01");
        MyWrongSubjet group = new MyWrongSubjet();
        ArrayList<MyWrongSubjet.SubjectType> tlList = new ArrayList<>();
        // The group holds two questions, and indexC 1 points at the second, n401q4, so that one is
        // shown first.
        for (String id : new String[]{"n401q1", "n401q4"}) {
            MyWrongSubjet.SubjectType type = group.new SubjectType();
            type.setNqptId(id);
            tlList.add(type);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrongListenQuestionActivity.class)
                .putExtra("wrongType", "myWrong").putExtra("tlList", tlList).putExtra("indexC", 1).putExtra("paperId", "n401");
        ActivityController<WrongListenQuestionActivity> controller = Robolectric.buildActivity(WrongListenQuestionActivity.class, intent).setup();
        WrongListenQuestionActivity screen = controller.get();
        View root = screen.getWindow().getDecorView();
        // the reply holds only the question asked for, whatever its place in the group
        waitFor(() -> texts(root).contains("Sleep"));
        assertTrue(texts(root), texts(root).contains("1.What is the passage about?\nA.Cooking\nB.Travel\nC.Sports\nD.Sleep\n"));
        assertTrue(texts(root).contains("Most adults need seven hours of sleep."));
        assertTrue(analysis(root).contains("<p>正确答案:D.Sleep</p><p>原文:Most adults need seven hours of sleep.</p>"));
        screen.findViewById(R.id.ivNext).performClick();
        // At index 1 of two, next has nowhere to go and only shows a toast.
        assertEquals("已经是最后一题了~", ShadowToast.getTextOfLatestToast());
        // Previous moves to n401q1, whose audio is registered below before the player is touched.
        screen.findViewById(R.id.ivPrevious).performClick();
        waitFor(() -> texts(root).contains("1.What is the news mainly about?"));
        assertTrue(texts(root).contains("A storm hit the east coast last night."));
        assertTrue(analysis(root).contains("<p>正确答案:B.A storm on the coast</p>"));

        // leaving the screen pauses; coming back plays only when the button was left playing
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "/files/nq_n401q1.wav"),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        // A pause and resume before any play leaves the player stopped.
        controller.pause().resume();
        assertFalse(playing(screen));
        screen.findViewById(R.id.ivPlayAndPause).performClick();
        waitFor(() -> playing(screen));
        // After play, pause stops the player and resume starts it again.
        controller.pause();
        assertFalse(playing(screen));
        controller.resume();
        assertTrue(playing(screen));
    }

    @Test
    public void aCommonWrongGroupMovesToItsNextQuestionAndTranscript() {
        login("01");
        // Gson's fromJson on a string reads leniently, so the unquoted names and ids parse. The
        // group's rtl list holds the two question ids.
        CommonWrong group = new Gson().fromJson("{rtl: [{id: n401q1}, {id: n401q4}]}", CommonWrong.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrongListenQuestion2Activity.class)
                .putExtra("data", group).putExtra("indexC", 0).putExtra("paperId", "n401");
        // indexC 0 shows n401q1 first; next then moves to n401q4 and its transcript.
        WrongListenQuestion2Activity screen = Robolectric.buildActivity(WrongListenQuestion2Activity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("A storm hit the east coast last night."));
        screen.findViewById(R.id.ivNext).performClick();
        waitFor(() -> texts(root).contains("Sleep"));
        assertTrue(texts(root), texts(root).contains("A.Cooking\nB.Travel\nC.Sports\nD.Sleep\n"));
        assertTrue(texts(root).contains("Most adults need seven hours of sleep."));
    }
}
