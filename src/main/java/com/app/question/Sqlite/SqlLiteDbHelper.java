/*
 * Stores and reads the quiz app's SQLite data. It passes a prepared database file from the files
 * directory to the databases directory through Utils.moveFile. It creates three tables of its own:
 * TRACK for viewed questions per subcategory, Exam, and Exam_Result. It also queries CategoryTable
 * and QUESTION_TABLE, which onCreate does not create. Question selection draws random questions
 * not yet listed in TRACK; when a subcategory's questions run out, its list is cleared and its
 * counter raised. An exam flows through CreateExam (status 0), InsertResult, UpdateExam (status 1)
 * and then the result and history readers. Most methods log exceptions and return whatever they
 * built so far.
 */
package com.app.question.Sqlite;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.question.Model.QuestionListDataClass;
import com.app.question.Model.ResultDisplayDataClass;
import com.app.question.Model.ResultHistoryDataClass;
import com.app.question.Model.ResultInDetailDataClass;
import com.app.question.Model.SubCategoryListDataClass;
import com.app.question.Model.TrackedDataClass;
import com.app.question.Util.Debug;
import com.app.question.Util.Pref_Setting;
import com.app.question.Util.Utils;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Methods that take a SQLiteDatabase fall back to getWritableDatabase when given null, except
 * IsSubCategoryExist, which uses the handle as given. Ids passed as strings are spliced into the
 * SQL text unquoted, so callers must pass numeric ids or comma lists of them.
 */
public class SqlLiteDbHelper extends SQLiteOpenHelper {
    public static String TAG = "SqlLiteDbHelper";
    /**
     * The same name is used for the file moved by openDataBase and the database SQLiteOpenHelper
     * opens, so both refer to one file.
     */
    public static final String DATABASE_NAME = "Aptitude.sqlite";
    /**
     * Static, so it is shared by every instance: each constructor call overwrites it, and the
     * static getDatabasePath and all logging calls use whichever context was set last. It stays
     * null until the first helper is constructed.
     */
    static Context ctx;

    public SqlLiteDbHelper(Context context) {
        // SQLiteOpenHelper runs onCreate when the opened file's stored version is 0, which a
        // copied file may also have; IF NOT EXISTS in the create statements keeps that from
        // failing on tables the file already holds.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
    }

    /**
     * Returns null when Utils.ISDBCopied reports true; otherwise it moves the file and returns a
     * newly opened handle, separate from the helper's own connection, that the caller owns and
     * must close.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        SQLiteDatabase checkDB = null;
        if (!Utils.ISDBCopied(ctx)) {

            // dbFile is only logged; the file actually opened below is dbFile1 in the app's
            // databases directory.
            String fileName = ctx.getFilesDir().toString() + "/" + DATABASE_NAME;
            File dbFile = new File(fileName);
            Debug.e("dbFile openDataBase abs path", "" + dbFile.getAbsolutePath());


            // Context.getDatabasePath resolves to the databases folder inside the app data
            // directory, the same place outPutPath names, so this is where the moved file is
            // expected.
            File dbFile1 = ctx.getDatabasePath(DATABASE_NAME);
            Debug.e("dbFile2 ", "" + dbFile1.getAbsolutePath());

            String inputPath = ctx.getFilesDir().toString() + "/";
            String outPutPath = ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX;
            Debug.e("inputFile ", "" + inputPath);
            Debug.e("outFile ", "" + outPutPath);
            // outPutPath ends with a slash because DB_PATH_SUFFIX does, so the helper can append
            // the file name directly.
            Utils.moveFile(inputPath, DATABASE_NAME, outPutPath);


            // A missing file is only logged; CREATE_IF_NECESSARY then creates an empty database
            // there, without CategoryTable or QUESTION_TABLE, and queries against those tables end
            // in their catch blocks.
            if (!dbFile1.exists()) {
                Debug.e("dbFile ", "Not Found");
            }
            // NO_LOCALIZED_COLLATORS keeps Android from setting up its localized collator and
            // android_metadata table in the file.
            checkDB = SQLiteDatabase.openDatabase(dbFile1.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            return checkDB;
        }
        return checkDB;
    }

    /**
     * Slashes on both sides let it sit between the data directory and the file name with plain
     * concatenation.
     */
    public static final String DB_PATH_SUFFIX = "/databases/";
    /**
     * Raising it routes existing installs through onUpgrade, which is empty, so their tables stay
     * as they are.
     */
    private static final int DATABASE_VERSION = 1;


    /**
     * Needs a helper to have been constructed first, since it reads the static ctx; the result is
     * dataDir + /databases/ + Aptitude.sqlite.
     */
    public static String getDatabasePath() {
        return ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX
                + DATABASE_NAME;
    }

    // Table Name TRACK
    private static final String TABLE_NAME = "TRACK";
    /**
     * TRACK (TABLE_NAME) holds one row per subcategory, guarded by InsertTrackRecord; Exam holds
     * one row per exam and Exam_Result one row per question of an exam.
     */
    public static final String TABLE_EXAM = "Exam";
    public static final String TABLE_EXAM_RESULT = "Exam_Result";


    /**
     * TRACK columns: Viewed_id_list holds the ids already served for the subcategory as one string
     * written by Utils.ArrayToString, and Track_Counter counts how many times that list was reset.
     */
    private static final String TABLE_FIELD_ID = "Track_id";
    private static final String TABLE_FIELD_USERID = "User_id";
    private static final String TABLE_FIELD_SUBCATEGORY_ID = "SubCategory_id";
    private static final String TABLE_FIELD_NAME_VIEWED_QUESTION_LIST = "Viewed_id_list";
    private static final String QUESTION_COUNTER = "Track_Counter";

    /**
     * Exam_Status is 0 from CreateExam and 1 after UpdateExam; only status 1 exams appear in
     * GetExamHistory.
     */
    public static final String EXAM_ID = "Id";
    public static final String EXAM_UserId = "UserId";
    public static final String EXAM_QuestionIds = "QuestionIds";
    public static final String Exam_Completed_Time = "Exam_Completed_Time";
    public static final String Exam_TotalTime = "Exam_TotalTime";
    public static final String Exam_DateTime = "ExamDateTime";
    public static final String Exam_Status = "Exam_Status";
    public static final String Exam_TYPE = "Exam_Type";

