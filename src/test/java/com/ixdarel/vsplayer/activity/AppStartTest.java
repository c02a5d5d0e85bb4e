/*
 * Launches the splash screen through the package's launcher intent and checks the start-up work:
 * the queued ad file and the temp files are deleted, the instance token is stored, static data
 * loads, and after about two seconds the login screen opens. The sync timer starts only when
 * auto-launch is on and the display is not blocked.
 */
package com.ixdarel.vsplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixdarel.vsplayer.AppTest;
import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.service.AdSyncJobSchedulerService;
import com.ixdarel.vsplayer.util.AppConstants;
import com.ixdarel.vsplayer.util.CommonUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** J1: start-up from the launcher. */
public class AppStartTest extends AppTest {

    private ActivityController<SplashActivity> launch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks that the manifest's launcher entry is the splash screen before building it with
        // that intent.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    @Test
    public void launcherCleansUpStoresTheTokenLoadsStaticDataAndOpensLoginAfterTwoSeconds() throws Exception {
        // One ad file queued for deletion and a partial file in the temp folder, both expected
        // gone after launch.
        File queued = new File(putAdFile("ad_one.mp4"));
        File leftInTemp = new File(AppConstants.PHONE_VID_ADS_TEMP_FOLDER_PATH, "half.mp4");
        Files.write(leftInTemp.toPath(), new byte[] {1, 2, 3});
        CommonUtility.saveSharedPrefData(context, "PlayerAppData", "adFileToBeDeleted", queued.getAbsolutePath());

        ActivityController<SplashActivity> splash = launch();
        assertTrue(context instanceof MyGlobalApplicationContext);
        // The queued path is already cleared when setup returns.
        assertEquals("", CommonUtility.getSharedPrefStringValue(context, "PlayerAppData", "adFileToBeDeleted"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                CommonUtility.getSharedPrefStringValue(context, "PlayerDevice", "appInstanceToken"));
        waitFor("static data, queued and temp files gone",
                () -> AppConstants.APP_STATIC_DATA != null && !queued.exists() && !leftInTemp.exists());
        assertTrue(new File(AppConstants.PHONE_VID_ADS_FOLDER_PATH).isDirectory());

        // At 1500 ms the splash is still open; 600 ms more, 2100 in total, passes its delay and
        // the login screen starts.
        idleFor(Duration.ofMillis(1500));
        assertFalse(splash.get().isFinishing());
        idleFor(Duration.ofMillis(600));
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // Auto-launch is off by default, so there is no timer, and a toast says it is disabled.
        assertNull(AdSyncJobSchedulerService.timer);
        assertEquals("Player auto launch disabled.", latestToast());
    }

    @Test
    public void autoLaunchStartsTheSyncTimerUnlessTheDisplayIsBlocked() {
        // With auto-launch on, the timer exists after the delay; stopTimers clears it so the
        // second launch starts from null.
        CommonUtility.saveSharedPrefData(context, "PlayerAppData", "playerAutoLaunchOnOff", true);
        launch();
        idleFor(Duration.ofMillis(2100));
        assertNotNull(AdSyncJobSchedulerService.timer);
        stopTimers();

        // block set to 1 makes the second launch show the blocked toast and skip both the timer
        // and the disabled toast; ShadowToast.reset keeps the first launch's toasts out of the
        // check.
        CommonUtility.saveSharedPrefData(context, "PlayerAppData", "block", 1);
        ShadowToast.reset();
        launch();
        idleFor(Duration.ofMillis(2100));
        assertNull(AdSyncJobSchedulerService.timer);
        assertTrue(ShadowToast.showedToast("Display Blocked."));
        assertFalse(ShadowToast.showedToast("Player auto launch disabled."));
    }
}
