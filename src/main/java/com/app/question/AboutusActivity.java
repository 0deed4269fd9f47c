/*
 * Shows the about screen, fills its version label with the localized "Version" text followed by
 * the app's version name from Utils, and reports a view of this screen to analytics.
 */
package com.app.question;

import android.os.Bundle;
import android.widget.TextView;

import com.app.question.Util.GoogleAnalyticsUtils;
import com.app.question.Util.Utils;
import com.smartmob.aptitude.test.R;

public class AboutusActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aboutus);

        TextView txt_com_version = (TextView) findViewById(R.id.txt_version);
        txt_com_version.setText("" + getString(R.string.Version) + " " + Utils.GetAppVersionName(getActivity()));
        GoogleAnalyticsUtils.sendView(getActivity(),"AboutusActivity");
    }//*** Method End: onCreate ***//

}//*** Class End: AboutusActivity ***//
