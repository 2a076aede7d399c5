/*
 * Runs the CET-4 real-exam flow end to end against the test backend. The category screen lists
 * years; tapping a paper either downloads it (audio, images, HTML pages and an ORMLite record) or
 * opens ElectronicExamPaperActivity, whose menu starts a part. Answering pages through a ViewPager
 * and each pick is checked on the server's open sheet; submitting opens a report, then the
 * analysis or the next part. Helpers share one pattern: click, capture the started intent, build
 * that activity, then wait on asynchronous loads. Offline tests set the shadow
 * ConnectivityManager's active network to null so the app takes its cache path.
 */
package com.spark.profession.exam;

import static com.spark.profession.exam.PaperActivationTest.context;
import static com.spark.profession.exam.PaperActivationTest.loginUser12;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.spark.profession.BackendCase;
import com.spark.profession.R;
import com.spark.profession.activity.ElectronicExamPaperActivity;
import com.spark.profession.activity.ListenAnalysisActivity;
import com.spark.profession.activity.MyBoughtPaperActivity;
import com.spark.profession.activity.ReadAnalysisActivity;
import com.spark.profession.activity.RealExamCategoryActivity;
import com.spark.profession.activity.RealExamListen3Activity;
import com.spark.profession.activity.RealExamListen3WrongActivity;
import com.spark.profession.activity.RealExamListenReportActivity;
import com.spark.profession.activity.RealExamRead3Activity;
import com.spark.profession.activity.RealExamReadReportActivity;
import com.spark.profession.activity.RealExamTranslateActivity;
import com.spark.profession.activity.RealExamWriteActivity;
import com.spark.profession.entity.NewExercisesRecord;
import com.spark.profession.http.StartExercisesHttp;
import com.spark.profession.utils.ORMLiteDaoNewExercisesUtils;
import com.spark.profession.widget.CustomAlertDialog1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The real exam: the paper list and its download, listening, reading and writing, translation, resuming an
 * unfinished paper and the offline (cache) mode.
 */
@RunWith(RobolectricTestRunner.class)
public class RealExamTest extends BackendCase {
    /**
     * name() maps id 4161 to PAPER1 and every other id to PAPER2.
     */
    private static final String PAPER1 = "2016年6月四级真题(第1套)", PAPER2 = "2016年6月四级真题(第2套)";

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks that the intent targets the expected class before building, so a wrong screen
        // fails here rather than as a cast error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start another one and hands back its intent. */
    private static Intent started(Activity activity) {
        // peek leaves the intent in the shadow's queue, so after the wait getNextStartedActivity
        // still takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static File external(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private static RealExamCategoryActivity category() {
        RealExamCategoryActivity category = open(RealExamCategoryActivity.class,
                new Intent(context(), RealExamCategoryActivity.class).putExtra("tvTitle", "CET-4全真考场"));
        ListView years = (ListView) category.findViewById(R.id.lvListenPaperYear);
        // The year list is filled by a request, so the helper waits until it has at least one row.
        waitFor(() -> years.getAdapter().getCount() > 0);
        return category;
    }

    /** Taps the n-th paper of the first year, as its grid shows it. */
    private static void tapPaper(RealExamCategoryActivity category, int n) {
        ListView years = (ListView) category.findViewById(R.id.lvListenPaperYear);
        // The first year's row and its n-th cell are built fresh from the adapters (null
        // convertView) and that cell is clicked.
        GridView papers = (GridView) years.getAdapter().getView(0, null, years).findViewById(R.id.gridview);
        papers.getAdapter().getView(n, null, papers).performClick();
    }

    private static ORMLiteDaoNewExercisesUtils store() {
        // A new DAO on each call, so every query reads the store as it is at that moment.
        return new ORMLiteDaoNewExercisesUtils(context());
    }

