/*
 * Walks the books tab from the home screen into search, where the hot words are checked and an
 * empty search is refused. It then runs two queries, one with matches and one without, each
 * opening its own result screen from the same search screen. Fresh search screens check the
 * history order, and the test ends by opening the first match's page and its buy panel.
 */
package com.spark.profession.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.spark.profession.R;
import com.spark.profession.activity.BookDetail2Activity;
import com.spark.profession.activity.BookListActivity;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The books tab, search with hot words and history, the result list and the book's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FindBooksTest extends ShopCase {

    /**
     * Each call opens a new result screen from the same search screen. So both earlier result
     * lists stay alive, and the test goes back to the first one at the end.
     */
    private BookListActivity search(SearchActivity search, String word) {
        type(search, R.id.etSearch, word);
        press(search, R.id.tvCancle);
        return next(search, BookListActivity.class);
    }

    @Test
    public void searchFromTheBooksTabListsTheMatchesAndOpensABook() {
        HomeActivity home = home("01", 3);
        shows(home, "专四听力真题集");
        press(home, R.id.llsearch);
        SearchActivity search = next(home, SearchActivity.class);
        shows(search, "真题");
        // The hot words are checked both ways: one must be shown and another must not.
        assertTrue(shown(search).contains("翻译") && !shown(search).contains("考研"));

        EditText field = (EditText) search.findViewById(R.id.etSearch);
        // The field is given focus and left empty before the search action. That is the case the
        // toast below refuses.
        org.robolectric.Shadows.shadowOf(search).setCurrentFocus(field);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", toast());

        BookListActivity two = search(search, "专四");
        ListView list = (ListView) two.findViewById(R.id.listview);
        // The result rows come from the backend and arrive later, so the test waits for both
        // matches before reading them.
        waitFor(() -> list.getAdapter().getCount() == 2);
        String rows = texts(list);
        assertTrue(rows, rows.contains("专四听力真题集") && rows.contains("专四阅读模拟试卷") && rows.contains("¥ 39.8"));
        assertFalse(rows, rows.contains("专四核心词汇词典"));

        // A query with no match still opens a titled result screen, with an empty adapter.
        BookListActivity none = search(search, "专八");
        shows(none, "搜索结果");
        assertEquals(0, ((ListView) none.findViewById(R.id.listview)).getAdapter().getCount());

        // the history, newest first, stays so however often the screen comes back
        for (int i = 0; i < 2; i++) {
            // Each pass builds a new search screen and pauses and resumes it. The later query, 专八,
            // must stay above 专四 each time.
            SearchActivity again = org.robolectric.Robolectric.buildActivity(SearchActivity.class).setup().pause().resume().get();
            assertTrue(texts(again.findViewById(R.id.searchHistoryListView)).startsWith("专八\n专四\n"));
        }

        // The click goes to the first screen's list, and row() lays it out first so the click
        // reaches it. The page below shows that this first row costs ¥ 29.8.
        list.performItemClick(row(list, 0), 0, 0);
        BookDetail2Activity book = next(two, BookDetail2Activity.class);
        String page = shows(book, "题目全，解析清楚", "¥ 29.8");
        assertTrue(page, page.contains("¥ 29.8") && page.contains("( 2 )") && page.contains("满50.0元可用"));
        press(book, R.id.tvBuy);
        shows(book, "搭配 专四写作搭配词典");
        // (?s) lets .* cross the line breaks between texts. The pattern fixes the order: price,
        // then close, then the package header, then the two pairings.
        assertTrue(shown(book), shown(book).matches("(?s).*¥29.8\n关闭\n自选套餐.*搭配 专四核心词汇词典.*搭配 专四写作搭配词典.*"));
    }
}
