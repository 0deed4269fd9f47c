/*
 * Checks first launch end to end: the bank is installed and moved into the databases folder, and
 * analytics logs the init and the screen view. Each home entry must start the expected screen or
 * intent, and rating must fall back to a browser when no store can handle it.
 */
package com.app.question;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.app.question.Sqlite.SqlLiteDbHelper;
import com.smartmob.aptitude.test.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    @Test
    public void firstLaunchInstallsTheBankAndHomeOpensEachScreen() {
        assertFalse(app.getDatabasePath("Aptitude.sqlite").exists());
        MainActivity home = startApp();
        assertTrue(app.getDatabasePath("Aptitude.sqlite").exists());
        // The unpacked file must not remain in the files folder once openDataBase has moved it.
        assertFalse(new File(app.getFilesDir(), "Aptitude.sqlite").exists());
        // Category "1" of the bundled bank holds three sub categories.
        assertEquals(3, new SqlLiteDbHelper(app).getSubCategoryUsingID("1").size());
        List<ShadowLog.LogItem> analytics = ShadowLog.getLogsForTag("FlurryAgent");
        // Analytics is observed through log lines under the FlurryAgent tag: an init carrying the
        // tracking id, and an event named after the screen.
        assertTrue(analytics.stream().anyMatch(log -> log.msg.startsWith("init:") && log.msg.endsWith(app.getString(R.string.trackingId))));
        assertTrue(analytics.stream().anyMatch(log -> log.msg.equals("logEvent: MainActivity")));

        click(home, R.id.txt_start_test);
        assertEquals(QuizTypeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        click(home, R.id.txt_results);
        assertEquals(ResultHistory.class.getName(), nextStarted(home).getComponent().getClassName());
        click(home, R.id.txt_about);
        assertEquals(AboutusActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        click(home, R.id.txt_rate);
        assertEquals("market://details?id=com.smartmob.aptitude.test", nextStarted(home).getDataString());
        click(home, R.id.txt_share_app);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(home).getAction());
        click(home, R.id.txt_other_apps);
        assertTrue(nextStarted(home).getDataString().startsWith("market://search"));
    }

    @Test
    public void rateWithoutAStoreOpensTheStorePageInABrowser() {
        MainActivity home = startApp();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.View");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With activity checking on, an intent that no installed activity resolves fails. The
        // store link therefore cannot open, and Rate uses the https page that the registered
        // browser accepts.
        shadowOf(home.getApplication()).checkActivities(true);
        click(home, R.id.txt_rate);
        assertEquals("https", nextStarted(home).getData().getScheme());
    }
}
