/*
 * Exercises SqlLiteDbHelper directly on the installed database. One test walks the per-category
 * tracking record, which feeds unviewed questions first and starts a new pass when the category is
 * used up; the other checks score totals per category, per exam in history, and overall, built
 * from exams created by finishedExam.
 */
package com.app.question;

import com.app.question.Model.QuestionListDataClass;
import com.app.question.Model.ResultDisplayDataClass;
import com.app.question.Model.ResultHistoryDataClass;
import com.app.question.Sqlite.SqlLiteDbHelper;
import com.app.question.Util.Pref_Setting;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SqlLiteDbHelperTest extends AppTestCase {

    SqlLiteDbHelper db;

    @Before
    public void install() {
        startApp();
        db = new SqlLiteDbHelper(app);
    }

    @Test
    public void unviewedQuestionsComeFirstAndAUsedUpCategoryStartsOver() {
        // Two questions per pick, so the five questions of 101 run out during the third pick.
        Pref_Setting.setPref(app, "Pref_NoOfQuestion", 2);
        // The tracking record must exist before questions are picked or marked viewed.
        db.InsertTrackRecord("101");
        Set<String> viewed = new HashSet<>();
        // Two rounds of two mark four distinct questions viewed, and every picked id must be new.
        for (int round = 0; round < 2; round++) {
            ArrayList<QuestionListDataClass> picked = db.getAllQuestionUsingID(null, "101");
            assertEquals(2, picked.size());
            for (QuestionListDataClass question : picked) {
                assertTrue(viewed.add(question.q_id));
                db.updateTrackEntry("101", question.q_id);
            }
        }
        // Four of five viewed is not yet a full pass, so the counter stays "0".
        assertEquals("0", db.getTrackedTableData(null, "101").QUESTION_COUNTER);

        ArrayList<QuestionListDataClass> last = db.getAllQuestionUsingID(null, "101");
        assertEquals(2, last.size());
        // Only one unviewed question remains, so at least one of the two picked must be new.
        assertTrue(!viewed.contains(last.get(0).q_id) || !viewed.contains(last.get(1).q_id));
        assertEquals("1", db.getTrackedTableData(null, "101").QUESTION_COUNTER);
        // Running out starts a new pass: the counter becomes "1" and the viewed list is emptied.
        assertEquals("", db.getTrackedTableData(null, "101").VIEWED_QUESTION_LIST);

        for (int id = 1; id <= 5; id++) {
            // Marking all five ids viewed completes the next pass and resets the list again.
            db.updateTrackEntry("101", "" + id);
        }
        assertEquals("2", db.getTrackedTableData(null, "101").QUESTION_COUNTER);
        assertEquals("", db.getTrackedTableData(null, "101").VIEWED_QUESTION_LIST);
    }

    @Test
    public void scoresCountPerCategoryPerExamAndOverall() {
        String first = finishedExam("101,102", "1", 7);
        String second = finishedExam("101", "2", 1);
        // Created but never finished, so it must not show up in history or in any total.
        db.CreateExam(app, "1,2", "2", "20");

        // One row per category of the first exam, each out of 5.
        ArrayList<ResultDisplayDataClass> result = db.ShowResult(null, first);
        assertEquals(2, result.size());
        assertEquals("Arithmetic", result.get(0).SUB_CATEGORY_NAME);
        assertEquals("5", result.get(0).TOTAL_QUE);
        assertEquals("5", result.get(1).TOTAL_QUE);
        assertEquals(7, Integer.parseInt(result.get(0).CORRECT_ANS) + Integer.parseInt(result.get(1).CORRECT_ANS));
        assertEquals("20", result.get(0).Duration);

        ArrayList<ResultHistoryDataClass> history = db.GetExamHistory(null);
        assertEquals(2, history.size());
        // History lists the newest exam first and numbers it with Index "1".
        assertEquals(second, history.get(0).Exam_Id);
        assertEquals("1", history.get(0).Index);
        assertEquals("1", history.get(0).TotalCorrectQuestion);
        assertEquals("5", history.get(0).TotalQuestion);
        // The category names of a multi-category exam are joined with ", ".
        assertEquals("Arithmetic, Logical Reasoning", history.get(1).list_category);
        assertEquals("7", history.get(1).TotalCorrectQuestion);
        assertEquals("10", history.get(1).TotalQuestion);
        assertEquals("1", history.get(1).Exam_TYPE);

        ArrayList<ResultDisplayDataClass> overall = db.ShowOverAllResult(null);
        assertEquals(2, overall.size());
        // Overall totals span exams: 101 appears in both for 10 questions, 102 once for 5, and
        // correct answers add to 7 plus 1, which is 8.
        assertEquals("101", overall.get(0).SUB_CATEGORY_ID);
        assertEquals("10", overall.get(0).TOTAL_QUE);
        assertEquals("5", overall.get(1).TOTAL_QUE);
        assertEquals(8, Integer.parseInt(overall.get(0).CORRECT_ANS) + Integer.parseInt(overall.get(1).CORRECT_ANS));
        assertFalse(db.GetQuestionIDsList(null, "101").isEmpty());
    }
}
