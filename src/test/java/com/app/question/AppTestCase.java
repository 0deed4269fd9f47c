/*
 * Base for the app's Robolectric tests. It runs AsyncTasks inline and exposes the application
 * context. Its helpers drain the main looper, click views, read dialogs and started intents, and
 * store a finished exam.
 */
package com.app.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.question.Model.QuestionListDataClass;
import com.app.question.Sqlite.SqlLiteDbHelper;
import com.app.question.Util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: AsyncTasks run their background part at once; the app is started from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Context app;

    @Before
    public void runAsyncTasksInline() {
        // With Runnable::run as the executor, the background part runs on the calling thread
        // during execute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void resetAsyncTasks() {
        // Undoes the override so that it does not carry over into the next test.
        ShadowPausedAsyncTask.reset();
    }

    /** Launches the app as a user does, which installs the bundled question bank. */
    protected MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static void idle() {
        // Runs every task already due on the paused main looper; idleFor also advances the clock,
        // so delayed posts run too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles after the click so that any work the click posts has finished before the test
        // checks anything.
        idle();
    }

    protected static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static void clickPositive(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call removes the intent it returns, so successive calls read started activities in
        // order, and null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Takes and finishes a test the way QuestionActivity stores one: the first {@code correct}
     * questions answered right, the rest wrong. Returns the exam id.
     */
    protected String finishedExam(String subCatIds, String type, int correct) {
        SqlLiteDbHelper db = new SqlLiteDbHelper(app);
        db.InsertTrackRecord(subCatIds);
        ArrayList<QuestionListDataClass> questions = db.getAllQuestionUsingID(null, subCatIds);
        String examId = db.CreateExam(app, Utils.ArrayListToString(questions), type, "20");
        for (int i = 0; i < questions.size(); i++) {
            // The correct letter is the second character of ans; a wrong answer is "b" when the
            // right one is "a", and "a" otherwise. With five questions and correct at 3, indices 0
            // to 2 are right and 3 and 4 are wrong.
            String right = questions.get(i).ans.substring(1, 2);
            questions.get(i).myAns = i < correct ? right : (right.equals("a") ? "b" : "a");
        }
        db.UpdateExam(examId);
        db.InsertResult(examId, questions);
        return examId;
    }
}
