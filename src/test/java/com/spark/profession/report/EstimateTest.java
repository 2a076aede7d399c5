/*
 * Drives the hand-entry score estimate for two levels through the app's screens. A hub opens the
 * entry form, fill writes the values into the form's fields in order, and a submit either refuses
 * the input or opens the result screen, where total reads the figure that screen settles on. Each
 * test first shows a refusal (an empty score, or a count above a section's limit) that leaves no
 * new activity started. It then corrects the field and checks the total and the per-section rates.
 * The second test also opens the automatic estimate, whose notice dialog closes its own screen.
 */
package com.spark.profession.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.EstimateCET4ByHandActivity;
import com.spark.profession.activity.EstimateCET4ResultActivity;
import com.spark.profession.activity.EstimateCET6ByHandActivity;
import com.spark.profession.activity.EstimateCET6ResultActivity;
import com.spark.profession.activity.EstimateDialogActivity;
import com.spark.profession.activity.EstimateScoreActivity;
import com.spark.profession.activity.MyBoughtPaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Estimating a CET score by hand: the right counts and the two scores give the total out of 710.
 */
@RunWith(RobolectricTestRunner.class)
public class EstimateTest extends ReportCase {

    /**
     * The two arrays differ only in their first entry. fill pairs each id with the value at the
     * same index, so this order must match the order of the values the tests pass.
     */
    private static final int[] CET4_FIELDS = {R.id.etDuanpianxinwen, R.id.etChangduihua, R.id.etTinglipianzhang,
            R.id.etCihuilijie, R.id.etChangpianyuedu, R.id.etZixiyuedu, R.id.etFanyiScore, R.id.etXiezuoScore};
    private static final int[] CET6_FIELDS = {R.id.etJianghua, R.id.etChangduihua, R.id.etTinglipianzhang,
            R.id.etCihuilijie, R.id.etChangpianyuedu, R.id.etZixiyuedu, R.id.etFanyiScore, R.id.etXiezuoScore};

    /**
     * Sets values[i] into fields[i], so values must hold at least as many entries as fields. An
     * empty string leaves that field blank, which the form's submit then refuses.
     */
    private static void fill(Activity form, int[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
    }

    private static String total(Activity result) {
        TextView value = (TextView) result.findViewById(R.id.tvValue);
        // Waits until the value leaves "0分", so the caller reads the computed total rather than
        // the text shown before it is filled in.
        waitFor(() -> !"0分".equals(value.getText().toString()));
        return value.getText().toString();
    }

    @Test
    public void aCet4EstimateFromTheRealExamHub() {
        AppHolder.getInstance().setLevelType("01");
        MyBoughtPaperActivity hub = Robolectric.buildActivity(MyBoughtPaperActivity.class).setup().get();
        hub.findViewById(R.id.llEstimateScore).performClick();
        EstimateCET4ByHandActivity form = next(hub, EstimateCET4ByHandActivity.class);

        // Every field but the last is filled, so the first submit stops on the empty score and
        // starts nothing.
        fill(form, CET4_FIELDS, "5", "9", "8", "7", "9", "6", "80", "");
        form.findViewById(R.id.submitBtn).performClick();
        assertEquals("分数不能为空~", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etXiezuoScore)).setText("90");
        // 9 long conversations out of 8 is refused where the field shows it
        assertEquals("不能超过8道", ((EditText) form.findViewById(R.id.etChangduihua)).getError().toString());
        // The form still holds 9 in a field that allows 8, so this submit starts nothing either.
        form.findViewById(R.id.submitBtn).performClick();
        assertNull(shadowOf(form).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.etChangduihua)).setText("6");
        form.findViewById(R.id.submitBtn).performClick();
        // The result's total keeps only the whole part, so the 535.65 of the weights below shows
        // as 535, not 536.
        EstimateCET4ResultActivity result = next(form, EstimateCET4ResultActivity.class);
        // 35.5 + 42.6 + 113.6 + 24.85 + 63.9 + 85.2 + 80 + 90 = 535.65
        assertEquals("535分", total(result));
        String shown = texts(result.getWindow().getDecorView());
        // Each rate is the right count over the section's size, cut down to a whole percent: 5 of
        // 7 is 71.4 and shows as 71%, and 6 of 8 is 75%.
        assertTrue(shown, shown.contains("短篇新闻\n答对5道\n正确率71%\n长对话\n答对6道\n正确率75%\n"));
        assertTrue(shown, shown.contains("80分") && shown.contains("90分"));
    }

    @Test
    public void aCet6EstimateFromTheEstimateHubAndItsAutoNotice() {
        AppHolder.getInstance().setLevelType("02");
        EstimateScoreActivity hub = Robolectric.buildActivity(EstimateScoreActivity.class).setup().get();
        hub.findViewById(R.id.tvEstimateByHand).performClick();
        EstimateCET6ByHandActivity form = next(hub, EstimateCET6ByHandActivity.class);
        fill(form, CET6_FIELDS, "7", "8", "8", "4", "10", "9", "100", "95");
        // The error appears as soon as 8 is typed into a field whose limit is 7, before any
        // submit.
        assertEquals("不能超过7道", ((EditText) form.findViewById(R.id.etTinglipianzhang)).getError().toString());
        form.findViewById(R.id.submitBtn).performClick();
        assertNull(shadowOf(form).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.etTinglipianzhang)).setText("5");
        form.findViewById(R.id.submitBtn).performClick();
        EstimateCET6ResultActivity result = next(form, EstimateCET6ResultActivity.class);
        // 99.4 + 56.8 + 35.5 + 14.2 + 71 + 127.8 + 100 + 95 = 599.7
        assertEquals("599分", total(result));
        // 5 of the 7 allowed right is 71.4%, shown as 71%. The total of 599.7 likewise shows as
        // 599.
        assertTrue(texts(result.getWindow().getDecorView()).contains("答对5道\n正确率71%\n"));

        // The hub instance from the manual flow is still in use, so its other entry is clicked on
        // the same object.
        hub.findViewById(R.id.tvEstimateAuto).performClick();
        EstimateDialogActivity notice = next(hub, EstimateDialogActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("电子评估功能将于9月1日正式上线,敬请期待", shadowOf(dialog).getMessage().toString());
        // The positive button finishes the screen that showed the notice. Waiting on isFinishing
        // lets that finish take effect before the check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(notice::isFinishing);
        assertTrue(notice.isFinishing());
    }
}
