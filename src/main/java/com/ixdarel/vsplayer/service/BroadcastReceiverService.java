/*
 * Handles several broadcasts in one receiver, checking each action in its own if block. Boot and
 * power actions start the messaging service and the splash screen. The custom player start and
 * stop actions route to MainActivity. Connectivity changes update the global network flag and,
 * when connected, log in again, fetch static data once and push schedules saved while offline.
 * Disconnection records when the network was lost.
 */
package com.ixdarel.vsplayer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.activity.MainActivity;
import com.ixdarel.vsplayer.activity.SplashActivity;
import com.ixdarel.vsplayer.activity.VideoPlayerActivity;
import com.ixdarel.vsplayer.model.ClientAdSchedule;
import com.ixdarel.vsplayer.util.AppConstants;
import com.ixdarel.vsplayer.util.AppDatabaseInstance;
import com.ixdarel.vsplayer.util.CommonUtility;
import com.ixdarel.vsplayer.util.NetworkUtil;

import java.util.List;

public class BroadcastReceiverService extends BroadcastReceiver {
    private static final String TAG = "BroadcastReceiverService";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.i(TAG, "Inside OnReceive Method" + intent.getAction());
        // QUICKBOOT_POWERON is matched as a literal string alongside the two platform actions.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
                || intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)
                || intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON")
        ) {
            Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>> onReceive 111111111  >>>>>>>>>>>>>>>>>>>>");

            context.startService(new Intent(context, FirebaseMsgReceiverService.class));

            Intent main = new Intent(context, SplashActivity.class);
            // Starting an activity from a receiver's non-activity context requires
            // FLAG_ACTIVITY_NEW_TASK, as do the launches below.
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(main);
        }

        // Read for every action, although only the PLAYER_START branch uses these values.
        String deviceDisplayScreenType = CommonUtility.getSharedPrefStringValue(context, "PlayerDevice", "deviceDisplayScreenType");
        String deviceModelType = CommonUtility.getSharedPrefStringValue(context, "PlayerDevice", "deviceModelType");

        if (intent.getAction().equalsIgnoreCase("com.ixdarel.intent.action.PLAYER_START")) {
            Log.i(TAG, "Inside OnReceive Method Action value: " + intent.getAction());
            // Prism screens start the player with only the startPlayer extra. Led screens also
            // need the Tablet model and add action "start". Any other combination launches
            // nothing.
            if (deviceDisplayScreenType.equalsIgnoreCase("Prism")) {
                Intent main = new Intent(context, MainActivity.class);
                main.putExtra("startPlayer", true);

                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(main);
            } else if (deviceDisplayScreenType.equalsIgnoreCase("Led") && deviceModelType.equalsIgnoreCase("Tablet")) {
                Intent main = new Intent(context, MainActivity.class);
                main.putExtra("startPlayer", true);
                main.putExtra("action", "start");

                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(main);
            }
        }
        if (intent.getAction().equalsIgnoreCase("com.ixdarel.intent.action.PLAYER_STOP") || intent.getAction().equalsIgnoreCase("com.ixdarel.intent.action.HOME_OFFLINE")) {
            Log.i(TAG, "Inside OnReceive Method Action value: " + intent.getAction());
            // Finishes the player only if its static reference is set, then brings MainActivity up
            // in either case.
            if (null != VideoPlayerActivity.videoPlayerActivity) {
                VideoPlayerActivity.videoPlayerActivity.finish();
            }

            Intent main = new Intent(context, MainActivity.class);
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(main);
        }

        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION) || intent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            int status = NetworkUtil.getConnectivityStatusString(context);
            Log.e(TAG, "Network change broadcast receiver action status >>> " + status);
            // Set to true first. It is cleared only when the status is TYPE_NOT_CONNECTED, so any other status
            // leaves it true.
            MyGlobalApplicationContext.netStatusOn = true;
            // Wifi, mobile or ethernet means a network is connected
            if (status == NetworkUtil.TYPE_WIFI || status == NetworkUtil.TYPE_MOBILE || status == NetworkUtil.TYPE_ETHERNET) {
                // Logs in only when no user type is set and the device is registered with a
                // positive deviceId.
                if (MyGlobalApplicationContext.currentLoggedInUserType == null && CommonUtility.getSharedPrefIntValue(context, "PlayerDevice", "deviceId") > 0) {
                    CommonUtility.deviceLogin(context);

                    // Pauses 2 s after the login call, before the steps below. onReceive runs on
                    // the main thread, so that thread is held for that time.
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        Log.e(TAG, "Error while launching re-trial login thread to sleep.", e);
                    }
                }

                // Static data is fetched only while the shared constant is still null, so later
                // reconnections skip it.
                if (null == AppConstants.APP_STATIC_DATA) {
                    CommonUtility.getAppStaticData(context, true);
                }

                AppDatabaseInstance appDatabaseInstance = AppDatabaseInstance.getAppDatabaseInstance(context);
                //Synchronize CAS saved while offline
                List<ClientAdSchedule> clientAdScheduleList = appDatabaseInstance.clientAdScheduleDao().loadCasBySyncStatus("Offline");
                // Schedules whose sync status is Offline are pushed to the server together once a
                // network is back.
                if (null != clientAdScheduleList && clientAdScheduleList.size() > 0) {
                    CommonUtility.saveMultipleClientAdSchedule(context, clientAdScheduleList);
                }
            }
            // Also stamps the disconnection time in the fixed time zone that this code uses
            // elsewhere.
            if (status == NetworkUtil.TYPE_NOT_CONNECTED) {
                MyGlobalApplicationContext.netStatusOn = false;
                MyGlobalApplicationContext.networkDisconnectionTimestamp = CommonUtility.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss", "Asia/Calcutta");
            }
        }

    }

}
