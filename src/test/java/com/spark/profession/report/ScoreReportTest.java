/*
 * Follows the score report and the exam history from two entry points. Answers are counted per
 * section, each rate being right over answered, cut down to a whole percent. The history lists the
 * paper parts answered at the level the app has set, and a history row opens the detail of that
 * part. The second test also reads the overall rate from the report's ring and from its shared
 * page, and checks that no entry of the other level appears.
 */
package com.spark.profession.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.AchievementReportActivity;
import com.spark.profession.activity.HistoryAchievementActivity;
import com.spark.profession.activity.HistoryAchievementDetailActivity;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.MyBoughtPaperActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The score report and the exam history, computed by the stand-in from the demo user's submitted answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreReportTest extends ReportCase {

    /**
     * The pull-to-refresh widget wraps a plain ListView, and the rows and the adapter live on that
     * inner view.
     */
    private static ListView history(HistoryAchievementActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pullListView)).getRefreshableView();
    }

    @Test
    public void theUserCentreReportCoversEveryLevelAndOpensARecordOfTheHistory() {
        HomeActivity home = home("01", 4);
        home.findViewById(R.id.tvAchievement).performClick();
        // Before login, the report is refused with a toast and the login screen is started
        // instead.
        assertEquals("登录才能查看", ShadowToast.getTextOfLatestToast());
        started(home, com.spark.profession.activity.LoginActivity.class);

        login("01");
        home.findViewById(R.id.tvAchievement).performClick();
        AchievementReportActivity report = next(home, AchievementReportActivity.class);
        View lists = report.findViewById(R.id.lvListen).getRootView();
        // The lists fill only after the reply arrives, so the checks wait until the listening list
        // shows its first count.
        waitFor(() -> texts(lists).contains("共答题 3道"));
        // CET-4 and CET-6 records: listening 新闻 2/3, 长对话 1/3, 短文理解 0/1; reading 1/2, 1/2, 2/2
        assertEquals("新闻听力\n共答题 3道\n正确率  66%\n长对话\n共答题 3道\n正确率  33%\n短文理解\n共答题 1道\n正确率  0%\n",
                texts(report.findViewById(R.id.lvListen)));
        // Rates drop the fraction: in the listening list, 2 of 3 shows as 66% and 1 of 3 as 33%.
        // Here, 1 of 2 is 50%.
        assertEquals("篇章词汇\n共答题 2道\n正确率  50%\n长篇信息匹配\n共答题 2道\n正确率  50%\n篇章阅读\n共答题 2道\n正确率  100%\n",
                texts(report.findViewById(R.id.lvRead)));

        report.findViewById(R.id.tvHistory).performClick();
        HistoryAchievementActivity historyScreen = next(report, HistoryAchievementActivity.class);
        ListView list = history(historyScreen);
        waitFor(() -> texts(list).contains("听力\n"));
        // the history keeps to the level the app sends
        assertEquals("2016年6月四级真题(第2套) 听力\n"
                + "2016年6月四级真题(第1套) 阅读\n2016年6月四级真题(第1套) 听力\n", texts(list));
        // row adds the list's header count, so index 1 is the second entry, the reading part of
        // the first set.
        row(list, 1).performClick();
        HistoryAchievementDetailActivity detail = next(historyScreen, HistoryAchievementDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("50%\n"));
        assertTrue(texts(root), texts(root).contains("2016年6月四级真题(第1套) 阅读\n"));
        // The detail's total is the reading sum: 1+1+2 right of 2+2+2 answered gives 4 of 6, shown
        // as 66%.
        assertTrue(texts(root), texts(root).contains("66%\n共答题 6道，答对 4道\n篇章词汇\n共答题 2道\n正确率  50%\n长篇信息匹配\n"
                + "共答题 2道\n正确率  50%\n篇章阅读\n共答题 2道\n正确率  100%\n"));
    }

    @Test
    public void theRealExamHubsReportAndHistoryKeepToTheLevel() throws Exception {
        AppHolder.getInstance().setLevelType("01");
        MyBoughtPaperActivity hub = Robolectric.buildActivity(MyBoughtPaperActivity.class).setup().get();
        login("01");
        hub.findViewById(R.id.rlAchievementReport).performClick();
        AchievementReportActivity report = next(hub, AchievementReportActivity.class);
        // the overall rate of the level, from the counted items and from achievementReport: 7 of 12 right
        waitFor(() -> ReflectionHelpers.getField(report, "achievementReport") != null
                && texts(report.findViewById(R.id.lvListen)).contains("共答题 3道"));
        // achievementReport is a private field read by reflection. Waiting on both it and the list
        // keeps the ring check from running before the reply.
        assertNotNull(ReflectionHelpers.getField(report, "achievementReport"));
        TextView ring = (TextView) report.findViewById(R.id.tvValue);
        // 7 right of 12 is 58.3%, shown as 58%.
        waitFor(() -> "58%".equals(ring.getText().toString()));
        assertEquals("58%", ring.getText().toString());
        // no CET-6 answer among them (长对话 would be 3)
        assertTrue(texts(report.findViewById(R.id.lvListen)).contains("长对话\n共答题 2道"));
        // shared, the report of the level shows the same rate
        report.findViewById(R.id.tvShare).performClick();
        // Picks the fifth entry of the share dialog's list, and settle lets the share complete
        // before its URL is read.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        settle();
        // The shared page is fetched from its target URL and must show the same 58% as the ring.
        assertTrue(fetch(ShareAction.lastShared.getTargetUrl())
                .contains("<h1>演示用户的成绩报告</h1><p>大学英语四级</p><p>正确率 58%</p>"));

        report.findViewById(R.id.tvHistory).performClick();
        HistoryAchievementActivity historyScreen = next(report, HistoryAchievementActivity.class);
        ListView list = history(historyScreen);
        waitFor(() -> texts(list).contains("听力\n"));
        // With level "01" set, no entry marked "六级" shows up in the history.
        assertFalse(texts(list).contains("六级"));
        assertTrue(texts(list), texts(list).contains("2016年6月四级真题(第2套) 听力"));
    }
}
