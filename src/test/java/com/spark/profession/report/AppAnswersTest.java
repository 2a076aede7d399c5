/*
 * Calls the app's http classes directly as a logged-in user and checks that given answers reach
 * the history and the wrong-question notebooks. Each request gets a fresh Result that is awaited
 * before the request object's getters are read. One paper is started and answered once wrong and
 * once right, then submitted. Its newest history entry and the grown wrong notebook are checked. A
 * wrong new-type pick is then checked in the new-type notebook and fetched by its id.
 */
package com.spark.profession.report;

import static org.junit.Assert.assertEquals;

import com.spark.profession.entity.HistoryAchievement;
import com.spark.profession.entity.MyWrongSubjet;
import com.spark.profession.http.AnswerHttp;
import com.spark.profession.http.HistoryAchievementHttp;
import com.spark.profession.http.MyWrongSubjectListHttp;
import com.spark.profession.http.NewQuestionsByIdHttp;
import com.spark.profession.http.OptionChooseHttp;
import com.spark.profession.http.StartExercisesHttp;
import com.spark.profession.http.SubmitPaperHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The answers given in the app's real exam and new-type listening reach the history and the wrong notebooks. */
@RunWith(RobolectricTestRunner.class)
public class AppAnswersTest extends ReportCase {

    @Test
    public void aSubmittedRealExamPaperIsInTheHistoryAndItsWrongQuestionInTheNotebook() {
        login("01");
        Result result = new Result();
        StartExercisesHttp start = new StartExercisesHttp(RuntimeEnvironment.getApplication(), result);
        // Starts paper 4162. The id of the returned exercises record is the answer sheet that
        // every answer and the submit refer to.
        start.request("4162", 0);
        result.await();
        String sheet = start.getExercisesRecord().getId();
        // 416211's key is D, 416221's is B
        for (String[] pick : new String[][]{{"416211", "416211A"}, {"416221", "416221B"}}) {
            // The first pick, A, is wrong and the second, B, is right, so exactly one wrong
            // question is expected.
            new AnswerHttp(RuntimeEnvironment.getApplication(), result = new Result()).request(sheet, pick[1], 0, pick[0], 0, 0);
            assertEquals(Integer.valueOf(0), result.await().successCode);
        }
        // The notebook is counted before submitting, so the new entry is measured as a difference
        // whatever earlier tests left behind.
        MyWrongSubjectListHttp wrong = new MyWrongSubjectListHttp(RuntimeEnvironment.getApplication(), result = new Result());
        wrong.requestMyExamWrongList();
        result.await();
        int before = wrong.getMyWrongSubjetRealExamList().size();
        new SubmitPaperHttp(RuntimeEnvironment.getApplication(), result = new Result()).request(sheet);
        result.await();

        HistoryAchievementHttp history = new HistoryAchievementHttp(RuntimeEnvironment.getApplication(), result = new Result());
        // The first page of history is requested, and its entry 0 is taken to be the paper just
        // submitted.
        history.requestFirst(0);
        result.await();
        HistoryAchievement newest = history.getHistoryAchievementList().get(0);
        assertEquals("2016年6月四级真题(第2套) 听力", newest.getName());
        // getIsCorrect follows answer order: 0 for the A pick on 416211, 1 for the B pick on
        // 416221.
        assertEquals(0, newest.gettList().get(0).getIsCorrect());
        assertEquals(1, newest.gettList().get(1).getIsCorrect());

        wrong = new MyWrongSubjectListHttp(RuntimeEnvironment.getApplication(), result = new Result());
        wrong.requestMyExamWrongList();
        result.await();
        List<MyWrongSubjet> papers = wrong.getMyWrongSubjetRealExamList();
        assertEquals(before + 1, papers.size());
        // The submitted paper is appended last and holds only the question answered wrongly.
        MyWrongSubjet paper = papers.get(papers.size() - 1);
        assertEquals("4162", paper.getId());
        assertEquals(1, paper.getTlList().size());
        assertEquals("416211", paper.getTlList().get(0).getId());

        // a wrong pick on a new-type question of the listening area: in the new-type notebook, and found by its id
        new OptionChooseHttp(RuntimeEnvironment.getApplication(), result = new Result()).request("7111", "7001", "01", "71112", 0, 0);
        result.await();
        wrong = new MyWrongSubjectListHttp(RuntimeEnvironment.getApplication(), result = new Result());
        wrong.requestNewTypeListenMyWrong();
        result.await();
        // The newest new-type entry is the last in the list. It records both the type id and the
        // question id of the pick.
        MyWrongSubjet nq = wrong.getNewTypeListenMyWrongSubjetList().get(wrong.getNewTypeListenMyWrongSubjetList().size() - 1);
        assertEquals("7001", nq.getNqtpId());
        assertEquals("7111", nq.getDdhl().get(0).getNqptId());
        NewQuestionsByIdHttp question = new NewQuestionsByIdHttp(RuntimeEnvironment.getApplication(), result = new Result());
        question.requestNewQuestion("7111");
        result.await();
        // The question fetched by its id comes back with its three choices.
        assertEquals(3, question.getWrongQuestions().get(0).getChoiceList().size());
    }
}
