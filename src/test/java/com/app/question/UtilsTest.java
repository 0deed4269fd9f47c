/*
 * Checks the static helpers in Utils with plain inputs: joining and splitting id lists, stripping
 * text wrappers, validating input, reading stored exam dates, and unpacking a zip into a folder.
 * The TemporaryFolder rule gives the zip test its own directory, which is deleted after the test.
 */
package com.app.question;

import com.app.question.Model.QuestionListDataClass;
import com.app.question.Util.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilsTest extends AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a question whose id is the only varying field.
     */
    private static QuestionListDataClass question(String id) {
        return new QuestionListDataClass("1", id, "101", "q", "a", "b", "c", "d", "(a)", "");
    }

    @Test
    public void listsJoinAndSplitAsTheQueriesNeed() {
        // A leading empty entry is dropped and " 4 " is trimmed, while the next line shows an
        // empty entry in the middle is kept.
        assertEquals("3,4", Utils.ArrayToString(new ArrayList<>(Arrays.asList("", "3", " 4 "))));
        assertEquals("3,,4", Utils.ArrayToString(new ArrayList<>(Arrays.asList("3", "", "4"))));
        assertEquals("", Utils.ArrayToString(new ArrayList<String>()));
        assertEquals("a b, c", Utils.ArrayListToStringcomma(new ArrayList<>(Arrays.asList("a b", "c"))));
        // Splitting trims spaces and keeps the inner empty item, but drops the one after the
        // trailing comma.
        assertEquals(Arrays.asList("1", "2", "", "3"), Utils.StringToArray("1, 2,,3,"));

        ArrayList<QuestionListDataClass> questions = new ArrayList<>(Arrays.asList(question("7"), question("9"), question("7")));
        // Besides joining, the call removes the duplicate id from the list itself, taking it from
        // 3 items to 2, and the order of the result is not fixed.
        String ids = Utils.ArrayListToString(questions);
        assertEquals(2, questions.size());
        assertTrue(ids.equals("7,9") || ids.equals("9,7"));
    }

    @Test
    public void textHelpersStripWrappersAndCheckInput() {
        // Only the outer p and h5 wrappers are removed; other tags stay as they are.
        assertEquals("x", Utils.getStringWithooutPtag("<p><h5>x</h5></p>"));
        assertEquals("<b>x</b>", Utils.getStringWithooutPtag("<b>x</b>"));
        // Text from "By:" onwards is cut, along with a "<br><br>" right before it; without the
        // break the preceding space is kept.
        assertEquals("Because.", Utils.getStringWithoutLabText("Because.<br><br> By: Sample Tutor Works"));
        assertEquals("Because. ", Utils.getStringWithoutLabText("Because. By:Sample Tutor Works"));
        assertTrue(Utils.isValidEmailAddress("ann.lee@example.co.uk"));
        assertTrue(Utils.isValidEmailAddress("ann@my-mail.example.com"));
        // A one-letter top-level part is rejected.
        assertFalse(Utils.isValidEmailAddress("ann@example.c"));
        assertFalse(Utils.isValidEmailAddress("ann example.com"));
        assertFalse(Utils.isValidString("   "));
        assertFalse(Utils.isValidString(null));
    }

    @Test
    public void storedExamDatesReadAsTimeDayAndRelativeDay() {
        // Stored dates use the pattern "dd MMM,yyyy HH:mm:ss"; getTime gives 12-hour time with
        // AM/PM and getDate gives the day with the month upper-cased.
        assertEquals("02:30 PM", Utils.getTime("15 Dec,2026 14:30:00"));
        assertEquals("15 DEC, 2026", Utils.getDate("15 Dec,2026 14:30:00"));
        String now = new SimpleDateFormat("dd MMM,yyyy HH:mm:ss").format(new Date());
        assertTrue(Utils.getDateTime(now).startsWith("TODAY "));
        // Any other format yields an empty string instead of an exception.
        assertEquals("", Utils.getTime("15/12/2026 14:30"));
        assertEquals("", Utils.getDate("15/12/2026 14:30"));
        assertEquals("", Utils.getDateTime("15/12/2026 14:30"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        assertTrue(Utils.getFormattedDate(app, day.getTimeInMillis()).startsWith("Yesterday "));
        day.add(Calendar.DATE, 1);
        day.add(Calendar.MONTH, -1);
        assertFalse(Utils.getFormattedDate(app, day.getTimeInMillis()).startsWith("Today "));
        long hour = 60 * 60 * 1000L;
        // Two hours back counts as "Today", thirty hours as "Yesterday", and seventy-two hours
        // returns the given fallback text.
        assertEquals("Today", Utils.DateDifference(app, System.currentTimeMillis() - 2 * hour, "x"));
        assertEquals("Yesterday", Utils.DateDifference(app, System.currentTimeMillis() - 30 * hour, "x"));
        assertEquals("x", Utils.DateDifference(app, System.currentTimeMillis() - 72 * hour, "x"));
    }

    @Test
    public void unpackZipWritesOnlyEntriesInsideItsFolder() throws Exception {
        File dir = folder.newFolder("files");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "a.zip")));
        // An entry whose name climbs out with "../" must not be written above the folder, while
        // the plain entry is extracted and the call still returns true.
        for (String name : new String[]{"../outside.txt", "inside.txt"}) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(name.getBytes());
            zip.closeEntry();
        }
        zip.close();
        assertTrue(Utils.unpackZip(dir.getPath() + "/", "a.zip"));
        assertTrue(new File(dir, "inside.txt").exists());
        assertFalse(new File(folder.getRoot(), "outside.txt").exists());
    }
}
