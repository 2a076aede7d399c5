package com.spark.profession.netclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.spark.profession.AppHolder;
import com.spark.profession.BackendCase;
import com.spark.profession.R;
import com.spark.profession.entity.MyNetClass;
import com.spark.profession.http.CommentMyNetClassHttp;
import com.spark.profession.http.CouponsToClassHttp;
import com.spark.profession.http.LoginHttp;
import com.spark.profession.http.MyNetClassHttp;
import com.spark.profession.http.NetClassDetailHttp;
import com.spark.profession.http.NetClassHourHttp;
import com.spark.profession.utils.ORMLiteDaoVideoUtils;
import com.spark.profession.video_player.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the net class jobs rest on: who owns a class, free taking, codes, comments, lessons, the video cache.
 */
@RunWith(RobolectricTestRunner.class)
public class NetClassRulesTest extends BackendCase {

    private final Context context = RuntimeEnvironment.getApplication();

    private void login() {
        Result loggedIn = new Result();
        new LoginHttp(context, loggedIn).login("13800000000", "123456");
        assertNotNull(loggedIn.await().successCode);
    }

    private List<String> myClasses(String level) {
        AppHolder.getInstance().setLevelType(level);
        Result result = new Result();
        MyNetClassHttp http = new MyNetClassHttp(context, result);
        http.requestMyNetClass();
        assertNotNull(result.await().successCode);
        List<String> names = new ArrayList<>();
        for (MyNetClass item : http.getMyNetClassList()) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void onlyFreeClassesAreTakenAndEachCodeOnce() {
        login();
        Result paid = new Result();
        new NetClassDetailHttp(context, paid).buyZeronetClass("202", "1");
        assertEquals("该网课不是免费课程,请购买后学习", paid.await().errorInfo);
        Result free = new Result();
        new NetClassDetailHttp(context, free).buyZeronetClass("101", "1");
        assertEquals(Integer.valueOf(111), free.await().successCode);
        Result again = new Result();
        new NetClassDetailHttp(context, again).buyZeronetClass("101", "1");
        assertEquals("您已拥有该网课", again.await().errorInfo);

        Result redeemed = new Result();
        CouponsToClassHttp codeHttp = new CouponsToClassHttp(context, redeemed);
        codeHttp.couponsToClass("1", " WK2025 ");
        assertNotNull(redeemed.await().successCode);
        assertEquals("考研写作模板", codeHttp.getName());
        Result reused = new Result();
        new CouponsToClassHttp(context, reused).couponsToClass("1", "WK2025");
        assertEquals("兑换码已被使用", reused.await().errorInfo);

        // newest first, and only the level's
        assertEquals(java.util.Arrays.asList("专四听力精讲", "专四写作直播回放", "专四语法通关"), myClasses("01"));
        assertEquals(java.util.Arrays.asList("考研写作模板"), myClasses("03"));
        assertTrue(myClasses("02").isEmpty());
    }

    @Test
    public void theDetailTellsOwnershipAndOnlyOwnersComment() {
        Result loggedOut = new Result();
        NetClassDetailHttp anonymous = new NetClassDetailHttp(context, loggedOut);
        anonymous.requestNetClassDetail("102", "");
        assertNotNull(loggedOut.await().successCode);
        assertEquals("N", anonymous.getNetClassDetail().getIsPo());
        assertEquals(199.0, anonymous.getNetClassDetail().getNetworkMoney(), 0);
        assertEquals(20.0, anonymous.getTemplateList().get(0).getDiscountMoney(), 0);
        Result owner = new Result();
        NetClassDetailHttp mine = new NetClassDetailHttp(context, owner);
        mine.requestNetClassDetail("102", "1");
        owner.await();
        assertEquals("Y", mine.getNetClassDetail().getIsPo());
        Result unknown = new Result();
        new NetClassDetailHttp(context, unknown).requestNetClassDetail("999", "1");
        assertEquals("网课不存在", unknown.await().errorInfo);

        Result notOwned = new Result();
        new CommentMyNetClassHttp(context, notOwned).commentMyNetClass("101", "1", "想试听更多");
        assertEquals("购买后才能评价该网课", notOwned.await().errorInfo);

        Result chapters = new Result();
        NetClassHourHttp hours = new NetClassHourHttp(context, chapters);
        hours.requestNetClassHour("101");
        chapters.await();
        assertEquals(1, hours.getIsCatalog());
        assertEquals(2, hours.getNetClassHourList().size());
        assertEquals("1012", hours.getNetClassHourList().get(0).getNvcvList().get(1).getNetworkRecordLinkId());
        Result flat = new Result();
        NetClassHourHttp flatHours = new NetClassHourHttp(context, flat);
        flatHours.requestNetClassHour("104");
        flat.await();
        assertEquals(0, flatHours.getIsCatalog());
        assertEquals(backend.url() + "/files/live.html", flatHours.getNetClassHourList().get(0).getNetworkLiveLink());
    }

    @Test
    public void aVideoThatCanNotBeFetchedIsNotCached() {
        Intent intent = new Intent(context, VideoActivity.class).putExtra("videoId", "9999").putExtra("videoName", "缺失的课");
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        TextView cache = (TextView) player.findViewById(R.id.tvRightText);
        cache.performClick();
        waitFor(() -> "缓存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("缓存", cache.getText().toString());
        ORMLiteDaoVideoUtils videos = new ORMLiteDaoVideoUtils(context);
        assertNull(videos.qryVideo("9999"));
        assertTrue(videos.qryVideos().isEmpty());

        VideoActivity none = Robolectric.buildActivity(VideoActivity.class, new Intent(context, VideoActivity.class)).setup().get();
        assertEquals("暂无视频", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) none.findViewById(R.id.tvRightText)).getText().toString());
    }
}
