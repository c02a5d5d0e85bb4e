/*
 * Logs a client in, calls CommonUtility.checkIfAppUpdateAvailable, and reads the toast shown once
 * the latest entry of the server's appVersions list is fetched in the background.
 */
package com.ixdarel.vsplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.ixdarel.vsplayer.AppTest;

import org.junit.Test;

import java.time.Duration;

/** J2: the update notice. */
public class AppUpdateNoticeTest extends AppTest {

    private JsonObject latestVersion() {
        return server.list("appVersions").get(0).getAsJsonObject();
    }

    @Test
    public void aNewerVersionOnTheServerIsAnnounced() throws Exception {
        loginSeededClient();
        CommonUtility.checkIfAppUpdateAvailable(context);
        waitFor("notice", () -> latestToast() != null);
        assertEquals("App update available.\n1.0/1 -> 1.1/2", latestToast());

        // forceUpdate is set on the same entry the server returns. The wait matches the forced
        // text's prefix because the earlier toast is still the latest until the new one appears.
        latestVersion().addProperty("forceUpdate", true);
        CommonUtility.checkIfAppUpdateAvailable(context);
        waitFor("forced notice", () -> latestToast().startsWith("Update App."));
        assertEquals("Update App. App Won't work properly.\n1.0/1 -> 1.1/2", latestToast());
    }

    @Test
    public void theSameVersionGivesNoNotice() throws Exception {
        loginSeededClient();
        latestVersion().addProperty("version", 1);
        CommonUtility.checkIfAppUpdateAvailable(context);
        // With no toast expected there is nothing to wait for, so the test idles and sleeps 50 ms
        // twenty times, one second of real sleep in all, before checking.
        for (int i = 0; i < 20; i++) {
            idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertNull(latestToast());
    }
}
