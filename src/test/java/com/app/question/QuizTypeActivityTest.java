/*
 * Checks the three ways QuizTypeActivity starts a test and the extras it hands to
 * QuestionActivity. One category gives q_type 2 with a single sub-category id, chosen categories
 * give q_type 1 with the ids joined by commas, and random gives q_type 3 with every id. Each test
 * builds a fresh activity after startApp, and nothing is shared between tests.
 */
package com.app.question;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smartmob.aptitude.test.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class QuizTypeActivityTest extends AppTestCase {

    QuizTypeActivity quiz;

    @Before
    public void openQuizType() {
        startApp();
        quiz = Robolectric.buildActivity(QuizTypeActivity.class).setup().get();
    }

    @Test
    public void oneCategoryOpensTheTestWithThatCategory() {
        click(quiz, R.id.txt_single);
        MaterialDialog dialog = latestDialog();
        // Three categories are offered, and index 1 must map to id 102.
        assertEquals(3, dialog.getItems().size());
        dialog.setSelectedIndex(1);
        clickPositive(dialog);
        Intent test = nextStarted(quiz);
        assertEquals(QuestionActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(2, test.getIntExtra("q_type", 0));
        assertEquals("102", test.getStringExtra("sub_cat_id"));
        // The Duration extra is expected to be 20 for a single-category test.
        assertEquals(20, test.getIntExtra("Duration", 0));
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void chosenCategoriesWithNothingTickedOnlyWarns() {
        click(quiz, R.id.txt_categoryWise);
        MaterialDialog dialog = latestDialog();
        // Confirming with nothing ticked must warn, keep the dialog open and start nothing.
        clickPositive(dialog);
        assertEquals(quiz.getString(R.string.atleast_msg), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(quiz));
        assertTrue(dialog.isShowing());

        // Indices 0 and 2 become "101,103", joined with a bare comma and no space.
        dialog.setSelectedIndices(new Integer[]{0, 2});
        clickPositive(dialog);
        Intent test = nextStarted(quiz);
        assertEquals(1, test.getIntExtra("q_type", 0));
        assertEquals("101,103", test.getStringExtra("sub_cat_id"));
    }

    @Test
    public void randomOpensTheTestWithEveryCategory() {
        click(quiz, R.id.txt_random);
        Intent test = nextStarted(quiz);
        // Random skips any dialog and passes every category id in order.
        assertEquals(3, test.getIntExtra("q_type", 0));
        assertEquals("101,102,103", test.getStringExtra("sub_cat_id"));
    }
}
