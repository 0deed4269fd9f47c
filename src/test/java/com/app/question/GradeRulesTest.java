/*
 * Checks GradeviewActivity's grading helpers directly, on a screen opened without extras: the
 * mapping from score to band, the adjective rounds per band, and the smiley drawn for each.
 */
package com.app.question;

import android.widget.ImageView;
import android.widget.TextView;

import com.app.question.Util.Pref_Setting;
import com.smartmob.aptitude.test.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GradeRulesTest extends AppTestCase {

    GradeviewActivity grade;

    @Before
    public void openGradeScreen() {
        grade = Robolectric.buildActivity(GradeviewActivity.class).setup().get();
    }

    private String adjective() {
        return ((TextView) grade.findViewById(R.id.txt_adjective)).getText().toString();
    }

    @Test
    public void scoreBandsChangeAtTheirLowerEdges() {
        // Each pair checks both sides of an edge: 0 to 19 is band 1 and 20 to 34 is band 2, on up
        // to 90 to 99 as band 7; only 100 gives band 8.
        int[] scores = {0, 19, 20, 34, 35, 49, 50, 64, 65, 79, 80, 89, 90, 99, 100};
        int[] bands = {1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8};
        for (int i = 0; i < scores.length; i++) {
            assertEquals("score " + scores[i], bands[i], grade.GetRangeFromResult(scores[i]));
        }
    }

    @Test
    public void aBandShowsEachAdjectiveOnceBeforeARoundStartsAgain() {
        List<String> all = Arrays.asList(grade.getResources().getStringArray(R.array.array_adj_21_35));
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < all.size(); i++) {
            grade.GetKeyword(2);
            // Set.add returns false on a repeat, so this fails if any adjective recurs within one
            // round.
            assertTrue(shown.add(adjective().replace("!!", "")));
        }
        assertEquals(new HashSet<>(all), shown);
        grade.GetKeyword(2);
        // The call after a full round starts a new one, so the stored comma list holds just the
        // one adjective picked.
        assertEquals(1, Pref_Setting.getPref(app, "Pref_21_35", "").split(",").length);
        ImageView smiley = grade.findViewById(R.id.img_smiley);
        assertEquals(R.drawable.emoji_2, shadowOf(smiley.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theLowestBandDrawsItsFirstSevenBeforeTheRest() {
        List<String> all = Arrays.asList(grade.getResources().getStringArray(R.array.array_adj_0_20));
        // FinalResult 5 selects the emoji_1 smiley; the value 15 set further down gives emoji_1_b.
        grade.FinalResult = 5;
        for (int i = 0; i < all.size(); i++) {
            grade.GetKeyword(1);
            int index = all.indexOf(adjective().replace("!!!", ""));
            // The first seven draws must come from the array's first seven entries, and the rest
            // from the entries after them.
            assertTrue(i < 7 ? index < 7 : index >= 7);
        }
        ImageView smiley = grade.findViewById(R.id.img_smiley);
        assertEquals(R.drawable.emoji_1, shadowOf(smiley.getDrawable()).getCreatedFromResId());
        grade.FinalResult = 15;
        grade.GetKeyword(1);
        assertEquals(R.drawable.emoji_1_b, shadowOf(smiley.getDrawable()).getCreatedFromResId());
    }
}
