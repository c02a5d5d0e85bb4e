/*
 * Drives BroadcastReceiverService by calling onReceive directly with a bare intent for each
 * action, then checks what the app leaves behind. The evidence is the services and activities
 * Robolectric recorded as started, the static fields of MyGlobalApplicationContext, the local
 * database and the test server's schedule list. Boot-type actions, the player start, stop and
 * home-offline actions, and connectivity changes are covered this way. A last test calls the
 * instance-ID service's token refresh and compares the stored token. Each test sets up its device,
 * login or schedules through AppTest helpers before the receive call it checks.
 */
package com.ixdarel.vsplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixdarel.vsplayer.AppTest;
import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.activity.MainActivity;
import com.ixdarel.vsplayer.activity.SplashActivity;
import com.ixdarel.vsplayer.activity.VideoPlayerActivity;
import com.ixdarel.vsplayer.model.ClientAdSchedule;
import com.ixdarel.vsplayer.util.AppConstants;
import com.ixdarel.vsplayer.util.AppDatabaseInstance;
import com.ixdarel.vsplayer.util.CommonUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** J15 player broadcasts and network changes, J16 token refresh. */
public class BroadcastReceiverServiceTest extends AppTest {

    /**
     * A new receiver is built for every call, so nothing kept in a receiver instance carries over
     * between actions. The intent carries only the action, with no extras or data.
     */
    private void receive(String action) {
        new BroadcastReceiverService().onReceive(context, new Intent(action));
    }

    @Test
    public void bootPowerAndQuickBootStartThePushServiceAndTheSplash() {
        // All three actions are checked in one loop, and each must start the push service and then
        // the splash screen. Each assertion takes the next recorded start off its queue, so every
        // iteration sees only its own starts.
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_POWER_CONNECTED,
                "android.intent.action.QUICKBOOT_POWERON"}) {
            receive(action);
            assertEquals(FirebaseMsgReceiverService.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
            assertEquals(SplashActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void playerStartOpensTheHomeScreenForPrismAndLedTablets() {
        // The stored display screen type decides the result. Prism gets the home screen with
        // startPlayer set and no action extra, Led gets the same plus action "start", and Normal
        // gets no activity.
        registerSeededDevice("Prism", "Private");
        receive("com.ixdarel.intent.action.PLAYER_START");
        Intent prism = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), prism.getComponent().getClassName());
        assertTrue(prism.getBooleanExtra("startPlayer", false));
        assertNull(prism.getStringExtra("action"));

        registerSeededDevice("Led", "Private");
        receive("com.ixdarel.intent.action.PLAYER_START");
        Intent led = nextStartedActivity();
        assertTrue(led.getBooleanExtra("startPlayer", false));
        assertEquals("start", led.getStringExtra("action"));

        registerSeededDevice("Normal", "Private");
        receive("com.ixdarel.intent.action.PLAYER_START");
        // Null here means the Normal display started nothing. This can hold only because the Prism
        // and Led starts were already taken off the queue by the calls above.
        assertNull(nextStartedActivity());
    }

    @Test
    public void playerStopAndHomeOfflineCloseThePlayerAndOpenTheHomeScreen() {
        for (String action : new String[] {"com.ixdarel.intent.action.PLAYER_STOP", "com.ixdarel.intent.action.HOME_OFFLINE"}) {
            // The play map gets an entry before the player activity is built and set up. The path
            // names no real file and the schedule is empty.
            VideoPlayerActivity.playVidFilePathMap.put("/nowhere.mp4", new ClientAdSchedule());
            VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
            receive(action);
            // Both actions must finish the open player and start the home screen without the
            // startPlayer extra, unlike PLAYER_START.
            assertTrue(player.isFinishing());
            Intent main = nextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertFalse(main.hasExtra("startPlayer"));
        }
    }

    @Test
    public void aRegainedNetworkLogsTheDeviceInLoadsStaticDataAndSendsOfflineSchedules() throws Exception {
        // The first token is kept and the user type cleared. Seeing "Client" again and a different
        // stored authToken afterwards shows the device logged in anew once the network came back.
        String token = loginSeededClient().getAuthToken();
        MyGlobalApplicationContext.currentLoggedInUserType = null;
        registerSeededDevice("Prism", "Private");
        // Schedule 2 is stored, then marked Offline with 5 plays. After the broadcast no Offline
        // rows may remain, one row must be Received, and the server's schedule at index 1 must
        // show actualPlayCount 5.
        ClientAdSchedule offline = storeServerSchedule(2);
        offline.setActualPlayCount(5);
        offline.setSyncStatus("Offline");
        AppDatabaseInstance.getAppDatabaseInstance(context).clientAdScheduleDao().updateClientAdSchedule(offline);

        // netStatusOn must be true as soon as onReceive returns. The device login, static data
        // load and schedule upload finish later, so they are polled with waitFor.
        receive(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(MyGlobalApplicationContext.netStatusOn);
        waitFor("device login, static data and offline schedules sent", () -> AppConstants.APP_STATIC_DATA != null
                && "Client".equals(MyGlobalApplicationContext.currentLoggedInUserType)
                && AppDatabaseInstance.getAppDatabaseInstance(context).clientAdScheduleDao().loadCasBySyncStatus("Offline").isEmpty());
        assertFalse(token.equals(CommonUtility.getSharedPrefStringValue(context, "PlayerClientStaff", "authToken")));
        assertEquals(1, AppDatabaseInstance.getAppDatabaseInstance(context).clientAdScheduleDao().loadCasBySyncStatus("Received").size());
        assertEquals(5, server.list("schedules").get(1).getAsJsonObject().get("actualPlayCount").getAsInt());
    }

    @Test
    public void aLostNetworkIsRecorded() {
        // With no active network, the receiver must record the loss. The flag is forced true first
        // so the test sees it flip, and a disconnection timestamp must be set.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MyGlobalApplicationContext.netStatusOn = true;
        receive(ConnectivityManager.CONNECTIVITY_ACTION);
        assertFalse(MyGlobalApplicationContext.netStatusOn);
        assertNotNull(MyGlobalApplicationContext.networkDisconnectionTimestamp);
    }

    @Test
    public void aRefreshedTokenIsStored() {
        // The service is created through Robolectric and onTokenRefresh is called directly. The
        // value saved under PlayerDevice/appInstanceToken must equal the token FirebaseInstanceId
        // reports.
        Robolectric.buildService(FirebaseInstanceIdReceiverService.class).create().get().onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                CommonUtility.getSharedPrefStringValue(context, "PlayerDevice", "appInstanceToken"));
    }
}
