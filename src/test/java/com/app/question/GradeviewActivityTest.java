/*
 * Runs a real graded exam through GradeviewActivity. It installs the bank, stores an exam with
 * three of five answers right and opens the grade screen for it. It then checks the score, the
 * band, the enabled buttons, the share flow, restart and the link to the answer review.
 */
package com.app.question;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.smartmob.aptitude.test.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GradeviewActivityTest extends AppTestCase {

    GradeviewActivity grade;

    @Before
    public void openGradeForThreeOfFive() {
        startApp();
        // Uses sub category "101", type "2" and 3 correct answers; the helper stores a duration of
        // "20", which restart passes on.
        String examId = finishedExam("101", "2", 3);
        Intent intent = new Intent(app, GradeviewActivity.class)
                .putExtra("CurrentExamId", examId).putExtra("q_type", 2).putExtra("sub_cat_id", "101");
        grade = Robolectric.buildActivity(GradeviewActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) grade.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheScoreBandAndEnablesTheButtonsThenRestartsAndShares() {
        // Advances the main looper six seconds so that delayed work has run before anything is
        // checked.
        idleFor(6000);
        assertEquals("3", text(R.id.txt_correct));
        assertEquals(" / 5", text(R.id.txt_marks));
        // 3 of 5 is 60 percent, which falls in band 4 (50 to 64), hence an adjective from
        // array_adj_51_65 and the emoji_4 smiley.
        assertTrue(Arrays.asList(grade.getResources().getStringArray(R.array.array_adj_51_65)).contains(text(R.id.txt_adjective)));
        ImageView smiley = grade.findViewById(R.id.img_smiley);
        assertEquals(R.drawable.emoji_4, shadowOf(smiley.getDrawable()).getCreatedFromResId());
        assertTrue(grade.findViewById(R.id.txt_share).isEnabled());
        assertTrue(grade.findViewById(R.id.txt_restart).isEnabled());
        assertTrue(grade.findViewById(R.id.txt_myAnswer).isEnabled());

        click(grade, R.id.txt_share);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(grade).getLastRequestedPermission().requestedPermissions[0]);
        // The first started intent is the permission request itself, so the chooser is the next
        // one read.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(grade).getAction());
        shadowOf(grade.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric shows no permission dialog, so the grant and the result callback with
        // request code 101 are made by hand.
        grade.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Intent chooser = nextStarted(grade);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text carries the score as a percentage, 3 of 5 giving "60%".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("60%"));

        click(grade, R.id.txt_restart);
        Intent restart = nextStarted(grade);
        assertEquals(QuestionActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("101", restart.getStringExtra("sub_cat_id"));
        assertEquals(2, restart.getIntExtra("q_type", 0));
        assertEquals(20, restart.getIntExtra("Duration", 0));
    }

    @Test
    public void myAnswersOpensTheResultOfThisExam() {
        idleFor(6000);
        click(grade, R.id.txt_myAnswer);
        Intent result = nextStarted(grade);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // Review must open the same exam the grade screen was given.
        assertEquals(grade.CurrentExamId, result.getStringExtra("CurrentExamId"));
    }
}