    /**
     * Exam_Result links to Exam through ExamId = Exam.Id; the result readers compare User_Ans and
     * Correct_Ans ignoring case to count correct answers.
     */
    public static final String RESULT_ID = "Id";
    public static final String RESULT_UserId = "UserId";
    public static final String RESULT_Exam_Id = "ExamId";
    public static final String RESULT_QuestionId = "QuestionId";
    public static final String RESULT_SubCategoryID = "SubCategoryID";
    public static final String RESULT_User_Ans = "User_Ans";
    public static final String RESULT_Correct_Ans = "Correct_Ans";


    // Creating Table
    private static final String CREATE_TABLE_TRACK = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + "("
            + TABLE_FIELD_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + TABLE_FIELD_USERID
            + " TEXT,"
            + TABLE_FIELD_SUBCATEGORY_ID
            + " TEXT,"
            + TABLE_FIELD_NAME_VIEWED_QUESTION_LIST
            + " TEXT,"
            + QUESTION_COUNTER
            + " TEXT" + ")";


    /**
     * Every column other than the ids is TEXT, so counters, status and ids stored here are text:
     * ORDER BY on them compares text, and Track_Counter is read back with Integer.parseInt.
     */
    public static final String CREATE_EXAM = "CREATE TABLE IF NOT EXISTS "
            + TABLE_EXAM
            + "("
            + EXAM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL  DEFAULT 1 , "
            + EXAM_UserId + " TEXT,"
            + EXAM_QuestionIds + " TEXT, "
            + Exam_Completed_Time + " TEXT, "
            + Exam_TotalTime + " TEXT, "
            + Exam_DateTime + " TEXT, "
            + Exam_Status + " TEXT,"
            + Exam_TYPE + " TEXT"
            + " )";

    /**
     * ExamId is TEXT while Exam.Id is an integer; the joins on ER.ExamId = E.Id rely on SQLite
     * applying numeric affinity to the text side when comparing.
     */
    public static final String CREATE_EXAM_RESULT = "CREATE TABLE IF NOT EXISTS "
            + TABLE_EXAM_RESULT
            + "( "
            + RESULT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL  DEFAULT 1 , "
            + RESULT_UserId + " TEXT, "
            + RESULT_Exam_Id + " TEXT, "
            + RESULT_QuestionId + " TEXT, "
            + RESULT_SubCategoryID + " TEXT, "
            + RESULT_User_Ans + " TEXT, "
            + RESULT_Correct_Ans + " TEXT"
            + " )";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created in the order TRACK, Exam, Exam_Result; nothing here creates
        // CategoryTable or QUESTION_TABLE, which the queries below expect in the database file.
        db.execSQL(CREATE_TABLE_TRACK);
        Debug.e(TAG, "TRACK DB Created");
        Debug.e(TAG, "QUERY= " + CREATE_TABLE_TRACK);
        Debug.e(TAG, "-----------");

        db.execSQL(CREATE_EXAM);
        Debug.e(TAG, "Exam DB Created");
        Debug.e(TAG, "QUERY= " + CREATE_EXAM);
        Debug.e(TAG, "-----------");

