/*
 * Runs VideoPlayerActivity against two seeded schedules whose ad files sit in the ads folder and
 * are registered with the media framework. The tests check per-day play records, schedule totals,
 * ads added while playing, taps, the empty case and the watchdog that restarts the app when an ad
 * hangs. They feed the activity through the static playVidFilePathMap, which maps file path to
 * schedule. Results are read back from the local database through todaysRecord and storedSchedule.
 * play advances playback by idling the main looper in 100 ms steps until a condition holds.
 */
package com.ixdarel.vsplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixdarel.vsplayer.AppTest;
import com.ixdarel.vsplayer.R;
import com.ixdarel.vsplayer.model.AdPlayDetails;
import com.ixdarel.vsplayer.model.ClientAdSchedule;
import com.ixdarel.vsplayer.util.AppConstants;
import com.ixdarel.vsplayer.util.CommonUtility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J10: ad playback. */
public class VideoPlayerActivityTest extends AppTest {

    /**
     * Schedules 1 and 2 and their file paths, set fresh before every test by
     * storeTheTwoScheduledAds.
     */
    private ClientAdSchedule first;
    private ClientAdSchedule second;
    private String firstFile;
    private String secondFile;

    /** The two seeded schedules stored, their ad files in the ads folder and known to the media framework. */
    @Before
    public void storeTheTwoScheduledAds() throws Exception {
        loginSeededClient();
        first = storeServerSchedule(1);
        second = storeServerSchedule(2);
        firstFile = putAdFile("ad_one.mp4");
        secondFile = putAdFile("ad_two.mp4");
        configureMediaFramework(firstFile, "1", secondFile, "2");
    }

