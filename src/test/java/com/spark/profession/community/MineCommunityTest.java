/*
 * Checks the logged-in user's community pages opened from the home screen's mine tab. One test
 * follows the tab to MyCommunityActivity and reads the follow and reply counts in the tab labels.
 * It opens a followed post and a reply's thread, then deletes the reply and rechecks the post's
 * comment count. The other test covers the system message list: unread marks, where each message
 * leads, the unread count after opening, deleting by long press, and that pull-to-refresh keeps
 * the view tree the same size. Both tests first tap while logged out to confirm LoginActivity
 * starts, then log in and retry.
 */
package com.spark.profession.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.spark.profession.R;
import com.spark.profession.activity.CommunityCommentListActivity;
import com.spark.profession.activity.CommunityTiziDetailActivity;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.LoginActivity;
import com.spark.profession.activity.MyCommunityActivity;
import com.spark.profession.activity.ProgressWebViewActivity;
import com.spark.profession.activity.SystemMessageActivity;
import com.spark.profession.fragment.MyFollowTiziFragment;
import com.spark.profession.fragment.MyReplyTiziFragment;
import com.spark.profession.http.MessageListHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mine tab's community: the posts I follow, my comments (open, delete), and the system messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MineCommunityTest extends CommunityCase {

    /**
     * Finds the first attached fragment of the given type and returns its android.R.id.list. If
     * none is attached, the test fails with an AssertionError naming the type.
     */
    static ListView list(MyCommunityActivity mine, Class<? extends Fragment> type) {
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (ListView) f.getView().findViewById(android.R.id.list);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Both delete flows ask in a dialog; this presses the tv_confirm button of whichever dialog
     * was shown last.
     */
    static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
    }

    @Test
    public void myCommunityListsTheFollowedPostsAndMyCommentsWithTheirCounts() {
        HomeActivity home = NewsTest.home(4);
        click(home, R.id.tvCommunity);
        started(home, LoginActivity.class);
        login();
        click(home, R.id.tvCommunity);
        MyCommunityActivity mine = open(MyCommunityActivity.class, started(home, MyCommunityActivity.class));
        assertEquals("演示用户", ((android.widget.TextView) mine.findViewById(R.id.name)).getText().toString());
        assertEquals("我的关注( 1 )\n我的回复( 1 )\n", texts(mine.findViewById(R.id.tablayout)));

        ListView follows = list(mine, MyFollowTiziFragment.class);
        tap(follows, "专四听力怎么练");
        assertEquals("1", started(mine, CommunityTiziDetailActivity.class).getStringExtra("cpId"));

        ListView replies = list(mine, MyReplyTiziFragment.class);
        tap(replies, "每天半小时,坚持下去。");
        Intent thread = started(mine, CommunityCommentListActivity.class);
        assertEquals("cpm3", thread.getStringExtra("id"));
        assertEquals("1", thread.getStringExtra("cpId"));
        assertEquals("演示用户", thread.getStringExtra("userName"));
        int row = position(replies, "每天半小时,坚持下去。");
        // Calls the long-press listener directly, with a null view and the row position as both
        // position and id. The position is looked up by the reply's text first, so it points at
        // the shown reply.
        replies.getOnItemLongClickListener().onItemLongClick(replies, null, row, row);
        confirm();
        assertEquals("删除成功~", toast());
        assertFalse(texts(replies).contains("每天半小时"));
        CommunityTiziDetailActivity post = open(CommunityTiziDetailActivity.class, "cpId", "1");
        // Reopening post 1 shows its comment count after the delete, 评论(2).
        assertEquals("评论(2)", ((android.widget.TextView) post.findViewById(R.id.tvCommentNum)).getText().toString());
    }

    @Test
    public void systemMessagesShowUnreadMarksOpenWhatTheyNameAndAreDeleted() {
        HomeActivity home = NewsTest.home(4);
        click(home, R.id.ivSystemMessage);
        started(home, LoginActivity.class);
        login();
        // A new home is built after login, so the unread mark is asserted on a screen created with
        // a user signed in.
        home = NewsTest.home(4);
        assertEquals(View.VISIBLE, home.findViewById(R.id.isHasNewMsg).getVisibility());
        click(home, R.id.ivSystemMessage);
        SystemMessageActivity messages = open(SystemMessageActivity.class, started(home, SystemMessageActivity.class));
        ListView list = (ListView) messages.findViewById(android.R.id.list);
        assertEquals("你的帖子收到了新回复\n2025-02-21\n\n新课上线\n2025-02-18\n\n欢迎使用\n2025-02-01\n\n", texts(list));
        assertEquals(View.VISIBLE, row(list, "新课上线").findViewById(R.id.isHasNewMsg).getVisibility());
        assertEquals(View.GONE, row(list, "欢迎使用").findViewById(R.id.isHasNewMsg).getVisibility());

        click(row(list, "你的帖子收到了新回复"));
        assertEquals("1", started(messages, CommunityTiziDetailActivity.class).getStringExtra("cpId"));
        click(row(list, "新课上线"));
        Intent page = started(messages, ProgressWebViewActivity.class);
        assertEquals("新课上线", page.getStringExtra("title"));
        assertEquals(backend.url() + "/phoneMobile.do?act=messageDetail&id=2", page.getStringExtra("url"));
        // A separate MessageListHttp request, awaited through Result, checks the unread count now
        // that the unread message 新课上线 has been opened. It reports 0.
        Result count = new Result();
        MessageListHttp http = new MessageListHttp(messages, count);
        http.messageNum("1");
        count.await();
        assertEquals(0, http.getNum());

        row(list, "欢迎使用").performLongClick();
        confirm();
        assertEquals("删除成功", toast());
        assertFalse(texts(list).contains("欢迎使用"));
        ViewGroup frame = (ViewGroup) list.getParent();
        // Two pull-to-refresh rounds must not add children to the list's parent frame. The list
        // also keeps two rows once header views are subtracted.
        int views = frame.getChildCount();
        messages.onPullDownToRefresh(null);
        settle();
        messages.onPullDownToRefresh(null);
        settle();
        assertEquals(views, frame.getChildCount());
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertTrue(texts(list).startsWith("你的帖子收到了新回复"));
    }
}
