/*
 * Starts a local TicketServer on a free port that writes into a temporary file, points
 * Pref_ReportUrl at it, and opens ReportActivity from the report link of a QuestionActivity for
 * sub-category 102. One test submits a full form and reads the file to see what arrived; the other
 * walks the validation messages in order and checks that nothing was written. The server is
 * stopped and the file deleted after every test.
 */
package com.app.question;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.question.Util.Pref_Setting;
import com.smartmob.aptitude.test.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import ticketserver.TicketServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportActivityTest extends AppTestCase {

    TicketServer server;
    File tickets;
    ReportActivity report;
    String explanation;

    @Before
    public void reportFromTheTestScreen() throws Exception {
        tickets = File.createTempFile("tickets", ".txt");
        // Port 0 lets the system choose a free port, which is read back with getPort for the URL.
        server = TicketServer.start(0, tickets);
        Pref_Setting.setPref(app, "Pref_ReportUrl", "http://127.0.0.1:" + server.getPort() + "/main/api.php?action=createticket");
        startApp();
        Intent intent = new Intent(app, QuestionActivity.class)
                .putExtra("q_type", 2).putExtra("sub_cat_id", "102").putExtra("Duration", 20);
        QuestionActivity test = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        // The first question's explanation is kept to prove later that the report carries it.
        explanation = test.QuestionList.get(0).description;
        click(test, R.id.txt_report);
        // Built from the intent the test screen started, so ReportActivity receives exactly those
        // extras.
        report = Robolectric.buildActivity(ReportActivity.class, nextStarted(test)).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
        tickets.delete();
    }

    private void type(int id, String text) {
        ((EditText) report.findViewById(id)).setText(text);
    }

    private List<String> storedTickets() throws Exception {
        return Files.readAllLines(tickets.toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void aFullFormReachesTheTicketServerWithTheExplanation() throws Exception {
        // Opened from the test screen, options 3 and 4 are expected to be hidden.
        assertEquals(View.GONE, report.findViewById(R.id.radio_3_lay).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.radio_4_lay).getVisibility());
        type(R.id.edtname, "Ann");
        type(R.id.edtemail, "ann@example.com");
        click(report, R.id.radio_2_lay);
        type(R.id.report_description, "Two options read the same.");
        click(report, R.id.txt_submit);

        // The send completes asynchronously, so the loop sleeps and drains the main looper until
        // the result dialog appears, giving up after 20 seconds.
        long deadline = System.currentTimeMillis() + 20000;
        while (!(ShadowDialog.getLatestDialog() instanceof MaterialDialog) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle();
        }
        MaterialDialog done = latestDialog();
        assertEquals(report.getString(R.string.Q_reported), done.getTitleView().getText().toString());
        List<String> lines = storedTickets();
        // The server writes one line per received report, so exactly one line is expected.
        assertEquals(1, lines.size());
        String ticket = lines.get(0);
        assertTrue(ticket.contains("Ann") && ticket.contains("ann@example.com"));
        assertTrue(ticket.contains(report.getString(R.string.report_reason_2)));
        assertTrue(ticket.contains("Question"));
        // The first 20 characters are enough to show the explanation was sent; substring throws if
        // the explanation is shorter than that.
        assertTrue(ticket.contains(explanation.substring(0, 20)));
        clickPositive(done);
        assertTrue(report.isFinishing());
    }

    @Test
    public void theFormIsCheckedInOrderAndNothingIsSentUntilItPasses() throws Exception {
        // The messages are listed in the order the form checks its fields.
        String[] expected = {"Enter your name", "Enter your email id", "Enter valid email id",
                report.getString(R.string.Report_MSG), "Description required"};
        Runnable[] fill = {
                () -> type(R.id.edtname, "Ann"),
                () -> type(R.id.edtemail, "ann@"),
                () -> type(R.id.edtemail, "ann@example.com"),
                () -> click(report, R.id.radio_5_lay),
                () -> type(R.id.report_description, "Typo"),
        };
        // Each round submits, checks the message, then fixes only that field, so the next submit
        // fails at the next check; "ann@" passes the empty check but fails the format check.
        for (int i = 0; i < expected.length; i++) {
            click(report, R.id.txt_submit);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            fill[i].run();
        }
        // The completed form is never submitted, and the short wait gives any stray send time to
        // land before the file is checked.
        Thread.sleep(300);
        idle();
        assertTrue(storedTickets().isEmpty());
    }
}
