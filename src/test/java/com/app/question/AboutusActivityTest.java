/*
 * Builds the about screen through its full lifecycle and checks the text its version label shows.
 */
package com.app.question;

import android.widget.TextView;

import com.smartmob.aptitude.test.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class AboutusActivityTest extends AppTestCase {

    @Test
    public void showsTheVersionName() {
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals("Version 1.2", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
    }
}
