/*
 * Walks through the community news article and the share flows, using CommunityCase's open and tap
 * helpers. The article test opens the detail from the home news tab and checks that logged-out
 * actions lead to LoginActivity. It then logs in to like, follow and comment, and confirms the
 * changes persisted by fetching the backend's share page and reopening the screen. The web view's
 * link handling is driven directly through its WebViewClient. A banner test sets NewsFragment's
 * private pager state by reflection, and the share test goes through WeChat's callback activity,
 * QQ and a report's share dialog, reading ShareAction.lastShared each time.
 */
package com.spark.profession.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.spark.profession.R;
import com.spark.profession.activity.AchievementReportActivity;
import com.spark.profession.activity.CommunityNewsDetailActivity;
import com.spark.profession.activity.CommunityTiziDetailActivity;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.LoginActivity;
import com.spark.profession.activity.NewCommunityNewsDetailActivity;
import com.spark.profession.fragment.NewsFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * News from the community tab: the article with its likes, follow, comments and links; sharing an article, a post and
 * a report.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends CommunityCase {

    /**
     * The host the article pages write into their links. link() feeds URLs under it to the web
     * view, and the asserts expect them served from backend.url().
     */
    static final String LINK = "http://203.0.113.10:8988/phoneMobile.do?act=";

    /**
     * A level "01" home on the given tab, settled so the tab's first backend reply is already
     * shown.
     */
    static HomeActivity home(int tab) {
        HomeActivity home = home("01", tab);
        settle();
        return home;
    }

    /**
     * Asks the web view's client about a URL as a click would. The assert requires the client to
     * claim every URL given here rather than let WebView load it itself.
     */
    static void link(WebView web, String url) {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    @Test
    public void theNewsTabOpensAnArticleToLikeFollowCommentAndFollowItsLinks() throws Exception {
        HomeActivity home = home(2);
        tap((ListView) home.findViewById(android.R.id.list), "英语专业考试报名通知");
        Intent intent = started(home, CommunityNewsDetailActivity.class);
        CommunityNewsDetailActivity news = open(CommunityNewsDetailActivity.class, intent);
        String shown = texts(news.getWindow().getDecorView());
        assertTrue(shown, shown.contains("阅读121") && shown.contains("评论（5条）") && shown.contains("今年什么时候截止报名?")
                && shown.contains("相关推荐\n英语专业考试报名通知\n专四听力新题型解读"));

        click(news, R.id.tvGuan);
        assertEquals("登录才能关注", toast());
        started(news, LoginActivity.class);
        click(news, R.id.tvPublish);
        started(news, LoginActivity.class);

        login();
        news = open(CommunityNewsDetailActivity.class, intent);
        click(news, R.id.ivFavor);
        click(news, R.id.ivUnFavor);
        assertTrue(news.findViewById(R.id.ivUnFavor).isSelected());
        assertFalse(news.findViewById(R.id.ivFavor).isSelected());
        click(news, R.id.tvGuan);
        assertEquals("已关注", ((android.widget.TextView) news.findViewById(R.id.tvGuan)).getText().toString());
        ListView comments = (ListView) news.findViewById(R.id.lvComment);
        // The comment's row shows its like count as 1, and tapping rlCommentZan drops it to 0.
        assertTrue(texts(row(comments, "今年什么时候截止报名?")).contains("\n1\n"));
        click(row(comments, "今年什么时候截止报名?").findViewById(R.id.rlCommentZan));
        assertTrue(texts(row(comments, "今年什么时候截止报名?")).contains("\n0\n"));

        click(news, R.id.tvPublish);
        assertEquals("请输入评论内容~", toast());
        ((EditText) news.findViewById(R.id.etComment)).setText("报名费是多少?");
        click(news, R.id.tvPublish);
        assertEquals("发表成功", toast());
        assertTrue(texts(comments).startsWith("演示用户\n刚刚\n0\n报名费是多少?"));
        String page = fetch(backend.url() + "/phoneMobile.do?act=shareNewsDetail&id=1");
        // The share page reflects this session: 赞 0 and 踩 1 from pressing favor then unfavor, 关注 1
        // from the follow, and 评论 6 from the one new comment on top of the five shown.
        assertTrue(page, page.startsWith("200 ") && page.contains("阅读 122 · 赞 0 · 踩 1 · 关注 1 · 评论 6"));
        news = open(CommunityNewsDetailActivity.class, intent);
        assertTrue(news.findViewById(R.id.ivUnFavor).isSelected());
        assertEquals("已关注", ((android.widget.TextView) news.findViewById(R.id.tvGuan)).getText().toString());

        // the article's links: another article opens the other detail screen, and back; a page loads in place
        assertTrue(page.contains("href=\"" + LINK + "shareNewsDetail&amp;id=2\""));
        WebView web = (WebView) news.findViewById(R.id.webview);
        link(web, LINK + "shareNewsDetail&id=2");
        NewCommunityNewsDetailActivity other = open(NewCommunityNewsDetailActivity.class,
                started(news, NewCommunityNewsDetailActivity.class));
        assertTrue(texts(other.getWindow().getDecorView()).contains("专四听力新题型解读"));
        link((WebView) other.findViewById(R.id.webview), LINK + "shareNewsDetail&id=1");
        assertEquals("1", started(other, CommunityNewsDetailActivity.class).getStringExtra("id"));
        // A files/ page is not an article, so it loads in this same web view, from backend.url()
        // rather than the host written in the link.
        link(web, "http://203.0.113.10:8988/files/notice.html");
        assertEquals(backend.url() + "/files/notice.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theBannersTurnOverTheirOwnNumber() throws Exception {
        HomeActivity home = home(2);
        NewsFragment tab = (NewsFragment) home.getSupportFragmentManager().findFragmentByTag("page2");
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // currentItem and handler are private in NewsFragment, so reflection sets the index and
        // fetches the handler to send it each tick.
        Field item = NewsFragment.class.getDeclaredField("currentItem");
        Field handler = NewsFragment.class.getDeclaredField("handler");
        item.setAccessible(true);
        handler.setAccessible(true);
        // Each tick sets currentItem and sends message 0. With two banners the pager lands on tick
        // % 2, so ticks 1, 2, 3 and 4 give pages 1, 0, 1 and 0.
        for (int tick = 1; tick <= 4; tick++) {
            item.setInt(tab, tick);
            ((Handler) handler.get(tab)).sendEmptyMessage(0);
            settle();
            assertEquals(tick % 2, pager.getCurrentItem());
        }
    }

    @Test
    public void anArticleAPostAndAReportAreSharedToTheirPages() throws Exception {
        // With id 99 the screen has no article data to share, so tapping WeChat only shows the
        // 正在获取数据... toast.
        CommunityNewsDetailActivity missing = open(CommunityNewsDetailActivity.class, "id", "99");
        click(missing, R.id.llWeiXin);
        assertEquals("正在获取数据...", toast());

        CommunityNewsDetailActivity news = open(CommunityNewsDetailActivity.class, "id", "1");
        View menu = news.findViewById(R.id.rlShare);
        click(news, R.id.ivShare);
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(news, R.id.llWeiXin);
        // WeChat answers through the app's WXEntryActivity, as WeChat opens it
        android.content.Intent back = org.robolectric.Shadows.shadowOf(news).getNextStartedActivity();
        org.robolectric.Robolectric.buildActivity(com.spark.profession.wxapi.WXEntryActivity.class, back).setup();
        settle();
        assertEquals("WEIXIN 分享成功啦", toast());
        assertEquals(View.GONE, menu.getVisibility());
        ShareAction shared = ShareAction.lastShared;
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("英语专业考试报名通知", shared.getTitle());
        assertEquals("示例英语社区帖子详情", shared.getText());
        assertNotNull(shared.getMedia().getBitmap());
        assertEquals(backend.url() + "/phoneMobile.do?act=shareNewsDetail&id=1", shared.getTargetUrl());
        assertTrue(fetch(shared.getTargetUrl()).contains("<h1>英语专业考试报名通知</h1>"));

        CommunityTiziDetailActivity post = open(CommunityTiziDetailActivity.class, "cpId", "2");
        // The post's share goes through rl1 and then llQQ, and its target page carries the post
        // title as h1.
        click(post, R.id.rl1);
        click(post, R.id.llQQ);
        assertEquals("QQ 分享成功啦", toast());
        assertEquals("求专八翻译资料", ShareAction.lastShared.getTitle());
        assertTrue(fetch(ShareAction.lastShared.getTargetUrl()).contains("<h1>求专八翻译资料</h1>"));

        login();
        AchievementReportActivity report = open(AchievementReportActivity.class, new Intent().putExtra("type", 1));
        click(report, R.id.tvShare);
        // Item 4 of the report's share dialog picks SINA, and the target URL names the
        // shareAllReport page.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        settle();
        assertEquals("分享成功", toast());
        assertEquals(SHARE_MEDIA.SINA, ShareAction.lastShared.getPlatform());
        assertEquals(backend.url() + "/phoneMobile.do?act=shareAllReport&userId=1", ShareAction.lastShared.getTargetUrl());
        // every level's answers, counted as the score report counts them: 7 of 13 right, listening 3 of 7
        String page = fetch(ShareAction.lastShared.getTargetUrl());
        // Both percentages are truncated, not rounded: 7/13 is 53.8%, shown as 53, and 3/7 is
        // 42.9%, shown as 42.
        assertTrue(page, page.contains("<h1>演示用户的成绩报告</h1><p>全部学段</p>"
                + "<p>正确率 53%</p><p>听力 7题,正确率 42%</p>"));
    }
}
