/*
 * Drives the community post screens under Robolectric against the test backend and checks what
 * each screen shows and which screen it starts. A post flows from the home screen's posts tab to
 * its detail screen. From there it can go to the photo viewer, to the other detail screen through
 * web links, or out of the app. Commenting runs through the comment screen's emoji grid and
 * photo-picker result, then to the coupon screens. Replies run through the reply list. Login state
 * changes partway through most tests: a guest action is first refused with a toast, then repeated
 * after login() and checked for its effect.
 */
package com.spark.profession.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.activity.CommunityCommentActivity;
import com.spark.profession.activity.CommunityCommentListActivity;
import com.spark.profession.activity.CommunityTiziDetailActivity;
import com.spark.profession.activity.CouponsDirectionActivity;
import com.spark.profession.activity.CouponsReceiveActivity;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.NewCommunityTiziDetailActivity;
import com.spark.profession.activity.PhotoCheckActivity;
import com.spark.profession.fragment.TiziFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Posts from the community tab: the post with its likes, follow, comments and photos; commenting with emoji and
 * photos; the replies to a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsTest extends CommunityCase {

    @Test
    public void thePostsTabOpensAPostToLikeFollowAndSeeItsCommentsAndPhotos() throws Exception {
        // The post list is read from the view of the fragment tagged "page3", looked up after
        // switching the home screen to the posts tab.
        HomeActivity home = NewsTest.home(2);
        click(home, R.id.tvTabTizi);
        ListView list = (ListView) ((TiziFragment) home.getSupportFragmentManager().findFragmentByTag("page3"))
                .getView().findViewById(android.R.id.list);
        // In a row's texts the number before 评论 is the like count and the one after is the comment
        // count, so this row starts with 0 likes and 1 comment; a guest's like is refused and
        // leaves it unchanged.
        assertTrue(texts(row(list, "求专八翻译资料")).contains("\n0\n评论 \n1\n"));
        click(row(list, "求专八翻译资料").findViewById(R.id.ivLike));
        assertEquals("登录才能点赞", toast());

        login();
        // Once logged in, the same tap counts and the row updates in place from 0 to 1 like.
        click(row(list, "求专八翻译资料").findViewById(R.id.ivLike));
        assertTrue(texts(row(list, "求专八翻译资料")).contains("\n1\n评论 \n1\n"));
        row(list, "专四听力怎么练").performClick();
        CommunityTiziDetailActivity post = open(CommunityTiziDetailActivity.class, started(home, CommunityTiziDetailActivity.class));
        assertEquals("专四听力怎么练", text(post, R.id.tvTitle2));
        assertEquals("赞1", text(post, R.id.tvLikeNum));
        assertEquals("评论(3)", text(post, R.id.tvCommentNum));
        assertEquals(View.VISIBLE, post.findViewById(R.id.rlkefu).getVisibility());
        // This post opens already liked (赞1) and followed (已关注) by the logged-in user; each tap
        // toggles one of them, so the count drops to 赞0 and the label returns to +关注.
        click(post, R.id.llLike);
        assertEquals("赞0", text(post, R.id.tvLikeNum));
        assertEquals("已关注", text(post, R.id.tvConcern));
        click(post, R.id.tvConcern);
        assertEquals("+关注", text(post, R.id.tvConcern));

        ListView comments = (ListView) post.findViewById(R.id.lvComment);
        View first = row(comments, "我也在练");
        // The expected string is the comment row's texts in order: author, date, reply count 2, 赞,
        // like count 1, then the content, where "f000" is an emoji code that the content view
        // turns into exactly one ImageSpan.
        assertEquals("阿文\n2025-02-21\n2\n赞\n1\n我也在练,一起加油f000\n", texts(first));
        Spanned content = (Spanned) ((TextView) first.findViewById(R.id.tvContent)).getText();
        assertEquals(1, content.getSpans(0, content.length(), ImageSpan.class).length);
        // Liking the comment toggles only its like count, 1 to 0; the reply count 2 before 赞
        // stays.
        click(first.findViewById(R.id.ivLike));
        assertTrue(texts(row(comments, "我也在练")).contains("\n2\n赞\n0\n"));
        GridView photos = (GridView) first.findViewById(R.id.gv_picture);
        assertEquals(2, photos.getAdapter().getCount());
        // Clicking the second of the comment's two photos opens the viewer at that position, so
        // index 1 is shown as "2/2".
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        PhotoCheckActivity photo = open(PhotoCheckActivity.class, started(post, PhotoCheckActivity.class));
        assertEquals("2/2", text(photo, R.id.tvIndex));

        // the post's links: another post opens the other detail screen, and back; a link without "&" loads in place
        WebView web = (WebView) post.findViewById(R.id.webview);
        // A link carrying an id opens NewCommunityTiziDetailActivity for post 2; from that screen
        // a link with id=1 starts CommunityTiziDetailActivity with cpId "1".
        NewsTest.link(web, NewsTest.LINK + "sharePostDetail&id=2");
        NewCommunityTiziDetailActivity other = open(NewCommunityTiziDetailActivity.class,
                started(post, NewCommunityTiziDetailActivity.class));
        assertEquals("求专八翻译资料", text(other, R.id.tvTitle2));
        WebView otherWeb = (WebView) other.findViewById(R.id.webview);
        NewsTest.link(otherWeb, NewsTest.LINK + "sharePostDetail&id=1");
        assertEquals("1", started(other, CommunityTiziDetailActivity.class).getStringExtra("cpId"));
        NewsTest.link(otherWeb, NewsTest.LINK + "sharePostDetail");
        // The shadow WebView records the last URL it loaded, which shows the plain link was loaded
        // in place at the backend's phoneMobile.do address.
        assertEquals(backend.url() + "/phoneMobile.do?act=sharePostDetail", shadowOf(otherWeb).getLastLoadedUrl());
        // a link to another site's front page, with no path, opens outside the app
        NewsTest.link(web, "http://www.example.com");
        assertEquals("http://www.example.com", shadowOf(post).getNextStartedActivity().getDataString());
        NewsTest.link(otherWeb, "http://www.example.com");
        assertEquals("http://www.example.com", shadowOf(other).getNextStartedActivity().getDataString());
    }

    @Test
    public void aGuestWhoLogsInFromAPostFollowsItOnReturn() {
        // setup() takes the screen through create, start and resume with cpId "2"; the controller
        // is kept so its lifecycle can be driven again after login.
        ActivityController<CommunityTiziDetailActivity> screen = Robolectric.buildActivity(CommunityTiziDetailActivity.class,
                new Intent().putExtra("cpId", "2")).setup();
        settle();
        CommunityTiziDetailActivity post = screen.get();
        click(post, R.id.tvConcern);
        assertEquals("登录才能关注", toast());
        login();
        // The pause-to-resume sequence stands for coming back to the same screen instance after
        // logging in; the follow tap on that instance then succeeds.
        screen.pause().stop().restart().start().resume();
        settle();
        click(post, R.id.tvConcern);
        assertEquals("已关注", text(post, R.id.tvConcern));
    }

    @Test
    public void aCommentWithEmojiAndPhotosShowsUnderThePostAndOffersTheCampaignCoupon() throws Exception {
        // Commenting needs a login: the guest tap is refused with a toast and nothing is started.
        CommunityTiziDetailActivity post = open(CommunityTiziDetailActivity.class, "cpId", "1");
        click(post, R.id.llComment);
        assertEquals("登录才能评论", toast());
        login();
        click(post, R.id.llComment);
        CommunityCommentActivity comment = open(CommunityCommentActivity.class, started(post, CommunityCommentActivity.class));
        // Sending with empty text is refused with 请输入评价内容 and the comment screen stays open.
        click(comment, R.id.tvSend);
        assertEquals("请输入评价内容", toast());

        EditText text = (EditText) comment.findViewById(R.id.etComment);
        text.setText("打卡第一天");
        click(comment, R.id.ivFace);
        GridView faces = (GridView) comment.findViewById(R.id.gvEmotion);
        // The emotion grid holds 132 faces; picking position 5 appends its code "f005" after the
        // typed text, the same code form the comment list renders as an image.
        assertEquals(132, faces.getAdapter().getCount());
        faces.performItemClick(null, 5, 5);
        assertEquals("打卡第一天f005", text.getText().toString());
        click(comment, R.id.ivPivture);
        Intent pick = started(comment, com.wq.photo.MediaChoseActivity.class);
        // The photo picker is asked to allow at most 9 photos.
        assertEquals(9, pick.getIntExtra("max_chose_count", 0));
        // External storage is marked mounted and a real 40×30 PNG is written there, so the path
        // returned under "data" names a file the comment screen can read; its preview grid then
        // holds one photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(Environment.getExternalStorageDirectory(), "p.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        shadowOf(comment).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
        assertEquals(1, ((GridView) comment.findViewById(R.id.gv_picture02)).getAdapter().getCount());
        // A successful send shows 评价成功, finishes the comment screen and starts the coupon screen;
        // its receive button passes a list of exactly one coupon to NewCouponsActivity.
        click(comment, R.id.tvSend);
        assertEquals("评价成功", toast());
        assertTrue(comment.isFinishing());
        CouponsReceiveActivity coupons = open(CouponsReceiveActivity.class, started(comment, CouponsReceiveActivity.class));
        click(coupons, R.id.directions);
        started(coupons, CouponsDirectionActivity.class);
        click(coupons, R.id.receive);
        assertEquals(1, ((java.util.List<?>) started(coupons, com.spark.profession.activity.NewCouponsActivity.class)
                .getSerializableExtra("coupons")).size());

        // Reopening the post reloads it from the server: the comment count goes from 3 to 4, and
        // the new comment shows 刚刚 with 0 replies and 0 likes.
        post = open(CommunityTiziDetailActivity.class, "cpId", "1");
        assertEquals("评论(4)", text(post, R.id.tvCommentNum));
        View mine = row((ListView) post.findViewById(R.id.lvComment), "打卡第一天f005");
        assertTrue(texts(mine).startsWith("演示用户\n刚刚\n0\n赞\n0\n"));
        GridView photos = (GridView) mine.findViewById(R.id.gv_picture);
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        String url = started(post, PhotoCheckActivity.class).getStringArrayListExtra("list").get(0);
        // The first URL in the viewer's "list" extra is fetched from the backend; a "200 " status
        // prefix shows the uploaded photo is served.
        assertTrue(url, fetch(url).startsWith("200 "));
    }

    @Test
    public void theRepliesToACommentAreNumberedFromTheFirstFloor() {
        CommunityTiziDetailActivity post = open(CommunityTiziDetailActivity.class, "cpId", "1");
        ListView comments = (ListView) post.findViewById(R.id.lvComment);
        row(comments, "我也在练").performClick();
        assertEquals("登录才能评论", toast());
        login();
        row(comments, "我也在练").performClick();
        // A logged-in tap on the comment opens its reply list, whose header shows the comment's
        // author.
        Intent intent = started(post, CommunityCommentListActivity.class);
        CommunityCommentListActivity replies = open(CommunityCommentListActivity.class, intent);
        assertEquals("阿文", text(replies, R.id.tvPhone));
        AdapterView<?> list = (AdapterView<?>) replies.findViewById(android.R.id.list);
        // Existing replies are listed in order with floors 1楼 and 2楼.
        assertEquals("Lucy\n2025-02-21\n1楼\n同加油!\n演示用户\n2025-02-21\n2楼\n一起坚持。\n", texts(list));

        // tvComment reveals the input panel rlBackground; an empty publish is refused, while a
        // successful one hides the panel and appends the reply as 3楼, the next floor after the two
        // existing ones.
        click(replies, R.id.tvComment);
        assertEquals(View.VISIBLE, replies.findViewById(R.id.rlBackground).getVisibility());
        click(replies, R.id.tvPublish);
        assertEquals("请输入评价内容", toast());
        ((EditText) replies.findViewById(R.id.etComment)).setText("明天见");
        click(replies, R.id.tvPublish);
        assertEquals("评价成功", toast());
        assertEquals(View.GONE, replies.findViewById(R.id.rlBackground).getVisibility());
        assertTrue(texts(list).endsWith("演示用户\n刚刚\n3楼\n明天见\n"));
        // Back on the post, the comment's reply count reads 3 (2 plus the new one), but the
        // reply's text is not listed among the post's comments.
        post = open(CommunityTiziDetailActivity.class, "cpId", "1");
        assertTrue(texts(row((ListView) post.findViewById(R.id.lvComment), "我也在练")).contains("\n3\n"));
        assertFalse(texts(post.findViewById(R.id.lvComment)).contains("明天见"));
    }
}
