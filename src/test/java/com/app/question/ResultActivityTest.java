/*
 * Opens ResultActivity for an exam created by finishedExam over 101 and 102 with 7 correct
 * answers. It checks the arc's percentage and score, that there is one list row per category, that
 * a row opens ResultInDetailActivity with that category's question ids, and that restart reopens
 * QuestionActivity with the same categories.
 */
package com.app.question;

import android.content.Intent;
import android.widget.ListView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.smartmob.aptitude.test.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ResultActivityTest extends AppTestCase {

    ResultActivity result;
    String examId;

    @Before
    public void openResultOfTwoCategories() {
        startApp();
        examId = finishedExam("101,102", "1", 7);
        Intent intent = new Intent(app, ResultActivity.class)
                .putExtra("CurrentExamId", examId).putExtra("Title", "1").putExtra("q_type", 1);
        result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePercentageAndARowPerCategoryThatOpensItsAnswers() {
        ArcProgress arc = result.findViewById(R.id.arc_progress);
        // Two categories of five questions make 10, so 7 correct gives 70.
        assertEquals(70, arc.getProgress());
        assertEquals("7/10", arc.getBottomText());
        ListView list = result.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        Intent detail = nextStarted(result);
        assertEquals(ResultInDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("0", detail.getStringExtra("From"));
        assertEquals(examId, detail.getStringExtra("CurrentExamId"));
        assertEquals("102", detail.getStringExtra("SUB_CATEGORY_ID"));
        // The ids of category 102 are expected in text order, which puts 10 before 6.
        assertEquals("10,6,7,8,9", detail.getStringExtra("Q_IDS"));
    }

    @Test
    public void restartTakesTheSameCategoriesAgain() {
        click(result, R.id.txt_restart);
        Intent restart = nextStarted(result);
        assertEquals(QuestionActivity.class.getName(), restart.getComponent().getClassName());
        // Restart joins the ids with ", ", unlike the bare comma the exam was created with.
        assertEquals("101, 102", restart.getStringExtra("sub_cat_id"));
        assertEquals(1, restart.getIntExtra("q_type", 0));
    }
}
