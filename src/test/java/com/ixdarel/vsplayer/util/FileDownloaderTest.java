package com.ixdarel.vsplayer.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdarel.vsplayer.AppTest;
import com.ixdarel.vsplayer.activity.MainActivity;
import com.ixdarel.vsplayer.activity.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** J13: ad file downloads. */
public class FileDownloaderTest extends AppTest {

    private static File adsFile(String name) {
        return new File(AppConstants.PHONE_VID_ADS_FOLDER_PATH, name);
    }

    @Test
    public void missingFilesAreFetchedThroughTheTempFolderAndPresentOnesKept() throws Exception {
        byte[] kept = {7, 7, 7};
        Files.write(adsFile("ad_one.mp4").toPath(), kept);
        FileDownloader.downloadFile(Arrays.asList(server.baseUrl() + "files/ad_one.mp4",
                server.baseUrl() + "files/ad_two.mp4", server.baseUrl() + "files/missing.mp4"),
                AppConstants.PHONE_VID_ADS_FOLDER_PATH);
        waitFor("download", () -> VideoPlayerActivity.adDataChanged && adsFile("ad_two.mp4").exists());
        waitFor("all URLs handled", () -> new File(AppConstants.PHONE_VID_ADS_TEMP_FOLDER_PATH).list().length == 0);

        assertArrayEquals(Files.readAllBytes(SERVER_DATA.resolve("files/ad_two.mp4")), Files.readAllBytes(adsFile("ad_two.mp4").toPath()));
        assertArrayEquals(kept, Files.readAllBytes(adsFile("ad_one.mp4").toPath()));
        assertFalse(adsFile("missing.mp4").exists());
    }

    @Test
    public void aSyncDownloadRemovesFilesNoUrlAskedForAndOpensThePlayer() throws Exception {
        putAdFile("ad_one.mp4");
        putAdFile("pub_filler_1.mp4");
        FileDownloader.syncAction = true;
        FileDownloader.context = context;
        FileDownloader.downloadFile(Arrays.asList(server.baseUrl() + "files/ad_one.mp4",
                server.baseUrl() + "files/ad_two.mp4"), AppConstants.PHONE_VID_ADS_FOLDER_PATH);

        waitFor("sync", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertFalse(adsFile("pub_filler_1.mp4").exists());
        assertTrue(adsFile("ad_two.mp4").exists());
        assertTrue(adsFile("ad_one.mp4").exists());
        Intent started = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("startPlayer", false));
    }
}
