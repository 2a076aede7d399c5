package com.spark.profession.report;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.spark.profession.AppHolder;
import com.spark.profession.activity.NewTypeListenWrongDetailActivity;
import com.spark.profession.entity.AchievementReport;
import com.spark.profession.entity.MyWrongSubjet;
import com.spark.profession.http.AchievementReportHttp;
import com.spark.profession.http.MyWrongSubjectListHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The rules the reports rest on: each part of the overall rate, the levels kept apart, and refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest extends ReportCase {

    private final Context context = RuntimeEnvironment.getApplication();

    private AchievementReport report(String userId) {
        Result result = new Result();
        AchievementReportHttp http = new AchievementReportHttp(context, result);
        http.requestAchievementReport(userId);
        result.await();
        return result.errorCode == null ? http.getAchievementReport() : null;
    }

    @Test
    public void theOverallRateSplitsIntoListeningVocabularyAndReadingPerLevel() {
        login("01");
        AchievementReport cet4 = report("1");
        // listening 6 of 10 right; reading 篇章词汇 1 of 2 and the rest 3 of 4; in all 10 of 16
        assertEquals(62, cet4.getCorrectRate());
        assertEquals(10, cet4.getNumL());
        assertEquals(60, cet4.getCorrectRateL());
        assertEquals(2, cet4.getNumC());
        assertEquals(50, cet4.getCorrectRateC());
        assertEquals(4, cet4.getNumD());
        assertEquals(75, cet4.getCorrectRateD());

        AppHolder.getInstance().setLevelType("02");
        AchievementReport cet6 = report("1");
        assertEquals(4, cet6.getNumL());
        assertEquals(50, cet6.getCorrectRate());
        assertEquals(0, cet6.getNumD());
        assertEquals(0, cet6.getCorrectRateD());

        Result unknown = new Result();
        new AchievementReportHttp(context, unknown).requestAchievementReport("404");
        assertEquals("用户不存在", unknown.await().errorInfo);
    }

    @Test
    public void aLevelWithoutAnswersHasNoWrongQuestionsAndAnUnknownQuestionIsRefused() {
        login("03");
        Result result = new Result();
        MyWrongSubjectListHttp http = new MyWrongSubjectListHttp(context, result);
        http.requestExamWrongList();
        result.await();
        assertEquals(0, http.getWrongSubjetRealExamList().size());

        MyWrongSubjet group = new MyWrongSubjet();
        ArrayList<MyWrongSubjet.SubjectType> tlList = new ArrayList<>();
        tlList.add(group.new SubjectType());
        tlList.get(0).setNqptId("n999q1");
        Intent intent = new Intent(context, NewTypeListenWrongDetailActivity.class).putExtra("tlList", tlList);
        Robolectric.buildActivity(NewTypeListenWrongDetailActivity.class, intent).setup();
        waitFor(() -> "题目不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("题目不存在", ShadowToast.getTextOfLatestToast());
    }
}
