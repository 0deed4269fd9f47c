/*
 * Reaches ResultInDetailActivity the way a user does: finishedExam stores an exam for 101 with 2
 * correct answers, ResultActivity opens on it, and its first row starts the detail screen. The
 * tests check each row's answer colouring, the explanation dialog, the report intent and how a
 * recycled row is rebound.
 */
package com.app.question;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.question.Model.ResultInDetailDataClass;
import com.smartmob.aptitude.test.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResultInDetailActivityTest extends AppTestCase {

    ResultInDetailActivity detail;
    ListView list;

    @Before
    public void openAnswersFromTheResult() {
        startApp();
        String examId = finishedExam("101", "2", 2);
        Intent intent = new Intent(app, ResultActivity.class)
                .putExtra("CurrentExamId", examId).putExtra("Title", "1").putExtra("q_type", 2);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        ((ListView) result.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        detail = Robolectric.buildActivity(ResultInDetailActivity.class, nextStarted(result)).setup().get();
        list = detail.findViewById(R.id.listview);
    }

    private static int background(View row, int id) {
        // getCreatedFromResId gives the drawable resource a background was inflated from, so
        // colouring is checked by resource id rather than by pixels.
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void rowsMarkRightAndWrongAnswersAndOfferExplanationAndReport() {
        assertEquals(5, list.getAdapter().getCount());
        int right = 0, wrong = 0;
        for (int i = 0; i < 5; i++) {
            ResultInDetailDataClass item = (ResultInDetailDataClass) list.getAdapter().getItem(i);
            View row = list.getAdapter().getView(i, null, list);
            // Answers are stored as "(x)", so charAt(1) minus 'a' gives 0 to 3; "(c)" maps to
            // index 2, radio_c_lay.
            int correctLay = new int[]{R.id.radio_a_lay, R.id.radio_b_lay, R.id.radio_c_lay, R.id.radio_d_lay}[item.ans.charAt(1) - 'a'];
            if (item.ans.equals(item.myAns)) {
                assertEquals(R.drawable.correct_ans_fill_bg, background(row, correctLay));
                right++;
            } else {
                // A wrong answer outlines the correct option and fills the chosen one with the
                // wrong-answer background.
                assertEquals(R.drawable.correct_ans_bg, background(row, correctLay));
                int chosenLay = new int[]{R.id.radio_a_lay, R.id.radio_b_lay, R.id.radio_c_lay, R.id.radio_d_lay}[item.myAns.charAt(1) - 'a'];
                assertEquals(R.drawable.wrong_ans_fill_bg, background(row, chosenLay));
                wrong++;
            }
        }
        // Two right and three wrong match the 2 correct answers passed to finishedExam.
        assertEquals(2, right);
        assertEquals(3, wrong);

        ResultInDetailDataClass first = (ResultInDetailDataClass) list.getAdapter().getItem(0);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.txt_explain).performClick();
        TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.txt_description);
        assertEquals(first.description, description.getText().toString());

        row.findViewById(R.id.txt_report).performClick();
        Intent report = nextStarted(detail);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // Reports from this screen use r_type 1, and Q_ID is sent as an int although q_id is held
        // as text.
        assertEquals(1, report.getIntExtra("r_type", -1));
        assertEquals(Integer.parseInt(first.q_id), report.getIntExtra("Q_ID", 0));
        assertEquals(first.description, report.getStringExtra("Answer_desc"));
        assertTrue(report.getStringExtra("Question").length() > 0);
    }

    @Test
    public void aSkippedAnswerClearsTheChoiceLeftInARecycledRow() {
        ResultInDetailDataClass item = (ResultInDetailDataClass) list.getAdapter().getItem(0);
        View row = list.getAdapter().getView(0, null, list);
        int chosen = new int[]{R.id.radio_a, R.id.radio_b, R.id.radio_c, R.id.radio_d}[item.myAns.charAt(1) - 'a'];
        assertTrue(row.findViewById(chosen).isSelected());
        // Clearing the answer and rebinding with the old row as convertView checks that the choice
        // left from the last binding is removed.
        item.myAns = null;
        list.getAdapter().getView(0, row, list);
        assertFalse(row.findViewById(chosen).isSelected());
    }
}
