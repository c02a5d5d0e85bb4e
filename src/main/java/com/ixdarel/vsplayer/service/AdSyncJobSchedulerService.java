/*
 * Schedules the player's background ad work on a shared static timer, after first checking a
 * "block" flag in shared preferences. When blocked, it cancels the timer and closes a running
 * video player. Otherwise two tasks share a new timer. The sync task runs every two minutes: it
 * fetches filler ads on public devices, loads schedules for the current time and logs the device
 * in again when needed. The cleaning task runs every thirty minutes: it marks overdue schedules
 * Unfinished and turns their play details into log records through createApdmVOList.
 */
package com.ixdarel.vsplayer.service;

import android.app.Activity;
import android.util.Log;

import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.activity.VideoPlayerActivity;
import com.ixdarel.vsplayer.model.AdPlayDetails;
import com.ixdarel.vsplayer.model.AdPlayDetailsLog;
import com.ixdarel.vsplayer.util.AppDatabaseInstance;
import com.ixdarel.vsplayer.util.CommonUtility;
import com.ixdarel.vsplayer.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdSyncJobSchedulerService{
    private static final String TAG = "AdSyncJobSchedulerService";
    /**
     * Static, so the blocked branch cancels whichever timer the most recent unblocked call stored
     * here.
     */
    public static Timer timer;

    /**
     * Returns true on both branches, whether the tasks were started or the display was blocked.
     */
    public boolean onStartJob(final Activity activity) {
        // Only the value 1 counts as blocked; any other stored value starts the tasks.
        if (CommonUtility.getSharedPrefIntValue(activity, "PlayerAppData", "block") == 1) {
            CommonUtility.showToastMesssage(activity, "Display Blocked.");
            if (null != timer) {
                timer.cancel();
            }
            if (VideoPlayerActivity.isVideoRunning && null != VideoPlayerActivity.videoPlayerActivity) {
                VideoPlayerActivity.videoPlayerActivity.finish();
            }
        } else {

            // A java.util.Timer runs all its tasks on one background thread, so the sync and
            // cleaning tasks never overlap each other.
            timer = new Timer();
            TimerTask syncTask = new TimerTask() {
                @Override
                public void run() {

                    // Both the fetch steps and the re-login check below require a deviceId above
                    // 0, so an unregistered device does nothing on this tick.
                    if (CommonUtility.getSharedPrefIntValue(activity, "PlayerDevice", "deviceId") > 0) {

                        if (CommonUtility.getSharedPrefStringValue(activity, "PlayerDevice", "deviceType").equalsIgnoreCase("Public")) {
                            CommonUtility.getFillerAds(activity);
                        }

                        // The server load is keyed by this formatted wall-clock time in the given
                        // zone, not by the raw epoch millis.
                        String sysTimestampWithTimezone = CommonUtility.getFormattedDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss", "Asia/Calcutta");
                        Log.d(TAG, "Current Timestamp >>>>>>>>>>>    " + sysTimestampWithTimezone);

                        CommonUtility.loadDeviceCASByDateFromServerSaveAndDownload(activity, sysTimestampWithTimezone);
                    }

                    // Re-login when not logged in and a network (wifi, mobile or ethernet) is available
                    int netConnectivityStatus = NetworkUtil.getConnectivityStatusString(activity);
                    // Logs in again only when no user type is set, a deviceId exists and the
                    // network is wifi, mobile or ethernet.
                    if (MyGlobalApplicationContext.currentLoggedInUserType == null && CommonUtility.getSharedPrefIntValue(activity, "PlayerDevice", "deviceId") > 0 &&
                            (netConnectivityStatus == NetworkUtil.TYPE_WIFI ||
                                    netConnectivityStatus == NetworkUtil.TYPE_MOBILE ||
                                    netConnectivityStatus == NetworkUtil.TYPE_ETHERNET)) {
                        // On the main thread, where its toast and server call belong.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtility.deviceLogin(activity);
                            }
                        });
                    }

                }

            };

            // Every step of this task is skipped on a device without a positive deviceId.
            TimerTask cleaningTask = new TimerTask() {
                @Override
                public void run() {
                    Log.d(TAG, "Started Cleaning Async Task");
                    if (CommonUtility.getSharedPrefIntValue(activity, "PlayerDevice", "deviceId") > 0) {

                        AppDatabaseInstance appDatabaseInstance = AppDatabaseInstance.getAppDatabaseInstance(activity);
                        //2 hr. = 2*60*60*1000 = 7200000 ms
                        long cleanedTime = new Date().getTime() - 7200000;

                        // Uses a cutoff two hours before now. For example, at 12:00 the cutoff is
                        // 10:00, so only active schedules whose end time passed before 10:00 are
                        // returned.
                        List<Long> passedCasIdList = appDatabaseInstance.clientAdScheduleDao().loadActiveCasPassedEndTime(cleanedTime);
                        // The same id list updates the local schedules, then their play details,
                        // then the server. Skipping the call on an empty list avoids three no-op
                        // updates.
                        if (passedCasIdList.size() > 0) {
                            appDatabaseInstance.clientAdScheduleDao().updatePassedScheduleCasStatus("Unfinished", passedCasIdList);
                            appDatabaseInstance.clientAdScheduleDao().updateApdStatusByCasId("Unfinished", passedCasIdList);
                            CommonUtility.updateClientAdScheduleStatus(activity, passedCasIdList, "Unfinished");
                        }

                        // Runs after the status update above, so rows just marked Unfinished are
                        // among the statuses requested here. The last argument is 100.
                        List<AdPlayDetails> adPlayDetailsList = appDatabaseInstance.clientAdScheduleDao().loadToBeSyncedAdPlayDetailsList("Finished", "Unfinished", 100);
                        Log.d(TAG, "Retrieved Rows to be cleaned List Size");
                        if (null != adPlayDetailsList && adPlayDetailsList.size() > 0) {
                            Log.d(TAG, "Retrieved Rows to be cleaned List Size >>>>  " + adPlayDetailsList.size());
                            // The log records carry the same ids as the play details, and both go
                            // to the save-and-delete call together.
                            List<AdPlayDetailsLog> adPlayDetailsLogList = createApdmVOList(activity, adPlayDetailsList);
                            CommonUtility.saveMultipleAdPlayDetailsLogAndDeleteFromLocal(activity, adPlayDetailsLogList);
                        }
                    }
                }
            };

            // Delay 0 runs the first sync immediately, then repeats every 120000 ms. Cleaning
            // waits 1800000 ms (30 min) before its first run and repeats at that interval.
            timer.schedule(syncTask, 0, 120000);// 2 minutes
            timer.schedule(cleaningTask, 1800000, 1800000);// 30 minutes
        }
        return true;
    }

    /**
     * Reads the device and client details from shared preferences once. It then copies each play
     * detail into a new log record stamped with those details, so the output has the same size and
     * order as the input.
     */
    private List<AdPlayDetailsLog> createApdmVOList(Activity activity, List<AdPlayDetails> adPlayDetailsList) {
        //Client Details
        String deviceType = CommonUtility.getSharedPrefStringValue(activity, "PlayerDevice", "deviceType");
        int deviceId = CommonUtility.getSharedPrefIntValue(activity, "PlayerDevice", "deviceId");
        String deviceName = CommonUtility.getSharedPrefStringValue(activity, "PlayerDevice", "deviceName");
        String deviceImei = CommonUtility.getSharedPrefStringValue(activity, "PlayerDevice", "deviceImei");
        int clientId = CommonUtility.getSharedPrefIntValue(activity, "PlayerClientStaff", "id");
        String clientName = CommonUtility.getSharedPrefStringValue(activity, "PlayerClientStaff", "name");

        // Presized to the input size because exactly one record is added per input row.
        List<AdPlayDetailsLog> ApdLogList = new ArrayList<AdPlayDetailsLog>(adPlayDetailsList.size());
        for (int i = 0; i < adPlayDetailsList.size(); i++) {
            AdPlayDetailsLog ApdLog = new AdPlayDetailsLog();
            ApdLog.setId(adPlayDetailsList.get(i).getId());
            ApdLog.setClientId(clientId);
            ApdLog.setClientName(clientName);
            ApdLog.setDeviceId(deviceId);
            ApdLog.setDeviceImei(deviceImei);
            ApdLog.setDeviceName(deviceName);
            ApdLog.setDeviceType(deviceType);
            ApdLog.setActualDayPlayCount(adPlayDetailsList.get(i).getActualDayPlayCount());
            ApdLog.setClientAdScheduleId(adPlayDetailsList.get(i).getClientAdScheduleId());
            ApdLog.setPlannedDayPlayCount(adPlayDetailsList.get(i).getPlannedDayPlayCount());
            ApdLog.setPlayDtWithoutTimeInMillis(adPlayDetailsList.get(i).getPlayDtWithoutTimeInMillis());
            ApdLog.setPlayEndDt(adPlayDetailsList.get(i).getPlayEndDt());
            ApdLog.setPlayStartDt(adPlayDetailsList.get(i).getPlayStartDt());
            ApdLog.setStatus(adPlayDetailsList.get(i).getStatus());
            ApdLog.setSyncStatus(adPlayDetailsList.get(i).getSyncStatus());
            // The creation time is taken separately for each record, so records in one batch can
            // differ by a second.
            ApdLog.setCreatedDt(CommonUtility.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss", "Asia/Calcutta"));
            ApdLogList.add(ApdLog);
        }

        return ApdLogList;
    }

}
