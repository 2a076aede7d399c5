package com.spark.profession.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.spark.profession.entity.ThirdComment;
import com.spark.profession.http.CpmListByFirstHttp;
import com.spark.profession.http.DelMessageHttp;
import com.spark.profession.http.DelReplyCommunityHttp;
import com.spark.profession.http.EvaluateCPHttp;
import com.spark.profession.http.MessageListHttp;
import com.spark.profession.http.NewsLikeHttp;
import com.spark.profession.http.NewsViewHttp;
import com.spark.profession.http.NmAddHttp;
import com.spark.profession.http.PostDetailHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * The rules the community jobs rest on: likes and follows set to what the screen asks, one reaction to a news item,
 * replies kept in their thread, the campaign coupon offered until claimed, and the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityRulesTest extends CommunityCase {

    static final Context APP = RuntimeEnvironment.getApplication();

    static Result last;

    /** Sends one request through a new instance of the app's Http class, waits for the answer and gives the instance. */
    static <H> H send(BiFunction<Context, Result, H> make, Consumer<H> request) {
        last = new Result();
        H http = make.apply(APP, last);
        request.accept(http);
        last.await();
        return http;
    }

    static void refused(String info) {
        assertEquals("001", last.errorCode);
        assertEquals(info, last.errorInfo);
    }

    @Test
    public void likesAndFollowsBecomeWhatTheScreenAsksAndANewsItemKeepsOneReaction() {
        // "Y" says the post is liked now: a stale "Y" leaves it unliked, a repeated "N" likes it once
        PostDetailHttp post = send(PostDetailHttp::new, h -> h.likeOrNot("2", "1", "Y"));
        assertEquals("N", post.getIsLike());
        assertEquals(0, post.getLikeNum());
        post = send(PostDetailHttp::new, h -> h.likeOrNot("2", "1", "N"));
        post = send(PostDetailHttp::new, h -> h.likeOrNot("2", "1", "N"));
        assertEquals("Y", post.getIsLike());
        assertEquals(1, post.getLikeNum());
        post = send(PostDetailHttp::new, h -> h.concernOrNot("2", "1", "N"));
        assertEquals("Y", post.getIsFollow());
        send(PostDetailHttp::new, h -> h.likeOrNot("2", "1", "X"));
        refused("参数错误:isLike");
        send(PostDetailHttp::new, h -> h.likeOrNot("2", "99", "N"));
        refused("用户不存在");
        send(PostDetailHttp::new, h -> h.concernOrNot("2", null, "N"));
        refused("缺少参数:userId");
        send(PostDetailHttp::new, h -> h.requestPostDetail("9", "1"));
        refused("帖子不存在");

        NewsLikeHttp like = send(NewsLikeHttp::new, h -> h.request("3", "1", "N", 0));
        like = send(NewsLikeHttp::new, h -> h.request("3", "1", "N", 1));
        assertEquals("Y", like.getIsLike());
        assertEquals(1, like.getLikeType());
        // the like button was shown on: taking it off leaves the dislike
        like = send(NewsLikeHttp::new, h -> h.request("3", "1", "Y", 0));
        assertEquals("N", like.getIsLike());
        NewsViewHttp view = send(NewsViewHttp::new, h -> h.request("3", "1"));
        assertEquals("Y", view.getNewsDetail().getIsLike());
        assertEquals(1, view.getNewsDetail().getLikeType());
        send(NewsLikeHttp::new, h -> h.request("3", "1", "N", 2));
        refused("参数错误:likeType");
    }

    @Test
    public void repliesStayInTheirThreadTheCouponIsOfferedUntilClaimedAndDeletingTakesTheReplies() throws Exception {
        // a reply to a reply joins the thread of the comment on the post, answering that comment's author
        EvaluateCPHttp add = send(EvaluateCPHttp::new, h -> h.evaluateCP(null, "1", "谢谢", "cpm5", null, "cpm5"));
        assertEquals(3, add.getCommentNum());
        assertEquals("0", add.getTemplateList().get(0).getPicked());
        CpmListByFirstHttp thread = send(CpmListByFirstHttp::new, h -> h.firstRequest("cpm1"));
        List<ThirdComment> replies = thread.getCommentsNew();
        assertEquals(3, replies.size());
        assertEquals("谢谢", replies.get(2).getContent());
        assertEquals("阿文", replies.get(2).getfUserName());
        // the campaign of post 2 was claimed by this user already; post 3 has none
        add = send(EvaluateCPHttp::new, h -> h.evaluateCP("2", "1", "收藏了", "FFFFFF", null, "FFFFFF"));
        assertEquals(2, add.getCommentNum());
        assertEquals("1", add.getTemplateList().get(0).getPicked());
        add = send(EvaluateCPHttp::new, h -> h.evaluateCP("3", "1", "加油", "FFFFFF", null, "FFFFFF"));
        assertTrue(add.getTemplateList().isEmpty());
        send(EvaluateCPHttp::new, h -> h.evaluateCP("1", "1", "", "FFFFFF", null, ""));
        refused("缺少参数:content");
        send(NmAddHttp::new, h -> h.request("1", "1", "   "));
        refused("请输入评论内容");

        send(DelReplyCommunityHttp::new, h -> h.request("cpm1"));
        send(CpmListByFirstHttp::new, h -> h.firstRequest("cpm5"));
        refused("评论不存在");
        send(DelReplyCommunityHttp::new, h -> h.request("cpm1"));
        refused("评论不存在");
        assertTrue(fetch(backend.url() + "/phoneMobile.do?act=sharePostDetail&id=1").contains("评论 2"));
    }

    @Test
    public void messagesAndPagesRefuseWhatDoesNotExist() throws Exception {
        send(MessageListHttp::new, h -> h.readMessage("1", "9"));
        refused("消息不存在");
        send(MessageListHttp::new, h -> h.messageNum("99"));
        refused("用户不存在");
        send(DelMessageHttp::new, h -> h.request("9"));
        refused("消息不存在");
        assertTrue(fetch(backend.url() + "/phoneMobile.do?act=messageDetail&id=2").contains("<h1>新课上线</h1>"));
        send(DelMessageHttp::new, h -> h.request("2"));
        assertEquals("404 消息不存在", fetch(backend.url() + "/phoneMobile.do?act=messageDetail&id=2"));
        assertEquals("404 资讯不存在", fetch(backend.url() + "/phoneMobile.do?act=shareNewsDetail&id=9"));
        assertEquals("404 缺少参数:userId", fetch(backend.url() + "/phoneMobile.do?act=shareAllReport"));
        assertTrue(fetch(backend.url() + "/phoneMobile.do?act=shareBook&id=1001&type=1").contains("<h1>专四听力真题集</h1>"));
    }
}
