/*
 * Receives Firebase Cloud Messaging pushes and turns them into player commands on the device. A
 * notification body is shown as a local notification. A data payload is routed by its "action"
 * value to one branch. Branches save player flags in shared preferences, broadcast start, stop or
 * offline-mode intents, download or delete ad videos, open live or screen-share rooms, restart the
 * app or switch the screen with wake locks. State is shared through static fields of
 * VideoPlayerActivity and FileDownloader, so each branch sets those fields before it starts the
 * player or a download.
 */
package com.ixdarel.vsplayer.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.R;
import com.ixdarel.vsplayer.activity.FirebaseResultActivity;
import com.ixdarel.vsplayer.activity.LiveRoomActivity;
import com.ixdarel.vsplayer.activity.MainActivity;
import com.ixdarel.vsplayer.activity.ScreenSharingAudienceActivity;
import com.ixdarel.vsplayer.activity.VideoPlayerActivity;
import com.ixdarel.vsplayer.model.ClientAdSchedule;
import com.ixdarel.vsplayer.util.AppConstants;
import com.ixdarel.vsplayer.util.AppDatabaseInstance;
import com.ixdarel.vsplayer.util.CommonUtility;
import com.ixdarel.vsplayer.util.FileDownloader;

import io.agora.rtc.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every command arrives through onMessageReceived; the screen methods keep their wake lock in a
 * static field so a later message can release it.
 */
