/*
 * Exercises MainActivity under Robolectric. The tests cover whether a startPlayer intent opens
 * VideoPlayerActivity and how PlayerAppData preference flags stop that. They also cover the
 * home-screen loop over the ads folder, the options menu for each user type, and employee logout.
 * Intents arrive either at creation through open or later through the controller's newIntent, so
 * one activity instance sees each flag change in turn. startedScreen reduces the next started
 * intent to its class name, or null when nothing started.
 */
package com.ixdarel.vsplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import com.ixdarel.vsplayer.AppTest;
import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.R;
import com.ixdarel.vsplayer.http.client.RestApiClientConfig;
import com.ixdarel.vsplayer.model.Employee;
import com.ixdarel.vsplayer.util.CommonUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J9: the home screen, and the logout half of J4. */
public class MainActivityTest extends AppTest {

    /**
     * The extra is added only when asked for, so the false case sends no startPlayer extra at all
     * rather than a false one.
     */
    private ActivityController<MainActivity> open(boolean startPlayer) {
        Intent intent = new Intent(context, MainActivity.class);
        if (startPlayer) {
            intent.putExtra("startPlayer", true);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The options menu as the action bar shows it for the user logged in now. */
    private static Menu preparedMenu(MainActivity main) {
        // A PopupMenu anchored on the fab supplies an empty Menu to inflate into. Create and then
        // prepare are called in the framework's order, and visibility is read only after both.
        Menu menu = new PopupMenu(main, main.fab).getMenu();
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        return menu;
    }

    private String startedScreen() {
        Intent started = nextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void startPlayerOpensTheAdPlayerAndTheFabToo() {
        // The fab opens the player on its own, independently of the startPlayer intent.
        MainActivity main = open(true).get();
        assertEquals(VideoPlayerActivity.class.getName(), startedScreen());

        main.fab.performClick();
        assertEquals(VideoPlayerActivity.class.getName(), startedScreen());
    }

    @Test
    public void aStoppedBlockedOrHomeOfflineDisplayDoesNotOpenThePlayer() {
        // Each flag blocks the player alone: appPlayerStopped true, then block 1, then
        // homeOfflinePlayMode true. Once all three are cleared, the same activity starts the
        // player on the next intent.
        CommonUtility.saveSharedPrefData(context, "PlayerAppData", "appPlayerStopped", true);
        ActivityController<MainActivity> main = open(true);
        assertNull(startedScreen());

        CommonUtility.saveSharedPrefData(context, "PlayerAppData", "appPlayerStopped", false);
        CommonUtility.saveSharedPrefData(context, "PlayerAppData", "block", 1);
        // newIntent redelivers to the live activity, so these checks run through the new-intent
        // path rather than onCreate.
        main.newIntent(new Intent(context, MainActivity.class).putExtra("startPlayer", true));
        assertNull(startedScreen());

        CommonUtility.saveSharedPrefData(context, "PlayerAppData", "block", 0);
        CommonUtility.saveSharedPrefData(context, "PlayerAppData", "homeOfflinePlayMode", true);
        main.newIntent(new Intent(context, MainActivity.class).putExtra("startPlayer", true));
        assertNull(startedScreen());

        CommonUtility.saveSharedPrefData(context, "PlayerAppData", "homeOfflinePlayMode", false);
        main.newIntent(new Intent(context, MainActivity.class).putExtra("startPlayer", true));
        assertEquals(VideoPlayerActivity.class.getName(), startedScreen());
    }

    @Test
    public void homeOfflineModeLoopsTheAdsFolderOnTheHomeScreenUntilItEnds() throws Exception {
        // Two files in the ads folder give the home-screen player a playlist of exactly 2 items,
        // which starts playing at once.
        putAdFile("ad_one.mp4");
        putAdFile("ad_two.mp4");
        CommonUtility.saveSharedPrefData(context, "PlayerAppData", "homeOfflinePlayMode", true);
        ActivityController<MainActivity> main = open(false);

        assertEquals(2, main.get().mainExoPlayerVw.getPlayer().getMediaItemCount());
        assertTrue(main.get().mainExoPlayerVw.getPlayer().getPlayWhenReady());

        CommonUtility.saveSharedPrefData(context, "PlayerAppData", "homeOfflinePlayMode", false);
        // With the flag cleared, a plain new intent releases the home player and leaves the view
        // with no player.
        main.newIntent(new Intent(context, MainActivity.class));
        assertNull(main.get().mainExoPlayerVw.getPlayer());
    }

    @Test
    public void theMenuOpensEachScreen() {
        // The global user type must be set before the menu is prepared. "Client" shows the client
        // profile item and hides logout, and an employee gets the reverse (see the logout test).
        MyGlobalApplicationContext.currentLoggedInUserType = "Client";
        MainActivity main = open(false).get();
        Menu menu = preparedMenu(main);
        assertTrue(menu.findItem(R.id.action_client_profile).isVisible());
        assertFalse(menu.findItem(R.id.action_logout).isVisible());

        // clickMenuItem goes through the activity's item handling. Switch user sends switchUser
        // true, so the login screen will not log the device in by itself.
        shadowOf(main).clickMenuItem(R.id.action_device);
        assertEquals(AddDeviceActivity.class.getName(), startedScreen());
        shadowOf(main).clickMenuItem(R.id.action_client_profile);
        assertEquals(ClientProfileActivity.class.getName(), startedScreen());
        shadowOf(main).clickMenuItem(R.id.action_switch_user);
        Intent login = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("switchUser", false));
    }

    @Test
    public void employeeLogoutEndsTheTokenAndForgetsTheEmployee() throws Exception {
        // The returned employee keeps its token, so the test can replay a logout with it at the
        // end.
        Employee employee = loginSeededEmployee();
        MainActivity main = open(false).get();
        Menu menu = preparedMenu(main);
        assertTrue(menu.findItem(R.id.action_logout).isVisible());
        assertFalse(menu.findItem(R.id.action_client_profile).isVisible());

        shadowOf(main).clickMenuItem(R.id.action_logout);
        // Logout answers asynchronously, so the test waits until the employee token preference is
        // empty.
        waitFor("logout", () -> CommonUtility.getSharedPrefStringValue(main, "Employee", "authToken").isEmpty());
        assertEquals("", CommonUtility.getSharedPrefStringValue(main, "Employee", "mobile"));
        assertNull(MyGlobalApplicationContext.currentLoggedInUserType);
        Intent login = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("switchUser", false));
        // A second logout with the same, already used token gets success 0 from the server. This
        // is the test's evidence that the first logout reached the server and ended that token.
        assertEquals(0, RestApiClientConfig.getRestApiClient()
                .employeeLogout(employee.getAuthToken(), employee).execute().body().getSuccess());
    }
}