    /** Taps the n-th paper and confirms its download; waits until the audio, the pages and the store record are in. */
    private static void download(RealExamCategoryActivity category, int n, String paperId, String lastAudio) {
        tapPaper(category, n);
        // The download is confirmed only once a CustomAlertDialog1 is showing; confirming earlier
        // would click a dialog that does not exist yet.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog1 && ShadowDialog.getLatestDialog().isShowing());
        answerDialog(R.id.tv_confirm);
        // The download runs in the background, so the wait covers all three results: the cover
        // image, the first page a.html, and exactly one store record for the paper. The final
        // audio file is checked once those are in.
        waitFor(() -> external("Spark/spark_image_cache1/" + name(paperId) + "/" + name(paperId) + ".png").length() > 0
                && external("Spark/spark_webview_cache1/" + paperId + "/a.html").length() > 0
                && store().qryWsldForId(paperId).size() == 1);
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertTrue(external("Spark/spark_real_exam1/" + name(paperId) + "/" + lastAudio + ".mp3").length() > 0);
    }

    private static String name(String paperId) {
        return "4161".equals(paperId) ? PAPER1 : PAPER2;
    }

    /** ElectronicExamPaperActivity: picks the part from the menu in the title and starts it. */
    private static Intent startPart(ElectronicExamPaperActivity paper, int part) {
        // tvRightText opens the part menu, the given id (tvListen, tvRead or tvTranslate) picks
        // the part, and tvStartExam starts it; the intent returned is the one the part screen is
        // built from.
        paper.findViewById(R.id.tvRightText).performClick();
        paper.findViewById(part).performClick();
        paper.findViewById(R.id.tvStartExam).performClick();
        return started(paper);
    }

    /**
     * from is null for an online paper; the offline test builds the paper screen from the
     * category's intent, which carries "cache" instead.
     */
    private static ElectronicExamPaperActivity paper(String id, String from) {
        return open(ElectronicExamPaperActivity.class, new Intent(context(), ElectronicExamPaperActivity.class)
                .putExtra("paperId", id).putExtra("paperName", name(id)).putExtra("from", from));
    }

    private static Fragment page(Activity activity) {
        // The page is taken from the pager's adapter at the current position, so each question
        // page's view is read from that fragment.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** Picks the given choice on each question in turn, as the question pages show them. */
    private static void answer(Activity exam, int... picks) {
        ViewPager pager = (ViewPager) exam.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        for (int i = 0; i < picks.length; i++) {
            View root = page(exam).getView();
            // A question page lists its choices in either a listView or a gridView, so whichever
            // is present is used.
            AdapterView<?> choices = (AdapterView<?>) (root.findViewById(R.id.listView) != null
                    ? root.findViewById(R.id.listView) : root.findViewById(R.id.gridView));
            // Each pick is the position to click. For example, with picks 0, 1, 3, 0 on four
            // pages, the waits are for pages 1, 2, 3, and then 3 again, because next is capped at
            // the last page index: min(4, 3) = 3.
            choices.performItemClick(choices.getAdapter().getView(picks[i], null, choices), picks[i], picks[i]);
            int next = Math.min(i + 1, pager.getAdapter().getCount() - 1);
            waitFor(() -> pager.getCurrentItem() == next);
        }
    }

    /** The picks the server holds on the user's open sheet for a paper and part, and that sheet's id. */
    private static StartExercisesHttp sheet(String paperId, int type) {
        Result result = new Result();
        // Type 0 is the listening part and 1 the reading part; a successCode of 0 is required
        // before the caller reads the sheet's record and its picks.
        StartExercisesHttp http = new StartExercisesHttp(context(), result);
        http.request(paperId, type);
        assertEquals(Integer.valueOf(0), result.await().successCode);
        return http;
    }

    /** 交卷, then 提交 in the dialog; hands back the report it opens. */
    private static Intent submit(Activity exam) {
        // 交卷 opens the confirm dialog and its tvSubmitPaper submits; the report intent is then
        // waited for.
        exam.findViewById(R.id.tvJiaojuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmitPaper).performClick();
        return started(exam);
    }

    /**
     * Reads a report's RecyclerView as its choice letters in order, adding "x" after each one not
     * drawn in text_black; for example "A Bx" means A is black and B is in another colour. trim
     * drops the trailing space.
     */
    private static String row(Activity report, int recycler) {
        RecyclerView list = (RecyclerView) report.findViewById(recycler);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView choice = (TextView) list.getChildAt(i).findViewById(R.id.choice);
            int black = report.getResources().getColor(R.color.text_black);
            out.append(choice.getText()).append(choice.getCurrentTextColor() == black ? " " : "x ");
        }
        return out.toString().trim();
    }

