/*
 * Holds static helpers used across the app: device and package facts, network state, comma-joined
 * ID strings, status bar and color handling, toasts, image loader setup, zip extraction, file
 * moving, store and share intents, display dates and JSON report bodies. No state is kept between
 * calls; each method works only from its arguments, the given context and system services. Several
 * helpers build on others here: the JSON builders call GetDeviceId and GetAppVersionName, both
 * share helpers append GetPlayStoreURL, getDateTime hands its parsed time to getFormattedDate, and
 * unpackZip checks each entry with isWithinDirectory before writing it. Many methods catch
 * exceptions and return a fallback value instead of throwing.
 */
package com.app.question.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.app.question.Model.QuestionListDataClass;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.smartmob.aptitude.test.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Reads the platform's per-device ANDROID_ID setting. If the lookup throws, the error goes to
     * Debug.printStackTrace and the empty string set before the try is returned, so in that case
     * callers get "" rather than an exception.
     */
    public static String GetDeviceId(Context _context) {
        String deviceId = "";
        try {
            deviceId = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception _e) {
            Debug.printStackTrace(_context, _e);
        }
        return deviceId;
    }

    /**
     * Asks the connectivity service for the active network and reports true only when one exists
     * and says it is connected. A missing service, no active network or any exception all fall
     * through to false.
     */
    public static boolean IsInternetConnected(Context _context) {
        boolean IsConnected = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected())
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return IsConnected;
    }

    public static boolean isValidEmailAddress(String email_address) {
        String emailRegEx;
        Pattern pattern;
        emailRegEx = "[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})";
        pattern = Pattern.compile(emailRegEx, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email_address);
        return matcher.matches();

    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : initImageLoader */
    /* DESCRIPTION : To init Universal Image Loader */
    /*-------------------------------------------------------------------------- */
    public static ImageLoader initImageLoader(Context _context) {
        // Configures the shared ImageLoader singleton from getInstance: disk and memory caching
        // on, images scaled exactly to their target, decoded as RGB_565, with an unlimited disk
        // cache in a hidden folder under external storage and a weak-reference memory cache. Any
        // exception while building or applying this first setup sends control to the second
        // attempt in the catch block.
        ImageLoader _imageLoader = null;
        try {
            // The cache folder sits under the external storage root, so this step depends on that
            // storage being reachable; when it is not and an exception results, the catch block
            // retries without this folder.
            File cacheDir = StorageUtils.getOwnCacheDirectory(_context, Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Aptitude");
            DisplayImageOptions _displayImgOpt = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .resetViewBeforeLoading(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoaderConfiguration _config = new ImageLoaderConfiguration.Builder(_context)
                    .defaultDisplayImageOptions(_displayImgOpt)
                    .diskCache(new UnlimitedDiscCache(cacheDir))
                    .memoryCache(new WeakMemoryCache())
                    .build();
            _imageLoader = ImageLoader.getInstance();
            _imageLoader.init(_config);
        } catch (Exception _e) {
            // Fall back to a configuration without the custom disk cache
            try {
                // Errors in this second attempt are swallowed, so the method returns whatever
                // _imageLoader held when the failure struck, which is null if neither attempt
                // reached getInstance.
                DisplayImageOptions _displayImgOpt = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .cacheInMemory(true)
                        .resetViewBeforeLoading(false)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoaderConfiguration _config = new ImageLoaderConfiguration.Builder(_context)
                        .defaultDisplayImageOptions(_displayImgOpt)
                        .memoryCache(new WeakMemoryCache())
                        .build();
                _imageLoader = ImageLoader.getInstance();
                _imageLoader.init(_config);
            } catch (Exception _exc) {
            }
        }
        return _imageLoader;
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : IsValidString */
    /* DESCRIPTION : To validate String */
    /*-------------------------------------------------------------------------- */
    public static boolean isValidString(String _text) {

        // Returns true only for a non-null string that still has at least one character after
        // trim. For example "   " gives false and " a " gives true; null gives false without any
        // exception.
        try {
            if (_text != null && _text.trim().length() > 0)
                return true;
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return false;
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : GetAppVersionName */
    /* DESCRIPTION : To get App version name */
    /*-------------------------------------------------------------------------- */
    public static String GetAppVersionName(Context _context) {
        // Starts from "1.0" so that a failed package lookup still yields a value; on success the
        // manifest's versionName as reported by the package manager replaces it.
        String appVersion = "1.0";
        try {
            PackageInfo info = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception _e) {
        }
        return appVersion;
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : GetAppVersionCode */
    /* DESCRIPTION : To get App version code */
    /*-------------------------------------------------------------------------- */
    public static int GetAppVersionCode(Context _context) {
        // Same lookup as GetAppVersionName but for the numeric versionCode, falling back to 1 when
        // the package manager call throws.
        int appVersionCode = 1;
        try {
            PackageInfo info = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
            appVersionCode = info.versionCode;
        } catch (Exception _e) {
        }
        return appVersionCode;
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : hideSoftKeyboard */
    /* DESCRIPTION : To hide soft keypad */
    /*-------------------------------------------------------------------------- */
    public static void hideSoftKeyboard(Activity activity) {
        // Hiding needs the window token of the focused view. When nothing has focus
        // getCurrentFocus returns null, the resulting exception is swallowed, and the call simply
        // does nothing.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : ShowToast */
    /* DESCRIPTION : To show Short Toast */
    /*-------------------------------------------------------------------------- */
    public static void ShowToast(Context context, String _strMessage) {
        // Shows a short toast; any exception from building or showing it is printed rather than
        // thrown to the caller.
        try {
            Toast.makeText(context, _strMessage, Toast.LENGTH_SHORT).show();
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : ShowToastLong */
    /* DESCRIPTION : To show Long Toast */
    /*-------------------------------------------------------------------------- */
    public static void ShowToastLong(Context context, String _strMessage) {
        // Long-duration twin of ShowToast with the same error handling.
        try {
            Toast.makeText(context, _strMessage, Toast.LENGTH_LONG).show();
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : appInstalledOrNot */
    /* DESCRIPTION : To check the package application install in device or not. */
    /*-------------------------------------------------------------------------- */
    public static boolean appInstalledOrNot(Activity activity, String uri) {
        // The uri argument is passed straight to getPackageInfo as a package name. A
        // NameNotFoundException means no such package is installed and gives false; any other
        // exception is not caught here.
        PackageManager pm = activity.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : getString */
    /* DESCRIPTION : To get String from resource */
    /*-------------------------------------------------------------------------- */
    public static String getString(Activity activity, int key) {
        // Looks the id up in the activity's resources; an unknown id makes the resources call
        // throw, and nothing here catches it.
        return activity.getResources().getString(key);
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : ArrayListToString */
    /* DESCRIPTION : To convert ArrayList into String with , */
    /*-------------------------------------------------------------------------- */
    public static String ArrayListToString(ArrayList<QuestionListDataClass> questionListDataClasses) {
        // Removes duplicates by passing the caller's list through a HashSet and refilling it, so
        // the list the caller passed in is changed: afterwards it holds each distinct element
        // once, in the set's iteration order rather than the original order. Which elements count
        // as duplicates depends on how QuestionListDataClass defines equality.
        Set<QuestionListDataClass> set = new HashSet<>();
        set.addAll(questionListDataClasses); // Add that to the hash set
        questionListDataClasses.clear();
        questionListDataClasses.addAll(set); // Clear your array list and add the unique values now!

        // A comma goes before every item except the first, and each q_id is trimmed; for example
        // q_ids " 5" and "7 " join as "5,7" (order as the set gave it). An empty list yields "".
        StringBuilder stringBuilder = new StringBuilder();
        for (QuestionListDataClass questionListDataClass : questionListDataClasses) {
            if (stringBuilder.length() > 0)
                stringBuilder.append(",");
            stringBuilder.append(questionListDataClass.q_id.trim());
        }
        String questionListIDs = stringBuilder.toString();

        // Removes spaces inside IDs as well, so a q_id of "1 2" becomes "12".
        questionListIDs = questionListIDs.replace(" ", "");

        Debug.e("", "" + questionListIDs);
        // A trailing comma appears when the last q_ids are blank, for example "4" then "" gives
        // "4,". The two checks strip at most two trailing commas, so "4,," from two blank IDs
        // becomes "4".
        if (questionListIDs.trim().endsWith(","))
            questionListIDs = questionListIDs.trim().substring(0, questionListIDs.trim().length() - 1);
        if (questionListIDs.trim().endsWith(","))
            questionListIDs = questionListIDs.trim().substring(0, questionListIDs.trim().length() - 1);
        Debug.e("Final Exam Question List", "" + questionListIDs);
        return questionListIDs;
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : ArrayToString */
    /* DESCRIPTION : To convert ArrayList into String with , */
    /*-------------------------------------------------------------------------- */
    public static String ArrayToString(ArrayList<String> arrayList) {
        // The comma check looks at the trimmed builder, so leading blank items add no comma: ["",
        // "3"] gives "3". Blank items after real ones still add commas, e.g. ["3", "", ""] builds
        // "3,,".
        StringBuilder stringBuilder = new StringBuilder();
        for (String item : arrayList) {
            if (stringBuilder.toString().trim().length() > 0)
                stringBuilder.append(",");
            stringBuilder.append(item.trim());
        }

        String questionListIDs = stringBuilder.toString().trim();
        questionListIDs = questionListIDs.replace(" ", "");

        // Up to two trailing commas are cut, so "3,," becomes "3", but three trailing blanks leave
        // "3,".
        if (questionListIDs.trim().endsWith(","))
            questionListIDs = questionListIDs.trim().substring(0, questionListIDs.trim().length() - 1);
        if (questionListIDs.trim().endsWith(","))
            questionListIDs = questionListIDs.trim().substring(0, questionListIDs.trim().length() - 1);
        Debug.e("Final", "" + questionListIDs);
        return questionListIDs;
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : ArrayListToStringcomma */
    /* DESCRIPTION : To convert ArrayList into String with , */
    /*-------------------------------------------------------------------------- */
    public static String ArrayListToStringcomma(ArrayList<String> arrayList) {
        // Joins trimmed items with ", ", e.g. ["a", "b"] gives "a, b"; the comma check uses
        // trimmed content, so leading blank items add no separator.
        StringBuilder stringBuilder = new StringBuilder();
        for (String item : arrayList) {
            if (stringBuilder.toString().trim().length() > 0)
                stringBuilder.append(", ");
            stringBuilder.append(item.trim());
        }
        String questionListIDs = stringBuilder.toString().trim();

        // One trailing blank item builds "a, ", which trims to "a," and loses its comma here to
        // give "a". Only one comma is cut, so ["a", "", ""] ends up as "a, ".
        if (questionListIDs.trim().endsWith(","))
            questionListIDs = questionListIDs.trim().substring(0, questionListIDs.trim().length() - 1);
        Debug.e("Final", "" + questionListIDs);
        return questionListIDs;
    }


    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : StringToArray */
    /* DESCRIPTION : To StringToArray */
    /*-------------------------------------------------------------------------- */
    public static ArrayList<String> StringToArray(String stringArraylist) {
        // Removes every space and then splits on commas. String.split drops trailing empty
        // strings, so "1, 2,," gives ["1", "2"], while an empty input gives a list holding one
        // empty string. Wrapping Arrays.asList in a new ArrayList gives a list the caller can grow
        // or shrink.
        stringArraylist = stringArraylist.replace(" ", "");
        return new ArrayList<String>(Arrays.asList(stringArraylist.split(",")));
    }

    /**
     * Copies the list into a boxed array of the same length in list order; a null element makes
     * intValue throw a NullPointerException.
     */
    public static Integer[] convertIntegers(List<Integer> integers) {
        Integer[] ret = new Integer[integers.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = integers.get(i).intValue();
        }
        return ret;
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : ArrayListToStringInteger */
    /* DESCRIPTION : To convert ArrayListInteger into String with , */
    /*-------------------------------------------------------------------------- */
    public static String ArrayListToStringInteger(ArrayList<Integer> arrayList) {
        // Joins items with ", ", e.g. [3, 10] gives "3, 10". StringBuilder writes a null item as
        // the text "null".
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer item : arrayList) {
            if (stringBuilder.toString().trim().length() > 0)
                stringBuilder.append(", ");
            stringBuilder.append(item);
        }
        String questionListIDs = stringBuilder.toString().trim();

        if (questionListIDs.trim().endsWith(","))
            questionListIDs = questionListIDs.trim().substring(0, questionListIDs.trim().length() - 1);
        Debug.e("Final", "" + questionListIDs);
        return questionListIDs;
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : setStatusBarTranslucent */
    /* DESCRIPTION : To setting StatusBarTranslucent */
    /*-------------------------------------------------------------------------- */
    public static void setStatusBarTranslucent(Activity _context, boolean makeTranslucent) {
        // KitKat is the first level that has FLAG_TRANSLUCENT_STATUS. On older devices the
        // call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Adding the flag makes the status bar translucent and clearing it undoes an earlier
            // call with true; both act only on this activity's window.
            if (makeTranslucent) {
                _context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                _context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : SetStatusBarColor */
    /* DESCRIPTION : To SetStatusBarColor */
    /*-------------------------------------------------------------------------- */
    public static void SetStatusBarColor(Activity _context) {
        try {
            // The color is read on every level, but setStatusBarColor exists only from Lollipop,
            // so below that level the call just reads and logs and the bar is left as it was.
            int color = _context.getResources().getColor(R.color.header_color);
            Debug.e("Utils", "Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                _context.getWindow().setStatusBarColor(color);
            }
        } catch (Exception _e) {
            Debug.printStackTrace(_context, _e);
        }
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : getCurrentSDK */
    /* DESCRIPTION : To get the current SDK version */
    /*-------------------------------------------------------------------------- */
    public static int getCurrentSDK() {
        return Build.VERSION.SDK_INT;
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : getColour */
    /* DESCRIPTION : To getColour */
    /*-------------------------------------------------------------------------- */
    public static int getColour(Activity _context, int _colorInt) {
        // Returns -1 when the lookup fails. As an ARGB int, -1 is opaque white, so a caller cannot
        // tell a failed lookup from a resource that really is white.
        int _intColor = -1;
        try {
            // From Marshmallow ContextCompat resolves the color with the context's theme; older
            // levels use the plain Resources lookup.
            if (getCurrentSDK() >= Build.VERSION_CODES.M) {
                _intColor = ContextCompat.getColor(_context, _colorInt);
            } else {
                _intColor = _context.getResources().getColor(_colorInt);
            }
        } catch (Exception _e) {
            Debug.printStackTrace(_context, _e);
        }
        return _intColor;
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : getStatusBarHeight */
    /* DESCRIPTION : To setting getStatusBarHeight */
    /*-------------------------------------------------------------------------- */
    public static int getStatusBarHeight(Activity _context) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Finds the platform's own dimension by name; getIdentifier returns 0 when the name is
            // not found, which leaves the result at 0. Below KitKat the method returns 0 without
            // looking.
            int resourceId = _context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = _context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : Vibrate */
    /* DESCRIPTION : To Vibrate */
    /*-------------------------------------------------------------------------- */
    public static void Vibrate(Activity _context) {
        // Vibrates once for 500 milliseconds using the system vibrator service.
        Vibrator vibrator = (Vibrator) _context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : ShowCustomToast */
    /* DESCRIPTION : To ShowCustomToast */
    /*-------------------------------------------------------------------------- */
    public static void ShowCustomToast(Activity _context, String _msg) {
        // Shows the message as a plain short toast through ShowToast, with its error handling.
        ShowToast(_context, _msg);
    }


    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : getStringWithooutPtag */
    /* DESCRIPTION : To getStringWithooutPtag */
    /*-------------------------------------------------------------------------- */
    public static String getStringWithooutPtag(String str) {

        // Strips one leading <p> and one trailing </p>, then one leading <h5> and one trailing
        // </h5>, in that order and with exact case. So "<p><h5>Hi</h5></p>" becomes "Hi", but
        // "<h5><p>Hi</p></h5>" becomes "<p>Hi</p>" because the p checks run before the h5 tags are
        // gone. A null argument throws.
        String _str = str;
        if (_str.startsWith("<p>"))
            _str = _str.replaceFirst("<p>", "");
        if (_str.endsWith("</p>"))
            _str = _str.substring(0, _str.length() - "</p>".length());

        if (_str.startsWith("<h5>"))
            _str = _str.replaceFirst("<h5>", "");
        if (_str.endsWith("</h5>"))
            _str = _str.substring(0, _str.length() - "</h5>".length());
        return _str;
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : getStringWithoutLabText */
    /* DESCRIPTION : To getStringWithoutLabText */
    /*-------------------------------------------------------------------------- */
    public static String getStringWithoutLabText(String str) {
        String _str = str;
        // The longest form, with its two leading line breaks, is removed first so the breaks go
        // along with the text; the shorter forms then catch copies without the breaks. replace
        // removes every occurrence, not just the first.
        if (_str.contains("<br><br> By: Sample Tutor Works"))
            _str = _str.replace("<br><br> By: Sample Tutor Works", "");

        if (_str.contains("By: Sample Tutor Works"))
            _str = _str.replace("By: Sample Tutor Works", "");

        if (_str.contains("By:Sample Tutor Works"))
            _str = _str.replace("By:Sample Tutor Works", "");
        return _str;
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : unpackZip */
    /* DESCRIPTION : To unpackZip */
    /*-------------------------------------------------------------------------- */
    public static boolean unpackZip(String path, String zipname) {
        // The zip path is path + zipname by plain concatenation, and entries are written to path +
        // entry name, so path must end with a separator. Returns true once every entry has been
        // handled and false on any IOException.
        InputStream is;
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        try {

            String filename;
            is = new FileInputStream(path + zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            // Each entry is copied through this 1024-byte buffer, one chunk at a time, so large
            // entries never need to be held in memory.
            byte[] buffer = new byte[1024];
            int count = 0;

            while ((ze = zis.getNextEntry()) != null) {

                filename = ze.getName();
                Debug.e("unpackZip filename", "==>" + filename);
                // isWithinDirectory resolves the target's canonical path; any entry that would
                // land outside path, such as a name beginning with "../", is skipped without being
                // written.
                if (!isWithinDirectory(path, new File(path + filename))) {
                    zis.closeEntry();
                    continue;
                }
                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    File fmd = new File(path + filename);
                    fmd.mkdirs();
                    Debug.e("unpackZip Path", "==>" + fmd.getAbsolutePath());

                    continue;
                }

                // A file entry is opened for writing at path + name, which replaces an existing
                // file. Its parent folders exist only if an earlier directory entry made them;
                // otherwise opening throws FileNotFoundException, an IOException, and the method
                // returns false.
                fout = new FileOutputStream(path + filename);

                // read returns -1 at the end of the current entry, not the end of the archive, so
                // this loop copies exactly one entry.
                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();
            Debug.e("unpackZip count", "==>" + count);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes what a failed read or open left open; closing a closed stream again is harmless.
            try {
                if (fout != null)
                    fout.close();
                if (zis != null)
                    zis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isWithinDirectory(String path, File target) throws IOException {
        // Canonical paths resolve ".", "..", and symbolic links, so the comparison is made between
        // real locations; an empty path is treated as the current directory.
        String base = new File(path.isEmpty() ? "." : path).getCanonicalPath();
        String dest = target.getCanonicalPath();
        // The separator on the prefix stops sibling names from passing: with base "/data/files", a
        // target "/data/files2/a" does not start with "/data/files/" and is rejected, while the
        // base itself is accepted through the equals check.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return dest.equals(base) || dest.startsWith(prefix);
    }

 /*
 ----------------------------------------------------------------------------
    METHOD NAME : moveFile
                 (
                   String inputPath,
                   String inputFile,
                   String outputPath
                 )
        This function will move the file from one location to other
 ----------------------------------------------------------------------------
 */

    public static void moveFile(String inputPath, String inputFile, String outputPath) {

        // Copies inputPath + inputFile to outputPath + inputFile and then deletes the source, so
        // both paths must end with a separator. Errors are logged with Debug.e and the method
        // returns normally. If the copy throws, control jumps past the delete, so the source stays
        // in place.
        InputStream in = null;
        OutputStream out = null;

        try {

            //create output directory if it doesn't exist
            File dir = new File(outputPath);
            // The output folder and any missing parents are created first; without them opening
            // the output stream would throw FileNotFoundException.
            if (!dir.exists()) {
                dir.mkdirs();
            }


            in = new FileInputStream(inputPath + inputFile);
            out = new FileOutputStream(outputPath + inputFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file (You have now copied the file)
            out.flush();
            out.close();

            // delete the original file
            new File(inputPath + inputFile).delete();
        } catch (FileNotFoundException fnfe1) {
            Debug.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Debug.e("tag", e.getMessage());
        }

    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : ISDBCopied */
    /* DESCRIPTION : To check whether the database is copied */
    /*-------------------------------------------------------------------------- */
    public static boolean ISDBCopied(Context _context) {
        // Reports whether the app's database file exists at the path getDatabasePath gives for
        // that name; only existence is checked, not contents.
        return _context.getDatabasePath("Aptitude.sqlite").exists();
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : ISZipDownloaded */
    /* DESCRIPTION : To ISZipDownloaded */
    /*-------------------------------------------------------------------------- */
    public static boolean ISZipDownloaded(Context _context) {
        // Looks for the zip in the app's internal files folder. Only existence is checked, so an
        // empty or partly written file still counts as downloaded.
        boolean isZipDownloaded = false;
        try {
            String path = _context.getFilesDir().toString() + "/Aptitude.zip";
            File _file = new File(path);
            if (_file.exists()) {
                Debug.e("File Found", "Path here=" + _file.getAbsolutePath());
                isZipDownloaded = true;
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return isZipDownloaded;
    }

    /**
     * Returns a constant link; Share and ShareViaIntent append it to their text, and Rate opens it
     * when no app handles the market scheme.
     */
    public static String GetPlayStoreURL(Activity activity) {
        return "https://goo.gl/zyP6YZ";
    }

    /**
     * Builds a web store address from this app's package name.
     */
    public static String GetMarketURL(Activity activity) {
        return "https://market.android.com/details?id=" + activity.getPackageName();
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : Rate */
    /* DESCRIPTION : To Rate */
    /*-------------------------------------------------------------------------- */
    public static void Rate(Activity activity) {
        // The market scheme opens the app's page in an installed store app. NO_HISTORY keeps that
        // screen off the back stack, and MULTIPLE_TASK with NEW_DOCUMENT opens it as its own task.
        final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            activity.startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the market scheme, the link from GetPlayStoreURL is opened
            // instead; a failure of this second start is not caught here.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GetPlayStoreURL(activity))));
        }
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : Share */
    /* DESCRIPTION : To Share */
    /*-------------------------------------------------------------------------- */
    public static void Share(Activity activity) {

        try {
            // Picks one text from the share array at random. An empty array makes nextInt(0) throw
            // IllegalArgumentException, which the catch below logs, so nothing is shared.
            String[] shareArray = activity.getResources().getStringArray(R.array.array_share);
            Random randomGenerator = new Random(); // Construct a Random number generator
            int randomNumber = randomGenerator.nextInt(shareArray.length);
            // Retrieve a random item from the array
            String randomShare = shareArray[randomNumber];
            // The shared text is the chosen entry, a space, then the link.
            String shareBody = randomShare + " " + GetPlayStoreURL(activity);
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject));
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            activity.startActivity(Intent.createChooser(sharingIntent, "Share"));
        } catch (Exception _e) {
            Debug.printStackTrace(activity, _e);
        }
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : OtherApps */
    /* DESCRIPTION : To OtherApps */
    /*-------------------------------------------------------------------------- */
    public static void OtherApps(Activity activity) {
        // Opens a store search by publisher name through the market scheme, and falls back to the
        // same search as a web address when no app handles that scheme.
        final Uri uri = Uri.parse("market://search?q=pub:" + "Example+Dev+Team");
        final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/search?q=pub:" + "Example+Dev+Team")));
        }
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : getTime */
    /* DESCRIPTION : To getTime */
    /*-------------------------------------------------------------------------- */
    public static String getTime(String strDate) {
        // Input must match "dd MMM,yyyy HH:mm:ss" with a month abbreviation in the device's
        // default locale. The output is the 12-hour time uppercased; an input whose time part is
        // 14:30:00 gives "02:30 PM". Unparseable input returns "".
        SimpleDateFormat spf = new SimpleDateFormat("dd MMM,yyyy HH:mm:ss");
        SimpleDateFormat convertToTime = new SimpleDateFormat("hh:mm a");
        String time = null;
        try {
            time = convertToTime.format(spf.parse(strDate));

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return time.toUpperCase();
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : getDate */
    /* DESCRIPTION : To getDate */
    /*-------------------------------------------------------------------------- */

    public static String getDate(String strDate) {
        SimpleDateFormat spf = new SimpleDateFormat("dd MMM,yyyy HH:mm:ss");
        // Same input format as getTime; the output "dd MMM, yyyy" is uppercased, so a month
        // written "Mar" comes out as "MAR". Unparseable input returns "".
        SimpleDateFormat convertToDate = new SimpleDateFormat("dd MMM, yyyy");
        String date = null;
        try {
            date = convertToDate.format(spf.parse(strDate));

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        return date.toUpperCase();
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : getDateTime */
    /* DESCRIPTION : To getDateTime */
    /*-------------------------------------------------------------------------- */

    public static String getDateTime(String strDate) {
        SimpleDateFormat spf = new SimpleDateFormat("dd MMM,yyyy HH:mm:ss");
        String date = null;
        try {
            Date newDate = spf.parse(strDate);
            // getFormattedDate never reads its context, so passing null is harmless here; its
            // result is then uppercased, for example "TODAY 2:30 PM".
            date = Utils.getFormattedDate(null, newDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        return date.toUpperCase();
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : getFormattedDate */
    /* DESCRIPTION : To getFormattedDate */
    /*-------------------------------------------------------------------------- */
    public static String getFormattedDate(Context _context, long timeInMillis) {
        // Compares year and day-of-year in the device's time zone. A time on today's date gives
        // "Today h:mm aa", one on the date before gives "Yesterday h:mm aa", and any other gives
        // "dd MMM yyyy, hh:mm a". A later time on today's date still counts as today.
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeInMillis);

        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Moving a calendar back one day, rather than subtracting 1 from day-of-year, keeps the
        // year boundary right: on the first day of a year, a time on the last day of the previous
        // year matches as yesterday.
        yesterday.add(Calendar.DATE, -1);

        final String timeFormatString = "h:mm aa";
        final String dateTimeFormatString = "dd MMM yyyy, hh:mm a";
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            return "Today " + DateFormat.format(timeFormatString, time);
        } else if (yesterday.get(Calendar.YEAR) == time.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday " + DateFormat.format(timeFormatString, time);
        } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            return DateFormat.format(dateTimeFormatString, time).toString();
        } else {
            return DateFormat.format(dateTimeFormatString, time).toString();
        }
    }


    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : captureScreen */
    /* DESCRIPTION : To captureScreen */
    /*-------------------------------------------------------------------------- */
    public static Bitmap captureScreen(final Activity _context, View _v) {
        Bitmap bmp = null;
        if (_v != null) {
            try {
                // Draws the view into an ARGB_8888 bitmap of its measured size. A view not yet
                // measured has zero width or height, so createBitmap throws, the catch logs it,
                // and null is returned; a null view also returns null.
                bmp = Bitmap.createBitmap(_v.getMeasuredWidth(), _v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                _v.draw(canvas);
            } catch (Exception _e) {
                Debug.printStackTrace(_context, _e);
            }
        }
        return bmp;
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : saveImage */
    /* DESCRIPTION : To saveImage */
    /*-------------------------------------------------------------------------- */
    public static void saveImage(Activity _context, Bitmap _bmp, String imageFileName) throws IOException {
        // The bitmap is always saved as test.jpg at the external storage root, replacing any
        // earlier copy, and ShareViaIntent attaches that same file. JPEG compression at quality
        // 100 runs before the try, so its exceptions reach the caller, while errors while writing
        // the file are only logged.
        File destination = new File(Environment.getExternalStorageDirectory()
                + File.separator + "test.jpg");
        destination.delete();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        _bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        FileOutputStream fo;
        File f = new File(Environment.getExternalStorageDirectory() + "/test.jpg");
        try {
            f.createNewFile();
            fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (Exception _e) {
            Debug.printStackTrace(_context, _e);
        }
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : ShareViaIntent */
    /* DESCRIPTION : To ShareViaIntent */
    /*-------------------------------------------------------------------------- */
    public static void ShareViaIntent(Activity activity, String getPercentage) {
        try {
            // The percentage is formatted into the string resource, and any "xxx" in the result is
            // then turned into "%", so that percent sign never passes through String.format, which
            // would treat it as a format marker.
            getPercentage = String.format(activity.getResources().getString(R.string.I_got_x_percentage), getPercentage);

            String[] shareArray = activity.getResources().getStringArray(R.array.array_share);
            Random randomGenerator = new Random(); // Construct a Random number generator
            int randomNumber = randomGenerator.nextInt(shareArray.length);
            // Retrieve a random item from the array
            String randomShare = shareArray[randomNumber];
            String shareBody = getPercentage.replace("xxx", "%") + "\n" + randomShare + " " + GetPlayStoreURL(activity);

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            // CLEAR_WHEN_TASK_RESET lets the system clear the share screen from this task when the
            // task is reset from the launcher.
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + Utils.getString(activity, R.string.app_name));
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            // The same text is also put under "sms_body", the extra key that messaging apps read
            // for the message body.
            sharingIntent.putExtra("sms_body", shareBody);


            // The intent attaches the fixed file that saveImage writes, so saveImage must run
            // first; otherwise the attachment may be missing or show an older capture.
            sharingIntent.setType("image/jpeg");
            Uri screenshotUri = Uri.parse("file:///sdcard/test.jpg");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            activity.startActivity(Intent.createChooser(sharingIntent, "Share"));
        } catch (Exception _e) {
            Debug.printStackTrace(activity, _e);
        }
    }


    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : DateDifference */
    /* DESCRIPTION : To DateDifference */
    /*-------------------------------------------------------------------------- */
    @SuppressLint("SimpleDateFormat")
    public static String DateDifference(Context context, Long OldMilliSeconds, String DefaultDateDifference) {
        try {
            Date myTime = new Date();

            Calendar myCal = Calendar.getInstance();
            myCal.setTime(myTime);
            myCal.clear(Calendar.MILLISECOND);

            Calendar fromDate = Calendar.getInstance();
            // A null OldMilliSeconds fails on unboxing here; the outer catch logs it and the
            // method returns "".
            fromDate.setTimeInMillis(OldMilliSeconds);
            myCal.clear(Calendar.MILLISECOND);

            Date toDate = myCal.getTime();
            Date fromDatedate = fromDate.getTime();
            long timeDiff = 0;

            try {
                timeDiff = toDate.getTime() - fromDatedate.getTime();

                // Integer division floors toward zero. A gap under 24 hours, or an old time in the
                // future, returns "Today". 24 to under 48 hours returns "Yesterday", for example
                // 30 hours gives daysDiff 1. Anything longer returns DefaultDateDifference.
                // 1000 * 60 * 60 * 24 is 86,400,000 and fits in an int, so this product does not
                // overflow.
                long daysDiff = timeDiff / (1000 * 60 * 60 * 24);

                if (daysDiff <= 0) {
                    return "Today";
                } else if (daysDiff <= 1) {
                    return "Yesterday";
                }
                return DefaultDateDifference;
            } catch (Exception _e) {
                Debug.printStackTrace(context, _e);
            }
        } catch (Exception _e) {
            Debug.printStackTrace(context, _e);
        }
        return "";
    }

    /*-------------------------------------------------------------------------- */
    /* METHOD NAME : IS_PRIMIUM_USER */
    /* DESCRIPTION : To IS_PRIMIUM_USER */
    /*-------------------------------------------------------------------------- */
    public static boolean IS_PRIMIUM_USER(Activity _context) {
        // Returns false for every activity, so any feature gated on this check stays in its
        // non-premium form.
        return false;
    }

    /*
    ----------------------------------------------------------------------------
       METHOD NAME : ConvertReportDataToJson
    ----------------------------------------------------------------------------
    */
    public static String ConvertReportDataToJson(
            Activity activity,
            String Qid,
            String Question,
            String Optiona,
            String Optionb,
            String Optionc,
            String Optiond,
            String Answer,
            String AnswerDesc,
            int ReportingFrom,
            String Report,
            String Description) {
        // Builds the report body: app name, package, device id, maker and model, app version and
        // SDK level, followed by the question, its four options, the answer, its explanation and
        // the user's report. A ReportingFrom of 0 is sent as "Question" and any other value as
        // "Solution". org.json's put drops the key when given a null value, so null fields are
        // left out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("application_name", activity.getString(R.string.app_name));
            jsonObject.put("packageName", activity.getPackageName());
            jsonObject.put("deviceid", Utils.GetDeviceId(activity));
            jsonObject.put("device_name", "" + Build.MANUFACTURER + ": " + Build.MODEL);
            jsonObject.put("app_version", Utils.GetAppVersionName(activity));
            jsonObject.put("sdk", Build.VERSION.SDK_INT);
            jsonObject.put("Qid", Qid);
            jsonObject.put("Question", Question);
            jsonObject.put("Option_a", Optiona);
            jsonObject.put("Option_b", Optionb);
            jsonObject.put("Option_c", Optionc);
            jsonObject.put("Option_d", Optiond);
            jsonObject.put("Answer", Answer);
            jsonObject.put("Answer_desc", AnswerDesc);
            jsonObject.put("ReportingFrom", ReportingFrom == 0 ? "Question" : "Solution");
            jsonObject.put("Report", Report);
            jsonObject.put("Description", Description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // toString gives compact JSON text. If a put threw JSONException, the keys added before it
        // are still in the output.
        String jsonString = jsonObject.toString();// in order to make proper json object string
        Debug.e("ConvertReportDataToJson", "" + jsonString);
        // The same text is printed to standard output as well as written through Debug.e.
        System.out.println("jsonString: " + jsonString);
        return jsonString;
    }

    /*
 ----------------------------------------------------------------------------
    METHOD NAME : ConvertSupportDataToJson
 ----------------------------------------------------------------------------
 */
    public static String ConvertSupportDataToJson(
            Activity activity,
            String description) {
        // Builds a support message with the same device and app fields as ConvertReportDataToJson
        // plus the user's description; a null description leaves that key out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("application_name", activity.getString(R.string.app_name));
            jsonObject.put("packageName", activity.getPackageName());
            jsonObject.put("deviceid", Utils.GetDeviceId(activity));
            jsonObject.put("device_name", "" + Build.MANUFACTURER + ": " + Build.MODEL);
            jsonObject.put("app_version", Utils.GetAppVersionName(activity));
            jsonObject.put("sdk", Build.VERSION.SDK_INT);
            jsonObject.put("Description", description);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();// in order to make proper json object string
        // Logs under the report builder's tag, so support and report bodies appear under one tag
        // in the debug output.
        Debug.e("ConvertReportDataToJson", "" + jsonString);
        System.out.println("jsonString: " + jsonString);
        return jsonString;
    }
}
