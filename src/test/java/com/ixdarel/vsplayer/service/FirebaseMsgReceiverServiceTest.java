/*
 * Sends push commands to FirebaseMsgReceiverService by starting the service with an intent whose
 * extras hold the message data. Each test then checks what its action leaves behind: preference
 * flags, sent broadcasts, files in the ads folder, the player's static play map, wake locks,
 * started activities or posted notifications. Download, sync and delete run in the background, so
 * those tests poll a file condition with waitFor before asserting. Flag, clean, play and room
 * actions are checked as soon as the start call returns. Ad file URLs point at the test server's
 * files path and end in the name the file gets in the ads folder.
 */
package com.ixdarel.vsplayer.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.ixdarel.vsplayer.AppTest;
import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.activity.FirebaseResultActivity;
import com.ixdarel.vsplayer.activity.LiveRoomActivity;
import com.ixdarel.vsplayer.activity.MainActivity;
import com.ixdarel.vsplayer.activity.ScreenSharingAudienceActivity;
import com.ixdarel.vsplayer.activity.VideoPlayerActivity;
import com.ixdarel.vsplayer.model.ClientAdSchedule;
import com.ixdarel.vsplayer.util.AppConstants;
import com.ixdarel.vsplayer.util.CommonUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** J14: push commands, delivered as the push service does: the service started with the data. */
public class FirebaseMsgReceiverServiceTest extends AppTest {