public class FirebaseMsgReceiverService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMsgReceiver";
    private static final String SHARED_PREF_NAME = "PlayerAppData";
    private static final String PROXIMITY_ACTIVITY_TAG = "ProximityActivity";

    private PowerManager powerManager;
    /**
     * Static, so the lock taken by one message is still reachable and released by the next
     * turnOnScreen or turnOffScreen call, even on another service instance.
     */
    private static PowerManager.WakeLock wakeLock;

    /**
     * Handles both payload kinds of one message: the notification part first, then the data part.
     * Any exception thrown in either part is caught and logged at the end, so one bad command
     * never escapes the service.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        try {
            // Only a notification payload with a non-null body raises a local notification; the
            // data branch below runs either way.
            if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
                createNotification(remoteMessage.getNotification().getBody());
            }

            if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
                Log.i(TAG, "remoteMessage.getData().size >>>>>>>>>   " + remoteMessage.getData().size());
                // The action picks the switch case; a value with no matching case falls to default
                // and does nothing.
                String actionName = remoteMessage.getData().get("action");

                switch (actionName) {
                    case "start":
                        // "start" clears both the stopped flag and offline mode before asking for
                        // playback, so the saved state matches a running player.
                        CommonUtility.saveSharedPrefData(getApplicationContext(), SHARED_PREF_NAME, "appPlayerStopped", false);
                        CommonUtility.saveSharedPrefData(getApplicationContext(), SHARED_PREF_NAME, "homeOfflinePlayMode", false);
                        // When a player activity exists and reports a running video, no second
                        // start broadcast is sent.
                        if(VideoPlayerActivity.videoPlayerActivity !=null && VideoPlayerActivity.isVideoRunning){
                            Log.d("FirebaseMsgReceiver", "Player already running.");
                        }else{
                            Intent startPlayerIntent = new Intent("startPlayerActivityAction");
                            // setAction replaces the action given to the constructor, so receivers
                            // see only the PLAYER_START action string.
                            startPlayerIntent.setAction("com.ixdarel.intent.action.PLAYER_START");
                            sendBroadcast(startPlayerIntent);
                        }
                        break;
                    case "stop":
                        // "stop" saves the stopped flag as true, so the stopped state is on record
                        // when the stop broadcast goes out.
                        CommonUtility.saveSharedPrefData(getApplicationContext(), SHARED_PREF_NAME, "appPlayerStopped", true);
                        CommonUtility.saveSharedPrefData(getApplicationContext(), SHARED_PREF_NAME, "homeOfflinePlayMode", false);
                        Intent stopPlayerIntent = new Intent("stopPlayerActivityAction");
                        stopPlayerIntent.setAction("com.ixdarel.intent.action.PLAYER_STOP");
                        sendBroadcast(stopPlayerIntent);
                        break;
                    case "sync":
                        Log.i(TAG, "INSIDE ACTION_SYNC >>>>>>>>>   " + remoteMessage.getData().size());
                        ArrayList<String> urlList = new ArrayList<>();
                        String vidUrls = remoteMessage.getData().get("vidUrls");
                        if(vidUrls != null && !vidUrls.isEmpty()){
                            // A value such as "a.mp4,b.mp4" splits into two entries; entries are
                            // not trimmed, so spaces around commas stay in the URLs.
                            String[] vidUrlArray = vidUrls.split(",");
                            // Every listed video goes to the downloader: it skips the files it
                            // already has, and its sync clean-up removes the ones no URL names.
                            for(int i = 0; i < vidUrlArray.length; i++){
                                urlList.add(vidUrlArray[i]);
                            }
                            // These static fields are set before downloadFile is called; sync sets
                            // syncAction to true and a single download sets it to false.
                            FileDownloader.syncAction = true;
                            FileDownloader.context = getApplicationContext();
                            FileDownloader.downloadFile(urlList, AppConstants.PHONE_VID_ADS_FOLDER_PATH);
                        }
                        break;
                    case "download":
                        Log.i(TAG, "INSIDE ACTION_DOWNLOAD >>>>>>>>>   " + remoteMessage.getData().size());
                        String vidUrl = remoteMessage.getData().get("vidUrl");
                        if(vidUrl != null && !vidUrl.isEmpty()){
                            // A single URL still goes through the list-based downloader, hence a
                            // one-element list.
                            ArrayList<String> vidUrlList = new ArrayList<>(1);
                            vidUrlList.add(remoteMessage.getData().get("vidUrl"));
                            FileDownloader.syncAction = false;
                            FileDownloader.context = getApplicationContext();
                            FileDownloader.downloadFile(vidUrlList, AppConstants.PHONE_VID_ADS_FOLDER_PATH);
                        }
                        break;
                    case "homeOfflinePlayMode":
                        // Offline play counts as playing, so the stopped flag is cleared while
                        // offline mode is set to true.
                        CommonUtility.saveSharedPrefData(getApplicationContext(), SHARED_PREF_NAME, "appPlayerStopped", false);
                        CommonUtility.saveSharedPrefData(getApplicationContext(), SHARED_PREF_NAME, "homeOfflinePlayMode", true);
                        Intent homeOfflinePlayIntent = new Intent("homeOfflinePlayMode");
                        homeOfflinePlayIntent.setAction("com.ixdarel.intent.action.HOME_OFFLINE");
                        sendBroadcast(homeOfflinePlayIntent);
                        break;
                    case "liveBroadcast":
                        String roomName = remoteMessage.getData().get("roomName");
                        // A roomName such as "lobby_30" splits into "lobby" and "30": the activity
                        // joins channel "lobby" with liveDuration 30. A name with no underscore
                        // has no second element and ends in the catch block.
                        String[] roomArray = roomName.split("_");
                        Log.d(TAG, "liveRoomName  :: "+roomArray[0]+"   duration ::  "+roomArray[1]);
                        if(roomArray[0]!=null && !roomArray[0].isEmpty() && roomArray[1]!=null && !roomArray[1].isEmpty()) {
                            ((MyGlobalApplicationContext) getApplication()).initWorkerThread();
                            Intent liveIntent = new Intent(getApplicationContext(), LiveRoomActivity.class);
                            // NEW_TASK is needed because the activity is started from a service,
                            // not from an activity context.
                            liveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            liveIntent.putExtra("C_Role", Constants.CLIENT_ROLE_AUDIENCE);
                            liveIntent.putExtra("ecHANEL", roomArray[0].trim());
                            // A duration that is not a whole number throws NumberFormatException
                            // here, the activity is not started, and the catch block logs it.
                            liveIntent.putExtra("liveDuration", Integer.parseInt(roomArray[1].trim()));
                            startActivity(liveIntent);
                        }
                        break;
                    case "screenShare":
                        String ssRoomName = remoteMessage.getData().get("roomName");
                        String[] ssRoomArray = ssRoomName.split("_");
                        Log.d(TAG, "SS liveRoomName  :: "+ssRoomArray[0]+"   duration ::  "+ssRoomArray[1]);
                        if(ssRoomArray[0]!=null && !ssRoomArray[0].isEmpty() && ssRoomArray[1]!=null && !ssRoomArray[1].isEmpty()) {
                            // Same room-name format and extras as the live case, but it opens the
                            // screen-sharing audience activity.
                            Intent liveIntent = new Intent(getApplicationContext(), ScreenSharingAudienceActivity.class);
                            liveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            liveIntent.putExtra("C_Role", Constants.CLIENT_ROLE_AUDIENCE);
                            liveIntent.putExtra("ecHANEL", ssRoomArray[0].trim());
                            liveIntent.putExtra("liveDuration", Integer.parseInt(ssRoomArray[1].trim()));
                            startActivity(liveIntent);
                        }
                        break;
                    case "delete":
                        Log.i(TAG, "INSIDE ACTION_DELETE >>>>>>>>>   " + remoteMessage.getData().size());
                        String vidName = remoteMessage.getData().get("vidUrl");
                        if(vidName != null && !vidName.isEmpty()) {
                            String vidFileAbsolutePath = CommonUtility.getFileAbsolutePath(
                                    vidName.substring(vidName.lastIndexOf("/") + 1));
                            String deviceDisplayScreenType = CommonUtility.getSharedPrefStringValue(FirebaseMsgReceiverService.this, "PlayerDevice", "deviceDisplayScreenType");
                            // Deletion runs only on Prism or Led screen types; other devices
                            // ignore the command.
                            if ((deviceDisplayScreenType.equalsIgnoreCase("Prism")
                                    || deviceDisplayScreenType.equalsIgnoreCase("Led"))
                                    && vidFileAbsolutePath != null && !vidFileAbsolutePath.isEmpty()){
                                // Mark the schedule of this video as deleted and drop it from the play list.
                                if(VideoPlayerActivity.playVidFilePathMap !=null){
                                    ClientAdSchedule cas = VideoPlayerActivity.playVidFilePathMap.get(vidFileAbsolutePath);
                                    // Only a schedule with an id has play details and a row
                                    // to mark; a filler or selected ad has neither.
                                    if(cas != null && cas.getId() != null){
                                        // Play details are kept only for positive ids, so only
                                        // those have an entry to drop.
                                        if(cas.getId()> 0){
                                            VideoPlayerActivity.casIdAndAdPlayDetailsMap.remove(cas.getId());
                                        }
                                        AppDatabaseInstance appDatabaseInstance = AppDatabaseInstance.getAppDatabaseInstance(FirebaseMsgReceiverService.this);
                                        cas.setStatus("Deleted");
                                        // The schedule row stays in the database with status
                                        // "Deleted" rather than being removed.
                                        appDatabaseInstance.clientAdScheduleDao().updateClientAdSchedule(cas);
                                    }
                                    // The path leaves the play list whether or not it had a
                                    // schedule, and adDataChanged is raised after the map is
                                    // changed.
                                    VideoPlayerActivity.playVidFilePathMap.remove(vidFileAbsolutePath);
                                    VideoPlayerActivity.adDataChanged = true;
                                }
                                File file = new File(vidFileAbsolutePath);
                                if(file.exists()){
                                    // The file is deleted asynchronously and only if it is
                                    // present, after the play list no longer names it.
                                    CommonUtility.lockAndDeleteFileFromDirAsync(file, getApplicationContext());
                                }
                            }
                        }

                        break;
                    case "clean":
                        Log.i(TAG, "INSIDE ACTION_CLEAN >>>>>>>>>   " + remoteMessage.getData());
                        // The player is finished before its folder is emptied, and the folder is
                        // emptied synchronously, so MainActivity starts only after the files are
                        // gone.
                        if (VideoPlayerActivity.videoPlayerActivity != null) {
                            VideoPlayerActivity.videoPlayerActivity.finish();
                        }
                        File adsDir = new File(AppConstants.PHONE_VID_ADS_FOLDER_PATH);
                        CommonUtility.lockAndDeleteAllFromDirSync(adsDir);
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                        break;
                    case "restart":
                        Log.i(TAG, "INSIDE ACTION_RESTART_APP >>>>>>>>>   " + remoteMessage.getData().size());
                        // The restart helper is handed the application context rather than the
                        // service itself.
                        CommonUtility.restartApp(getApplicationContext());
                        break;
                    case "displayOn":
                        Log.i(TAG, "INSIDE ACTION_DISPLAY_ON >>>>>>>>>   " + remoteMessage.getData().size());
                        turnOnScreen();
                        break;
                    case "displayOff":
                        Log.i(TAG, "INSIDE ACTION_DISPLAY_OFF >>>>>>>>>   " + remoteMessage.getData().size());
                        turnOffScreen();
                        break;
                    case "block":
                        Log.i(TAG, "INSIDE ACTION_BLOCK_DISPLAY_DEVICE >>>>>>>>>   " + remoteMessage.getData().size());
                        // The block flag is saved as the int 1 (unblock saves 0) before the
                        // restart, so the new value is on disk when the app comes back.
                        CommonUtility.saveSharedPrefData(getApplicationContext(), SHARED_PREF_NAME, "block", 1);
                        CommonUtility.restartApp(getApplicationContext());
                        break;
                    case "unblock":
                        Log.i(TAG, "INSIDE ACTION_UNBLOCK_DISPLAY_DEVICE >>>>>>>>>   " + remoteMessage.getData().size());
                        CommonUtility.saveSharedPrefData(getApplicationContext(), SHARED_PREF_NAME, "block", 0);
                        CommonUtility.restartApp(getApplicationContext());
                        break;
                    case "playSelectedAds":
                        Log.i(TAG, "INSIDE ACTION_PLAY_SELECTED_ADS >>>>>>>>>   " + remoteMessage.getData().size());
                        ArrayList<String> adFileNameList = new ArrayList<>();
                        String vidAdFileNames = remoteMessage.getData().get("vidAdFileNames");
                        if(vidAdFileNames != null && !vidAdFileNames.isEmpty()){
                            // Entries are separated by commas, as in "a.mp4,b.mp4", and each is
                            // checked separately.
                            String[] vidAdFileArray = vidAdFileNames.split(",");
                            String deviceDisplayScreenType = CommonUtility.getSharedPrefStringValue(getApplicationContext(), "PlayerDevice", "deviceDisplayScreenType");
                            // As with delete, only Prism and Led screens switch to selected ads;
                            // other types do nothing for this action.
                            if (deviceDisplayScreenType.equalsIgnoreCase("Prism")
                                    || deviceDisplayScreenType.equalsIgnoreCase("Led")){
                                // Replace the play list with the selected ads that exist locally.
                                ConcurrentHashMap<String, ClientAdSchedule> playVidPathMap = new ConcurrentHashMap<>();
                                for(int i = 0; i < vidAdFileArray.length; i++){
                                    // The existence check uses the name after the last separator
                                    // inside the ads folder; names whose file is not there are
                                    // left out of the new list.
                                    if (CommonUtility.fileExists(AppConstants.PHONE_VID_ADS_FOLDER_PATH,
                                            vidAdFileArray[i].substring(vidAdFileArray[i].lastIndexOf(File.separator) + 1))) {
                                        // A ConcurrentHashMap takes no null: each selected ad gets a
                                        // schedule without id, as a filler does.
                                        ClientAdSchedule selectedAdSchedule = new ClientAdSchedule();
                                        selectedAdSchedule.setStatus("Active");
                                        // For an entry "clip.mp4" the key is the ads folder path,
                                        // a separator and "clip.mp4", the same path form the
                                        // delete case looks up.
                                        playVidPathMap.put(AppConstants.PHONE_VID_ADS_FOLDER_PATH + File.separator +vidAdFileArray[i], selectedAdSchedule);
                                    }
                                }
                                Intent startPlayerIntent = new Intent("startPlayerActivityAction");
                                startPlayerIntent.setAction("com.ixdarel.intent.action.PLAYER_START");
                                // The new map replaces the player's map before the start
                                // broadcast, so a player started by it reads the selected list. If
                                // no listed file exists, the map is empty but the broadcast is
                                // still sent.
                                VideoPlayerActivity.playVidFilePathMap = playVidPathMap;
                                sendBroadcast(startPlayerIntent);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }catch(Exception e){
            // Covers failures of every branch, including a data map without "action": a switch on
            // a null string throws NullPointerException.
            Log.e(TAG, "Error while processing Action Notification Msg::::  ", e);
        }
    }

    /**
     * Builds a notification that shows the body text, plays the default notification sound and
     * opens FirebaseResultActivity when tapped.
     */
    @SuppressLint("LongLogTag")
    private void createNotification(String messageBody) {
        Intent intent = new Intent(this, FirebaseResultActivity.class);
        // CLEAR_TOP brings an existing FirebaseResultActivity to the top instead of stacking a new
        // one above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once, and request code 0 makes every
        // notification share it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Android Tutorial Point FCM Tutorial")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is reused every time, so a new message replaces the previous notification instead
        // of adding one.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Adds nothing to the base handling of messages the server dropped before delivery.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    /**
     * Releases any lock held by an earlier call, then takes a bright wake lock with
     * ACQUIRE_CAUSES_WAKEUP, which switches the screen on as it is acquired. The lock has no
     * timeout and stays held until the next screen command releases it.
     */
    @SuppressLint("LongLogTag")
    @SuppressWarnings("deprecation")
    public void turnOnScreen(){
        Log.i(PROXIMITY_ACTIVITY_TAG, "ON!");
        if(wakeLock !=null && wakeLock.isHeld()){
            wakeLock.release();
        }
        // turn on screen
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag");
        wakeLock.acquire();
    }

    /**
     * Swaps the current lock for a proximity screen-off lock. Releasing the bright lock lets the
     * screen follow its normal timeout, and the proximity lock turns the screen off while the
     * proximity sensor reports something near.
     */
    @SuppressLint({"LongLogTag", "WakelockTimeout"})
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void turnOffScreen(){
        Log.i(PROXIMITY_ACTIVITY_TAG, "OFF!");
        if(wakeLock !=null && wakeLock.isHeld()){
            wakeLock.release();
        }
        // turn off screen
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Built on the same tag as the screen-on lock; only the lock kind differs.
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "tag");
        wakeLock.acquire();
    }
}
