/*
 * Tests the activation screen, the bought-paper hub, the my-papers pager and the default-paper
 * setting against the test backend. Tests seed the user's purchases through Purchases before
 * logging in. defaultPaper() asks the server directly through MyBoughtPaperHttp, so each check
 * reads the server's state rather than a screen's label. The location is set only in the refusal
 * test and is reset after every test.
 */
package com.spark.profession.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.spark.profession.AppHolder;
import com.spark.profession.BackendCase;
import com.spark.profession.R;
import com.spark.profession.activity.ActiveBookActivity;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.MyBoughtPaperActivity;
import com.spark.profession.activity.MyPaperActivity;
import com.spark.profession.activity.SettingShijuanActivity;
import com.spark.profession.http.MyBoughtPaperHttp;
import com.spark.profession.utils.LocationUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Purchases;

/**
 * Activating a paper set with its code (refused: no code is valid), my papers and the default paper.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperActivationTest extends BackendCase {

    /**
     * The Robolectric application, used as the Context for the HTTP helpers here and in
     * RealExamTest.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs user 12 (备考用户) in on level "01". */
    static void loginUser12() {
        loginAs("13800000012", "01");
    }

    /**
     * Sends the bought-paper request with a Result callback and blocks on await, then gives the
     * default book's product id, or null when the server names no default.
     */
    static String defaultPaper() {
        Result result = new Result();
        MyBoughtPaperHttp http = new MyBoughtPaperHttp(context(), result);
        http.request();
        result.await();
        return http.getDefaultBook() == null ? null : http.getDefaultBook().getProductId();
    }

    /**
     * LocationUtil is a shared instance, so its location is cleared after each test to keep it
     * from carrying into the next one.
     */
    @After
    public void noFix() {
        LocationUtil.getInstance().setBdLocation(null);
    }

    @Test
    public void everyCodeIsRefused() {
        loginUser12();
        LocationUtil.getInstance().setBdLocation(new LocationUtil.BdLocation(31.2, "中国", "上海市", "上海市", "浦东新区"));
        ActiveBookActivity active = Robolectric.buildActivity(ActiveBookActivity.class).setup().get();
        EditText code = (EditText) active.findViewById(R.id.etCode);
        View send = active.findViewById(R.id.tvActiveBook);
        // An empty code is refused with 请输入激活码 before any request is made.
        send.performClick();
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        // the stand-in, as a licence server, accepts no activation code
        code.setText("cet4a2016");
        send.performClick();
        // The server's refusal arrives asynchronously, hence the wait on the toast; after it
        // nothing has been started and the user's activation flag is still 0.
        waitFor(() -> "激活码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("激活码不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(active).getNextStartedActivity());
        assertEquals(0, AppHolder.getInstance().getUser().getfActivation());
    }

    @Test
    public void theDefaultPaperIsSetOnTheServerFromEachScreen() {
        // User 12 gets level 01 and sets 401, 1001 and 1002 before logging in; no default has been
        // chosen yet.
        Purchases.activateLevel(backend, "12", "01");
        Purchases.activateSet(backend, "12", "401");
        Purchases.activateSet(backend, "12", "1001");
        Purchases.activateSet(backend, "12", "1002");
        loginUser12();
        // the hub shows the activated listening sets' covers (no activation banner) and asks for a default paper
        MyBoughtPaperActivity hub = Robolectric.buildActivity(MyBoughtPaperActivity.class).setup().get();
        TextView defaultName = (TextView) hub.findViewById(R.id.bookDefaultName);
        // The label is filled after a request, so the test waits for non-empty text before
        // comparing; 暂无 says the server has no default yet.
        waitFor(() -> defaultName.getText().length() > 0);
        assertEquals("当前字幕听力配套：暂无", defaultName.getText().toString());
        assertEquals(2, ((ViewPager) hub.findViewById(R.id.viewPager)).getAdapter().getCount());

        hub.findViewById(R.id.tvMorePaper).performClick();
        MyPaperActivity papers = Robolectric.buildActivity(MyPaperActivity.class, shadowOf(hub).getNextStartedActivity())
                .setup().get();
        ViewPager pager = (ViewPager) papers.findViewById(R.id.viewPager);
        TextView operate = (TextView) papers.findViewById(R.id.tvOperatePaper);
        waitFor(() -> pager.getAdapter() != null);
        // the listening sets' chooser (type 1) offers the two listening sets, not the paper set
        assertEquals(2, pager.getAdapter().getCount());
        // On the first cover the operate button makes that set the default; once the label reads
        // 当前默认, the server reports 1001.
        operate.performClick();
        waitFor(() -> "当前默认".equals(operate.getText().toString()));
        assertEquals("1001", defaultPaper());

        // the second cover's dialog: 设为默认 asks the server, and the label follows its answer
        pager.setCurrentItem(1);
        // The comparison is exact, trailing space included.
        assertEquals("设为默认 ", operate.getText().toString());
        // Covers are tagged with their position, so tag 1 is the second cover; confirming its
        // dialog moves the server's default to 1002.
        pager.findViewWithTag(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "当前默认".equals(operate.getText().toString()));
        assertEquals("1002", defaultPaper());

        // the home opens the paper-setting screen with the default, which it marks; a tapped cover becomes the default
        HomeActivity.homeIndex = 0;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent[] open = new Intent[1];
        // The tap is repeated inside waitFor until the started intent carries defaultId "1002",
        // because the home screen learns the default through a request and an earlier tap can
        // start the screen without it.
        waitFor(() -> {
            home.findViewById(R.id.rlNewTypeListen).performClick();
            open[0] = shadowOf(home).getNextStartedActivity();
            return "1002".equals(open[0].getStringExtra("defaultId"));
        });
        assertEquals(SettingShijuanActivity.class.getName(), open[0].getComponent().getClassName());
        SettingShijuanActivity setting = Robolectric.buildActivity(SettingShijuanActivity.class, open[0]).setup().get();
        ListView list = (ListView) setting.findViewById(R.id.lv_setting_shijuan);
        waitFor(() -> list.getAdapter() != null);
        // The row texts include 默认 once, marking which set is the current default.
        assertEquals("听力真题\n模拟试卷\n默认\n四级真题\n", texts(list));
        GridView grid = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.gridview);
        GridView second = (GridView) list.getAdapter().getView(1, null, list).findViewById(R.id.gridview);
        // Tapping the first cover of the first row makes 1001 the default; the default mark
        // tv_moren then shows on that cover and stays hidden on the second row's first cover.
        grid.getAdapter().getView(0, null, grid).performClick();
        waitFor(() -> "1001".equals(defaultPaper()));
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_moren).getVisibility());
        assertEquals(View.GONE, second.getAdapter().getView(0, null, second).findViewById(R.id.tv_moren).getVisibility());
    }

    @Test
    public void activationRulesAndAnEmptyPaperList() {
        // With no sets bought, the operate label becomes 激活试卷 and tapping it starts
        // ActiveBookActivity; the server reports no default.
        loginUser12();
        MyPaperActivity none = Robolectric.buildActivity(MyPaperActivity.class).setup().get();
        TextView operate = (TextView) none.findViewById(R.id.tvOperatePaper);
        waitFor(() -> "激活试卷".equals(operate.getText().toString()));
        operate.performClick();
        assertEquals(ActiveBookActivity.class.getName(),
                shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        assertNull(defaultPaper());
    }
}
