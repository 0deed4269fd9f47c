/*
 * Opens ResultHistory over exams created by finishedExam and inspects both pager pages. The first
 * page lists finished exams under sticky day headers with the newest first; the second page adds
 * up all of them on an arc. With no exams both pages show an empty state whose start link opens
 * QuizTypeActivity.
 */
package com.app.question;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.app.question.Util.Utils;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.smartmob.aptitude.test.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResultHistoryTest extends AppTestCase {

    @Before
    public void install() {
        startApp();
    }

    private View page(ResultHistory history, int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so a
        // page is found by that tag; getView throws NullPointerException if the page was never
        // created.
        Fragment fragment = history.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return fragment.getView();
    }

    @Test
    public void testsTabListsFinishedExamsUnderTheirDayAndOverallTabSumsThem() {
        // Both exams are finished today, so both rows fall under a single header.
        finishedExam("101", "2", 4);
        finishedExam("102,103", "1", 5);
        ResultHistory history = Robolectric.buildActivity(ResultHistory.class).setup().get();

        StickyListHeadersListView list = page(history, 0).findViewById(R.id.listview);
        StickyListHeadersAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        // Formats now with the same pattern the stored dates use, so the header text can be
        // compared directly.
        String today = Utils.getDate(new SimpleDateFormat("dd MMM,yyyy HH:mm:ss").format(new Date()));
        assertEquals(today, ((TextView) adapter.getHeaderView(0, null, list).findViewById(R.id.txt_h_date)).getText().toString());
        View newest = adapter.getView(0, null, list);
        // Row 0 is the newer exam, 5 correct out of its 10 questions.
        assertEquals("5", ((TextView) newest.findViewById(R.id.txt_correct)).getText().toString());
        assertEquals("/10", ((TextView) newest.findViewById(R.id.txt_marks)).getText().toString());

        click(history, R.id.tab_overall);
        assertEquals(1, ((ViewPager) history.findViewById(R.id.pager)).getCurrentItem());
        ArcProgress overall = page(history, 1).findViewById(R.id.arc_progress);
        // Overall sums both exams: 4 plus 5 correct over 5 plus 10 questions gives 9/15, which is
        // 60 percent.
        assertEquals("9/15", overall.getBottomText());
        assertEquals(60, overall.getProgress());
    }

    @Test
    public void withNoExamsBothTabsShowTheEmptyStateThatStartsATest() {
        ResultHistory history = Robolectric.buildActivity(ResultHistory.class).setup().get();
        assertEquals(View.VISIBLE, page(history, 0).findViewById(R.id.lay_empty).getVisibility());
        assertEquals(View.VISIBLE, page(history, 1).findViewById(R.id.lay_empty).getVisibility());
        // The start link must open the quiz-type screen and close the history.
        page(history, 0).findViewById(R.id.txt_start).performClick();
        assertEquals(QuizTypeActivity.class.getName(), nextStarted(history).getComponent().getClassName());
        assertTrue(history.isFinishing());
    }
}