    private void play(BooleanSupplier until) throws InterruptedException {
        // The 20 s limit is real wall-clock time. Each round advances the simulated clock by 100
        // ms and sleeps 10 ms, so work on other threads can progress between checks.
        long end = System.currentTimeMillis() + 20000;
        while (!until.getAsBoolean()) {
            assertTrue("playback did not get there in time", System.currentTimeMillis() < end);
            idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private AdPlayDetails todaysRecord(ClientAdSchedule cas) {
        // Records are keyed by today's date at midnight from getDateWithoutTime. The helper
        // returns the first match, or null when the ad has not played yet today.
        List<AdPlayDetails> records = CommonUtility.fetchAdPlayDetailsByDateFromLocalDB(context, cas,
                CommonUtility.getDateWithoutTime(new Date()).getTime());
        return records.isEmpty() ? null : records.get(0);
    }

    @Test
    public void twoScheduledAdsPlayInTurnAndEachPlayIsRecorded() throws Exception {
        // The map is filled before the activity is built, because an activity created with an
        // empty map closes at once (see withNothingToPlayThePlayerCloses).
        VideoPlayerActivity.playVidFilePathMap.put(firstFile, first);
        VideoPlayerActivity.playVidFilePathMap.put(secondFile, second);

        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        assertTrue(VideoPlayerActivity.isVideoRunning);
        assertSame(player.get(), VideoPlayerActivity.videoPlayerActivity);

        // The ads play in turn, so once the second has a record the first has played exactly once.
        // The planned day counts of 2 and 6 come from the two seeded schedules.
        play(() -> todaysRecord(second) != null);
        AdPlayDetails firstRecord = todaysRecord(first);
        assertEquals(1, firstRecord.getActualDayPlayCount());
        assertEquals(2, firstRecord.getPlannedDayPlayCount());
        assertEquals("Active", firstRecord.getStatus());
        assertEquals(1, todaysRecord(second).getActualDayPlayCount());
        assertEquals(6, todaysRecord(second).getPlannedDayPlayCount());
        assertEquals(Integer.valueOf(1), storedSchedule(1).getActualPlayCount());
        assertEquals(Integer.valueOf(1), storedSchedule(2).getActualPlayCount());

        // When the first reaches its planned 2 plays for the day, its day record turns from Active
        // to Finished.
        play(() -> todaysRecord(first).getActualDayPlayCount() == 2);
        assertEquals("Finished", todaysRecord(first).getStatus());

        // Destroy must reset the static running flag and instance reference, which outlive the
        // activity.
        player.destroy();
        assertFalse(VideoPlayerActivity.isVideoRunning);
        assertNull(VideoPlayerActivity.videoPlayerActivity);
    }

    @Test
    public void aScheduleReachingItsTotalIsFinishedAndNoLongerPlayed() throws Exception {
        // With the actual count one below the total, the next play reaches the total. The schedule
        // is then Finished and its file leaves the map, so only the second keeps playing: its day
        // count reaches 2 while the first's stays at 1.
        first.setActualPlayCount(CommonUtility.getTotalPlannedAdPlayCount(first) - 1);
        VideoPlayerActivity.playVidFilePathMap.put(firstFile, first);
        VideoPlayerActivity.playVidFilePathMap.put(secondFile, second);

        Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        play(() -> todaysRecord(second) != null && todaysRecord(second).getActualDayPlayCount() == 2);

        assertEquals("Finished", storedSchedule(1).getStatus());
        assertEquals(1, todaysRecord(first).getActualDayPlayCount());
        assertFalse(VideoPlayerActivity.playVidFilePathMap.containsKey(firstFile));
    }

    @Test
    public void anAdAddedWithAdDataChangedJoinsTheLoop() throws Exception {
        VideoPlayerActivity.playVidFilePathMap.put(firstFile, first);

        Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        // The second ad joins after the player has started. The adDataChanged flag signals the
        // change, and the test checks that the flag is back to false once the new ad has played.
        VideoPlayerActivity.playVidFilePathMap.put(secondFile, second);
        VideoPlayerActivity.adDataChanged = true;
        play(() -> todaysRecord(second) != null);
        assertFalse(VideoPlayerActivity.adDataChanged);
    }

    @Test
    public void aDoubleTapOnThePlayerClosesItAndASingleTapDoesNot() {
        VideoPlayerActivity.playVidFilePathMap.put(firstFile, first);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        View view = player.findViewById(R.id.videoPlayerVw);
        long t = SystemClock.uptimeMillis();
        // A 20 ms down/up pair is a single tap and leaves the player open. A second down 120 ms
        // after the first is a double tap and finishes it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(player.isFinishing());

        view.dispatchTouchEvent(MotionEvent.obtain(t + 120, t + 120, MotionEvent.ACTION_DOWN, 11, 11, 0));
        assertTrue(player.isFinishing());
    }

    @Test
    public void withNothingToPlayThePlayerCloses() {
        // With no entries in the map, the activity shows the toast and finishes during setup.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        assertEquals("No Ads to Play", latestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void anAdThatDoesNotEndInItsLengthAndBufferRestartsTheApp() throws Exception {
        // 64 zero bytes are not playable media, so this ad never ends. No restart may happen
        // within 14 s of idle time, and one must happen within the next 2 s.
        String brokenFile = Files.write(Paths.get(AppConstants.PHONE_VID_ADS_FOLDER_PATH, "broken.mp4"), new byte[64]).toString();
        configureMediaFramework(brokenFile, "5");
        VideoPlayerActivity.playVidFilePathMap.put(brokenFile, new ClientAdSchedule());

        Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        idleFor(Duration.ofSeconds(14));
        expectRestart(() -> idleFor(Duration.ofSeconds(2)));
    }

    @Test
    public void anAdOfUnknownLengthGetsTheDefaultTimeBeforeTheRestart() throws Exception {
        // This file is not given to configureMediaFramework, so its length is unknown and the
        // default duration constant applies. The restart must not come one second before that
        // limit and must come within two seconds after that point.
        String unknownFile = Files.write(Paths.get(AppConstants.PHONE_VID_ADS_FOLDER_PATH, "unknown.mp4"), new byte[64]).toString();
        VideoPlayerActivity.playVidFilePathMap.put(unknownFile, new ClientAdSchedule());

        Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        idleFor(Duration.ofSeconds(AppConstants.VID_PLAY_HANG_DEFAULT_DURATION_IN_SECONDS - 1));
        expectRestart(() -> idleFor(Duration.ofSeconds(2)));
    }
}
