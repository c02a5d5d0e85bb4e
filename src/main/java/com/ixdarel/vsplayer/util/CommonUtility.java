package com.ixdarel.vsplayer.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.R;
import com.ixdarel.vsplayer.activity.MainActivity;
import com.ixdarel.vsplayer.activity.SplashActivity;
import com.ixdarel.vsplayer.activity.VideoPlayerActivity;
import com.ixdarel.vsplayer.http.client.RestApiClientConfig;
import com.ixdarel.vsplayer.model.AdPlayDetails;
import com.ixdarel.vsplayer.model.AdPlayDetailsLog;
import com.ixdarel.vsplayer.model.AppVersionDetail;
import com.ixdarel.vsplayer.model.ClientAdSchedule;
import com.ixdarel.vsplayer.model.ClientStaff;
import com.ixdarel.vsplayer.model.Device;
import com.ixdarel.vsplayer.model.DeviceAndAdDetailsVO;
import com.ixdarel.vsplayer.model.Employee;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonUtility {

    /**
     * Log tag for every message these helpers write; it is the class's simple name,
     * "CommonUtility".
     */
    private static final String TAG = CommonUtility.class.getSimpleName();

    /**
     * Holds only the most recently shown dialog. A second showProgressDialog overwrites the
     * reference, so dismissProgressDialog can only reach the latest one and an earlier dialog
     * stays on screen.
     */
    private static ProgressDialog pDialog = null;

    /**
     * Shows a spinner dialog on the given context. A null title or message falls back to the
     * progress_dialog_title and progress_dialog_msg string resources. The context must be able to
     * host a dialog, normally an Activity.
     */
    public static void showProgressDialog(final Context context, String title, String message) {

        pDialog = new ProgressDialog(context);
        if (title == null)
            pDialog.setTitle(context.getString(R.string.progress_dialog_title));
        else
            pDialog.setTitle(title);
        if (message == null)
            pDialog.setMessage(context.getString(R.string.progress_dialog_msg));
        else
            pDialog.setMessage(message);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so back or an outside tap cannot close it. Only dismissProgressDialog
        // closes it, which is why every callback path in checkIfAppUpdateAvailable ends with that
        // call.
        pDialog.setCancelable(false);
        pDialog.show();

    }

    /**
     * Does nothing when no dialog was ever shown. The reference is not cleared, so a repeated call
     * dismisses the same dialog again.
     */
    public static void dismissProgressDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    //To Hide Keyboard when clicked outside edit text fields
    public static void dispatchTouchEvent(Context mContext, MotionEvent event) {

        // The context is cast straight to Activity, so callers must pass the Activity whose touch
        // events are being dispatched. The keyboard is hidden only while an EditText holds focus.
        Activity activity = ((Activity) mContext);
        if (activity.getCurrentFocus() instanceof EditText) {
            View view = activity.getCurrentFocus();
            // The raw screen coordinates are moved into the focused view's parent coordinates: raw
            // position plus the view's left/top, minus its on-screen origin. For example, a view
            // with left 20 whose on-screen x is 120, touched at rawX 150, gives x = 150 + 20 - 120
            // = 50, which is then compared with the view's left and right.
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];

            // Acts only on the finger lifting, and only outside the view. The right edge counts as
            // outside (x >= right), while a touch exactly on the bottom edge still counts as
            // inside (y > bottom).
            if (event.getAction() == MotionEvent.ACTION_UP && (x < view.getLeft() || x >= view.getRight() || y < view.getTop() || y > view.getBottom())) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    // Uses the window's focused view for the token, and 0 as the flags argument,
                    // so no extra hide condition is applied.
                    inputManager.hideSoftInputFromWindow(activity.getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
    }


    /**
     * Returns silently for a null context and shows a short toast. A null or empty message is
     * replaced by the placeholder text below, so a toast always has visible text.
     */
    public static void showToastMesssage(Context context, String toastMsg) {

        if (context == null)
            return;
        if (toastMsg == null || toastMsg.isEmpty())
            toastMsg = "Popup Message";

        Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Restarts the app by scheduling SplashActivity one second ahead with AlarmManager and then
     * ending the process. The alarm is held by the system, so it fires after this process is gone
     * and the app starts fresh.
     */
    public static void restartApp(Context context) {
        Intent mStartActivity = new Intent(context, SplashActivity.class);
        // CLEAR_TASK with NEW_TASK launches the splash screen into a new task with no old
        // activities on the back stack; NEW_TASK is also required when launching from a
        // non-Activity context.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        int mPendingIntentId = 123456;
        // FLAG_CANCEL_CURRENT replaces any restart intent already pending with the same request
        // code, so repeated restarts collapse into one alarm.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId,    mStartActivity,PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device, so the restart can be
        // delayed until the device wakes.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis()+1000, mPendingIntent);
        // Terminates the process immediately and never returns, so no code after a restartApp call
        // runs.
        System.exit(0);
    }

    /**
     * Toast with optional background and text colours. The text is built as HTML: bold, enlarged,
     * and coloured either with the default below or the given colour. The message goes into the
     * markup unescaped, so any tags inside it are interpreted.
     */
    public static void showCustomToast(final Context context, String message, int duration, final @Nullable Integer bgColor, final @Nullable Integer fontColor) {
        if (context == null)
            return;
        if (message == null || message.isEmpty())
            message = "Popup Message";

        Toast toast = Toast.makeText(context, message, duration);
        // Colours the toast's view directly; without a bgColor the system toast background is
        // kept.
        if (bgColor != null) {
            View view = toast.getView();
            view.setBackgroundColor(bgColor);
        }
        // The mask drops the alpha byte so the colour fits the #RRGGBB form the font tag expects.
        // For example, 0xFF336699 & 0xFFFFFF = 0x336699, which is written as "#336699".
        toast.setText(Html.fromHtml("<font color='" + (fontColor == null ? "#e3f2fd" : String.format("#%06X", 0xFFFFFF & fontColor))
                + "' ><b><big>" + message + "</big></b></font>"));
        toast.show();

    }

    /**
     * True for any existing entry at dir + separator + name, directories included.
     */
    public static boolean fileExists(String dirPath, String fileName) {
        File file = new File(dirPath + File.separator + fileName);
        return file.exists();
    }
    /**
     * Finds a regular file in the ads folder whose name matches case-insensitively and deletes the
     * first match under a file lock. Returns false when the folder is missing or empty, when
     * nothing matches, or when the synchronous delete fails.
     */
    public static boolean lockAndDeleteFileFromDir(String fileToDelete) {
        File file = new File(AppConstants.PHONE_VID_ADS_FOLDER_PATH);
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File fileName : files) {
                // Matching ignores case, so a request for "AD.MP4" deletes "ad.mp4".
                if (fileName.isFile() && fileName.getName().equalsIgnoreCase(fileToDelete)) {
                    return lockAndDeleteFileFromDirSync(fileName);
                }
            }
        }
        return false;
    }
    /**
     * Starts a worker thread and returns true at once; the result only means the thread started,
     * not that the file is gone. The context varargs are optional and only the first one is used,
     * and only on failure. On failure with a context, the path is appended to the
     * "adFileToBeDeleted" list in "PlayerAppData" and the app is restarted.
     */
    public static boolean lockAndDeleteFileFromDirAsync(final File fileToDelete, final Context... context) {

        Thread thread = new Thread(new Runnable() {
            public void run() {

                RandomAccessFile raf = null;
                FileLock lock = null;
                try {
                    Log.i(TAG, "file path  = " + fileToDelete.getAbsolutePath());
                    // Mode "rws" opens the file read/write with content and metadata written
                    // synchronously. It also creates the file when it is absent, so a missing path
                    // is created here and then deleted.
                    raf = new RandomAccessFile(fileToDelete, "rws");
                    // Blocks this worker until an exclusive lock on the whole file is granted. If
                    // this process already holds an overlapping lock on the file, lock() throws
                    // instead, and that leads into the catch block.
                    lock = raf.getChannel().lock();
                    // The boolean result of delete() is not checked, so a refused delete does not
                    // reach the recovery path below.
                    fileToDelete.delete();
                } catch (Exception e) {
                    Log.e(TAG, "Error while deleting file.", e);
                    // Recovery needs both a context and a file, so calls without a context only
                    // log the error.
                    if(context!=null && context.length>0 && fileToDelete!= null){
                        Context curContext = context[0];
                        String adFileToBeDeleted = getSharedPrefStringValue(curContext,"PlayerAppData","adFileToBeDeleted");
                        // The getter returns "" rather than null for a missing key, so the empty
                        // check is what starts a fresh list.
                        if(adFileToBeDeleted == null || adFileToBeDeleted.isEmpty()){
                            saveSharedPrefData(curContext,"PlayerAppData","adFileToBeDeleted",fileToDelete.getAbsolutePath());
                        }else {
                            // Paths form a comma-separated list. For example, a stored
                            // "/dir/a.mp4" plus a failed "/dir/b.mp4" becomes
                            // "/dir/a.mp4,/dir/b.mp4".
                            saveSharedPrefData(curContext,"PlayerAppData","adFileToBeDeleted",adFileToBeDeleted+","+fileToDelete.getAbsolutePath());
                        }
                        // restartApp calls System.exit, which does not return. The finally block
                        // below therefore does not run on this path; the open file and lock end
                        // with the process.
                        restartApp(curContext);
                    }
                } finally {
                    // The lock is released before the channel's file is closed. Errors here are
                    // only logged and never reach the caller.
                    try {
                        if (lock != null) {
                            lock.release();
                        }
                        if (raf != null) {
                            raf.close();
                        }
                    } catch (Exception e) {
                        Log.e(TAG,"Error while releasing resources e.g. RandomAccessFile and FileLock.",e);
                    }
                }

            }
        });
        thread.start();
        return true;
    }
    /**
     * Deletes on the calling thread while holding an exclusive lock, and blocks until the lock is
     * available. Returns false for a null or missing file and for any exception. It returns true
     * only when delete() reports success.
     */
    public static boolean lockAndDeleteFileFromDirSync(File fileToDelete) {
        boolean rtnVal = false;
        RandomAccessFile raf = null;
        FileLock lock = null;
        try {
            // The existence check comes before opening the file, because mode "rws" would
            // otherwise create a missing file.
            if(fileToDelete == null){
                return rtnVal;
            }else if( !fileToDelete.exists() ){
                return rtnVal;
            }
            Log.i(TAG, "file path  = " + fileToDelete.getAbsolutePath());
            raf = new RandomAccessFile(fileToDelete, "rws");
            lock = raf.getChannel().lock();
             // delete() runs while the lock is still held; the finally block then releases the
             // lock and closes the file.
             rtnVal = fileToDelete.delete();
        } catch (Exception e) {
            Log.e(TAG, "Error while deleting file.", e);
        } finally {
            try {
                if (lock != null) {
                    lock.release();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception e) {
                Log.e(TAG,"Error while releasing resources e.g. RandomAccessFile and FileLock.",e);
            }
        }

      return rtnVal;
    }
    /**
     * Locks and deletes every entry of dir, one at a time, on the calling thread. A null dir
     * returns false. A dir that cannot be listed (not a directory, or an I/O error) returns true.
     */
    public static boolean lockAndDeleteAllFromDirSync(File dir) {

        boolean rtnVal = false;
        RandomAccessFile raf = null;
        FileLock lock = null;
        try {
            if(dir == null){
                return rtnVal;
            }
            File[] files = dir.listFiles();
            // listFiles returns null for a non-directory or an I/O error; that case returns true,
            // the same result as a finished loop.
            if (files == null) {
                return true;
            }
            Log.i(TAG, "No of files in directory = " + files.length);
            for (int i = 0; i < files.length; i++) {
                // Both handles are reset at the top of each pass, so the finally block never
                // releases the previous file's lock or closes its file a second time.
                raf = null;
                lock = null;
                try {
                    // A subdirectory cannot be opened as a RandomAccessFile, so it throws here and
                    // is logged and skipped. Nested folders are never deleted.
                    raf = new RandomAccessFile(files[i], "rws");
                    lock = raf.getChannel().lock();
                    files[i].delete();

                } catch (Exception e) {
                    Log.e(TAG, "Error while downloading ads.", e);

                } finally {
                    // This finally has no catch of its own. A failing release or close escapes the
                    // loop to the outer catch, which stops the remaining deletions and returns
                    // false.
                    if (lock != null) {
                        lock.release();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                }
            }
            // Reached once every entry was tried, even if single deletions failed; only an escaped
            // release/close error prevents it.
            rtnVal = true;
        } catch (Exception e) {
            Log.e(TAG,"Error while releasing resources e.g. RandomAccessFile and FileLock.",e);
        }
        return rtnVal;
    }

    /**
     * The same per-file locked deletion as lockAndDeleteAllFromDirSync, but on a new thread and
     * with no result for the caller. A null dir throws inside the thread and is only logged.
     */
    public static void lockAndDeleteAllFromDirAsync(final File dir) {

        Thread thread = new Thread(new Runnable() {
            public void run() {

                RandomAccessFile raf = null;
                FileLock lock = null;
                try {
                    // A missing directory ends the thread quietly, without logging.
                    if(!dir.exists()){
                        return;
                    }
                    File[] files = dir.listFiles();
                    if (files == null) {
                        return ;
                    }
                    Log.i(TAG, "No of files in directory = " + files.length);
                    for (int i = 0; i < files.length; i++) {
                        raf = null;
                        lock = null;
                        try {
                            raf = new RandomAccessFile(files[i], "rws");
                            lock = raf.getChannel().lock();
                            files[i].delete();

                        } catch (Exception e) {
                            Log.e(TAG, "Error while downloading ads.", e);

                        } finally {
                            // As in the synchronous version, a failing release or close here
                            // aborts the rest of the loop and goes to the outer catch.
                            if (lock != null) {
                                lock.release();
                            }
                            if (raf != null) {
                                raf.close();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG,"Error while releasing resources e.g. RandomAccessFile and FileLock.",e);
                }
            }
        });
        thread.start();
    }

    /**
     * Returns the absolute path of the first regular file in the ads folder whose name matches
     * case-insensitively, or null when the folder is missing or empty or nothing matches.
     */
    public static String getFileAbsolutePath(String fileName) {

        File file = new File(AppConstants.PHONE_VID_ADS_FOLDER_PATH);
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File file1 : files) {
                if (file1.isFile() && file1.getName().equalsIgnoreCase(fileName)) {
                    return file1.getAbsolutePath();
                }
            }
        }

        return null;
    }

    /**
     * Reads the private preference file prefName and returns "" for a missing key, never null, so
     * callers can call string methods on the result directly.
     */
    public static String getSharedPrefStringValue(Context context, String prefName, String key) {

        SharedPreferences sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        return sharedPref.getString(key, "");

    }

    /**
     * Returns -1L when the key is absent.
     */
    public static long getSharedPrefLongValue(Context context, String prefName, String key) {

        SharedPreferences sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        return sharedPref.getLong(key, -1L);

    }

    /**
     * Returns -1 when the key is absent; deviceLogin and others rely on this by testing ids for >
     * 0 or == -1.
     */
    public static int getSharedPrefIntValue(Context context, String prefName, String key) {

        SharedPreferences sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        return sharedPref.getInt(key, -1);

    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean getSharedPrefBoolValue(Context context, String prefName, String key) {

        SharedPreferences sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        return sharedPref.getBoolean(key, false);

    }

    /**
     * commit() writes synchronously and blocks the caller until the file is on disk, so the
     * getters see the value right after the call. The int and boolean overloads below work the
     * same way.
     */
    public static void saveSharedPrefData(Context context, String prefName, String key, String value) {

        SharedPreferences sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // The boolean result of commit() is discarded, so a failed write goes unnoticed here.
        editor.commit();
    }

    public static void saveSharedPrefData(Context context, String prefName, String key, int value) {

        SharedPreferences sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveSharedPrefData(Context context, String prefName, String key, boolean value) {

        SharedPreferences sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Removes only the keys that saveEmployeeInSharedPrefFIle writes, and only from the file named
     * "Employee". Data saved under another file name, or other keys in this file, are left alone.
     */
    public static void removeEmpFromSharedPrefFile(Context context) {


        SharedPreferences sharedPref = context.getSharedPreferences("Employee", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("authToken");
        editor.remove("email");
        editor.remove("mobile");
        editor.remove("name");
        editor.remove("password");
        editor.remove("id");
        editor.remove("status");
        editor.remove("userType");
        editor.commit();

    }

    /**
     * Writes one ClientStaff into the given preference file in a single commit. "id" holds the
     * client id, not the staff id. The staff id goes under "clientStaffId" as a long, and
     * "userType" is fixed to "Client".
     */
    public static void saveClientStaffInSharedPrefFile(Context context, String prefileName, ClientStaff clientStaff) {

        SharedPreferences sharedPref =
                context.getSharedPreferences(prefileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("authToken", clientStaff.getAuthToken());
        // The only long written by these helpers; read it with getSharedPrefLongValue, because the
        // int getter would not find it as an int.
        editor.putLong("clientStaffId", clientStaff.getId());
        editor.putString("email", clientStaff.getEmail());
        editor.putString("imgUrl", clientStaff.getImgUrl());
        editor.putString("mobile", clientStaff.getMobile());
        editor.putString("name", clientStaff.getName());
        editor.putString("password", clientStaff.getPassword());
        // Elsewhere "PlayerClientStaff"/"id" is read as the client id, for example to load
        // schedules by client and in deviceLogin.
        editor.putInt("id", clientStaff.getClientId());
        editor.putInt("roleId", clientStaff.getRoleId());
        editor.putString("status", clientStaff.getStatus());
        editor.putString("userType",  "Client");
        editor.commit();

    }
    /**
     * Copies every shown Device field into "device…" keys in one commit. "deviceId" and
     * "deviceType" are the keys read back by getFillerAds,
     * fetchClientAdScheduleWithDaadVOFromLocalDB and loadDeviceCASByDateFromServerSaveAndDownload.
     */
    public static void saveDeviceInSharedPrefFile(Context context, String prefileName, Device device) {

        SharedPreferences sharedPref =
                context.getSharedPreferences(prefileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("deviceId", device.getId());
        editor.putString("deviceImei", device.getDeviceImei());
        editor.putString("deviceSerialNo", device.getSerialNumber());
        editor.putString("deviceName", device.getNickName());
        editor.putString("deviceSize", device.getDisplaySizeInInch());
        editor.putString("deviceStatus", device.getStatus());
        editor.putString("deviceMounting", device.getDeviceMounting());
        editor.putString("deviceDimension", device.getDeviceDimensionInDp());
        editor.putString("deviceDisplayMounting", device.getDisplayMounting());
        editor.putString("deviceDisplayScreenType", device.getDisplayScreen());
        editor.putBoolean("deviceMobility", device.getMobility());
        editor.putString("deviceModelType", device.getModel());
        editor.putString("deviceOriginCreatedBy", device.getOriginCreated());
        editor.putString("deviceType", device.getType());
        editor.putInt("deviceCountryId", device.getCountryId());
        editor.putInt("deviceStateId", device.getStateId());
        editor.putInt("deviceCityId", device.getCityId());
        editor.putInt("devicePincodeId", device.getPincodeId());
        editor.putInt("deviceLocationId", device.getLocationId());
        editor.putString("deviceLandmark", device.getLandmark());
        editor.commit();

    }

    /**
     * Writes one Employee in a single commit, with "userType" fixed to "Employee". These are the
     * keys that removeEmpFromSharedPrefFile later clears.
     */
    public static void saveEmployeeInSharedPrefFIle(Context context, String prefileName, Employee employee) {

        SharedPreferences sharedPref =
                context.getSharedPreferences(prefileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("authToken", employee.getAuthToken());
        editor.putString("email", employee.getEmail());
        editor.putString("mobile", employee.getMobile());
        editor.putString("name", employee.getName());
        editor.putString("password", employee.getPassword());
        editor.putInt("id", employee.getId());
        editor.putString("status", employee.getStatus());
        editor.putString("userType", "Employee");
        editor.commit();

    }


    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into the lowercase three-letter day name ("sun" …
     * "sat") that fetchClientAdScheduleWithDaadVOFromLocalDB switches on. Returns null when
     * parsing fails.
     */
    public static String getDayOfWeekFromTimestamp(String timestampStr){
        // Both the parser and the Calendar use the device's default time zone. The day is
        // therefore that of the wall-clock text itself, with no zone shift between parsing and
        // reading.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String day = null;
        try {
            Date date = parser.parse(timestampStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int dow = calendar.get(Calendar.DAY_OF_WEEK);
            switch (dow){

                case Calendar.SUNDAY: day = "sun";
                        break;
                case Calendar.MONDAY: day = "mon";
                        break;
                case Calendar.TUESDAY: day = "tue";
                        break;
                case Calendar.WEDNESDAY: day = "wed";
                        break;
                case Calendar.THURSDAY: day = "thu";
                        break;
                case Calendar.FRIDAY: day = "fri";
                        break;
                case Calendar.SATURDAY: day = "sat";
                        break;
            }
        }catch (Exception e){
            Log.e(TAG, "Error while fetching day of week from timestamp",e);
        }
        // Null means the string could not be parsed, because every DAY_OF_WEEK value has a case.
        return day;
    }


    /**
     * Formats "now" as wall-clock text in timeZoneId and parses that text back with
     * Timestamp.valueOf, which reads it in the device's default zone. The resulting instant
     * carries the target zone's clock reading, not the true current instant. An unknown zone id
     * falls back to GMT.
     */
    public static java.sql.Timestamp getCurrentTimestamp(String dateFormatStr, String timeZoneId){

        SimpleDateFormat timestampFormat = new SimpleDateFormat(dateFormatStr);
        timestampFormat.setTimeZone(TimeZone.getTimeZone((timeZoneId)));
        Date now = new Date();
        String timestamp = timestampFormat.format(now);
        // valueOf accepts only the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f…], so dateFormatStr must
        // produce that layout or this throws IllegalArgumentException.
        Timestamp currentTimestamp = Timestamp.valueOf(timestamp);
        return currentTimestamp;
    }

    /**
     * Formats an epoch-millisecond instant with the given pattern, in the zone set on the
     * formatter just below.
     */
    public static String getFormattedDate(long dateInMillisec, String dateFormatStr,String timeZoneId) {
        DateFormat dateFormat = new SimpleDateFormat(dateFormatStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMillisec);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Returns the current wall-clock text of timeZoneId in dateFormatStr. getCurrentTimestamp
     * parsed that text in the default zone, and formatting again in the default zone restores it.
     */
    public static String getCurrentTimestampStr(String dateFormatStr, String timeZoneId){

        DateFormat timestampFormat = new SimpleDateFormat(dateFormatStr);
        // Worked case: if the clock in "Asia/Calcutta" reads 10:30:00, the Timestamp holds a
        // default-zone 10:30:00, and this default-zone formatter prints "…10:30:00" again,
        // whatever the device's own zone is.
        return timestampFormat.format(getCurrentTimestamp(dateFormatStr,timeZoneId));
    }

    /**
     * Loads the shared static data (countries and their nested states, cities and pincodes) once.
     * It does nothing when AppConstants.APP_STATIC_DATA is already set.
     */
    public static void getAppStaticData(final Context context, boolean shouldCallRemoteServer) {

        // Nothing else guards this check, so two calls made before the first response arrives each
        // send a request.
        if (AppConstants.APP_STATIC_DATA == null) {

            // true only moves the enqueue call onto an AsyncTask worker; in both branches the
            // request is asynchronous. APP_STATIC_DATA is filled later, in the callback, not when
            // this method returns.
            if(shouldCallRemoteServer) {
                AsyncTask<Void, Void, Void> staticDataTask = new AsyncTask<Void,Void,Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        getAppStaticDataFromServer(context);
                        return null;
                    }
                };
                staticDataTask.execute();
            }else{
                getAppStaticDataFromServer(context);

            }

        }
    }

    /**
     * Stores the response body in AppConstants.APP_STATIC_DATA only when success == 1. Every other
     * outcome is just logged and leaves the field null, so the next getAppStaticData call tries
     * again.
     */
    private static void  getAppStaticDataFromServer(final Context context){
        RestApiClientConfig.getRestApiClient().getAppStaticData().enqueue(new Callback<ApiCallResponse<Map<String, Object>>>() {
            @Override
            public void onResponse(Call<ApiCallResponse<Map<String, Object>>> call, Response<ApiCallResponse<Map<String, Object>>> response) {

                if (response.isSuccessful()) {

                    Log.i(TAG, response.body().getMessage());

                    // The getCountryNameById family reads this field without a null check, so they
                    // fail until this assignment has happened.
                    if (response.body().getSuccess() == 1) {
                        AppConstants.APP_STATIC_DATA = response.body();
                    }

                } else {
                    Log.d(TAG, response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<ApiCallResponse<Map<String, Object>>> call, Throwable t) {
                Log.e(TAG, "getAppStaticData  Call Failed in CommonUtil", t);
            }
        });
    }

    /**
     * Compares the installed versionCode with the server's latest entry for this package and shows
     * a toast when an update exists. The request uses the authToken from "PlayerClientStaff". Each
     * shown outcome dismisses the shared progress dialog, so callers may show one just before
     * calling.
     */
    public static void checkIfAppUpdateAvailable(final Context context) {

        try {
            // Reads the installed package; the catch below handles a failure here and also any
            // error while building the request.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String authToken = CommonUtility.getSharedPrefStringValue(context, "PlayerClientStaff", "authToken");

            RestApiClientConfig.getRestApiClient().getAppPkgIdLatest(authToken,pInfo.packageName).enqueue(new Callback<ApiCallResponse<AppVersionDetail>>() {
                @Override
                public void onResponse(Call<ApiCallResponse<AppVersionDetail>> call, Response<ApiCallResponse<AppVersionDetail>> response) {

                    if(response.isSuccessful()){
                        Log.i(TAG,response.body().toString());
                        if (response.body().getSuccess() == 1) {
                            List<AppVersionDetail> resultList = response.body().getResultList();
                            if (resultList != null && resultList.size() > 0) {

                                AppVersionDetail appVersionDetail = response.body().getResultList().get(0);
                                // An update is announced only when the server code is strictly
                                // higher; an equal or lower code shows nothing. The toast reads
                                // "localName/localCode -> serverName/serverCode", and forceUpdate
                                // decides which of the two wordings is used.
                                if (pInfo.versionCode < appVersionDetail.getVersion()) {
                                    //Toast update to download app from server.
                                    if (appVersionDetail.getForceUpdate()) {
                                        showToastMesssage(context,"Update App. App Won't work properly.\n"+
                                                    pInfo.versionName+"/"+pInfo.versionCode+" -> "+
                                                    appVersionDetail.getVersionName()+"/"+appVersionDetail.getVersion());
                                    } else {
                                        showToastMesssage(context,"App update available.\n" +
                                                pInfo.versionName+"/"+pInfo.versionCode+" -> "+
                                                appVersionDetail.getVersionName()+"/"+appVersionDetail.getVersion());
                                    }
                                }
                            }
                        } else {
                            // With success != 1 the server's own message is shown to the user.
                            showToastMesssage(context,response.body().getMessage());
                        }
                    }else {
                        Log.e(TAG,response.errorBody().toString());
                        showToastMesssage(context,response.errorBody().toString());
                    }
                    // Runs after each shown response branch, so the dialog closes whether or not
                    // an update was found.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<ApiCallResponse<AppVersionDetail>> call, Throwable t) {
                    Log.e(TAG,"App Version Check form Server Call Failed", t);
                    showToastMesssage(context,t.getMessage());
                    dismissProgressDialog();
                }
            });

        } catch ( Exception e) {
            Log.e(CommonUtility.TAG, "Error while reading app version code/name reading.",e);
            dismissProgressDialog();
        }

    }

    /**
     * Asks the server for filler ad keys for the stored deviceId and token. Every HTTP response
     * ends in downloadFillerAdsIfDoesNotExists, with null whenever there is no usable list. Only a
     * network failure skips it and shows a toast instead.
     */
    public static void getFillerAds(final Context context) {
        int deviceId = CommonUtility.getSharedPrefIntValue(context, "PlayerDevice", "deviceId");
        final String authToken = getSharedPrefStringValue(context,"PlayerClientStaff","authToken");
        RestApiClientConfig.getRestApiClient().getFillerAds(authToken,deviceId).enqueue(new Callback<ApiCallResponse<String>>() {
            @Override
            public void onResponse(Call<ApiCallResponse<String>> call, Response<ApiCallResponse<String>> response) {
                if(response.isSuccessful()){
                    Log.i(TAG,response.toString());
                    // An empty or missing result list is passed on as null, because
                    // downloadFillerAdsIfDoesNotExists reads element 0 of any non-null list.
                    if(response.body().getSuccess() == 1){
                        List<String> resultList = response.body().getResultList();
                        if(resultList != null && resultList.size()>0) {
                            downloadFillerAdsIfDoesNotExists(context, resultList);
                        }else{
                            // With null, the filler sync is skipped and only the player start
                            // check runs.
                            downloadFillerAdsIfDoesNotExists(context, null);
                        }
                    }else{
                        Log.w(TAG,"Loaded Fillers");
                        downloadFillerAdsIfDoesNotExists(context, null);
                    }
                }else {
                    Log.w(TAG,"Fillers Loading failed");
                    downloadFillerAdsIfDoesNotExists(context, null);
                }
            }
            @Override
            public void onFailure(Call<ApiCallResponse<String>> call, Throwable t) {
                // On a network failure no filler sync and no player start happen.
                Log.e(TAG,"Error while loading getFillerAds",t);
                showToastMesssage(context,t.getMessage());
            }
        });
    }
    /**
     * Looks up a country name in the cached static data. Element 0 of the result list holds a
     * "countries" list, and each entry is a map with a Long "id" and a "name". Returns null when
     * no id matches. APP_STATIC_DATA must already be loaded.
     */
    public static String getCountryNameById(Integer countryId) {
        String country = null;
        List<Map<String, Object>> appStaticDataResultList = AppConstants.APP_STATIC_DATA.getResultList();
        Map<String, Object> countriesMap = appStaticDataResultList.get(0);
        List<Map<String, Object>> countries = (List<Map<String, Object>>) countriesMap.get("countries");
        for (int i = 0; i < countries.size(); i++) {
            // Ids are cast to Long and narrowed to int before comparing, and countryId is unboxed,
            // so a null argument throws NullPointerException.
            if (((Long) countries.get(i).get("id")).intValue() == countryId) {
                country = countries.get(i).get("name").toString();
                return country;
            }
        }
        return country;
    }

    /**
     * Finds the country's index first (see the existing fallback rule), then searches that
     * country's "states" list. Returns null when the state id is not found, even if the country id
     * was also unknown.
     */
    public static String getStateNameById(Integer countryId, Integer stateId) {

        String state = null;
        List<Map<String, Object>> appStaticDataResultList = AppConstants.APP_STATIC_DATA.getResultList();
        Map<String, Object> countriesMap = appStaticDataResultList.get(0);
        List<Map<String, Object>> countries = (List<Map<String, Object>>) countriesMap.get("countries");

        // An unknown country id falls back to the first country.
        int countryIndex = 0;
        for (int i = 0; i < countries.size(); i++) {
            if (((Long) countries.get(i).get("id")).intValue() == countryId) {
                countryIndex = i;
                break;
            }
        }
        // Each country map must contain a "states" list; without one, states.size() throws.
        List<Map<String, Object>> states = (List<Map<String, Object>>) countries.get(countryIndex).get("states");
        for (int i = 0; i < states.size(); i++) {
            if (((Long) states.get(i).get("id")).intValue() == stateId) {
                state = states.get(i).get("name").toString();
                return state;
            }
        }

        return state;
    }

    /**
     * Walks country → state → city by id. Each missing country or state id silently uses the first
     * entry of its level, so the city is looked up under that fallback and may not be found.
     * Returns the city's "name", or null.
     */
    public static String getCityNameById(Integer countryId, Integer stateId, Integer cityId) {

        String city = null;
        List<Map<String, Object>> appStaticDataResultList = AppConstants.APP_STATIC_DATA.getResultList();
        Map<String, Object> countriesMap = appStaticDataResultList.get(0);
        List<Map<String, Object>> countries = (List<Map<String, Object>>) countriesMap.get("countries");

        // An unknown country or state id falls back to the first entry of its level.
        int countryIndex = 0;
        for (int i = 0; i < countries.size(); i++) {
            if (((Long) countries.get(i).get("id")).intValue() == countryId) {
                countryIndex = i;
                break;
            }
        }
        List<Map<String, Object>> states = (List<Map<String, Object>>) countries.get(countryIndex).get("states");
        int stateIndex = 0;
        for (int i = 0; i < states.size(); i++) {
            if (((Long) states.get(i).get("id")).intValue() == stateId) {
                stateIndex = i;
                break;
            }
        }
        // Each state map must contain a "cities" list.
        List<Map<String, Object>> cities = (List<Map<String, Object>>) states.get(stateIndex).get("cities");
        for (int i = 0; i < cities.size(); i++) {
            if (((Long) cities.get(i).get("id")).intValue() == cityId) {
                city = cities.get(i).get("name").toString();
                return city;
            }
        }
        return city;
    }

    /**
     * Same country → state → city walk with first-entry fallbacks, then searches the city's
     * "pincodes". Unlike the other lookups, the pincode's "name" is itself a number and is
     * returned as an Integer. Returns null when the pincode id is not found.
     */
    public static Integer getPincodeById(Integer countryId, Integer stateId, Integer cityId, Integer pincodeId) {
        Integer pincode = null;
        List<Map<String, Object>> appStaticDataResultList = AppConstants.APP_STATIC_DATA.getResultList();
        Map<String, Object> countriesMap = appStaticDataResultList.get(0);
        List<Map<String, Object>> countries = (List<Map<String, Object>>) countriesMap.get("countries");

        // An unknown country, state or city id falls back to the first entry of its level.
        int countryIndex = 0;
        for (int i = 0; i < countries.size(); i++) {
            if (((Long) countries.get(i).get("id")).intValue() == countryId) {
                countryIndex = i;
                break;
            }
        }
        List<Map<String, Object>> states = (List<Map<String, Object>>) countries.get(countryIndex).get("states");
        int stateIndex = 0;
        for (int i = 0; i < states.size(); i++) {
            if (((Long) states.get(i).get("id")).intValue() == stateId) {
                stateIndex = i;
                break;
            }
        }
        List<Map<String, Object>> cities = (List<Map<String, Object>>) states.get(stateIndex).get("cities");
        int cityIndex = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (((Long) cities.get(i).get("id")).intValue() == cityId) {
                cityIndex = i;
                break;
            }
        }
        List<Map<String, Object>> pincodes = (List<Map<String, Object>>) cities.get(cityIndex).get("pincodes");
        for (int i = 0; i < pincodes.size(); i++) {
            if (((Long) pincodes.get(i).get("id")).intValue() == pincodeId) {
                // The stored "name" must be a Long here; any other type makes the cast throw
                // ClassCastException.
                pincode = ((Long) pincodes.get(i).get("name")).intValue();
                return pincode;
            }
        }

        return pincode;
    }

    /**
     * Merges a server schedule list into the local database. Unknown ids are inserted with
     * syncStatus "Received", together with their device/ad details. Known ids are updated only
     * when the status changed and the local copy is not "Finished". Returns true when a non-empty
     * list was processed, and false for a null or empty list or any exception.
     */
    public static boolean saveClientAdScheduleListWithDaadVOInLocalDB(Context context, List<ClientAdSchedule> cadList) {
        try {
            if (cadList != null && cadList.size() > 0) {
                AppDatabaseInstance appDatabaseInstance = AppDatabaseInstance.getAppDatabaseInstance(context);
                List<ClientAdSchedule> cadForInsertList = new ArrayList<>(cadList.size());
                List<ClientAdSchedule> cadForUpdateList = new ArrayList<>(cadList.size());
                // The client id comes from "PlayerClientStaff"/"id" and is -1 when no client is
                // stored, in which case the local list is usually empty and every schedule is
                // inserted.
                Integer clientId = getSharedPrefIntValue(context,"PlayerClientStaff","id");
                boolean isClientAdScheudleAdded = false;

                // Only schedules returned by this query count as already present; an id outside
                // this list is treated as new and goes to the insert list.
                List<ClientAdSchedule> listClientAdScheduleByClientId = appDatabaseInstance.clientAdScheduleDao().loadActiveClientAdScheduleByClientId(clientId);

                for (int i = 0; i < cadList.size(); i++) {
                    isClientAdScheudleAdded = false;
                    //check if the current cad is newly added or needs to be updates
                    if (listClientAdScheduleByClientId != null
                            && listClientAdScheduleByClientId.size() > 0) {
                        for (int k = 0; k < listClientAdScheduleByClientId.size(); k++) {
                            // Comparing longValue() avoids the identity comparison that == would
                            // do on two Long objects.
                            if (listClientAdScheduleByClientId.get(k).getId().longValue() == cadList.get(i).getId().longValue()) {
                                isClientAdScheudleAdded = true;
                                // Example: local "Active", server "Finished" → local set to
                                // "Finished" and queued for update. Local "Finished", server
                                // "Active" → left unchanged. Equal statuses, in any letter case →
                                // no update. In each case the id counts as found, so the schedule
                                // is never inserted again.
                                if (!listClientAdScheduleByClientId.get(k).getStatus().equalsIgnoreCase(cadList.get(i).getStatus())
                                    && !listClientAdScheduleByClientId.get(k).getStatus().equalsIgnoreCase("Finished")) {
                                    listClientAdScheduleByClientId.get(k).setStatus(cadList.get(i).getStatus());
                                    cadForUpdateList.add(listClientAdScheduleByClientId.get(k));
                                    break;
                                }
                                break;
                            }
                        }
                    }
                    // Only schedules without a matching local id reach the insert list; the
                    // incoming object itself is modified and inserted.
                    if (!isClientAdScheudleAdded) {
                        cadList.get(i).setSyncStatus("Received");
                        cadForInsertList.add(cadList.get(i));
                    }
                }
                // Schedules are inserted before their details, and each details row is inserted
                // only when the lookup finds none (null or id <= 0), so re-sent schedules do not
                // create duplicate details.
                if (cadForInsertList.size() > 0) {
                    appDatabaseInstance.clientAdScheduleDao().insertClientAdSchedule(cadForInsertList);
                    List<DeviceAndAdDetailsVO> deviceAndAdDetailsVOList = new ArrayList<DeviceAndAdDetailsVO>(cadList.size());
                    for (ClientAdSchedule cas : cadForInsertList) {
                        DeviceAndAdDetailsVO dvo = appDatabaseInstance.clientAdScheduleDao().loadDaadVOForSelectedClientAdSchedule(cas.getId());
                        // A null result or an id <= 0 both mean that no details row is stored yet
                        // for this schedule.
                        if (dvo == null || dvo.getId() <= 0) {
                            deviceAndAdDetailsVOList.add(cas.getDeviceAndAdDetailsVO());
                        }
                    }
                    if (deviceAndAdDetailsVOList.size() > 0) {
                        appDatabaseInstance.clientAdScheduleDao().insertDaadVO(deviceAndAdDetailsVOList);
                    }
                }
                // Updates carry the local rows with the server status copied in, so other local
                // fields are kept.
                if (cadForUpdateList.size() > 0) {
                    appDatabaseInstance.clientAdScheduleDao().updateClientAdSchedule(cadForUpdateList);
                }
                // true means the merge ran without exception, not that anything was inserted or
                // updated.
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while comparing local and remote CAS >>>> ", e);
        }
        return false;
    }
    /**
     * Adds "file name → absolute path" for each readable entry in the ads folder. For example,
     * "<folder>/a.mp4" becomes key "a.mp4". Keys already in the map are overwritten with the new
     * path.
     */
    public static void loadLocalFilePath(ConcurrentMap<String, String> playVidFilePathMap) {
        File localVidFiles = new File(AppConstants.PHONE_VID_ADS_FOLDER_PATH);
        if (localVidFiles.exists() && localVidFiles.listFiles().length > 0) {
            File[] files = localVidFiles.listFiles();
            for (int i = 0; i < localVidFiles.list().length; i++) {
                if (files[i].canRead()) {
                    // The key is the text after the last "/", so two files with the same name
                    // cannot both be kept; the later one in listing order wins.
                    playVidFilePathMap.put(files[i].getAbsolutePath().substring(files[i].getAbsolutePath().lastIndexOf("/")+1),files[i].getAbsolutePath());
                }
            }
        }
    }

    /**
     * Planned plays = weekly repeat count × number of selected weekdays × plays per hour × hours
     * per day. Example: Mon, Wed and Fri selected, repeat 2, 4 plays per hour, 5 hours → 2 × 3 × 4
     * × 5 = 120. With no weekday selected the result is 0.
     */
    public static int getTotalPlannedAdPlayCount(ClientAdSchedule clientAdSchedule) {

        int totalPlayCount = 0;
        int playInADayCount = 0;
        if (clientAdSchedule.getMon()) {
            playInADayCount += 1;
        }
        if (clientAdSchedule.getTue()) {
            playInADayCount += 1;
        }
        if (clientAdSchedule.getWed()) {
            playInADayCount += 1;
        }
        if (clientAdSchedule.getThu()) {
            playInADayCount += 1;
        }
        if (clientAdSchedule.getFri()) {
            playInADayCount += 1;
        }
        if (clientAdSchedule.getSat()) {
            playInADayCount += 1;
        }
        if (clientAdSchedule.getSun()) {
            playInADayCount += 1;
        }
        // The product is computed in int arithmetic; it is not checked against int overflow.
        totalPlayCount = clientAdSchedule.getWeeklyRepeatCount() * playInADayCount * clientAdSchedule.getAdPlayCountPerHour() * clientAdSchedule.getAdHrDuration();

        return totalPlayCount;
    }

    /**
     * Writes one schedule on the calling thread: update when it has a positive id, insert
     * otherwise. With no network it is first marked "Offline", which is the state
     * saveMultipleClientAdSchedule later resets to "Received". Returns true on every path, even
     * when nothing was written because an argument was null.
     */
    public static boolean saveOrUpdateClientAdScheduleInLocalDB(Context context, ClientAdSchedule clientAdSchedule){

        if (clientAdSchedule != null && context != null) {
            AppDatabaseInstance appDatabaseInstance = AppDatabaseInstance.getAppDatabaseInstance(context);
            // Marks the schedule "Offline" before the write, so the stored row carries it.
            if(NetworkUtil.getConnectivityStatusString(context) == NetworkUtil.TYPE_NOT_CONNECTED){
                clientAdSchedule.setSyncStatus("Offline");
            }
            // A null or non-positive id counts as new and goes to insert.
            if(clientAdSchedule.getId()!= null  && clientAdSchedule.getId() > 0) {
                appDatabaseInstance.clientAdScheduleDao().updateClientAdSchedule(clientAdSchedule);
            }else{
                appDatabaseInstance.clientAdScheduleDao().insertClientAdSchedule(clientAdSchedule);
            }
        }
        return true;
    }

    /**
     * Returns the length of the file's first video track in whole seconds, or 0 when the path is
     * null or empty or the file cannot be read. On any failure the file is also deleted
     * asynchronously, so a broken download is removed as a side effect.
     */
    public static int extractVideoMetaDataAndAdDurInSec(String vidFilePath){
        int videoDuration = 0;
        MediaExtractor mediaExtractor = null;
        try {

            // A null or empty path skips everything and returns 0 without deleting anything.
            if(vidFilePath!= null && !vidFilePath.isEmpty() ){

                File inputFile = new File(vidFilePath);
                mediaExtractor = new MediaExtractor();
                mediaExtractor.setDataSource(inputFile.toString());
                int trackIndex = selectTrack(mediaExtractor);
                if (trackIndex < 0) {
                    // Throwing here sends a file with no video track into the catch block, which
                    // deletes it.
                    throw new RuntimeException("No video track found in " + inputFile);
                }
                mediaExtractor.selectTrack(trackIndex);
                MediaFormat format = mediaExtractor.getTrackFormat(trackIndex);
                // KEY_DURATION is in microseconds; a track without it makes getLong throw, which
                // also leads to deletion.
                long duration = format.getLong(MediaFormat.KEY_DURATION);
                // Integer division truncates. For example, 15,750,000 µs / 1,000,000 = 15 seconds.
                videoDuration = (int) (duration/1000000);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception Video File opening " + e.getMessage());
            // Deletion runs without a context, so if deleting fails too, the file is only logged
            // and no restart is scheduled.
            lockAndDeleteFileFromDirAsync(new File(vidFilePath));
        } finally {
            // The extractor is released on every path, including after a failure.
            if(mediaExtractor != null) {
                mediaExtractor.release();
            }
        }
        return videoDuration;
    }

    /**
     * Returns the index of the first track whose MIME type starts with "video/", or -1 when the
     * file has only audio or other tracks.
     */
    private static int selectTrack(MediaExtractor extractor) {
        // Select the first video track we find, ignore the rest.
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Updates the row when its id is positive and returns that id. Otherwise it inserts and
     * returns the id the DAO gives back for the new row. Runs on the calling thread.
     */
    public static long saveOrUpdateAdPlayDetailsInLocalDB(Context context, AdPlayDetails adPlayDetails ){

        long adPlayDetailsId = 0;

        AppDatabaseInstance appDatabaseInstance = AppDatabaseInstance.getAppDatabaseInstance(context);

        // Any id <= 0 is treated as "not saved yet".
        if(adPlayDetails.getId() > 0) {
            appDatabaseInstance.clientAdScheduleDao().updateAdPlayDetails(adPlayDetails);
            adPlayDetailsId = adPlayDetails.getId();
        }else{
            adPlayDetailsId = appDatabaseInstance.clientAdScheduleDao().insertAdPlayDetails(adPlayDetails);
        }

        return adPlayDetailsId;
    }

    /**
     * Loads the play details of a single schedule for the given report day, given in epoch
     * milliseconds.
     */
    public static List<AdPlayDetails> fetchAdPlayDetailsByDateFromLocalDB(Context context, ClientAdSchedule clientAdSchedule, long reportDateInMilliSec){

        AppDatabaseInstance appDatabaseInstance = AppDatabaseInstance.getAppDatabaseInstance(context);
        return appDatabaseInstance.clientAdScheduleDao().loadAdPlayDetails(clientAdSchedule.getId(), reportDateInMilliSec);
    }

    /**
     * Same as the single-schedule overload, but for many schedule ids in one query.
     */
    public static List<AdPlayDetails> fetchAdPlayDetailsByDateFromLocalDB(Context context, List<Long> clientAdScheduleIdsList, long reportDateInMilliSec){

        AppDatabaseInstance appDatabaseInstance = AppDatabaseInstance.getAppDatabaseInstance(context);
        return appDatabaseInstance.clientAdScheduleDao().loadAdPlayDetailsListByDate(clientAdScheduleIdsList, reportDateInMilliSec);
    }

    /**
     * Builds the list of schedules that may play right now, each with its device/ad details
     * attached. Public devices load schedules by the current instant; other devices load the
     * stored client's schedules. Schedules with no weekday flag always pass. Others must have
     * today's flag set, the current instant inside the start–end range, and the time of day inside
     * their daily window.
     */
    public static List<ClientAdSchedule> fetchClientAdScheduleWithDaadVOFromLocalDB(Context context) {

        AppDatabaseInstance appDatabaseInstance = AppDatabaseInstance.getAppDatabaseInstance(context);
        // The day name comes from the "Asia/Calcutta" wall clock, via the round trip described at
        // getCurrentTimestampStr.
        String day = getDayOfWeekFromTimestamp(getCurrentTimestampStr("yyyy-MM-dd HH:mm:ss", "Asia/Calcutta"));
        List<ClientAdSchedule> cadList = new ArrayList<ClientAdSchedule>();

        String deviceType =    CommonUtility.getSharedPrefStringValue(context, "PlayerDevice", "deviceType");
        Integer clientId = getSharedPrefIntValue(context,"PlayerClientStaff","id");
        List<ClientAdSchedule> cadListTemp = null;
        long currDate = new Date().getTime();
        // An unset deviceType reads as "", which takes the client-id branch; the getter never
        // returns null, so equalsIgnoreCase is called on a non-null value.
        if(deviceType.equalsIgnoreCase("Public")){
            cadListTemp = appDatabaseInstance.clientAdScheduleDao().loadActiveClientAdScheduleForGivenTimestamp(currDate);
        }else{
            cadListTemp = appDatabaseInstance.clientAdScheduleDao().loadActiveClientAdScheduleByClientId(clientId);
        }
        // With no stored schedules the empty list is returned, and validateLocalFileFromLocalDB
        // then queues nothing.
        if ( cadListTemp!=null && cadListTemp.size()>0) {

            // Milliseconds since "Asia/Calcutta" midnight, because getDateWithoutTime truncates in
            // that zone. For example, 14:30 there → 14.5 × 3,600,000 = 52,200,000.
            long timeSinceMidnight = currDate - (getDateWithoutTime(new Date()).getTime());
            long adFromTime = 0l;
            long adToTime = 0l;
            for (ClientAdSchedule cas : cadListTemp) {

                Timestamp adEndDt = cas.getAdEndDt();
                Timestamp adStartDt = cas.getAdStartDt();

                // A schedule with no weekday selected skips every time check and is always
                // playable.
                if (cas.getSat() || cas.getFri() || cas.getThu() || cas.getWed() || cas.getTue() || cas.getMon() || cas.getSun()) {
                    // The daily window is the time of day of the start and end stamps. Example:
                    // start 09:00, end 18:00 → 32,400,000 to 64,800,000 ms, so 14:30 (52,200,000)
                    // passes. The check is from <= now <= to, so a window whose end time of day is
                    // earlier than its start time of day never matches.
                    adFromTime = (adStartDt.getTime() - getDateWithoutTime(adStartDt).getTime());
                    adToTime = adEndDt.getTime() - getDateWithoutTime(adEndDt).getTime();
                } else {
                    cas.setDeviceAndAdDetailsVO(appDatabaseInstance.clientAdScheduleDao().loadDaadVOForSelectedClientAdSchedule(cas.getId()));
                    cadList.add(cas);
                    continue;
                }
                // Only today's case runs. The seven cases differ only in which weekday flag they
                // test.
                switch (day) {
                    case "sun":
                        // Today's flag, then the full start/end date range, then the daily time
                        // window; only a schedule passing all of these gets its details loaded and
                        // added.
                        if (cas.getSun() && adStartDt.getTime() <= currDate && adEndDt.getTime() >= currDate
                                && adFromTime <= timeSinceMidnight
                                && adToTime >= timeSinceMidnight) {
                            cas.setDeviceAndAdDetailsVO(appDatabaseInstance.clientAdScheduleDao().loadDaadVOForSelectedClientAdSchedule(cas.getId()));
                            cadList.add(cas);
                        }
                        break;
                    case "mon":
                        if (cas.getMon() && adStartDt.getTime() <= currDate && adEndDt.getTime() >= currDate
                                && adFromTime <= timeSinceMidnight
                                && adToTime >= timeSinceMidnight) {
                            cas.setDeviceAndAdDetailsVO(appDatabaseInstance.clientAdScheduleDao().loadDaadVOForSelectedClientAdSchedule(cas.getId()));
                            cadList.add(cas);
                        }
                        break;
                    case "tue":
                        if (cas.getTue() && adStartDt.getTime() <= currDate && adEndDt.getTime() >= currDate
                                && adFromTime <= timeSinceMidnight
                                && adToTime >= timeSinceMidnight) {
                            cas.setDeviceAndAdDetailsVO(appDatabaseInstance.clientAdScheduleDao().loadDaadVOForSelectedClientAdSchedule(cas.getId()));
                            cadList.add(cas);
                        }
                        break;
                    case "wed":
                        if (cas.getWed() && adStartDt.getTime() <= currDate && adEndDt.getTime() >= currDate
                                && adFromTime <= timeSinceMidnight
                                && adToTime >= timeSinceMidnight) {
                            cas.setDeviceAndAdDetailsVO(appDatabaseInstance.clientAdScheduleDao().loadDaadVOForSelectedClientAdSchedule(cas.getId()));
                            cadList.add(cas);
                        }
                        break;
                    case "thu":
                        if (cas.getThu() && adStartDt.getTime() <= currDate && adEndDt.getTime() >= currDate
                                && adFromTime <= timeSinceMidnight
                                && adToTime >= timeSinceMidnight) {
                            cas.setDeviceAndAdDetailsVO(appDatabaseInstance.clientAdScheduleDao().loadDaadVOForSelectedClientAdSchedule(cas.getId()));
                            cadList.add(cas);
                        }
                        break;
                    case "fri":
                        if (cas.getFri() && adStartDt.getTime() <= currDate && adEndDt.getTime() >= currDate
                                && adFromTime <= timeSinceMidnight
                                && adToTime >= timeSinceMidnight) {
                            cas.setDeviceAndAdDetailsVO(appDatabaseInstance.clientAdScheduleDao().loadDaadVOForSelectedClientAdSchedule(cas.getId()));
                            cadList.add(cas);
                        }
                        break;
                    case "sat":
                        if (cas.getSat() && adStartDt.getTime() <= currDate && adEndDt.getTime() >= currDate
                                && adFromTime <= timeSinceMidnight
                                && adToTime >= timeSinceMidnight) {
                            cas.setDeviceAndAdDetailsVO(appDatabaseInstance.clientAdScheduleDao().loadDaadVOForSelectedClientAdSchedule(cas.getId()));
                            cadList.add(cas);
                        }
                        break;
                }
            }
        }
        return cadList;

    }

    /**
     * Returns true when the path already exists, even as a plain file, or when mkdirs succeeds.
     * Returns false only when creation fails.
     */
    public static boolean createDirIfNotExists(String folderPath) {
        boolean isFolderCreated = false;
        File file = new File(folderPath);

        // mkdirs also creates any missing parent folders.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.d(TAG, "Problem creating editedVids folder");
                isFolderCreated = false;
            }else {
                isFolderCreated = true;
            }
        }else {
            isFolderCreated = true;
        }
        return isFolderCreated;
    }

    /**
     * Returns the absolute paths of the regular files in the ads folder as keys with null values.
     * The callers here use it only as a set, through containsKey and keySet. A missing folder
     * gives an empty map.
     */
    public static Map<String, String> loadLocalVidFiles() {

        File localVidFiles = new File(AppConstants.PHONE_VID_ADS_FOLDER_PATH);
        Map<String, String> fileMap = new HashMap<String, String>();
        File[] files = localVidFiles.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    // The key is the full absolute path, so callers must build full paths before
                    // checking membership.
                    fileMap.put(file.getAbsolutePath(), null);
                }
            }
        }
        return fileMap;
    }

    /**
     * Asks for every permission in AppConstants.REQUEST_ALL_PERMISSIONS when any is missing. The
     * answer comes back asynchronously to the activity's permission result callback with request
     * code 116.
     */
    public static void requestMultiplePermissions(Activity activity) {

            if (!hasPermissions(activity)) {
                ActivityCompat.requestPermissions(activity,
                        AppConstants.REQUEST_ALL_PERMISSIONS,
                        116);
            }

    }

    /**
     * True when every listed permission is granted. A null context or a null list also returns
     * true, because there is nothing to check; the first denied permission returns false.
     */
    public static boolean hasPermissions(Context context) {

        // Both null guards lead to the final true, not to false.
        if (context != null  && AppConstants.REQUEST_ALL_PERMISSIONS != null) {
            for (String permission : AppConstants.REQUEST_ALL_PERMISSIONS) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Matches each schedule playable now against the files on disk. A file that exists and is
     * readable is queued in VideoPlayerActivity.playVidFilePathMap with its schedule. An
     * unreadable one is deleted. A missing one has its URL returned, with an empty value, for
     * downloading. Afterwards the player is started when it is idle and the queue is not empty.
     */
    public static ConcurrentHashMap<String, String> validateLocalFileFromLocalDB(Context context, Map<String, String> localFileMap){

        ConcurrentHashMap<String, String> serverFileMap = new ConcurrentHashMap<>();
        DeviceAndAdDetailsVO daadVO;
        String fileName;
        File file;
        String publishedCdnUrl;
        String vidFilePath =null;
        AppDatabaseInstance appDatabaseInstance = AppDatabaseInstance.getAppDatabaseInstance(context);

        // The set of schedules depends on the current time and day, so the same database can give
        // different results from one call to the next.
        List<ClientAdSchedule> cadList = fetchClientAdScheduleWithDaadVOFromLocalDB(context);

        //Check the locally stored schedules against local files.
        for(int i = 0; i< cadList.size(); i++){
            daadVO = appDatabaseInstance.clientAdScheduleDao().loadDaadVOForSelectedClientAdSchedule((cadList.get(i).getId()));

            //If DAADVO is null or publishedCDN URl is null/blank just continue to next object of cadList.
            if(daadVO==null || daadVO.getPublishedCdnUrl()==null || daadVO.getPublishedCdnUrl().isEmpty() ){
                // Schedules without details or without a published URL have no file, so they are
                // neither queued nor downloaded.
                continue;
            }
            //Get the filename from Published CDN URL.
            publishedCdnUrl = daadVO.getPublishedCdnUrl();
            // The file name is the URL's last "/" segment (File.separator is "/" on Android). For
            // example, a URL ending "/ads/x.mp4" maps to "<folder>/x.mp4".
            fileName = publishedCdnUrl.substring(publishedCdnUrl.lastIndexOf(File.separator)+1);
            vidFilePath = AppConstants.PHONE_VID_ADS_FOLDER_PATH+File.separator+fileName;

            // The map's keys are absolute paths from loadLocalVidFiles, which is why the full
            // folder path is built before this check.
            if (localFileMap.containsKey(vidFilePath)) {

                    file = new File(vidFilePath);

                    //Queue readable files that are not queued for playback yet.
                    if(!VideoPlayerActivity.playVidFilePathMap.containsKey(vidFilePath) && file.canRead() ){
                        // Queue entries already present keep their schedule object; the map is not
                        // refreshed for them.
                        VideoPlayerActivity.playVidFilePathMap.put(vidFilePath, cadList.get(i));
                    }
                    // The context is passed so that, if deletion fails, the path is recorded and
                    // the app restarts.
                    if (!file.canRead()) {
                        lockAndDeleteFileFromDirAsync(file, context);
                    }

            }else{
                //If CDN url contains not empty value and file doesn't exists locally add it serverFileMap to be downloaded
                serverFileMap.put(publishedCdnUrl, "");
            }
        }

        // NEW_TASK is needed because the context may not be an Activity, as when this runs from a
        // network callback.
        if (!VideoPlayerActivity.isVideoRunning) {
            if (VideoPlayerActivity.playVidFilePathMap.size() > 0 ) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("startPlayer", true);
                // Each MainActivity start in this class uses the same "startPlayer" extra and
                // NEW_TASK flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        return serverFileMap;
    }

    /**
     * Syncs filler videos with the server key list. Fillers already on disk are queued, missing
     * keys are handed to FileDownloader, and local "pub_filler" files the server no longer lists
     * are unqueued and deleted. With a null list all of this is skipped. The player is then
     * started if it is not running.
     */
    public static void downloadFillerAdsIfDoesNotExists(final Context context, List<String> serverFillerFileKeys) {

        Map<String, String> localFileMap = CommonUtility.loadLocalVidFiles();
        String vidFilePath;
        String fileName;
        List<String> fillerFileKeys_tbd = null;

        // A non-null list must also be non-empty, because the cleanup below reads element 0;
        // getFillerAds passes null instead of an empty list.
        if(serverFillerFileKeys != null) {

            fillerFileKeys_tbd =new ArrayList<String>();

            for ( int i =0;i<serverFillerFileKeys.size();i++) {
                vidFilePath = serverFillerFileKeys.get(i);
                // Only the key's last segment is used, so two keys with the same file name under
                // different prefixes map to one local file.
                fileName = vidFilePath.substring(vidFilePath.lastIndexOf(File.separator)+1);
                vidFilePath = AppConstants.PHONE_VID_ADS_FOLDER_PATH+File.separator+fileName;
                if (localFileMap.containsKey(vidFilePath)) {
                    //Queue the local filler if it is not queued for playback yet.
                    if(!VideoPlayerActivity.playVidFilePathMap.containsKey(vidFilePath)){
                        // Fillers are queued with a placeholder schedule that has only status
                        // "Active", with no id or details, unlike the real schedules queued by
                        // validateLocalFileFromLocalDB.
                        ClientAdSchedule clientAdSchedule = new ClientAdSchedule();
                        clientAdSchedule.setStatus("Active");
                        VideoPlayerActivity.playVidFilePathMap.put(vidFilePath, clientAdSchedule);
                    }
                } else {
                    //Filler doesn't exist locally, so its server key is queued for download.
                    fillerFileKeys_tbd.add(serverFillerFileKeys.get(i));
                }
            }

            // These static fields are also written right before the download calls in
            // loadDeviceCASByDateFromServerSaveAndDownload, so the last writer decides their
            // values.
            FileDownloader.syncAction = false;
            FileDownloader.context = context;
             FileDownloader.downloadFile(fillerFileKeys_tbd,AppConstants.PHONE_VID_ADS_FOLDER_PATH);

            //Delete local filler files that are no longer listed by the server
            Set<String> setUrl = localFileMap.keySet();
            // The key set is a view of localFileMap; the loop only reads it and never removes from
            // it.
            Iterator i = setUrl.iterator();
            File file = null;
            // The common prefix is taken from the first key, up to its last "/". Example: first
            // key "fillers/pub_filler_1.mp4" → "fillers". A local "<folder>/pub_filler_2.mp4" is
            // then checked as "fillers/pub_filler_2.mp4" and, when that key is absent, removed.
            String commonAWSBucketPathKey = serverFillerFileKeys.get(0).substring(0,serverFillerFileKeys.get(0).lastIndexOf(File.separator));
            while (i.hasNext()) {

                vidFilePath = i.next().toString();
                fileName = vidFilePath.substring(vidFilePath.lastIndexOf(File.separator)+1);
                // Rebuilding the server key assumes all filler keys share the first key's prefix;
                // a key under another prefix never matches a local file.
                fileName = commonAWSBucketPathKey+File.separator +  fileName;
                file = new File(vidFilePath);

                // Only files whose names start with "pub_filler" can be removed here; regular ad
                // files are never touched by this cleanup.
                if(vidFilePath.substring(vidFilePath.lastIndexOf(File.separator)+1).startsWith("pub_filler") && !serverFillerFileKeys.contains(fileName) ){

                    //Delete unused files from main player queue
                    if(VideoPlayerActivity.playVidFilePathMap.containsKey(vidFilePath)){
                        // The file is taken out of the queue before its deletion is started, so
                        // the queue does not keep a path that is about to be deleted.
                        VideoPlayerActivity.playVidFilePathMap.remove(vidFilePath);
                    }

                    //Delete unused files from file system.
                    CommonUtility.lockAndDeleteFileFromDirAsync(file, context);
                }

            }
        }

        // Unlike validateLocalFileFromLocalDB, this starts the player even when the queue is
        // empty.
        if (!VideoPlayerActivity.isVideoRunning) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("startPlayer", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
        }
    }

    /**
     * Sends the schedule ids and the new status to the server. The outcome is only logged; no
     * local rows change and the caller gets no result.
     */
    public static void updateClientAdScheduleStatus(final Context context, List<Long> deletedClientAdScheudleIdList, String status){

        final String authToken = getSharedPrefStringValue(context,"PlayerClientStaff","authToken");
        // Uses the authToken from "PlayerClientStaff", which is "" when no one is logged in.
        RestApiClientConfig.getRestApiClient().updateClientAdScheduleStatus(authToken,deletedClientAdScheudleIdList, status).enqueue(new Callback<ApiCallResponse<List<Long>>>() {
            @Override
            public void onResponse(Call<ApiCallResponse<List<Long>>> call, Response<ApiCallResponse<List<Long>>> response) {
                if(response.isSuccessful()){
                    if (response.body().getSuccess() == 1) {
                        if(response.body().getResultList()!=null && response.body().getResultList().size()>0) {
                            Log.i(TAG, response.body().getResultList().toString());
                        }
                    }
                }else{
                    Log.d(TAG,response.raw().toString());
                }
            }

            @Override
            public void onFailure(Call<ApiCallResponse<List<Long>>> call, Throwable t) {
                Log.e(TAG,"updateClientAdScheduleStatus Call Failed", t);
            }
        });
    }


    /**
     * Logs the device in again using the stored deviceId and client id. Both must be positive,
     * otherwise only a toast is shown. On a single successful result the returned staff is saved,
     * the global user type becomes "Client", and the player is started if idle.
     */
    public static void deviceLogin(final Context context) {

        // The getter's -1 default fails this > 0 test, so an unregistered device or client never
        // reaches the server.
        if (CommonUtility.getSharedPrefIntValue(context, "PlayerDevice", "deviceId") > 0
                 && CommonUtility.getSharedPrefIntValue(context, "PlayerClientStaff", "id") > 0) {

            Device device = new Device();
            device.setId(CommonUtility.getSharedPrefIntValue(context, "PlayerDevice", "deviceId"));
            // The token is prefixed with "vs-device"; an unset token gives just "vs-device".
            device.setAppInstanceToken("vs-device"+CommonUtility.getSharedPrefStringValue(context, "PlayerDevice", "appInstanceToken"));
            Integer clientId = CommonUtility.getSharedPrefIntValue(context, "PlayerClientStaff", "id");

            RestApiClientConfig.getRestApiClient().deviceLogin(clientId, device).enqueue(new Callback<ApiCallResponse<ClientStaff>>() {
                @Override
                public void onResponse(Call<ApiCallResponse<ClientStaff>> call, Response<ApiCallResponse<ClientStaff>> response) {

                    // Exactly one result is required; zero or several results are treated like a
                    // failed login.
                    if (response.isSuccessful() && response.body().getResultList() != null && response.body().getResultList().size() == 1) {
                        Log.i(TAG, response.body().getResultList().toString());
                        ClientStaff clientStaff = response.body().getResultList().get(0);
                        if (response.body().getSuccess() == 1) {
                            int clientStaffId = CommonUtility.getSharedPrefIntValue(context, "PlayerClientStaff", "id");
                            // Saving happens only when the stored "id" equals the returned client
                            // id, or is -1; a different stored client is left in place.
                            if(clientStaffId == -1 || clientStaffId == clientStaff.getClientId()) {
                                CommonUtility.saveClientStaffInSharedPrefFile(context, "PlayerClientStaff", clientStaff);
                                MyGlobalApplicationContext.currentLoggedInUserType = "Client";
                                if (!VideoPlayerActivity.isVideoRunning) {
                                    Intent intent = new Intent(context, MainActivity.class);
                                    intent.putExtra("startPlayer", true);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }
                        }
                        // success == 0 is only logged; no stored data changes.
                        if (response.body().getSuccess() == 0) {
                            Log.w(TAG, "Auto deviceLogin re-trial login fail.");
                        }
                    } else {
                        Log.w(TAG, "Auto deviceLogin re-trial login fail.");
                    }
                }

                @Override
                public void onFailure(Call<ApiCallResponse<ClientStaff>> call, Throwable t) {
                    Log.e(TAG, "Error while auto deviceLogin re-trial.", t);
                }
            });
        } else {
            showToastMesssage(context, "Either Device or Client not registered.");
        }
    }

    /**
     * Uploads a list of schedules together. On success == 1 it clears
     * MyGlobalApplicationContext.networkDisconnectionTimestamp, marks every schedule "Received"
     * and writes them back locally. Other outcomes are logged, and the rows keep their status for
     * a later attempt.
     */
    public static void saveMultipleClientAdSchedule(final Context context, final List<ClientAdSchedule> clientAdScheduleList){

        final String authToken = getSharedPrefStringValue(context,"PlayerClientStaff","authToken");
        RestApiClientConfig.getRestApiClient().addMultipleClientAdSchedule(authToken,clientAdScheduleList).enqueue(new Callback<ApiCallResponse<ClientAdSchedule>>() {
            @Override
            public void onResponse(Call<ApiCallResponse<ClientAdSchedule>> call, Response<ApiCallResponse<ClientAdSchedule>> response) {
                if(response.isSuccessful()){
                    Log.i(TAG,response.body().toString());
                    if(response.body().getSuccess() == 1){
                        // Cleared only after the server accepted the batch.
                        MyGlobalApplicationContext.networkDisconnectionTimestamp = null;
                        for(int i =0 ;i< clientAdScheduleList.size();i++){
                            // The same objects that were sent are marked and saved, so their ids
                            // must match local rows for the update to take effect.
                            clientAdScheduleList.get(i).setSyncStatus("Received");
                        }
                        AppDatabaseInstance appDatabaseInstance = AppDatabaseInstance.getAppDatabaseInstance(context);
                        appDatabaseInstance.clientAdScheduleDao().updateClientAdSchedule(clientAdScheduleList);
                    }
                }else{
                    Log.e(TAG,response.errorBody().toString());
                }
            }
            @Override
            public void onFailure(Call<ApiCallResponse<ClientAdSchedule>> call, Throwable t) {
                Log.e(TAG,"Error while saving offline ad schedule saveMultipleClientAdSchedule().", t);
            }
        });
    }

    /**
     * Uploads play log rows. When the server accepts them, their local status becomes "Pushed" and
     * the DAO cleanup for "Pushed" rows runs with 100 as its second argument. Rows the server did
     * not accept stay unchanged locally.
     */
    public static void saveMultipleAdPlayDetailsLogAndDeleteFromLocal(final Context context, final List<AdPlayDetailsLog> adPlayDetailsLogList){

        final String authToken = getSharedPrefStringValue(context,"PlayerClientStaff","authToken");
        RestApiClientConfig.getRestApiClient().addMultipleAdPlayDetailsLog(authToken,adPlayDetailsLogList).enqueue(new Callback<ApiCallResponse<AdPlayDetailsLog>>() {
            @Override
            public void onResponse(Call<ApiCallResponse<AdPlayDetailsLog>> call, Response<ApiCallResponse<AdPlayDetailsLog>> response) {
                if(response.isSuccessful()){
                    Log.i(TAG,response.body().toString());
                    if(response.body().getSuccess() == 1){
                        // The ids come from the list that was sent, not from the response, so only
                        // rows in this batch are marked.
                        List<Long> listDelIds = new ArrayList<>(adPlayDetailsLogList.size());
                        for(int i =0 ;i< adPlayDetailsLogList.size();i++){
                            listDelIds.add(adPlayDetailsLogList.get(i).getId());
                        }
                        Log.d(TAG,"Saved Rows to remote server .. saved Ids >>>>  "+ listDelIds.toString());
                        AppDatabaseInstance appDatabaseInstance = AppDatabaseInstance.getAppDatabaseInstance(context);
                        // Marking comes before the cleanup, so the rows just sent are already
                        // "Pushed" when the cleanup runs.
                        appDatabaseInstance.clientAdScheduleDao().updateStatusAdPlayDetailsLog("Pushed",listDelIds);
                        Log.d(TAG,"Saved PUSHED status to local DB ..  >>>>" );
                        // Deletion is limited to rows already marked "Pushed"; unsent rows are
                        // never removed here.
                        appDatabaseInstance.clientAdScheduleDao().deleteAdPlayDetailsLogOldData("Pushed",100);
                        Log.d(TAG,"Deleted Rows from local DB .. >>>>  ");
                    }
                }else{
                    Log.e(TAG,response.errorBody().toString());
                }
            }
            @Override
            public void onFailure(Call<ApiCallResponse<AdPlayDetailsLog>> call, Throwable t) {
                Log.e(TAG,"Error while saving remote saveMultipleAdPlayDetailsLog().", t);
            }
        });
    }

    /**
     * Fetches the device's schedules for the given date and type, merges a non-empty result into
     * the database, and then reconciles files and playback. Reconciling runs after a network
     * failure as well, so the device keeps playing from its stored schedules while offline.
     */
    public static void loadDeviceCASByDateFromServerSaveAndDownload(final Context context,String deviceSysDate){

        int deviceId = CommonUtility.getSharedPrefIntValue(context, "PlayerDevice", "deviceId");
        String authToken = CommonUtility.getSharedPrefStringValue(context, "PlayerClientStaff", "authToken");
        String deviceType = CommonUtility.getSharedPrefStringValue(context, "PlayerDevice", "deviceType");

        // The request uses the stored deviceId, authToken and deviceType, which read -1, "" and ""
        // when unset.
        RestApiClientConfig.getRestApiClient().fetchCASWithDAAdDetailsByDeviceId(authToken,deviceId, deviceSysDate, deviceType).enqueue(new Callback<ApiCallResponse<ClientAdSchedule>>() {
            @Override
            public void onResponse(Call<ApiCallResponse<ClientAdSchedule>> call, Response<ApiCallResponse<ClientAdSchedule>> response) {
                if(response.isSuccessful()){

                    // Only a successful, non-empty list is merged; otherwise the stored schedules
                    // are used unchanged.
                    if (response.body().getSuccess() == 1 && response.body().getResultList() != null && response.body().getResultList().size()>0) {
                        Log.i(TAG,response.body().getResultList().toString());
                        List <ClientAdSchedule> clientAdScheduleList = response.body().getResultList();

                        Log.d(TAG, "Loaded "+clientAdScheduleList.size()+" Ad(s) from the server.");
                        //Save CAS data to local db
                        saveClientAdScheduleListWithDaadVOInLocalDB(context, clientAdScheduleList);

                    }
                }else{
                    Log.d(TAG,response.raw().toString());
                }

                //Compare local files with the locally stored schedules.
                Map<String, String> localFileMap = CommonUtility.loadLocalVidFiles();
                // Reconciling runs in every response case, including HTTP errors.
                ConcurrentHashMap<String, String> serverFileMap = validateLocalFileFromLocalDB(context,localFileMap);
                // This is decided before any downloads finish, so the toast can appear while files
                // are still arriving.
                if (VideoPlayerActivity.playVidFilePathMap.size() == 0) {
                    CommonUtility.showToastMesssage(context, "No Ads to Play");
                }
                if (serverFileMap.size() > 0) {
                    //Download the ad files missing locally
                    FileDownloader.syncAction = false;
                    // The download list is the URL key set returned by
                    // validateLocalFileFromLocalDB, each a schedule file missing on disk.
                    FileDownloader.context = context;
                    FileDownloader.downloadFile(new ArrayList<String>(serverFileMap.keySet()), AppConstants.PHONE_VID_ADS_FOLDER_PATH);
                }

                // Reached after validateLocalFileFromLocalDB, which may already have started the
                // player. The isVideoRunning check is repeated before starting it again.
                if (VideoPlayerActivity.playVidFilePathMap.size() > 0) {
                    if (!VideoPlayerActivity.isVideoRunning) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("startPlayer", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiCallResponse<ClientAdSchedule>> call, Throwable t) {
                // On failure nothing is merged; the code below uses whatever schedules are already
                // stored.
                Log.e(TAG, "loadDeviceCASByDateFromServerSaveAndDownload Call Failed", t);
                //Compare local files with the locally stored schedules.
                Map<String, String> localFileMap = CommonUtility.loadLocalVidFiles();
                ConcurrentHashMap<String, String> serverFileMap = validateLocalFileFromLocalDB(context,localFileMap);
                if (VideoPlayerActivity.playVidFilePathMap.size() == 0) {
                    CommonUtility.showToastMesssage(context, "No Ads to Play");
                }
                if (serverFileMap.size() > 0) {
                    //Download the ad files missing locally
                    FileDownloader.syncAction = false;
                    FileDownloader.context = context;
                    FileDownloader.downloadFile(new ArrayList<String>(serverFileMap.keySet()), AppConstants.PHONE_VID_ADS_FOLDER_PATH);
                }

                if (VideoPlayerActivity.playVidFilePathMap.size() > 0) {
                    if (!VideoPlayerActivity.isVideoRunning) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("startPlayer", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Uploads one schedule and only logs the outcome. Nothing changes locally, and a network
     * failure is also shown as a toast.
     */
    public static void saveClientAdSchedule(final Context context, final ClientAdSchedule clientAdSchedule){

        final String authToken = getSharedPrefStringValue(context,"PlayerClientStaff","authToken");
        RestApiClientConfig.getRestApiClient().addClientAdSchedule(authToken,clientAdSchedule).enqueue(new Callback<ApiCallResponse<ClientAdSchedule>>() {
            @Override
            public void onResponse(Call<ApiCallResponse<ClientAdSchedule>> call, Response<ApiCallResponse<ClientAdSchedule>> response) {
                if(response.isSuccessful()){
                    Log.i(TAG,response.body().getResultList().toString());
                    if(response.body().getSuccess() == 1){
                        Log.d(TAG,response.raw().toString());
                    }
                }else{
                    Log.d(TAG,"Error while saving Client Ad Scheudle");
                }
            }
            @Override
            public void onFailure(Call<ApiCallResponse<ClientAdSchedule>> call, Throwable t) {
                Log.e(TAG,"saveClientAdSchedule Call Failed", t);
                showToastMesssage(context,t.getMessage());
            }
        });
    }

    /**
     * Fetches the server copy of a queued schedule. When its status differs and the local one is
     * not "Finished", the file is removed from the play queue, the new status is saved locally,
     * and the file is deleted. In every success == 1 case the local schedule is then sent back to
     * the server.
     */
    public static void fetchClientAdScheduleById(final Context context, final ClientAdSchedule cas, final String filePath){

        final String authToken = getSharedPrefStringValue(context,"PlayerClientStaff","authToken");
        RestApiClientConfig.getRestApiClient().fetchClientAdScheduleById(authToken,cas.getId()).enqueue(new Callback<ApiCallResponse<ClientAdSchedule>>() {
            @Override
            public void onResponse(Call<ApiCallResponse<ClientAdSchedule>> call, Response<ApiCallResponse<ClientAdSchedule>> response) {
                if(response.isSuccessful()){
                    Log.i(TAG,response.raw().toString());
                    if(response.body().getSuccess() == 1 && response.body().getResultList()!=null && response.body().getResultList().size()>0){
                        Log.d(TAG,response.raw().toString());
                        ClientAdSchedule clientAdSchedule = response.body().getResultList().get(0);
                        // Example: local "Active", server "Finished" → the queue entry at filePath
                        // is dropped, the local row becomes "Finished" and the file is deleted.
                        // Local "Finished" → nothing changes, whatever the server says.
                        if (!clientAdSchedule.getStatus().equalsIgnoreCase(cas.getStatus()) && !cas.getStatus().equalsIgnoreCase("Finished")) {
                            VideoPlayerActivity.playVidFilePathMap.remove(filePath);
                            cas.setStatus(clientAdSchedule.getStatus());
                            CommonUtility.saveOrUpdateClientAdScheduleInLocalDB(context, cas);
                            CommonUtility.lockAndDeleteFileFromDirAsync(new File(filePath), context);
                        }
                        // Runs even when nothing changed, so the server receives the local copy,
                        // with any status just applied, on every successful fetch.
                        CommonUtility.saveClientAdSchedule(context, cas);
                    }
                }else{
                    Log.d(TAG,"Error while saving Client Ad Scheudle");
                }
            }
            @Override
            public void onFailure(Call<ApiCallResponse<ClientAdSchedule>> call, Throwable t) {
                Log.e(TAG,"saveClientAdSchedule Call Failed", t);
            }
        });
    }

    /**
     * Returns midnight of the given instant's day on the "Asia/Calcutta" clock.
     * fetchClientAdScheduleWithDaadVOFromLocalDB subtracts it from timestamps to get the time of
     * day in that zone. Example: 02:00 there maps to 00:00 of the same day there.
     */
    public static java.util.Date getDateWithoutTime(Date date){
        // The zone is fixed here, so the result does not depend on the device's own zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Calcutta"));
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Same truncation to midnight, but in the device's default zone and returned as a Timestamp.
     * It differs from getDateWithoutTime whenever the device zone is not "Asia/Calcutta".
     */
    public static java.sql.Timestamp getTimestampWithoutTime(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return new Timestamp(calendar.getTime().getTime());
    }
}
