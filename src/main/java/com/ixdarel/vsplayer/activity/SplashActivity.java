/*
 * Prepares the player each time it launches, then hands off to the login screen. onCreate deletes
 * ad files queued in shared preferences for deletion. If the stored block flag is 1, it stops the
 * ad sync timer and closes the running video screen. It empties or creates the temporary ad
 * folder, creates the ad folder, and stores the Firebase instance token once. It then refreshes
 * static device data, checks for an app update, requests permissions, and posts StartLoginRunnable
 * to run two seconds later; that runnable opens LoginActivity, restarts the ad sync job when auto
 * launch is on, and finishes the splash screen.
 */
package com.ixdarel.vsplayer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixdarel.vsplayer.R;
import com.ixdarel.vsplayer.service.AdSyncJobSchedulerService;
import com.ixdarel.vsplayer.util.AppConstants;
import com.ixdarel.vsplayer.util.CommonUtility;

import java.io.File;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        // Delete the ad files queued for deletion
        // Once finished, clear that field
        String fileStrToBeDeleted = CommonUtility.getSharedPrefStringValue(this, "PlayerAppData",
                "adFileToBeDeleted");
        // The stored value is a comma-separated list of paths; null or empty means nothing is
        // queued. For example "a.mp4,b.mp4" splits into two paths, and each is handed to the
        // asynchronous delete only if it still exists.
        if (fileStrToBeDeleted != null && !fileStrToBeDeleted.isEmpty()) {
            String[] fileLst = fileStrToBeDeleted.split(",");
            for (String fileStr : fileLst) {
                File fileToBeDeleted = new File(fileStr);
                if (fileToBeDeleted.exists()) {
                    CommonUtility.lockAndDeleteFileFromDirAsync(fileToBeDeleted, this);
                }
            }
            // The queue is reset to an empty string rather than removed, so the next launch reads
            // an empty value and skips the loop.
            CommonUtility.saveSharedPrefData(this, "PlayerAppData",
                    "adFileToBeDeleted", "");
        }
        // A block value of 1 stops playback: the shared sync timer is cancelled and any open video
        // screen is closed, but the rest of startup still runs.
        if (CommonUtility.getSharedPrefIntValue(getApplicationContext(), "PlayerAppData",
                "block") == 1) {
            CommonUtility.showToastMesssage(this, "Display Blocked.");
            if (AdSyncJobSchedulerService.timer != null) {
                AdSyncJobSchedulerService.timer.cancel();
            }
            if (VideoPlayerActivity.isVideoRunning && VideoPlayerActivity.videoPlayerActivity != null) {
                VideoPlayerActivity.videoPlayerActivity.finish();
            }
        }

        // Create required folders
        File videoAdTmpDir = new File(AppConstants.PHONE_VID_ADS_TEMP_FOLDER_PATH);
        // An existing temp folder has its contents removed on every launch; only a missing one is
        // created.
        if (videoAdTmpDir.exists()) {
            // delete all video file from dir
            CommonUtility.lockAndDeleteAllFromDirAsync(videoAdTmpDir);
        } else {
            CommonUtility.createDirIfNotExists(AppConstants.PHONE_VID_ADS_TEMP_FOLDER_PATH);
        }
        File videoAdDir = new File(AppConstants.PHONE_VID_ADS_FOLDER_PATH);
        if (!videoAdDir.exists()) {
            try {
                videoAdDir.mkdir();
            } catch (Exception e) {
                CommonUtility.showToastMesssage(this, "Cannot create directory " + AppConstants.PHONE_VID_ADS_FOLDER_PATH);
                Log.e("SplashActivity", "Cannot access download folder.", e);
                finish();
            }
        }

        // Firebase instance token
        String appInstanceToken = CommonUtility.getSharedPrefStringValue(this, "PlayerDevice", "appInstanceToken");
        Log.i("SplashActivity", "App Token in shared pref present >>>>>>>>>>>   "
                + (appInstanceToken != null && !appInstanceToken.isEmpty()));
        Log.i("SplashActivity", "FirebaseInstanceId.getInstance().getToken() present >>>>>>>>>>>    "
                + (FirebaseInstanceId.getInstance().getToken() != null));
        // The token is saved only when none is stored, so a token already in shared preferences is
        // never overwritten here.
        if (appInstanceToken == null || appInstanceToken.isEmpty()) {
            CommonUtility.saveSharedPrefData(this, "PlayerDevice",
                    "appInstanceToken", FirebaseInstanceId.getInstance().getToken());
        }

        // get saved device static data / update static data
        CommonUtility.getAppStaticData(this, true);

        CommonUtility.checkIfAppUpdateAvailable(this);
        CommonUtility.requestMultiplePermissions(this);

        // open the login screen after two seconds
        new Handler().postDelayed(new StartLoginRunnable(this), 2000);
    }

    /**
     * Posted through a Handler created in onCreate, so run executes on the main thread after the
     * two-second delay. The context must be an Activity, because run casts it both to start the
     * sync job and to finish the screen.
     */
    private static class StartLoginRunnable implements Runnable {
        private Context context;

        public StartLoginRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            Intent loginActivityIntent = new Intent(context, LoginActivity.class);
            context.startActivity(loginActivityIntent);
            if (CommonUtility.getSharedPrefBoolValue(context, "PlayerAppData",
                    "playerAutoLaunchOnOff")) {
                // cancel any running timer before calling onStartJob()
                if (AdSyncJobSchedulerService.timer != null) {
                    AdSyncJobSchedulerService.timer.cancel();
                    // Clearing the static field after cancelling lets later null checks, such as
                    // the one in onCreate, treat the timer as gone.
                    AdSyncJobSchedulerService.timer = null;
                }
                // The service object is built directly and onStartJob is called with the activity,
                // rather than going through the system job scheduler.
                AdSyncJobSchedulerService adSyncJobSchedulerService = new AdSyncJobSchedulerService();
                adSyncJobSchedulerService.onStartJob((Activity) context);
            } else {
                // The login screen has already been started in both branches, and the splash
                // activity finishes after either one.
                CommonUtility.showToastMesssage(context, "Player auto launch disabled.");
            }
            ((Activity) context).finish();
        }
    }
}