        db.execSQL(CREATE_EXAM_RESULT);
        Debug.e(TAG, "Exam_Result DB Created");
        Debug.e(TAG, "QUERY= " + CREATE_EXAM_RESULT);
    }

    /**
     * Empty: with DATABASE_VERSION at 1 there is no earlier schema to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Get list of SubCategory using Category Id
     */
    public ArrayList<SubCategoryListDataClass> getSubCategoryUsingID(String CategoryId) {
        ArrayList<SubCategoryListDataClass> scl = new ArrayList<>();
        try {
            // Keeps subcategories of CategoryId with a non-null total_questions, always leaving
            // out a fixed set of server ids; GROUP BY _id keeps one row per _id and names sort
            // case-insensitively.
            String selectQuery = "SELECT * FROM CategoryTable Where category_id="
                    + CategoryId + " AND total_questions IS NOT NULL AND server_cat_id NOT IN(2077,2078,2070,2058,2059,2060) GROUP BY _id Order By lower(category_name)";
            // SQLiteOpenHelper returns its cached connection, so it is used for reads too and not
            // closed here.
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by name, so CategoryTable column order does not matter; an
                    // absent column makes getColumnIndex return -1 and getString throw into the
                    // catch.
                    scl.add(new SubCategoryListDataClass(cursor.getString(cursor.getColumnIndex("category_id")), cursor.getString(cursor.getColumnIndex("subject")),
                            cursor.getString(cursor.getColumnIndex("server_cat_id")), cursor.getString(cursor.getColumnIndex("category_name")),
                            cursor.getString(cursor.getColumnIndex("total_questions"))));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            // On any failure the rows built so far are returned, possibly none, and no exception
            // reaches the caller.
            Debug.printStackTrace(ctx, ex);
        }
        return scl;
    }

    /**
     * Get list of SubCategory using Category Id as per the  setting
     */
    public ArrayList<SubCategoryListDataClass> getSubCategoryUsingIDIWithSeletedSetting(Activity activity, String CategoryId) {
        ArrayList<SubCategoryListDataClass> scl = new ArrayList<>();
        // Built on every call as the default for the preference: when Pref_CategoriesIds was never
        // saved, every subcategory of CategoryId passes the IN filter, giving the same list as
        // getSubCategoryUsingID. Example: subcategories 11, 12 and 13 with a saved value of 12,13
        // yield only 12 and 13.
        String strSelectedQuestionIds = Utils.ArrayListToStringcomma(getSubCategoryID(CategoryId));
        try {
            // The saved value goes as-is into IN(...), so it must be a comma list of numbers;
            // category_id still limits rows to CategoryId even if the preference names ids of
            // other categories.
            String selectQuery = "SELECT * FROM CategoryTable Where category_id="
                    + CategoryId + " AND total_questions IS NOT NULL AND server_cat_id IN("
                    + Pref_Setting.getPref(activity, "Pref_CategoriesIds", strSelectedQuestionIds)
                    + ") AND server_cat_id NOT IN(2077,2078,2070,2058,2059,2060) GROUP BY _id Order By lower(category_name)";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    scl.add(new SubCategoryListDataClass(cursor.getString(cursor.getColumnIndex("category_id")), cursor.getString(cursor.getColumnIndex("subject")),
                            cursor.getString(cursor.getColumnIndex("server_cat_id")), cursor.getString(cursor.getColumnIndex("category_name")),
                            cursor.getString(cursor.getColumnIndex("total_questions"))));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
        return scl;
    }


    /**
     * Get the server ids of all sub categories of a Category Id
     */
    public ArrayList<String> getSubCategoryID(String CategoryId) {
        ArrayList<String> scl = new ArrayList<>();
        try {
            // Same filters and order as getSubCategoryUsingID but returns only server_cat_id, so
            // its entries line up with that list.
            String selectQuery = "SELECT server_cat_id FROM CategoryTable Where category_id="
                    + CategoryId + " AND total_questions IS NOT NULL AND server_cat_id NOT IN(2077,2078,2070,2058,2059,2060) GROUP BY _id Order By lower(category_name)";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    scl.add(cursor.getString(cursor.getColumnIndex("server_cat_id")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
        return scl;
    }

    /**
     * Get all question using sub category Id.
     */
    public ArrayList<QuestionListDataClass> getAllQuestionUsingID(SQLiteDatabase db, String SubCategoryId) {
        ArrayList<QuestionListDataClass> scl = new ArrayList<>();
        try {
            // Target size N of the question set, read from the Pref_NoOfQuestion setting, 20 when
            // unset.
            int strSelectedQuestionCount = Pref_Setting.getPref(ctx, "Pref_NoOfQuestion", 20);

            String selectQuery = "";
            int counter = 0;
            // The same handle is passed to the tracking helpers below, so the TRACK reads and the
            // reset run on this connection.
            if (db == null)
                db = this.getWritableDatabase();
            //Pick random questions of the sub categories that are not in the tracked (already viewed) list
            selectQuery = "SELECT * FROM (SELECT DISTINCT(_id),server_cat_id,question,option_a,option_b,option_c,option_d,ans,description " +
                    "FROM QUESTION_TABLE WHERE server_cat_id IN(" + SubCategoryId + ") AND " +
                    "_id NOT IN (" + Utils.ArrayToString(getTrackedIdsUsingCatIDs(db, SubCategoryId)) + ")" +
                    " AND question !='' GROUP BY _id ORDER BY RANDOM() LIMIT " + strSelectedQuestionCount + ")";
            Debug.e(TAG, "Query1==>" + selectQuery);

            // The query built above takes up to N random rows from the listed subcategories whose
            // _id is not in the joined TRACK lists, skipping empty questions; the outer SELECT
            // only wraps the randomized inner one.
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {

                do {
                    // Serial numbers start at 1 and continue into the refill query, so a full set
                    // is numbered 1 to N.
                    ++counter;
                    scl.add(new QuestionListDataClass("" + counter, cursor.getString(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("server_cat_id")),
                            cursor.getString(cursor.getColumnIndex("question")), cursor.getString(cursor.getColumnIndex("option_a")),
                            cursor.getString(cursor.getColumnIndex("option_b")), cursor.getString(cursor.getColumnIndex("option_c")),
                            cursor.getString(cursor.getColumnIndex("option_d")), cursor.getString(cursor.getColumnIndex("ans")),
                            cursor.getString(cursor.getColumnIndex("description"))));
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Drops duplicates by QuestionListDataClass equality; rebuilding from a HashSet also
            // discards the random query order, so the list order afterwards need not follow the
            // serial numbers.
            Set<QuestionListDataClass> hs = new HashSet<>();
            hs.addAll(scl);
            scl.clear();
            scl.addAll(hs);

            Debug.e(TAG, "Current Question List Size=" + scl.size());

            //Check If First Query is matched the total Question need
            if (scl.size() < strSelectedQuestionCount) {
                //get  list of  previously questions
                String PreviousQuestions = "";
                // Joins the ids already picked into a comma list so the refill cannot repeat them,
                // e.g. ids 4, 9 and 15 give 4,9,15.
                for (int i = 0; i < scl.size(); i++) {
                    if (i == 0)
                        PreviousQuestions = scl.get(i).q_id;
                    else
                        PreviousQuestions = PreviousQuestions + "," + scl.get(i).q_id;
                }
                Debug.e(TAG, "Query2 NOT IN=" + PreviousQuestions);

                // Example: N is 20 and only 12 unseen questions remained, so 8 are still needed.
                // The reset that follows clears the TRACK lists of all listed subcategories and
                // raises their counters, starting a fresh viewing cycle.
                int QuestionNeedFromSecondQuery = strSelectedQuestionCount - scl.size();

                //Reset the track list of this category
                updateCounter_ResetQuestionTrack(db, SubCategoryId);


                // After the reset this query excludes only the questions chosen in this call, so
                // it draws the missing count at random from all others, including ones viewed in
                // earlier cycles. If the subcategories hold fewer, the set stays short of N.
                selectQuery = "SELECT * FROM (SELECT DISTINCT(_id),server_cat_id,question,option_a,option_b,option_c,option_d,ans,description " +
                        "FROM QUESTION_TABLE WHERE server_cat_id IN(" + SubCategoryId + ") AND " +
                        "_id NOT IN (" + PreviousQuestions + ")" +
                        " AND question !='' GROUP BY _id ORDER BY RANDOM() LIMIT " + QuestionNeedFromSecondQuery + ")";
                Debug.e(TAG, "Query2==>" + selectQuery);
                Cursor cursor2 = db.rawQuery(selectQuery, null);
                Debug.e(TAG, "Query2 cursor2.getCount()==>" + cursor2.getCount());
                // Refill rows are appended after the first batch without another duplicate pass;
                // their serial numbers continue, e.g. 13 to 20.
                if (cursor2.moveToFirst()) {
                    do {
                        ++counter;

                        scl.add(new QuestionListDataClass("" + counter,
                                cursor2.getString(cursor2.getColumnIndex("_id")),
                                cursor2.getString(cursor2.getColumnIndex("server_cat_id")),
                                cursor2.getString(cursor2.getColumnIndex("question")),
                                cursor2.getString(cursor2.getColumnIndex("option_a")),
                                cursor2.getString(cursor2.getColumnIndex("option_b")),
                                cursor2.getString(cursor2.getColumnIndex("option_c")),
                                cursor2.getString(cursor2.getColumnIndex("option_d")),
                                cursor2.getString(cursor2.getColumnIndex("ans")),
                                cursor2.getString(cursor2.getColumnIndex("description"))));
                    } while (cursor2.moveToNext());
                }
                cursor2.close();
                Debug.e(TAG, "Query2 Current Question List Size=" + scl.size());
            }
        } catch (Exception ex) {
            // Failures are logged and the questions gathered so far are returned, possibly fewer
            // than N or none.
            Debug.printStackTrace(ctx, ex);
        }
        return scl;
    }

    /**
     * Get id's from tracking table using array of sub category id's.
     */
    public ArrayList<String> getTrackedIdsUsingCatIDs(SQLiteDatabase db, String _catIds) {
        ArrayList<String> ts = new ArrayList<>();
        try {
            if (db == null)
                db = this.getWritableDatabase();

            // Splits the comma list and gathers each subcategory's whole stored Viewed_id_list
            // string as one element, not single ids; getAllQuestionUsingID joins them with
            // Utils.ArrayToString into its NOT IN list. Subcategories without a TRACK row or with
            // an empty list add nothing.
            ArrayList<String> _catIdsList = Utils.StringToArray(_catIds);
            for (int i = 0; i < _catIdsList.size(); i++) {
                ts.addAll(getTrackedIds(db, _catIdsList.get(i)));
            }

        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }

        return ts;
    }

    /**
     * Get id's from tracking table using single sub category id's.
     */
    public ArrayList<String> getTrackedIds(SQLiteDatabase db, String _catIds) {
        ArrayList<String> ts = new ArrayList<>();
        try {
            if (db == null)
                db = this.getWritableDatabase();

            // The id is matched against the TEXT SubCategory_id column through SQLite's affinity
            // rules; with one row per subcategory from InsertTrackRecord, this yields at most one
            // entry.
            String selectQuery = "SELECT * FROM " + TABLE_NAME + " Where " + TABLE_FIELD_SUBCATEGORY_ID + "=" + _catIds;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // Values failing Utils.isValidString are skipped and add nothing to the
                    // result.
                    if (Utils.isValidString(cursor.getString(cursor.getColumnIndex(TABLE_FIELD_NAME_VIEWED_QUESTION_LIST)))) {
                        ts.add(cursor.getString(cursor.getColumnIndex(TABLE_FIELD_NAME_VIEWED_QUESTION_LIST)));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
        return ts;
    }

    /**
     * Update the Tracked table using category id.
     */
    public void updateTrackEntry(String catId, String Qid) {

        ArrayList<String> ts = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Round-trips the stored list through Utils.ArrayToString and Utils.StringToArray to
            // split it into single ids before Qid is appended.
            ts.addAll(Utils.StringToArray(Utils.ArrayToString(getTrackedIds(db, catId))));
            ts.add(Qid);
            // A HashSet removes duplicates, so a question viewed twice is tracked once and the
            // size counts distinct viewed questions; their order is not kept.
            Set<String> hs = new HashSet<>();

            hs.addAll(ts);
            ts.clear();
            ts.addAll(hs);

            String qArray = Utils.ArrayToString(ts);

            ContentValues cv = new ContentValues();
            cv.put(TABLE_FIELD_NAME_VIEWED_QUESTION_LIST, qArray);
            // Only an existing TRACK row is updated; if InsertTrackRecord has not created one for
            // catId, nothing is stored.
            db.update(TABLE_NAME, cv, TABLE_FIELD_SUBCATEGORY_ID + "=?",
                    new String[]{catId});

            // Example: a subcategory with 30 QUESTION_TABLE rows and 29 tracked ids; adding the
            // 30th makes the size 30, which reaches the count, so the list is cleared and the
            // counter raised.
            if (ts.size() >= GetNumberOfQuestionInCategory(db, catId)) {
                //All questions viewed: bump the counter and reset the TRACK entry of this category.
                updateCounter_ResetQuestionTrack(db, catId);
            }

        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
    }

    /**
     * Resets each subcategory in the comma list _catIds: Viewed_id_list becomes empty and
     * Track_Counter becomes the stored value plus one, e.g. 2 becomes 3. Ids without a TRACK row
     * get counter 0, but the update matches no row for them, so nothing changes. A counter
     * Integer.parseInt cannot read throws, and the catch ends the loop, leaving later ids
     * untouched.
     */
    public void updateCounter_ResetQuestionTrack(SQLiteDatabase db, String _catIds) {
        try {
            ArrayList<String> _catIdsList;
            if (db == null)
                db = this.getWritableDatabase();

            _catIdsList = Utils.StringToArray(_catIds);
            if (_catIdsList != null && _catIdsList.size() > 0) {
                for (int i = 0; i < _catIdsList.size(); i++) {
                    int Counter = 0;
                    TrackedDataClass tdc = getTrackedTableData(db, _catIdsList.get(i));
                    if (tdc != null)
                        Counter = Integer.parseInt(tdc.QUESTION_COUNTER) + 1;
                    else
                        Counter = 0;

                    ContentValues cv2 = new ContentValues();
                    cv2.put(TABLE_FIELD_NAME_VIEWED_QUESTION_LIST, "");
                    cv2.put(QUESTION_COUNTER, Counter);
                    db.update(TABLE_NAME, cv2, TABLE_FIELD_SUBCATEGORY_ID + "=?",
                            new String[]{_catIdsList.get(i)});
                }
            }
        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
    }

    /**
     * Returns the first TRACK row for categoryID, or null when there is none or the query fails;
     * the integer Track_id comes back as a string.
     */
    public TrackedDataClass getTrackedTableData(SQLiteDatabase db, String categoryID) {

        TrackedDataClass tdc = null;
        try {
            if (db == null)
                db = this.getWritableDatabase();

            String selectQuery = "SELECT * FROM " + TABLE_NAME + " Where " + TABLE_FIELD_SUBCATEGORY_ID + " = " + categoryID;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                tdc = new TrackedDataClass(
                        cursor.getInt(cursor.getColumnIndex(TABLE_FIELD_ID)) + "",
                        cursor.getString(cursor.getColumnIndex(TABLE_FIELD_USERID)),
                        cursor.getString(cursor.getColumnIndex(TABLE_FIELD_SUBCATEGORY_ID)),
                        cursor.getString(cursor.getColumnIndex(TABLE_FIELD_NAME_VIEWED_QUESTION_LIST)),
                        cursor.getString(cursor.getColumnIndex(QUESTION_COUNTER)));
            }
            cursor.close();
        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
        return tdc;
    }


    /**
     * For each id in the comma list that has no TRACK row yet, adds one with the device id, an
     * empty list and counter 0, so repeated calls create no duplicate rows. It must run before
     * updateTrackEntry or a reset can change anything for those subcategories. Does nothing when
     * _catIds fails Utils.isValidString.
     */
    public void InsertTrackRecord(String _catIds) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            if (Utils.isValidString(_catIds)) {
                ArrayList<String> _catIdsList = Utils.StringToArray(_catIds);
                for (int i = 0; i < _catIdsList.size(); i++) {
                    if (IsSubCategoryExist(db, _catIdsList.get(i)) == 0) {
                        ContentValues _catQuestionValue = new ContentValues();

                        _catQuestionValue.put(TABLE_FIELD_USERID, Utils.GetDeviceId(ctx));
                        _catQuestionValue.put(TABLE_FIELD_SUBCATEGORY_ID, _catIdsList.get(i));
                        _catQuestionValue.put(TABLE_FIELD_NAME_VIEWED_QUESTION_LIST, ""); // This is initially empty.
                        _catQuestionValue.put(QUESTION_COUNTER, "0");
                        db.insert(TABLE_NAME, null, _catQuestionValue);
                    }
                }
            }
        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
    }

    /**
     * Counts TRACK rows for one subcategory id using db as given, with no null fallback; a failed
     * query yields 0, which InsertTrackRecord treats as absent.
     */
    public int IsSubCategoryExist(SQLiteDatabase db, String _catId) {
        int i = 0;
        try {
            String selectQuery = "SELECT Count(*) FROM " + TABLE_NAME + " WHERE " + TABLE_FIELD_SUBCATEGORY_ID
                    + "=" + _catId;
            Debug.e(TAG, "IsSubCategoryExist Query==>" + selectQuery);
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst())
                i = cursor.getInt(0);
            cursor.close();

        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
        return i;
    }

    /**
     * Adds an Exam row with status 0, start and completion stamps both set to now, and
     * CompletedTime stored as the total time. Returns the new row id as a string, -1 when
     * SQLiteDatabase.insert fails, or an empty string when the id list fails Utils.isValidString
     * or an exception is caught.
     */
    public String CreateExam(Context context, String SelectedQuestionIdsList, String Exam_Type, String CompletedTime) {
        Debug.e("CreateExam", "SelectedQuestionIdsList:" + SelectedQuestionIdsList);
        SQLiteDatabase db = this.getWritableDatabase();
        String status = "";
        try {
            // SimpleDateFormat without a Locale uses the device's default locale for the month
            // name, so stored stamps differ between locales.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM,yyyy HH:mm:ss");
            String CurrentDateTime = sdf.format(new Date());

            //Insert into the exam table
            if (Utils.isValidString(SelectedQuestionIdsList)) {
                ContentValues _valueInsert = new ContentValues();

                _valueInsert.put(EXAM_UserId, Utils.GetDeviceId(context));
                _valueInsert.put(EXAM_QuestionIds, SelectedQuestionIdsList);

                _valueInsert.put(Exam_Completed_Time, CurrentDateTime);
                _valueInsert.put(Exam_TotalTime, "" + CompletedTime);
                _valueInsert.put(Exam_DateTime, CurrentDateTime);

                _valueInsert.put(Exam_TYPE, Exam_Type);
                _valueInsert.put(Exam_Status, "0");

                long s = db.insert(SqlLiteDbHelper.TABLE_EXAM, null, _valueInsert);
                Debug.e("CreateExam", "status:" + s);
                status = s + "";
            }
        } catch (Exception ex) {
            Debug.printStackTrace(context, ex);
        }
        return status;
    }

    /**
     * Marks an exam finished: sets status 1 and overwrites the completion stamp with the current
     * time, which makes it visible in GetExamHistory. An ExamId failing Utils.isValidString
     * changes nothing.
     */
    public void UpdateExam(String ExamId) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM,yyyy HH:mm:ss");
            String CurrentDateTime = sdf.format(new Date());

            if (Utils.isValidString(ExamId)) {
                ContentValues _valueUpdate = new ContentValues();
                _valueUpdate.put(Exam_Status, "1");
                _valueUpdate.put(Exam_Completed_Time, CurrentDateTime);
                db.update(TABLE_EXAM, _valueUpdate, EXAM_ID + "=?", new String[]{ExamId});
            }
        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
    }

    /**
     * TRACK in this query is only an alias for QUESTION_TABLE, not the TRACK table. It counts
     * every QUESTION_TABLE row with this server_cat_id, without the empty-question and GROUP BY
     * _id filters of the selection query, and yields 0 on failure.
     */
    public int GetNumberOfQuestionInCategory(SQLiteDatabase db, String _catId) {
        int i = 0;
        if (db == null)
            db = this.getWritableDatabase();
        try {
            String selectQuery = "SELECT Count(*) FROM " + "QUESTION_TABLE" + " TRACK WHERE " + "server_cat_id"
                    + "=" + _catId;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst())
                i = cursor.getInt(0);
            cursor.close();

        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
        return i;
    }

    /**
     * Writes one Exam_Result row per question, but only when the exam has no result rows yet, so a
     * second call for the same ExamId adds nothing.
     */
    public void InsertResult(String ExamId, ArrayList<QuestionListDataClass> SelectedQuestionList) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            int i = 0;
            String selectQuery = "SELECT Count(*) FROM " + TABLE_EXAM_RESULT + " WHERE " + RESULT_Exam_Id
                    + "=" + ExamId;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst())
                i = cursor.getInt(0);
            cursor.close();

            if (i == 0) {

                // Deduplicates the caller's own list in place by QuestionListDataClass equality,
                // so the caller sees it reduced and reordered.
                Set<QuestionListDataClass> hs = new HashSet<>();
                hs.addAll(SelectedQuestionList);
                SelectedQuestionList.clear();
                SelectedQuestionList.addAll(hs);

                String UserId = Utils.GetDeviceId(ctx);
                for (int j = 0; j < SelectedQuestionList.size(); j++) {
                    //Insert into the exam Result table
                    ContentValues _valueInsertResult = new ContentValues();

                    _valueInsertResult.put(RESULT_UserId, UserId);
                    _valueInsertResult.put(RESULT_Exam_Id, ExamId);
                    _valueInsertResult.put(RESULT_QuestionId, SelectedQuestionList.get(j).q_id);
                    _valueInsertResult.put(RESULT_SubCategoryID, SelectedQuestionList.get(j).sub_cat_id);
                    _valueInsertResult.put(RESULT_Correct_Ans, SelectedQuestionList.get(j).ans);
                    // A given answer is stored in parentheses and a missing one as empty. Readers
                    // count a match when UPPER(User_Ans)=UPPER(Correct_Ans), so myAns b is stored
                    // as (b) and counts as correct only against an ans of (b) or (B); an empty
                    // answer never matches a non-empty ans.
                    if (Utils.isValidString(SelectedQuestionList.get(j).myAns)) {
                        _valueInsertResult.put(RESULT_User_Ans, "(" + SelectedQuestionList.get(j).myAns + ")");
                    } else {
                        _valueInsertResult.put(RESULT_User_Ans, "");
                    }

                    // Each insert runs on its own without a transaction, so rows inserted before a
                    // failure stay, and the count check above then skips later calls for that
                    // exam.
                    db.insert(SqlLiteDbHelper.TABLE_EXAM_RESULT, null, _valueInsertResult);
                }
            }
        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
    }

    /**
     * Builds one summary per subcategory of an exam: Query_1 lists the exam's subcategories that
     * have a CategoryTable entry, then for each Query_2 counts its result rows and reads the
     * exam's stamps, and Query_3 counts answer matches ignoring case.
     */
    public ArrayList<ResultDisplayDataClass> ShowResult(SQLiteDatabase db, String ExamId) {
        ArrayList<ResultDisplayDataClass> scl = new ArrayList<>();
        try {

            if (db == null)
                db = this.getWritableDatabase();

            // Result rows whose SubCategoryID has no CategoryTable match are dropped by the inner
            // join and get no summary; GROUP BY keeps one row per subcategory.
            String Query_1 = "SELECT ER.SubCategoryID As SBID , CT.category_name As CName FROM " +
                    "Exam_Result ER INNER JOIN CategoryTable CT " +
                    "ON ER.SubCategoryID = CT.server_cat_id  where ER.ExamId = '" + ExamId + "' " +
                    "GROUP BY CT.server_cat_id Order By lower(CT.category_name)";
            Debug.e(TAG, "Query1==>" + Query_1);
            Cursor cursor = db.rawQuery(Query_1, null);
            // Declared outside the loop and refreshed for each subcategory by Query_2 and Query_3,
            // both aggregates that always return one row.
            String TOTAL_QUE = "";
            String CORRECT_ANS = "";
            String StartTime = "";
            String CompleteTime = "";
            String TotalTime = "";

            Debug.e(TAG, "Query_1 Cursor Count==>" + cursor.getCount());

            if (cursor.moveToFirst()) {
                do {
                    String SBID = cursor.getString(cursor.getColumnIndex("SBID"));
                    String CName = cursor.getString(cursor.getColumnIndex("CName"));

                    Debug.e("cursor", ":Lenght:" + cursor.getColumnNames().length + "   SBID:" + SBID + "   CName:" + CName);


                    // An aggregate without GROUP BY, so it returns exactly one row; the stamps
                    // come from this exam's Exam row.
                    String Query_2 = "SELECT Count(ER.QuestionId) AS Total,E.ExamDateTime,E.Exam_Completed_Time,E.Exam_TotalTime " +
                            " FROM Exam_Result ER INNER JOIN Exam E ON ER.ExamId=E.Id Where ER.ExamId =" + ExamId + " AND ER.SubCategoryID = " + SBID;
                    Debug.e(TAG, "Query_2==>" + Query_2);
                    Cursor cursor1 = db.rawQuery(Query_2, null);

                    if (cursor1.moveToFirst()) {
                        do {
                            TOTAL_QUE = cursor1.getString(cursor1.getColumnIndex("Total"));
                            StartTime = cursor1.getString(cursor1.getColumnIndex(Exam_DateTime));
                            CompleteTime = cursor1.getString(cursor1.getColumnIndex(Exam_Completed_Time));
                            TotalTime = cursor1.getString(cursor1.getColumnIndex(Exam_TotalTime));
                            Debug.e("cursor2", "Total:" + TOTAL_QUE);
                        } while (cursor1.moveToNext());
                        cursor1.close();
                    }

                    // Example: 5 result rows for subcategory 12, of which 3 have matching answers,
                    // give CORRECT_ANS 3 and TOTAL_QUE 5.
                    String Query_3 = "SELECT COUNT(*) AS CorrectTotal FROM Exam_Result Where ExamId = " + ExamId + " AND SubCategoryID = " + SBID + " AND " +
                            "UPPER(USER_Ans)=UPPER(Correct_Ans)";
                    Debug.e(TAG, "Query_3==>" + Query_3);

                    Cursor cursor2 = db.rawQuery(Query_3, null);
                    if (cursor2.moveToFirst()) {
                        do {
                            CORRECT_ANS = cursor2.getString(cursor2.getColumnIndex("CorrectTotal"));
                            Debug.e("cursor3", "CORRECT_ANS:" + CORRECT_ANS);
                        } while (cursor2.moveToNext());
                    }
                    cursor2.close();


                    scl.add(new ResultDisplayDataClass(
                            SBID,
                            CName,
                            CORRECT_ANS,
                            TOTAL_QUE,
                            StartTime,
                            CompleteTime,
                            TotalTime));

                } while (cursor.moveToNext());

            }
            cursor.close();
        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
        return scl;
    }


    /**
     * Same per-subcategory summary as ShowResult but across every exam, with no status filter;
     * totals count all result rows of a subcategory, so a question answered in two exams counts
     * twice.
     */
    public ArrayList<ResultDisplayDataClass> ShowOverAllResult(SQLiteDatabase db) {

        ArrayList<ResultDisplayDataClass> scl = new ArrayList<>();
        try {

            if (db == null)
                db = this.getWritableDatabase();

            String Query_1 = "SELECT ER.SubCategoryID As SBID , CT.category_name As CName FROM " +
                    "Exam_Result ER INNER JOIN CategoryTable CT " +
                    "ON ER.SubCategoryID = CT.server_cat_id  GROUP BY CT.server_cat_id Order By lower(CT.category_name)";
            Debug.e(TAG, "Query1==>" + Query_1);
            Cursor cursor = db.rawQuery(Query_1, null);
            String TOTAL_QUE = "";
            String CORRECT_ANS = "";
            String StartTime = "";
            String CompleteTime = "";
            String TotalTime = "";

            Debug.e(TAG, "Query_1 Cursor Count==>" + cursor.getCount());

            if (cursor.moveToFirst()) {
                do {
                    String SBID = cursor.getString(cursor.getColumnIndex("SBID"));
                    String CName = cursor.getString(cursor.getColumnIndex("CName"));

                    Debug.e("cursor", ":Lenght:" + cursor.getColumnNames().length + "   SBID:" + SBID + "   CName:" + CName);


                    // With no exam filter, the bare stamp columns of this aggregate come from one
                    // of the joined rows as SQLite picks it, not from a particular exam.
                    String Query_2 = "SELECT Count(ER.QuestionId) AS Total,E.ExamDateTime,E.Exam_Completed_Time,E.Exam_TotalTime " +
                            " FROM Exam_Result ER INNER JOIN Exam E ON ER.ExamId=E.Id Where ER.SubCategoryID = " + SBID;
                    Debug.e(TAG, "Query_2==>" + Query_2);
                    Cursor cursor1 = db.rawQuery(Query_2, null);

                    if (cursor1.moveToFirst()) {
                        do {
                            TOTAL_QUE = cursor1.getString(cursor1.getColumnIndex("Total"));
                            StartTime = cursor1.getString(cursor1.getColumnIndex(Exam_DateTime));
                            CompleteTime = cursor1.getString(cursor1.getColumnIndex(Exam_Completed_Time));
                            TotalTime = cursor1.getString(cursor1.getColumnIndex(Exam_TotalTime));
                            Debug.e("cursor2", "Total:" + TOTAL_QUE);
                        } while (cursor1.moveToNext());
                        cursor1.close();
                    }

                    String Query_3 = "SELECT COUNT(*) AS CorrectTotal FROM Exam_Result Where SubCategoryID = " + SBID + " AND " +
                            "UPPER(USER_Ans)=UPPER(Correct_Ans)";
                    Debug.e(TAG, "Query_3==>" + Query_3);

                    Cursor cursor2 = db.rawQuery(Query_3, null);
                    if (cursor2.moveToFirst()) {
                        do {
                            CORRECT_ANS = cursor2.getString(cursor2.getColumnIndex("CorrectTotal"));
                            Debug.e("cursor3", "CORRECT_ANS:" + CORRECT_ANS);
                        } while (cursor2.moveToNext());
                    }
                    cursor2.close();


                    scl.add(new ResultDisplayDataClass(
                            SBID,
                            CName,
                            CORRECT_ANS,
                            TOTAL_QUE,
                            StartTime,
                            CompleteTime,
                            TotalTime));

                } while (cursor.moveToNext());

            }
            cursor.close();
        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }

        //Sort by total questions, highest first
        Collections.sort(scl, new Comparator<ResultDisplayDataClass>() {
            // Orders by TOTAL_QUE descending, e.g. totals 4, 10 and 7 give 10, 7, 4; the values
            // come from COUNT, so Integer.parseInt can read them. The sort also runs on a partial
            // list left by a caught exception.
            public int compare(ResultDisplayDataClass o1, ResultDisplayDataClass o2) {
                return Integer.parseInt(o2.TOTAL_QUE) - Integer.parseInt(o1.TOTAL_QUE);
            }
        });

        return scl;
    }

    /**
     * Question ids answered in one exam for one subcategory; QuestionId is a TEXT column, so the
     * order is textual, e.g. 10 sorts before 9.
     */
    public ArrayList<String> GetQuestionIDsList(SQLiteDatabase db, String ExamId, String SubCategoryId) {
        ArrayList<String> scl = new ArrayList<>();
        try {

            if (db == null)
                db = this.getWritableDatabase();

            String Query_1 = "SELECT QuestionId FROM  Exam_Result Where ExamId = " + ExamId + " AND SubCategoryID = " + SubCategoryId + " Order By QuestionId";
            Cursor cursor = db.rawQuery(Query_1, null);

            if (cursor.moveToFirst()) {
                do {
                    scl.add(cursor.getString(cursor.getColumnIndex("QuestionId")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
        return scl;
    }

    /**
     * All question ids recorded for a subcategory across every exam, in the same textual order; an
     * id answered in several exams appears once per exam.
     */
    public ArrayList<String> GetQuestionIDsList(SQLiteDatabase db, String SubCategoryId) {
        ArrayList<String> scl = new ArrayList<>();
        try {

            if (db == null)
                db = this.getWritableDatabase();

            String Query_1 = "SELECT QuestionId FROM  Exam_Result Where SubCategoryID = " + SubCategoryId + " Order By QuestionId";
            Cursor cursor = db.rawQuery(Query_1, null);

            if (cursor.moveToFirst()) {
                do {
                    scl.add(cursor.getString(cursor.getColumnIndex("QuestionId")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
        return scl;
    }

    /**
     * Joins the exam's result rows with QUESTION_TABLE to pair each question with its stored user
     * answer; _catIds is used as the IN list of question ids, and time and totaltime are copied
     * unchanged into every item.
     */
    public ArrayList<ResultInDetailDataClass> getQuestionUsingQuestionId(SQLiteDatabase db, String ExamID, String _catIds, String time, String totaltime) {
        ArrayList<ResultInDetailDataClass> scl = new ArrayList<>();
        try {

            if (db == null)
                db = this.getWritableDatabase();

            // GROUP BY QuestionId keeps one row per question even if its result was inserted
            // twice; rows are ordered by QUESTION_TABLE _id.
            String selectQuery = "SELECT * FROM  Exam_Result ER INNER JOIN QUESTION_TABLE QT ON ER.QuestionId = QT._id" +
                    " WHERE ER. " + RESULT_Exam_Id + " = " + ExamID + " AND ER." + RESULT_QuestionId + " IN" + "(" + _catIds + ") Group By " + RESULT_QuestionId + " Order By QT._id";
            Debug.e(TAG, "getQuestionUsingQuestionId==>" + selectQuery);

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {

                    String Qid = cursor.getString(cursor.getColumnIndex("_id"));
                    String que = cursor.getString(cursor.getColumnIndex("question"));
                    String A = cursor.getString(cursor.getColumnIndex("option_a"));
                    String B = cursor.getString(cursor.getColumnIndex("option_b"));
                    String C = cursor.getString(cursor.getColumnIndex("option_c"));
                    String D = cursor.getString(cursor.getColumnIndex("option_d"));

                    String WhyThisAnswerText = cursor.getString(cursor.getColumnIndex("description"));
                    String CorrectAns = cursor.getString(cursor.getColumnIndex("ans"));
                    // Keeps the parentheses InsertResult wrapped around the answer.
                    String user_Ans = cursor.getString(cursor.getColumnIndex("User_Ans"));

                    scl.add(new ResultInDetailDataClass(Qid, que, A, B, C, D, CorrectAns, user_Ans, WhyThisAnswerText, time, totaltime));

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
        return scl;
    }


    /**
     * Like getQuestionUsingQuestionId but over every exam and without GROUP BY, so a question
     * answered in several exams yields one item per result row, each with that exam's answer.
     */
    public ArrayList<ResultInDetailDataClass> getOverallQuestionUsingQuestionId(SQLiteDatabase db, String _catIds, String time, String totaltime) {
        ArrayList<ResultInDetailDataClass> scl = new ArrayList<>();
        try {

            if (db == null)
                db = this.getWritableDatabase();

            String selectQuery = "SELECT * FROM  Exam_Result ER INNER JOIN QUESTION_TABLE QT ON ER.QuestionId = QT._id WHERE ER." + RESULT_QuestionId + " IN" + "(" + _catIds + ") Order By QT._id";
            Debug.e(TAG, "getQuestionUsingQuestionId==>" + selectQuery);

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {

                    String Qid = cursor.getString(cursor.getColumnIndex("_id"));
                    String que = cursor.getString(cursor.getColumnIndex("question"));
                    String A = cursor.getString(cursor.getColumnIndex("option_a"));
                    String B = cursor.getString(cursor.getColumnIndex("option_b"));
                    String C = cursor.getString(cursor.getColumnIndex("option_c"));
                    String D = cursor.getString(cursor.getColumnIndex("option_d"));

                    String WhyThisAnswerText = cursor.getString(cursor.getColumnIndex("description"));
                    String CorrectAns = cursor.getString(cursor.getColumnIndex("ans"));
                    String user_Ans = cursor.getString(cursor.getColumnIndex("User_Ans"));

                    scl.add(new ResultInDetailDataClass(Qid, que, A, B, C, D, CorrectAns, user_Ans, WhyThisAnswerText, time, totaltime));

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
        return scl;
    }


    /**
     * Lists finished exams (status 1), newest Id first. Each gets a running serial from 1, its
     * distinct question and correct counts, its stamps and its subcategory names.
     */
    public ArrayList<ResultHistoryDataClass> GetExamHistory(SQLiteDatabase db) {
        ArrayList<ResultHistoryDataClass> scl = new ArrayList<>();
        try {

            int counter = 0;
            if (db == null)
                db = this.getWritableDatabase();

            String Query_1 = "SELECT * FROM Exam Where Exam_Status = 1 Order By Id DESC ";
            Debug.e(TAG, "GetExamHistory: Query_1==>" + Query_1);
            Cursor cursor = db.rawQuery(Query_1, null);
            String TOTAL_QUE = "";
            String CORRECT_ANS = "";
            String StartTime = "";
            String CompleteTime = "";
            String TotalTime = "";


            if (cursor.moveToFirst()) {
                do {


                    // Prefixing with an empty string turns a null column into the text null
                    // instead of a Java null.
                    String ExamId = "" + cursor.getString(cursor.getColumnIndex(EXAM_ID));
                    String ExamDateTime = "" + cursor.getString(cursor.getColumnIndex(Exam_DateTime));
                    // Exams stored without a type are reported as type 1.
                    String Exam_Type = (cursor.getString(cursor.getColumnIndex(Exam_TYPE)) != null) ? "" + cursor.getString(cursor.getColumnIndex(Exam_TYPE)) : "1";

                    counter++;
                    // DISTINCT counts each question once even if the exam has several result rows
                    // for it; the status filter repeats the outer query's.
                    String Query_2 = "SELECT  Count (DISTINCT  ER.QuestionId) AS Total,E.ExamDateTime,E.Exam_Completed_Time,E.Exam_TotalTime " +
                            " FROM Exam_Result ER INNER JOIN Exam E ON ER.ExamId=E.Id Where ER.ExamId =" + ExamId + " AND E.Exam_Status=1";
                    Debug.e(TAG, "GetExamHistory: Query_2==>" + Query_2);
                    Cursor cursor1 = db.rawQuery(Query_2, null);

                    if (cursor1.moveToFirst()) {
                        do {
                            TOTAL_QUE = cursor1.getString(cursor1.getColumnIndex("Total"));
                            StartTime = cursor1.getString(cursor1.getColumnIndex(Exam_DateTime));
                            CompleteTime = cursor1.getString(cursor1.getColumnIndex(Exam_Completed_Time));
                            TotalTime = cursor1.getString(cursor1.getColumnIndex(Exam_TotalTime));
                        } while (cursor1.moveToNext());
                    }
                    cursor1.close();

                    // Also counts distinct questions, so a question with duplicate matching rows
                    // adds 1 to CorrectTotal, keeping it no larger than Total.
                    String Query_3 = "SELECT Count (DISTINCT QuestionId) AS CorrectTotal FROM Exam_Result Where ExamId = " + ExamId + " AND " +
                            "UPPER(USER_Ans)=UPPER(Correct_Ans)";
                    Cursor cursor2 = db.rawQuery(Query_3, null);
                    if (cursor2.moveToFirst()) {
                        do {
                            CORRECT_ANS = cursor2.getString(cursor2.getColumnIndex("CorrectTotal"));
                        } while (cursor2.moveToNext());
                        cursor2.close();
                    }


                    ArrayList<String> subCategoryNames = new ArrayList<>();

                    // Same subcategory listing as ShowResult's Query_1; the names are joined by
                    // Utils.ArrayListToStringcomma into one label.
                    String Query_4 = "SELECT ER.SubCategoryID As SBID , CT.category_name As CName FROM " +
                            "Exam_Result ER INNER JOIN CategoryTable CT " +
                            "ON ER.SubCategoryID = CT.server_cat_id  where ER.ExamId = '" + ExamId + "' " +
                            "GROUP BY CT.server_cat_id Order By lower(CT.category_name)";
                    Debug.e(TAG, "GetExamHistory: Query_4==>" + Query_4);
                    Cursor cursor3 = db.rawQuery(Query_4, null);

                    if (cursor3.moveToFirst()) {
                        do {
                            String SBID = cursor3.getString(cursor3.getColumnIndex("SBID"));
                            String CName = cursor3.getString(cursor3.getColumnIndex("CName"));

                            subCategoryNames.add(CName);

                            Debug.e("cursor", ":Length:" + cursor3.getColumnNames().length + "   SBID:" + SBID + "   CName:" + CName);
                        } while (cursor3.moveToNext());
                    }
                    cursor3.close();


                    scl.add(new ResultHistoryDataClass(
                            counter + "",
                            Utils.ArrayListToStringcomma(subCategoryNames),
                            ExamId,
                            ExamDateTime,
                            CORRECT_ANS,
                            TOTAL_QUE,
                            StartTime,
                            CompleteTime,
                            TotalTime,
                            Exam_Type));

                } while (cursor.moveToNext());

            }
            cursor.close();
        } catch (Exception ex) {
            Debug.printStackTrace(ctx, ex);
        }
        return scl;
    }


}
