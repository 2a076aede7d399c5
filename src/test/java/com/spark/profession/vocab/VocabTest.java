/*
 * Drives the vocabulary screens against the backend. Common words go from the hub to a category,
 * then to a word card that steps through the words and plays audio. The new-word book needs a
 * login, takes words added through NewWordsAddHttp, and deletes them by long press. Writing and
 * translation lists need a default paper first. The last test follows a word's media player across
 * pause and resume. players fills in creation order through ScreenCase's create listener, so
 * players.get(0) is the first player the app made in that test.
 */
package com.spark.profession.vocab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.R;
import com.spark.profession.activity.CommonWordsActivity;
import com.spark.profession.activity.CommonWordsListActivity;
import com.spark.profession.activity.LoginActivity;
import com.spark.profession.activity.MyBoughtPaperActivity;
import com.spark.profession.activity.NewWordsActivity;
import com.spark.profession.activity.TranslateActivity;
import com.spark.profession.activity.WordsDetailActivity;
import com.spark.profession.activity.WriteActivity;
import com.spark.profession.activity.WriteAndTranslateListActivity;
import com.spark.profession.entity.NewWord;
import com.spark.profession.http.NewWordsAddHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;

import backend.Purchases;

/**
 * Common vocabulary, the new-word book, writing and translation practice.
 */
@RunWith(RobolectricTestRunner.class)
public class VocabTest extends ScreenCase {

