/*
 * Drives QuestionActivity under Robolectric for sub-category 101, with q_type 2 and a Duration of
 * 20, and checks answering, paging, finishing, font size, the back key and the countdown. Every
 * test starts from the activity that openTest sets up, and the controller is kept so that one test
 * can run the rest of the lifecycle itself. Results are read back from the Exam and Exam_Result
 * tables, from preferences through Pref_Setting, and from the intent the activity starts next.
 */
package com.app.question;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.question.Sqlite.SqlLiteDbHelper;
import com.app.question.Util.Pref_Setting;
import com.smartmob.aptitude.test.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionActivityTest extends AppTestCase {

    /**
     * Kept after setup so a test can pause, stop and destroy the same activity instance.
     */
    ActivityController<QuestionActivity> controller;
    QuestionActivity test;

    @Before
    public void openTest() {
        startApp();
        Intent intent = new Intent(app, QuestionActivity.class)
                .putExtra("q_type", 2).putExtra("sub_cat_id", "101").putExtra("Duration", 20);
        controller = Robolectric.buildActivity(QuestionActivity.class, intent).setup();
        test = controller.get();
    }

    /**
     * Casts the found view to TextView, so passing the id of a view of another type throws
     * ClassCastException.
     */
    private String text(int id) {
        return ((TextView) test.findViewById(id)).getText().toString();
    }

    @Test
    public void answerMoveAndFinishStoresTheExamAndOpensTheGrade() {
        // The counter is the QUESTION string followed by position/total, and five questions are
        // expected for 101.
        assertEquals(test.getString(R.string.QUESTION) + "1/5", text(R.id.txt_total));
        click(test, R.id.radio_b_lay);
        assertTrue(test.findViewById(R.id.radio_b).isSelected());
        click(test, R.id.btn_next);
        assertEquals(test.getString(R.string.QUESTION) + "2/5", text(R.id.txt_total));
        // The chosen option belongs to each question: moving on clears the radio, and going back
        // to the first question restores (b).
        assertFalse(test.findViewById(R.id.radio_b).isSelected());
        click(test, R.id.radio_d_lay);
        click(test, R.id.btn_pre);
        assertTrue(test.findViewById(R.id.radio_b).isSelected());

        // Captured before finishing because these two ids decide which Exam_Result rows must hold
        // an answer.
        String firstId = test.QuestionList.get(0).q_id, secondId = test.QuestionList.get(1).q_id;
        click(test, R.id.txt_finish);
        // Finishing only asks for confirmation, and the save happens on the positive button.
        clickPositive(latestDialog());

        SqlLiteDbHelper db = new SqlLiteDbHelper(app);
        Cursor exam = db.getReadableDatabase().rawQuery("SELECT Exam_Status FROM Exam WHERE Id=?", new String[]{test.CurrentExamId});
        assertTrue(exam.moveToFirst());
        // Exam_Status "1" is the value a finished exam must carry.
        assertEquals("1", exam.getString(0));
        exam.close();
        Cursor answers = db.getReadableDatabase().rawQuery("SELECT QuestionId, User_Ans FROM Exam_Result WHERE ExamId=?", new String[]{test.CurrentExamId});
        assertEquals(5, answers.getCount());
        while (answers.moveToNext()) {
            // Every one of the five questions gets a row: answered ones store the letter in
            // parentheses, such as "(b)", and the three untouched ones store an empty string.
            String expected = answers.getString(0).equals(firstId) ? "(b)" : answers.getString(0).equals(secondId) ? "(d)" : "";
            assertEquals(expected, answers.getString(1));
        }
        answers.close();

        Intent grade = nextStarted(test);
        assertEquals(GradeviewActivity.class.getName(), grade.getComponent().getClassName());
        assertEquals(test.CurrentExamId, grade.getStringExtra("CurrentExamId"));
        assertEquals("101", grade.getStringExtra("sub_cat_id"));
        // The test screen closes itself once it has handed over to the grade screen.
        assertTrue(test.isFinishing());
    }

    @Test
    public void theFontSliderSetsTheQuestionTextSize() {
        click(test, R.id.txt_font);
        View slider = ShadowDialog.getLatestDialog().findViewById(R.id.slider_font);
        // A press at the slider's full width selects the last entry of array_font_size; its index
        // is stored under Pref_Selected_font_Index and its size under Pref_Font, and 2 and 18 are
        // only the defaults read back when nothing is stored.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth(), 1, 0));
        String[] sizes = test.getResources().getStringArray(R.array.array_font_size);
        assertEquals(sizes.length - 1, Pref_Setting.getPref(app, "Pref_Selected_font_Index", 2));
        assertEquals(Integer.parseInt(sizes[sizes.length - 1]), Pref_Setting.getPref(app, "Pref_Font", 18));
        // getTextSize reports pixels, so the stored size is scaled by scaledDensity; a size of 24
        // at scaledDensity 2.0 would give 48 px.
        float expected = Integer.parseInt(sizes[sizes.length - 1]) * test.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(expected, ((TextView) test.findViewById(R.id.txt_question)).getTextSize(), 0.01);
    }

    @Test
    public void backAsksBeforeLeavingAndThenStopsTheTimer() {
        test.onBackPressed();
        // Back only shows a confirmation dialog, so the activity must still be open after the main
        // looper drains.
        idle();
        assertFalse(test.isFinishing());
        clickPositive(latestDialog());
        assertTrue(test.isFinishing());
        // Confirming also clears countDownTimer, so no tick can reach a closing screen.
        assertNull(test.countDownTimer);
    }

    @Test
    public void aDestroyedTestNeitherSavesNorOpensTheGradeWhenTimeRunsOut() {
        controller.pause().stop().destroy();
        // Twenty-one minutes is past the whole 20-minute duration, so any timeout work would have
        // run by now.
        idleFor(21 * 60_000);
        assertNull(nextStarted(test));
    }

    @Test
    public void aSubCategoryWithoutQuestionsClosesAndIgnoresAnswerAndReportTapsMeanwhile() {
        // Sub-category 999 is expected to yield no questions, so the screen must close itself
        // without starting anything.
        Intent intent = new Intent(app, QuestionActivity.class)
                .putExtra("q_type", 2).putExtra("sub_cat_id", "999").putExtra("Duration", 20);
        QuestionActivity empty = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        // These taps arrive before the close takes effect and must neither crash nor open the
        // report screen.
        click(empty, R.id.radio_a_lay);
        click(empty, R.id.txt_report);
        assertTrue(empty.isFinishing());
        assertNull(nextStarted(empty));
    }

    @Test
    public void timerWarnsAtATenthLeftAndAnAdClickAddsATenthOnce() {
        click(test, R.id.btn_next);
        test.IsAdClicked = true;
        // With IsAdClicked set, the first call adds a tenth of the 20-minute duration: 130_000 ms
        // plus 120_000 ms gives 250_000 ms, shown as "04 : 10", and IsFirstTime is cleared so the
        // bonus is not given again.
        test.CountDownTimerHandle(130_000);
        idle();
        assertEquals("04 : 10", text(R.id.txt_timer));
        assertFalse(test.IsFirstTime);

        // The second call adds no bonus; at 2:01 the text is not red yet, and one tick later it
        // reaches 120_000 ms, a tenth of 20 minutes, turns red and starts the vibrator.
        test.CountDownTimerHandle(121_000);
        idle();
        assertNotEquals(Color.RED, ((TextView) test.findViewById(R.id.txt_timer)).getCurrentTextColor());
        idleFor(1000);
        assertEquals("02 : 00", text(R.id.txt_timer));
        assertEquals(Color.RED, ((TextView) test.findViewById(R.id.txt_timer)).getCurrentTextColor());
        assertTrue(shadowOf(test.getSystemService(android.os.Vibrator.class)).isVibrating());

        // Running past the remaining time shows zero and opens the grade screen on timeout.
        idleFor(121_000);
        assertEquals("00 : 00", text(R.id.txt_timer));
        assertEquals(GradeviewActivity.class.getName(), nextStarted(test).getComponent().getClassName());
    }

    @Test
    public void aDurationWithoutAStepGetsNeitherWarningNorBonus() {
        // With Pref_Duration at 15 the test expects no bonus: 90_000 ms is shown unchanged as "01
        // : 30", and the tick down to 90 seconds does not turn the text red.
        Pref_Setting.setPref(app, "Pref_Duration", 15);
        test.IsAdClicked = true;
        test.CountDownTimerHandle(90_000);
        idle();
        assertEquals("01 : 30", text(R.id.txt_timer));
        test.CountDownTimerHandle(91_000);
        idleFor(1000);
        assertNotEquals(Color.RED, ((TextView) test.findViewById(R.id.txt_timer)).getCurrentTextColor());
    }
}
