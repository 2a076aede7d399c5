/*
 * Drives the study-section chooser and the home screens against BackendCase's running backend. The
 * chooser test taps rows and checks two things: the level type stored in AppHolder, and the next
 * started activity. It then stops the backend to show that a second chooser still lists three
 * sections. The home tests open HomeActivity at a level, tap its tabs and wait for each tab's
 * backend text in the shared content frame. They also switch levels in place and jump to
 * KaoYanHomeActivity and back. AppHolder's level type is global state that each click rewrites, so
 * each assert reads it right after the tap.
 */
package com.spark.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.spark.profession.AppHolder;
import com.spark.profession.BackendCase;
import com.spark.profession.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the section chooser filled from the backend, and the two home screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest extends BackendCase {

    /**
     * Every chooser instance holds its sections in the same R.id.listView, so this cast holds for
     * each chooser built here.
     */
    private ListView sections(ChooseStudySectionActivity activity) {
        return (ListView) activity.findViewById(R.id.listView);
    }

    @Test
    public void theChooserListsTheSectionsAndOpensTheRightHome() {
        ChooseStudySectionActivity chooser = Robolectric.buildActivity(ChooseStudySectionActivity.class).setup().get();
        // Waits for the last of the three labels with its row's trailing newline, so the reply is
        // bound to every row before the text is read.
        waitFor(() -> texts(sections(chooser)).contains("考研英语\n"));
        String shown = texts(sections(chooser));
        assertTrue(shown, shown.contains("大学英语四级") && shown.contains("大学英语六级") && shown.contains("考研英语"));

        // Child 1 is the second row. Tapping it stores level type "02" and starts HomeActivity,
        // and the chooser finishes itself.
        sections(chooser).getChildAt(1).performClick();
        assertEquals("02", AppHolder.getInstance().getLevelType());
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(chooser.isFinishing());

        // the next start shows the cached list at once, before any reply
        backend.stop();
        // Built while the backend is stopped, so its three rows can only come from what the first
        // chooser kept.
        ChooseStudySectionActivity again = Robolectric.buildActivity(ChooseStudySectionActivity.class).setup().get();
        assertEquals(3, sections(again).getAdapter().getCount());
        // Child 2, the third row, picks level "03", which starts KaoYanHomeActivity instead of
        // HomeActivity.
        sections(again).getChildAt(2).performClick();
        assertEquals("03", AppHolder.getInstance().getLevelType());
        assertEquals(KaoYanHomeActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // start returns a new backend that must replace the field, so the field again points at a
        // running server.
        backend = backend.start(0);
    }

    @Test
    public void theCetHomeShowsEachTabFromTheBackend() {
        // Opened at level "01" on tab 1. The net class list there names only the "01" classes, so
        // a title from the other level must be absent.
        HomeActivity home = home("01", 1);
        View content = home.findViewById(R.id.flHomeContent);
        waitFor(() -> texts(content).contains("专四语法通关"));
        assertFalse(texts(content).contains("专八翻译技巧"));

        home.findViewById(R.id.tvTabCommunity).performClick();
        waitFor(() -> texts(content).contains("专四听力新题型解读"));
        home.findViewById(R.id.tvTabTizi).performClick();
        waitFor(() -> texts(content).contains("求专八翻译资料"));
        assertTrue(texts(content).contains("求专八翻译资料"));

        home.findViewById(R.id.tvTabBook).performClick();
        waitFor(() -> texts(content).contains("专四听力真题集"));
        assertTrue(texts(content).contains("专四听力真题集"));
        assertFalse(texts(content).contains("专八听力真题集"));

        // The mine tab needs a user, so login runs before the tab is tapped. The nickname to
        // expect is read from the logged-in AppHolder user.
        login();
        home.findViewById(R.id.tvTabMine).performClick();
        String nickName = AppHolder.getInstance().getUser().getNickName();
        waitFor(() -> texts(content).contains(nickName));
        assertTrue(texts(content).contains(nickName));
    }

    @Test
    public void switchingLevelReloadsTheHomeForTheNewLevel() {
        HomeActivity home = home("01", 1);
        View content = home.findViewById(R.id.flHomeContent);
        waitFor(() -> texts(content).contains("专四语法通关"));
        home.findViewById(R.id.tvTabBook).performClick();
        waitFor(() -> texts(content).contains("专四听力真题集"));
        home.findViewById(R.id.tvTabHome).performClick();
        waitFor(() -> texts(content).contains("专四听力新题型解读"));

        // tv_ct6 rewrites the level in place. The same home stays open, and its home tab reloads
        // with level "02" content.
        home.findViewById(R.id.tv_ct6).performClick();
        assertEquals("02", AppHolder.getInstance().getLevelType());
        waitFor(() -> texts(content).contains("专八人文知识考点汇总"));
        assertTrue(texts(content).contains("专八人文知识考点汇总"));
        assertFalse(texts(content).contains("专四听力新题型解读"));

        // the net class and book tabs, loaded for 专四 before, now list 专八's
        home.findViewById(R.id.tvTabNetClass).performClick();
        waitFor(() -> texts(content).contains("专八翻译技巧"));
        assertFalse(texts(content).contains("专四语法通关"));
        home.findViewById(R.id.tvTabBook).performClick();
        waitFor(() -> texts(content).contains("专八听力真题集"));
        assertFalse(texts(content).contains("专四听力真题集"));
        home.findViewById(R.id.tvTabHome).performClick();
        waitFor(() -> texts(content).contains("专八人文知识考点汇总"));

        home.findViewById(R.id.tv_kaoyan).performClick();
        assertEquals(KaoYanHomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theKaoYanHomeShowsItsClassesAndSwitchesBackToCet() {
        AppHolder.getInstance().setLevelType("03");
        KaoYanHomeActivity home = Robolectric.buildActivity(KaoYanHomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("考研英语阅读"));
        assertTrue(texts(root).contains("考研英语阅读"));
        assertFalse(texts(root).contains("专四听力精讲"));

        home.findViewById(R.id.tvWhole1_kaoyan).performClick();
        assertEquals("01", AppHolder.getInstance().getLevelType());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