    private static String loaded(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** A cached page the app loads as file:/sdcard/...: it names a file the download wrote under external storage. */
    private static void assertCached(String url) {
        // After checking the prefix, "file:/sdcard/" is stripped. For example,
        // "file:/sdcard/Spark/a/b.html" becomes external("Spark/a/b.html"), which must be a
        // non-empty file.
        assertTrue(url, url.startsWith("file:/sdcard/Spark/"));
        assertTrue(url, external(url.substring("file:/sdcard/".length())).length() > 0);
    }

    @Test
    public void thePaperListDownloadsPapersAndOpensADownloadedOne() {
        loginUser12();
        RealExamCategoryActivity category = category();
        // Both papers fall under one year, 2016年.
        assertEquals("2016年\n", texts(category.findViewById(R.id.lvListenPaperYear)));
        download(category, 0, "4161", "41613");
        download(category, 1, "4162", "41623");
        // The second paper's stored record has its own first passage id, 41621, and one reading
        // section, and its reading page is cached under spark_webview3_cache.
        NewExercisesRecord second = store().qryWsldForId("4162").get(0);
        assertEquals("41621", second.getSections().get(0).getPassList().get(0).getId());
        assertEquals(1, second.getSectionReads().size());
        assertTrue(external("Spark/spark_webview3_cache/01/" + PAPER2 + "/416211.html").length() > 0);

        // A paper that is already downloaded opens directly: tapping it starts the paper screen
        // with its id and shows its name.
        tapPaper(category, 1);
        Intent paper = started(category, ElectronicExamPaperActivity.class);
        assertEquals("4162", paper.getStringExtra("paperId"));
        assertEquals(PAPER2, text(open(ElectronicExamPaperActivity.class, paper), R.id.tvPaperName));
    }

    @Test
    public void listeningIsAnsweredSubmittedAndReportedPartByPart() {
        loginUser12();
        download(category(), 0, "4161", "41613");
        RealExamListen3Activity listen = open(RealExamListen3Activity.class,
                startPart(paper("4161", null), R.id.tvListen));
        // The record id is kept so the sheet can be compared after submitting.
        String recordId = listen.getIntent().getStringExtra("recordId");
        answer(listen, 0, 1, 3, 0);
        // Each pick is saved to the server as it is made, so the open sheet holds all 4 before
        // anything is submitted.
        waitFor(() -> sheet("4161", 0).getExercisesRecord().getDataInfo().size() == 4);

        RealExamListenReportActivity report = open(RealExamListenReportActivity.class, submit(listen));
        // After submitting, the server's open sheet is a different record, so the submitted one is
        // closed.
        assertNotEquals(recordId, sheet("4161", 0).getExercisesRecord().getId());
        // 75% is 3 of the 4 picks correct: the first section gets 1 of 2 (50%) and the third
        // section 100%.
        assertEquals("75%", text(report, R.id.tvValue));
        assertEquals("短篇新闻 共答对1道 正确率50%", text(report, R.id.tvName1) + " " + text(report, R.id.tvNum1)
                + " " + text(report, R.id.tvRate1));
        assertEquals("正确率100%", text(report, R.id.tvRate3));
        assertEquals("A Bx", row(report, R.id.recyclerView1));

        report.findViewById(R.id.tvLookAnalysis).performClick();
        ListenAnalysisActivity analysis = next(report, ListenAnalysisActivity.class);
        assertEquals("Section A 短篇新闻", text(analysis, R.id.sectionName));
        // The analysis page loads the server's HTML for the first question, exam-416111.html.
        assertTrue(loaded((WebView) page(analysis).getView().findViewById(R.id.webView)).endsWith("/files/exam-416111.html"));
    }

    @Test
    public void theWrongListeningScreenSubmitsItsSheet() {
        loginUser12();
        Intent part = startPart(paper("4161", null), R.id.tvListen);
        // The wrong-answer screen is built with the part intent's extras by copying it and
        // changing only the class; its submit passes the same recordId on, and the server's open
        // sheet moves to a new one.
        RealExamListen3WrongActivity listen = Robolectric.buildActivity(RealExamListen3WrongActivity.class,
                new Intent(part).setClass(context(), RealExamListen3WrongActivity.class)).setup().get();
        waitFor(() -> ((ViewPager) listen.findViewById(R.id.viewPager)).getAdapter() != null);
        assertEquals(part.getStringExtra("recordId"), submit(listen).getStringExtra("recordId"));
        assertNotEquals(part.getStringExtra("recordId"), sheet("4161", 0).getExercisesRecord().getId());
    }

    @Test
    public void readingLeadsToItsReportAnalysisAndTheWritingTask() {
        loginUser12();
        RealExamRead3Activity read = open(RealExamRead3Activity.class, startPart(paper("4161", null), R.id.tvRead));
        String recordId = read.getIntent().getStringExtra("recordId");
        // Six picks go through both reading sections; the wait confirms the server holds all 6
        // before submitting.
        answer(read, 0, 5, 0, 1, 2, 1);
        waitFor(() -> sheet("4161", 1).getExercisesRecord().getDataInfo().size() == 6);
        RealExamReadReportActivity report = open(RealExamReadReportActivity.class, submit(read));
        assertEquals("66%", text(report, R.id.tvValue));
        assertEquals("共答对2道 正确率100% 共答对1道 正确率50%", text(report, R.id.tvNum1) + " " + text(report, R.id.tvRate1)
                + " " + text(report, R.id.tvNum2) + " " + text(report, R.id.tvRate2));
        assertEquals("A Bx", row(report, R.id.recyclerView2));

        report.findViewById(R.id.tvLookAnalysis).performClick();
        ReadAnalysisActivity analysis = next(report, ReadAnalysisActivity.class);
        assertTrue(loaded((WebView) analysis.findViewById(R.id.sectionContent)).endsWith("/files/exam-416201-translation.html"));
        assertTrue(loaded((WebView) page(analysis).getView().findViewById(R.id.webView)).endsWith("/files/exam-416201.html"));

        // tvJixu continues to writing with the same recordId and paper name, so the part stays on
        // one record.
        report.findViewById(R.id.tvJixu).performClick();
        Intent next = started(report, RealExamWriteActivity.class);
        assertEquals(recordId, next.getStringExtra("recordId"));
        assertEquals(PAPER1, next.getStringExtra("paperName"));
        RealExamWriteActivity write = open(RealExamWriteActivity.class, next);
        // The writing task is loaded asynchronously into the title web view, so the test waits for
        // a URL before checking it.
        waitFor(() -> loaded((WebView) write.findViewById(R.id.webViewTitle)) != null);
        assertTrue(loaded((WebView) write.findViewById(R.id.webViewTitle)).endsWith("/files/exam-4161-write-v.html"));
        WebView sample = (WebView) page(write).getView().findViewById(R.id.webView);
        assertTrue(loaded(sample).endsWith("/files/exam-4161-write-t.html"));
        // The eye toggles the sample answer between VISIBLE and INVISIBLE (not GONE), starting
        // hidden.
        write.findViewById(R.id.ivYan).performClick();
        assertEquals(View.VISIBLE, sample.getVisibility());
        write.findViewById(R.id.ivYan).performClick();
        assertEquals(View.INVISIBLE, sample.getVisibility());
    }

    @Test
    public void aRecreatedExamScreenKeepsTheChoicesOfItsQuestions() {
        loginUser12();
        ActivityController<RealExamListen3Activity> listen = Robolectric.buildActivity(RealExamListen3Activity.class,
                startPart(paper("4161", null), R.id.tvListen)).setup();
        // The same first choice text must show before and after recreate; a pick made on the
        // recreated screen still reaches the server as exactly one entry.
        shows(listen.get(), "A.A storm hit the coast.");
        listen.recreate();
        shows(listen.get(), "A.A storm hit the coast.");
        answer(listen.get(), 0);
        waitFor(() -> sheet("4161", 0).getExercisesRecord().getDataInfo().size() == 1);
        assertEquals(1, sheet("4161", 0).getExercisesRecord().getDataInfo().size());

        ActivityController<RealExamRead3Activity> read = Robolectric.buildActivity(RealExamRead3Activity.class,
                startPart(paper("4161", null), R.id.tvRead)).setup();
        ViewPager pager = (ViewPager) read.get().findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        // The reading screen is recreated while on page index 4, and it must again show that
        // page's choice.
        pager.setCurrentItem(4);
        read.recreate();
        shows(read.get(), "C.Handwriting helps memory.");
    }

    @Test
    public void translationShowsTheTaskItsReferenceAndAnalysis() {
        loginUser12();
        RealExamTranslateActivity translate = open(RealExamTranslateActivity.class,
                startPart(paper("4161", null), R.id.tvTranslate));
        WebView task = (WebView) translate.findViewById(R.id.webViewTitle);
        waitFor(() -> loaded(task) != null);
        assertTrue(loaded(task).endsWith("/files/exam-4161-translate-v.html"));
        WebView reference = (WebView) page(translate).getView().findViewById(R.id.webView);
        assertTrue(loaded(reference).endsWith("/files/exam-4161-translate-t.html"));
        ((ViewPager) translate.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("解析", text(translate, R.id.tvName));
        assertTrue(loaded((WebView) page(translate).getView().findViewById(R.id.webView))
                .endsWith("/files/exam-4161-translate-a.html"));
    }

    @Test
    public void theEyeWaitsForTheTranslationAndWritingPages() {
        loginUser12();
        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // offline the pages never come, so the eye has nothing to show or hide
        RealExamTranslateActivity translate = open(RealExamTranslateActivity.class,
                startPart(paper("4161", null), R.id.tvTranslate));
        translate.findViewById(R.id.ivYan).performClick();
        // The writing screen is opened with only paperId, and its eye is tapped the same way.
        RealExamWriteActivity write = open(RealExamWriteActivity.class,
                new Intent(context(), RealExamWriteActivity.class).putExtra("paperId", "4161"));
        write.findViewById(R.id.ivYan).performClick();
        assertNull(((ViewPager) translate.findViewById(R.id.viewPager)).getAdapter());
        assertNull(((ViewPager) write.findViewById(R.id.viewPager)).getAdapter());
    }

    @Test
    public void aPaperListOpenedOfflineLoadsAPaperTappedBackOnline() {
        loginUser12();
        category();
        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept so it can be restored after the category screen has been
        // opened offline.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        RealExamCategoryActivity category = open(RealExamCategoryActivity.class,
                new Intent(context(), RealExamCategoryActivity.class));
        shadowOf(network).setActiveNetworkInfo(online);
        // Tapped back online, the paper is fetched and stored; its record's first passage id is
        // 41611.
        tapPaper(category, 0);
        waitFor(() -> store().qryWsldForId("4161").size() == 1);
        assertEquals("41611", store().qryWsldForId("4161").get(0).getSections().get(0).getPassList().get(0).getId());
    }

    @Test
    public void anUnfinishedPaperResumesWithItsPicksUntilItIsSubmitted() {
        loginUser12();
        ActivityController<RealExamListen3Activity> first = Robolectric.buildActivity(RealExamListen3Activity.class,
                startPart(paper("4162", null), R.id.tvListen)).setup();
        // Two picks on paper 4162 are saved to the server; the screen is then destroyed without
        // submitting.
        answer(first.get(), 2, 1);
        waitFor(() -> sheet("4162", 0).getExercisesRecord().getDataInfo().size() == 2);
        first.pause().stop().destroy();

        MyBoughtPaperActivity hub = Robolectric.buildActivity(MyBoughtPaperActivity.class).setup().get();
        hub.findViewById(R.id.llRealExam).performClick();
        // The hub finds the unsubmitted sheet and asks whether to continue; confirming reopens
        // listening on page index 1.
        Dialog resume = ShadowDialog.getLatestDialog();
        assertEquals("您有未提交的试卷,是否继续做题?", ((TextView) resume.findViewById(R.id.tv_message)).getText().toString());
        resume.findViewById(R.id.tv_confirm).performClick();
        RealExamListen3Activity again = next(hub, RealExamListen3Activity.class);
        ViewPager pager = (ViewPager) again.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        ListView choices = (ListView) page(again).getView().findViewById(R.id.listView);
        TextView picked = (TextView) choices.getAdapter().getView(2, null, choices).findViewById(R.id.content);
        // The saved pick, choice 2 on the first page, is drawn in the header colour.
        assertEquals(again.getResources().getColor(R.color.header), picked.getCurrentTextColor());

        pager.setCurrentItem(1);
        // Once submitted, the hub's real-exam button opens the category screen instead of the
        // resume dialog, and the server's open sheet has no picks.
        assertEquals(RealExamListenReportActivity.class.getName(), submit(again).getComponent().getClassName());
        hub.findViewById(R.id.llRealExam).performClick();
        assertEquals(RealExamCategoryActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sheet("4162", 0).getExercisesRecord().getDataInfo().isEmpty());
    }

    @Test
    public void aDownloadedPaperWorksOfflineFromTheStoreAndTheFiles() throws Exception {
        loginUser12();
        download(category(), 0, "4161", "41613");
        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);

        RealExamCategoryActivity category = open(RealExamCategoryActivity.class,
                new Intent(context(), RealExamCategoryActivity.class));
        // Offline, the year list and the paper come from the store, and the started paper intent
        // carries from "cache".
        assertEquals("2016年\n", texts(category.findViewById(R.id.lvListenPaperYear)));
        tapPaper(category, 0);
        Intent cached = shadowOf(category).getNextStartedActivity();
        assertEquals("cache", cached.getStringExtra("from"));

        RealExamListen3Activity listen = open(RealExamListen3Activity.class,
                startPart(open(ElectronicExamPaperActivity.class, cached), R.id.tvListen));
        // The same picks as online give the same 75%, while the analysis page is loaded from the
        // downloaded files.
        answer(listen, 0, 1, 3, 0);
        RealExamListenReportActivity listenReport = open(RealExamListenReportActivity.class, submit(listen));
        assertEquals("75%", text(listenReport, R.id.tvValue));
        listenReport.findViewById(R.id.tvLookAnalysis).performClick();
        ListenAnalysisActivity listenAnalysis = next(listenReport, ListenAnalysisActivity.class);
        assertCached(loaded((WebView) page(listenAnalysis).getView().findViewById(R.id.webView)));

        RealExamRead3Activity read = open(RealExamRead3Activity.class,
                startPart(open(ElectronicExamPaperActivity.class, cached), R.id.tvRead));
        // These picks score 100%; back on the reading screen, tvEstimate in the dialog opens the
        // report without going through 交卷.
        answer(read, 0, 5, 0, 2, 2, 0);
        read.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEstimate).performClick();
        RealExamReadReportActivity readReport = next(read, RealExamReadReportActivity.class);
        assertEquals("100%", text(readReport, R.id.tvValue));
        readReport.findViewById(R.id.tvLookAnalysis).performClick();
        ReadAnalysisActivity readAnalysis = next(readReport, ReadAnalysisActivity.class);
        assertCached(loaded((WebView) readAnalysis.findViewById(R.id.sectionContent)));
        assertCached(loaded((WebView) page(readAnalysis).getView().findViewById(R.id.webView)));
        readReport.findViewById(R.id.tvJixu).performClick();
        RealExamWriteActivity write = next(readReport, RealExamWriteActivity.class);
        WebView task = (WebView) write.findViewById(R.id.webViewTitle);
        assertCached(loaded(task));
        // a picture the download kept for the task (its web view fetched it) replaces the one the page asks for
        File picture = external("Spark/spark_imagecache/" + PAPER1 + "/4161.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{1});
        shadowOf(task).getWebViewClient().onLoadResource(task, "http://img.example/task.png");
        assertEquals("file://" + picture.getAbsolutePath(), loaded(task));

        RealExamTranslateActivity translate = open(RealExamTranslateActivity.class,
                startPart(open(ElectronicExamPaperActivity.class, cached), R.id.tvTranslate));
        // The translation task is also loaded from the cached files.
        assertCached(loaded((WebView) translate.findViewById(R.id.webViewTitle)));
    }
}
