/*
 * Checks two refusals. A level with no recorded answers yields an empty wrong-question list, and a
 * wrong-question detail screen given an id that matches no question shows "题目不存在" in a toast.
 */
package com.spark.profession.report;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.spark.profession.activity.NewTypeListenWrongDetailActivity;
import com.spark.profession.entity.MyWrongSubjet;
import com.spark.profession.http.MyWrongSubjectListHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The rules the reports rest on: the levels kept apart, and refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest extends ReportCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aLevelWithoutAnswersHasNoWrongQuestionsAndAnUnknownQuestionIsRefused() {
        login("03");
        Result result = new Result();
        MyWrongSubjectListHttp http = new MyWrongSubjectListHttp(context, result);
        http.requestExamWrongList();
        // The list is read only after await returns, so its size reflects the reply rather than
        // the list's state before it.
        result.await();
        assertEquals(0, http.getWrongSubjetRealExamList().size());

        MyWrongSubjet group = new MyWrongSubjet();
        ArrayList<MyWrongSubjet.SubjectType> tlList = new ArrayList<>();
        // SubjectType is an inner class, so each instance needs an enclosing MyWrongSubjet.
        tlList.add(group.new SubjectType());
        tlList.get(0).setNqptId("n999q1");
        Intent intent = new Intent(context, NewTypeListenWrongDetailActivity.class).putExtra("tlList", tlList);
        Robolectric.buildActivity(NewTypeListenWrongDetailActivity.class, intent).setup();
        waitFor(() -> "题目不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("题目不存在", ShadowToast.getTextOfLatestToast());
    }
}
