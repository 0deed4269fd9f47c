/*
 * Installs the question bank on first launch, then wires the home screen's six entries to other
 * screens or to Utils actions. onCreate sets the layout, runs InstallQuestionBank synchronously,
 * attaches one shared listener and reports the screen view to analytics. InstallQuestionBank
 * copies the bundled zip from the assets into the files folder and unpacks it there. It then opens
 * the database once so that the file ends up in the databases folder.
 */
package com.app.question;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import com.app.question.Sqlite.SqlLiteDbHelper;
import com.app.question.Util.GoogleAnalyticsUtils;
import com.app.question.Util.Utils;
import com.smartmob.aptitude.test.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Launcher: puts the bundled question bank in place on first run, then offers the app's screens.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs before any screen can open the database.
        InstallQuestionBank();

        // mClickListener is a field initialised at construction, so it is already set when
        // onCreate attaches it here.
        findViewById(R.id.txt_start_test).setOnClickListener(mClickListener);
        findViewById(R.id.txt_results).setOnClickListener(mClickListener);
        findViewById(R.id.txt_about).setOnClickListener(mClickListener);
        findViewById(R.id.txt_rate).setOnClickListener(mClickListener);
        findViewById(R.id.txt_share_app).setOnClickListener(mClickListener);
        findViewById(R.id.txt_other_apps).setOnClickListener(mClickListener);

        GoogleAnalyticsUtils.sendView(getActivity(), "MainActivity");
    }//*** Method End: onCreate ***//

    //*** Method Start: InstallQuestionBank ***//
    private void InstallQuestionBank() {
        // Later launches return here, so the copy and unzip run only until Utils reports the
        // database in place.
        if (Utils.ISDBCopied(getActivity())) {
            return;
        }
        String path = getFilesDir().toString() + "/";
        try {
            if (!Utils.ISZipDownloaded(getActivity())) {
                // Copies the asset in 1024-byte chunks; read returns -1 at the end, and only the
                // bytes actually read are written.
                InputStream in = getAssets().open("Aptitude.zip");
                OutputStream out = new FileOutputStream(path + "Aptitude.zip");
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
            }
            // openDataBase moves the unpacked Aptitude.sqlite into the databases folder.
            if (Utils.unpackZip(path, "Aptitude.zip")) {
                // The database is opened only to trigger the move and is closed right away; a null
                // result is skipped.
                SQLiteDatabase db = new SqlLiteDbHelper(getActivity()).openDataBase();
                if (db != null) {
                    db.close();
                }
            }
        } catch (IOException | SQLException e) {
            // Any failure is logged and launch continues, so the home screen still opens even when
            // no bank got installed.
            printStackTrace(e);
        }
    }//*** Method End: InstallQuestionBank ***//

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each id starts one screen or one Utils action; a view with any other id does
            // nothing.
            switch (v.getId()) {
                case R.id.txt_start_test:
                    startActivity(new Intent(getActivity(), QuizTypeActivity.class));
                    break;
                case R.id.txt_results:
                    startActivity(new Intent(getActivity(), ResultHistory.class));
                    break;
                case R.id.txt_about:
                    startActivity(new Intent(getActivity(), AboutusActivity.class));
                    break;
                case R.id.txt_rate:
                    Utils.Rate(getActivity());
                    break;
                case R.id.txt_share_app:
                    Utils.Share(getActivity());
                    break;
                case R.id.txt_other_apps:
                    Utils.OtherApps(getActivity());
                    break;
            }
        }
    };
}//*** Class End: MainActivity ***//