    /**
     * Builds the start intent from alternating key and value strings, so arguments must come in
     * pairs; an odd count throws ArrayIndexOutOfBoundsException. Each call creates a new service
     * and delivers the intent through onStartCommand with flags 0 and start id 1.
     */
    private void push(String... keysAndValues) {
        Intent intent = new Intent(context, FirebaseMsgReceiverService.class);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(FirebaseMsgReceiverService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Collects the actions of every broadcast sent so far, in order. The tests only check
     * membership, so broadcasts from earlier pushes in the same test stay in the list.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /**
     * Reads a boolean from the PlayerAppData preferences, where the start, stop and home-offline
     * actions keep their flags.
     */
    private boolean appData(String key) {
        return CommonUtility.getSharedPrefBoolValue(context, "PlayerAppData", key);
    }

    private static File adsFile(String name) {
        return new File(AppConstants.PHONE_VID_ADS_FOLDER_PATH, name);
    }

    private String url(String name) {
        return server.baseUrl() + "files/" + name;
    }

    @Test
    public void startStopAndHomeOfflineSetTheFlagsAndBroadcast() {
        // The three pushes build on each other. homeOfflinePlayMode must clear the
        // appPlayerStopped flag set by stop, and start must then clear both flags.
        push("action", "stop");
        assertTrue(appData("appPlayerStopped"));
        assertTrue(broadcasts().contains("com.ixdarel.intent.action.PLAYER_STOP"));

        push("action", "homeOfflinePlayMode");
        assertTrue(appData("homeOfflinePlayMode"));
        assertFalse(appData("appPlayerStopped"));
        assertTrue(broadcasts().contains("com.ixdarel.intent.action.HOME_OFFLINE"));

        push("action", "start");
        assertFalse(appData("homeOfflinePlayMode"));
        assertFalse(appData("appPlayerStopped"));
        assertTrue(broadcasts().contains("com.ixdarel.intent.action.PLAYER_START"));
    }

    @Test
    public void syncKeepsListedAdsFetchesMissingOnesAndRemovesTheRestWhileDownloadFetchesOne() throws Exception {
        // ad_one.mp4 is written with bytes chosen by the test. Finding the same bytes after the
        // sync shows the file already present was kept, not fetched again.
        byte[] kept = {4, 2};
        Files.write(adsFile("ad_one.mp4").toPath(), kept);
        // No sync URL names pub_filler_1.mp4, so the sync must delete it. The wait ends only when
        // ad_two.mp4 has been fetched and the filler is gone.
        putAdFile("pub_filler_1.mp4");
        // A fetched URL before one already on the display: each is handled on its own.
        push("action", "sync", "vidUrls", url("ad_two.mp4") + "," + url("ad_one.mp4"));
        waitFor("sync", () -> adsFile("ad_two.mp4").exists() && !adsFile("pub_filler_1.mp4").exists());
        assertArrayEquals(kept, Files.readAllBytes(adsFile("ad_one.mp4").toPath()));

        // A download adds its single file and leaves ad_one.mp4 alone, unlike a sync, which
        // removes files it was not asked for.
        push("action", "download", "vidUrl", url("pub_filler_2.mp4"));
        waitFor("download", () -> adsFile("pub_filler_2.mp4").exists());
        assertTrue(adsFile("ad_one.mp4").exists());
    }

    @Test
    public void aSyncAfterADownloadAndADeleteStartsFromTheFilesInTheFolder() throws Exception {
        // With the Led display type stored, the end of this test's sync is detected by a started
        // activity appearing.
        CommonUtility.saveSharedPrefData(context, "PlayerDevice", "deviceDisplayScreenType", "Led");
        putAdFile("ad_one.mp4");
        putAdFile("pub_filler_1.mp4");
        // A download and then a delete change the folder before the sync, so the sync must judge
        // by the files actually there. ad_two.mp4 is downloaded but absent from the sync list, so
        // it must be removed, and pub_filler_2.mp4 must be fetched.
        push("action", "download", "vidUrl", url("ad_two.mp4"));
        waitFor("download", () -> adsFile("ad_two.mp4").exists());
        push("action", "delete", "vidUrl", url("pub_filler_1.mp4"));
        waitFor("delete", () -> !adsFile("pub_filler_1.mp4").exists());

        push("action", "sync", "vidUrls", url("ad_one.mp4") + "," + url("pub_filler_2.mp4"));
        waitFor("sync", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(adsFile("pub_filler_2.mp4").exists());
        assertFalse(adsFile("ad_two.mp4").exists());
    }

    @Test
    public void deleteMarksTheScheduleDeletedAndRemovesScheduledAndFillerFiles() throws Exception {
        CommonUtility.saveSharedPrefData(context, "PlayerDevice", "deviceDisplayScreenType", "Led");
        loginSeededClient();
        // Schedule 1 is mapped to ad_one.mp4's path and the filler to an empty schedule, so the
        // delete can reach the schedule through the file path.
        ClientAdSchedule cas = storeServerSchedule(1);
        String adOne = putAdFile("ad_one.mp4");
        String filler = putAdFile("pub_filler_1.mp4");
        VideoPlayerActivity.playVidFilePathMap.put(adOne, cas);
        VideoPlayerActivity.playVidFilePathMap.put(filler, new ClientAdSchedule());

        // Deleting a scheduled ad must remove its file and map entry, set adDataChanged and leave
        // the stored schedule with status Deleted. The filler delete afterwards only has to remove
        // its file, which leaves the map empty.
        push("action", "delete", "vidUrl", url("ad_one.mp4"));
        waitFor("delete", () -> !new File(adOne).exists());
        assertFalse(VideoPlayerActivity.playVidFilePathMap.containsKey(adOne));
        assertTrue(VideoPlayerActivity.adDataChanged);
        assertEquals("Deleted", storedSchedule(1).getStatus());

        push("action", "delete", "vidUrl", url("pub_filler_1.mp4"));
        waitFor("filler delete", () -> !new File(filler).exists());
        assertTrue(VideoPlayerActivity.playVidFilePathMap.isEmpty());
    }

    @Test
    public void cleanEmptiesTheAdsFolderAndOpensTheHomeScreen() throws Exception {
        putAdFile("ad_one.mp4");
        putAdFile("ad_two.mp4");
        // Clean finishes within the start call: right after push returns, the folder must be empty
        // and the home screen started, with no waiting.
        push("action", "clean");
        assertEquals(0, new File(AppConstants.PHONE_VID_ADS_FOLDER_PATH).list().length);
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restartBlockAndUnblockRestartTheApp() {
        // Each of the three actions is expected to restart the app. Block and unblock also set the
        // PlayerAppData block value to 1 and 0.
        expectRestart(() -> push("action", "restart"));
        expectRestart(() -> push("action", "block"));
        assertEquals(1, CommonUtility.getSharedPrefIntValue(context, "PlayerAppData", "block"));
        expectRestart(() -> push("action", "unblock"));
        assertEquals(0, CommonUtility.getSharedPrefIntValue(context, "PlayerAppData", "block"));
    }

    /**
     * Reads the private mFlags field of the wake lock by reflection. Masking with
     * WAKE_LOCK_LEVEL_MASK keeps only the level bits, so extra flags such as ACQUIRE_CAUSES_WAKEUP
     * cannot break the comparison.
     */
    private static int levelOf(PowerManager.WakeLock wakeLock) throws Exception {
        Field flags = PowerManager.WakeLock.class.getDeclaredField("mFlags");
        flags.setAccessible(true);
        return (int) flags.get(wakeLock) & PowerManager.WAKE_LOCK_LEVEL_MASK;
    }

    @Test
    public void displayOnAndOffHoldOneWakeLockAtATime() throws Exception {
        push("action", "displayOn");
        PowerManager.WakeLock on = ShadowPowerManager.getLatestWakeLock();
        assertTrue(on.isHeld());
        assertEquals(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, levelOf(on));

        // Each push reaches a new service instance.
        push("action", "displayOff");
        PowerManager.WakeLock off = ShadowPowerManager.getLatestWakeLock();
        // The lock taken by the first instance must be released by the second, so the held lock
        // has to be reachable outside a single service instance.
        assertFalse(on.isHeld());
        assertTrue(off.isHeld());
        assertEquals(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, levelOf(off));
    }

    @Test
    public void playSelectedAdsPlaysOnlyTheNamedFilesThatExist() throws Exception {
        // Of the two names sent, only ad_two.mp4 exists, and ad_one.mp4 is in the folder but not
        // named. The map must therefore hold one entry, keyed by the full path, whose schedule has
        // no id, and the player start broadcast must follow.
        CommonUtility.saveSharedPrefData(context, "PlayerDevice", "deviceDisplayScreenType", "Prism");
        putAdFile("ad_one.mp4");
        String adTwo = putAdFile("ad_two.mp4");
        push("action", "playSelectedAds", "vidAdFileNames", "ad_two.mp4,missing.mp4");
        assertEquals(1, VideoPlayerActivity.playVidFilePathMap.size());
        assertNull(VideoPlayerActivity.playVidFilePathMap.get(adTwo).getId());
        assertTrue(broadcasts().contains("com.ixdarel.intent.action.PLAYER_START"));
    }

    @Test
    public void liveBroadcastAndScreenShareOpenTheirRoomsForTheGivenMinutes() {
        // The room name is split at its underscore: the part before becomes the channel extra and
        // the number after becomes the duration. For example, "lobby_5" opens channel lobby for 5.
        // Both room types open with role 2, and the live broadcast also leaves the application's
        // worker thread created.
        push("action", "liveBroadcast", "roomName", "lobby_5");
        Intent live = nextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("lobby", live.getStringExtra("ecHANEL"));
        assertEquals(5, live.getIntExtra("liveDuration", 0));
        assertEquals(2, live.getIntExtra("C_Role", 0));
        assertNotNull(((MyGlobalApplicationContext) context).getWorkerThread());

        push("action", "screenShare", "roomName", "desk_3");
        Intent share = nextStartedActivity();
        assertEquals(ScreenSharingAudienceActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("desk", share.getStringExtra("ecHANEL"));
        assertEquals(3, share.getIntExtra("liveDuration", 0));
        assertEquals(2, share.getIntExtra("C_Role", 0));

        // A room name without the number part, and a message with no action, must start no
        // activity.
        push("action", "liveBroadcast", "roomName", "lobby");
        push("note", "no action at all");
        assertNull(nextStartedActivity());
    }

    @Test
    public void aNotificationOpensTheResultScreen() {
        // A message with a notification body and no action must post notification 0 showing that
        // body. Its content intent must open the result screen, which shows a fixed welcome text
        // when built from that intent.
        push("gcm.notification.body", "Hello display", "from", "ad-server");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Hello display", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FirebaseResultActivity.class.getName(), opens.getComponent().getClassName());
        FirebaseResultActivity result = Robolectric.buildActivity(FirebaseResultActivity.class, opens).setup().get();
        assertEquals("Welcome Result Activity",
                ((android.widget.TextView) result.findViewById(com.ixdarel.vsplayer.R.id.resultMsg)).getText().toString());
    }
}