    /**
     * The word rows sit in the ListView inside the pull-to-refresh wrapper, not in the wrapper
     * itself.
     */
    private static ListView list(android.app.Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.pullListView)).getRefreshableView();
    }

    /** The page the web view of the screen loaded last. */
    private static String page(android.app.Activity screen, int webView) throws java.io.IOException {
        // The card's content is read from the URL its WebView last loaded, not from the view.
        return fetch(shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl());
    }

    @Test
    public void commonWordsOpenFromTheHubAndStepThroughTheCategory() throws Exception {
        login("01");
        MyBoughtPaperActivity hub = Robolectric.buildActivity(MyBoughtPaperActivity.class).setup().get();
        CommonWordsActivity types = tap(hub, R.id.llCommonWords, CommonWordsActivity.class);
        ListView typeList = types.findViewById(R.id.pullListView);
        // The wait is for one category to appear, after which the test checks that another is
        // missing.
        waitFor(() -> texts(typeList).contains("四级核心短语"));
        assertFalse(texts(typeList).contains("六级高频词汇"));

        tapRow(typeList, "四级高频词汇");
        CommonWordsListActivity words = next(types, CommonWordsListActivity.class);
        waitFor(() -> texts(list(words)).contains("decline"));
        assertEquals("abandon\nbenefit\ncampus\ndecline\n", texts(list(words)));

        tapRow(list(words), "benefit");
        WordsDetailActivity card = next(words, WordsDetailActivity.class);
        // The position is index plus one over the list size: benefit is the second of the four
        // words above.
        assertEquals("2/4 benefit [ˈbenɪfɪt] n. 益处 v. 有益于", text(card, R.id.tvPosition) + " " + text(card, R.id.tvWord)
                + " " + text(card, R.id.tvWordVoice) + " " + text(card, R.id.tvMeaning));
        assertTrue(page(card, R.id.webview).contains("<h1>benefit</h1><p>[ˈbenɪfɪt]</p><p>n. 益处 v. 有益于</p>"));
        card.findViewById(R.id.ivNext).performClick();
        assertEquals("3/4 campus", text(card, R.id.tvPosition) + " " + text(card, R.id.tvWord));
        // Starting from 3/4, the first two presses reach 2/4 and 1/4. The third is refused with a
        // toast, and the card stays on 1/4.
        card.findViewById(R.id.ivPre).performClick();
        card.findViewById(R.id.ivPre).performClick();
        card.findViewById(R.id.ivPre).performClick();
        assertEquals("没有上一个了", toast());
        assertEquals("1/4 abandon", text(card, R.id.tvPosition) + " " + text(card, R.id.tvWord));
        assertTrue(page(card, R.id.webview).contains("<h1>abandon</h1><p>[əˈbændən]</p><p>v. 放弃;抛弃</p>"));

        // ScreenCase's media provider makes any URL one second long, so the new player can reach
        // STARTED.
        card.findViewById(R.id.ivPlayAndPause).performClick();
        waitFor(() -> state(players.get(0)) == State.STARTED);
        assertEquals(State.STARTED, state(players.get(0)));

        // This adds the word now on the card, abandon. The book is then opened from the category
        // screen, which is still alive, so it should list only that word.
        card.findViewById(R.id.ivRightIcon).performClick();
        waitFor(() -> "已加入生词本".equals(toast()));
        NewWordsActivity book = tap(types, R.id.tvNewWord, NewWordsActivity.class);
        waitFor(() -> texts(list(book)).contains("abandon"));
        assertEquals("abandon\n", texts(list(book)));
    }

    @Test
    public void theNewWordBookNeedsLoginListsOpensAndDeletes() {
        // With no login, the tap only toasts and starts LoginActivity.
        CommonWordsActivity types = Robolectric.buildActivity(CommonWordsActivity.class).setup().get();
        types.findViewById(R.id.tvNewWord).performClick();
        assertEquals("登录才能查看", toast());
        started(types, LoginActivity.class);

        login("01");
        // Two words are added straight through the request class, each waiting for successCode 1.
        // The book then lists them in the order they were added.
        for (String id : new String[]{"1102", "1201"}) {
            Result added = new Result();
            new NewWordsAddHttp(types, added).request(id, 1);
            assertEquals(Integer.valueOf(1), added.await().successCode);
        }
        NewWordsActivity book = tap(types, R.id.tvNewWord, NewWordsActivity.class);
        waitFor(() -> texts(list(book)).contains("account for"));
        assertEquals("benefit\naccount for\n", texts(list(book)));

        tapRow(list(book), "account for");
        WordsDetailActivity card = next(book, WordsDetailActivity.class);
        assertEquals("2/2 account for", text(card, R.id.tvPosition) + " " + text(card, R.id.tvWord));
        // On a card opened from the book, the add icon is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.ivRightIcon).getVisibility());

        // Each word is long-pressed and the dialog confirmed. The loop waits for the row to go
        // before the next one, so row() never finds a stale row.
        for (String word : new String[]{"benefit", "account for"}) {
            row(list(book), word).performLongClick();
            answerDialog(R.id.tv_confirm);
            waitFor(() -> !texts(list(book)).contains(word));
        }
        assertEquals("", texts(list(book)));
        assertEquals(View.VISIBLE, book.findViewById(R.id.tvNoWordHint).getVisibility());
        // A fresh book screen shows the empty hint once its load comes back with no words.
        NewWordsActivity again = Robolectric.buildActivity(NewWordsActivity.class).setup().get();
        waitFor(() -> again.findViewById(R.id.tvNoWordHint).getVisibility() == View.VISIBLE);
        assertEquals("暂无生词", text(again, R.id.tvNoWordHint));
    }

    @Test
    public void writingAndTranslationNeedADefaultPaperAndComeInGroupsOfTen() throws Exception {
        login("01");
        MyBoughtPaperActivity hub = Robolectric.buildActivity(MyBoughtPaperActivity.class).setup().get();
        // With no default paper the name ends in 暂无. The click then raises a dialog instead of
        // starting a screen.
        waitFor(() -> text(hub, R.id.bookDefaultName).endsWith("暂无"));
        hub.findViewById(R.id.llWriteAndTranslate).performClick();
        assertEquals("请先设置默认试卷", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(hub).getNextStartedActivity());

        // A second user logs in, and Purchases.activateLevel gives that user a default paper,
        // whose name the hub shows below.
        loginAs("13800000011", "01");
        Purchases.activateLevel(backend, "11", "01");
        MyBoughtPaperActivity active = Robolectric.buildActivity(MyBoughtPaperActivity.class).setup().get();
        waitFor(() -> text(active, R.id.bookDefaultName).endsWith("专四听力真题集"));
        WriteAndTranslateListActivity lists = tap(active, R.id.llWriteAndTranslate, WriteAndTranslateListActivity.class);
        ListView writing = lists.findViewById(R.id.lvWrite);
        ListView translation = lists.findViewById(R.id.lvTranslate);
        // Items come in groups of ten. Writing has a 11-20 group, and its screen shows 11/12, so
        // it has twelve items. Translation shows 1/3 and has only a 1-10 group.
        waitFor(() -> texts(writing).contains("11-20") && texts(translation).contains("1-10"));
        assertFalse(texts(translation).contains("11-20"));

        tapRow(writing, "11-20");
        WriteActivity write = next(lists, WriteActivity.class);
        // Tapping the 11-20 group opens writing at its first item, 11 of 12.
        assertEquals("11/12", text(write, R.id.tvPosition));
        assertTrue(page(write, R.id.wvSubject)
                .contains("<h1>2017年12月 第1套 写作 题目</h1><p>Write a short essay on mobile phones in class.</p>"));
        write.findViewById(R.id.tvNext).performClick();
        assertTrue(page(write, R.id.wvSubject)
                .contains("<h1>2017年12月 第2套 写作 题目</h1><p>Write a short essay on keeping a diary.</p>"));
        write.findViewById(R.id.tvNext).performClick();
        // At the last item, next is refused and the position stays 12/12.
        assertEquals("没有下一篇了", toast());
        assertEquals("12/12", text(write, R.id.tvPosition));

        tapRow(translation, "1-10");
        TranslateActivity translate = next(lists, TranslateActivity.class);
        assertEquals("1/3", text(translate, R.id.tvPosition));
        translate.findViewById(R.id.tvPre).performClick();
        // At the first item, previous is refused in the same way.
        assertEquals("没有上一篇了", toast());
    }

    @Test
    public void aPlayingWordPlaysOnAfterPauseAndResumeAndAPausedOneStaysPaused() {
        // A one-word list is built whose audio is served by the backend. The same word goes in as
        // both newWord and wordList, so the card needs no list from the backend.
        ArrayList<NewWord> words = new Gson().fromJson("[{\"id\":\"1\",\"word\":\"campus\",\"audioUrl\":\""
                + backend.url() + "/files/vocab.wav\"}]", new TypeToken<ArrayList<NewWord>>() {
        }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordsDetailActivity.class)
                .putExtra("newWord", words.get(0)).putExtra("wordList", words);
        ActivityController<WordsDetailActivity> card = Robolectric.buildActivity(WordsDetailActivity.class, intent).setup();
        card.get().findViewById(R.id.ivPlayAndPause).performClick();
        waitFor(() -> state(players.get(0)) == State.STARTED);
        // Pausing the screen pauses a playing player, and resuming starts it again.
        card.pause();
        assertEquals(State.PAUSED, state(players.get(0)));
        card.resume();
        assertEquals(State.STARTED, state(players.get(0)));

        // The second click pauses playback. A following pause and resume must leave it paused.
        card.get().findViewById(R.id.ivPlayAndPause).performClick();
        card.pause().resume();
        assertEquals(State.PAUSED, state(players.get(0)));
    }
}
