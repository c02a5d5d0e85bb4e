/*
 * Hands lists of URLs and the ads folder to FileDownloader.downloadFile and waits on folder
 * contents, since the downloads finish in the background. The tests cover mixed present, missing
 * and failing URLs, a response cut off partway, and a sync run. For the sync run, the static
 * syncAction flag and context are set before the call. The sync must remove unlisted files even
 * when one is locked, then open the player.
 */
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

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.FileLock;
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
        // The list mixes a file already present, one to fetch, one the test server answers with
        // 404, and a last file. The failing URL must not stop the URLs after it.
        FileDownloader.downloadFile(Arrays.asList(server.baseUrl() + "files/ad_one.mp4",
                server.baseUrl() + "files/ad_two.mp4", server.baseUrl() + "files/missing.mp4",
                server.baseUrl() + "files/pub_filler_1.mp4"), AppConstants.PHONE_VID_ADS_FOLDER_PATH);
        // The first wait ends on the last file and adDataChanged. The second waits until the temp
        // folder is empty, since each download passes through it before reaching the ads folder.
        waitFor("download", () -> VideoPlayerActivity.adDataChanged && adsFile("pub_filler_1.mp4").exists());
        waitFor("all URLs handled", () -> new File(AppConstants.PHONE_VID_ADS_TEMP_FOLDER_PATH).list().length == 0);

        assertArrayEquals(Files.readAllBytes(SERVER_DATA.resolve("files/ad_two.mp4")), Files.readAllBytes(adsFile("ad_two.mp4").toPath()));
        assertArrayEquals(kept, Files.readAllBytes(adsFile("ad_one.mp4").toPath()));
        assertFalse(adsFile("missing.mp4").exists());
    }

    @Test
    public void aDownloadCutOffPartWayIsNotKeptAsAnAd() throws Exception {
        // A one-shot server on a free port reads the request up to the blank line after its
        // headers. It then sends a chunked 200 whose first chunk announces 0x400 bytes but carries
        // four, and the socket closes when the try block ends.
        try (ServerSocket cutOff = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket client = cutOff.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                    }
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\npart".getBytes());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).start();
            // The cut-off URL comes first, so ad_two.mp4 appearing shows the downloader moved past
            // the failure. By then clip.mp4 must not be in the ads folder.
            FileDownloader.downloadFile(Arrays.asList("http://127.0.0.1:" + cutOff.getLocalPort() + "/clip.mp4",
                    server.baseUrl() + "files/ad_two.mp4"), AppConstants.PHONE_VID_ADS_FOLDER_PATH);
            waitFor("the next download", () -> adsFile("ad_two.mp4").exists());
        }
        assertFalse(adsFile("clip.mp4").exists());
    }

    @Test
    public void aSyncDownloadRemovesFilesNoUrlAskedForAndOpensThePlayer() throws Exception {
        putAdFile("ad_one.mp4");
        putAdFile("pub_filler_1.mp4");
        // A leftover that cannot be deleted (its lock is held) must not keep the sync from ending.
        try (RandomAccessFile playing = new RandomAccessFile(putAdFile("pub_filler_2.mp4"), "rws");
             FileLock lock = playing.getChannel().lock()) {
            // Both static fields are set before the call, because the sync reads them. With
            // syncAction on, unlisted files are removed and, once done, the home screen starts
            // with startPlayer.
            FileDownloader.syncAction = true;
            FileDownloader.context = context;
            FileDownloader.downloadFile(Arrays.asList(server.baseUrl() + "files/ad_one.mp4",
                    server.baseUrl() + "files/ad_two.mp4"), AppConstants.PHONE_VID_ADS_FOLDER_PATH);

            // The wait runs inside the try block, so pub_filler_2.mp4 stays locked for the whole
            // sync and is unlocked only afterwards.
            waitFor("sync", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        }
        assertFalse(adsFile("pub_filler_1.mp4").exists());
        assertTrue(adsFile("ad_two.mp4").exists());
        assertTrue(adsFile("ad_one.mp4").exists());
        Intent started = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("startPlayer", false));
    }
}
