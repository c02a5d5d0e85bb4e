/*
 * Tests the two repeating tasks that AdSyncJobSchedulerService.onStartJob puts on its static
 * timer: the schedule sync, and the cleaning task found by its 1,800,000 ms period. The sync
 * stores server schedules through ClientAdScheduleDao and queues ad files already in the ads
 * folder into VideoPlayerActivity.playVidFilePathMap. It downloads missing files and starts
 * MainActivity with startPlayer; public devices also get filler ads. The work runs on the timer's
 * thread, so tests wait on files, rows and toasts. Cleaning marks schedules whose end date has
 * passed as Unfinished and pushes their play logs to the server once.
 */
package com.ixdarel.vsplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixdarel.vsplayer.AppTest;
import com.ixdarel.vsplayer.activity.MainActivity;
import com.ixdarel.vsplayer.activity.VideoPlayerActivity;
import com.ixdarel.vsplayer.dao.ClientAdScheduleDao;
import com.ixdarel.vsplayer.model.AdPlayDetails;
import com.ixdarel.vsplayer.model.ClientAdSchedule;
import com.ixdarel.vsplayer.util.AppConstants;
import com.ixdarel.vsplayer.util.AppDatabaseInstance;
import com.ixdarel.vsplayer.util.CommonUtility;
import com.ixdarel.vsplayer.util.FileDownloader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.sql.Timestamp;
import java.time.Duration;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** J11 schedule sync and J12 cleaning: the two tasks of AdSyncJobSchedulerService's timer. */
public class AdSyncJobSchedulerServiceTest extends AppTest {

    private Activity activity;

    /** Starts the jobs as the splash does; the sync task runs at once on the timer's thread. */
    private void startJobs() {
        // Timers are stopped first, so a second call does not leave two sets of tasks running. The
        // host activity is built once and reused by later calls.
        stopTimers();
        if (activity == null) {
            activity = Robolectric.buildActivity(Activity.class).setup().get();
        }
        new AdSyncJobSchedulerService().onStartJob(activity);
    }

    /** The task scheduled on the timer with the given period. */
    private static TimerTask scheduledTask(long period) throws Exception {
        // Reads java.util.Timer's private task queue and TimerTask's private period by reflection.
        // The JDK stores the period negated for fixed-delay schedules, so the absolute value is
        // compared.
        Field queueField = Timer.class.getDeclaredField("queue");
        queueField.setAccessible(true);
        Object queue = queueField.get(AdSyncJobSchedulerService.timer);
        Field tasksField = queue.getClass().getDeclaredField("queue");
        tasksField.setAccessible(true);
        Field periodField = TimerTask.class.getDeclaredField("period");
        periodField.setAccessible(true);
        for (TimerTask task : (TimerTask[]) tasksField.get(queue)) {
            if (task != null && Math.abs((long) periodField.get(task)) == period) {
                return task;
            }
        }
        throw new AssertionError("no task every " + period + " ms");
    }

    private static File adsFile(String name) {
        return new File(AppConstants.PHONE_VID_ADS_FOLDER_PATH, name);
    }

    private ClientAdScheduleDao dao() {
        return AppDatabaseInstance.getAppDatabaseInstance(context).clientAdScheduleDao();
    }

    /**
     * The returned object is the server's own entry, so tests edit it in place to change what
     * later syncs receive.
     */
    private JsonObject onServer(long id) {
        for (int i = 0; i < server.list("schedules").size(); i++) {
            JsonObject schedule = server.list("schedules").get(i).getAsJsonObject();
            if (schedule.get("id").getAsLong() == id) {
                return schedule;
            }
        }
        throw new AssertionError("schedule " + id + " is not on the server");
    }

    @Test
    public void theSyncStoresTheSchedulesQueuesLocalFilesDownloadsTheRestAndStartsThePlayer() throws Exception {
        loginSeededClient();
        registerSeededDevice("Prism", "Private");
        String adOne = putAdFile("ad_one.mp4");
        startJobs();

        // ad_two.mp4 exists only on the server, so its appearance proves the download. ad_one.mp4
        // was local and is queued at once under schedule 1.
        waitFor("missing ad downloaded", () -> adsFile("ad_two.mp4").exists() && storedSchedules().size() == 2);
        assertTrue(VideoPlayerActivity.playVidFilePathMap.containsKey(adOne));
        assertEquals(Long.valueOf(1), VideoPlayerActivity.playVidFilePathMap.get(adOne).getId());
        assertEquals("Active", storedSchedule(2).getStatus());
        assertNotNull(dao().loadDaadVOForSelectedClientAdSchedule(2));
        Intent started = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("startPlayer", false));

        // A schedule already Finished on the device keeps that status when the server says Paused,
        // while an Active one takes the server's new status.
        ClientAdSchedule finished = storedSchedule(1);
        finished.setStatus("Finished");
        dao().updateClientAdSchedule(finished);
        onServer(1).addProperty("status", "Paused");
        onServer(2).addProperty("status", "Paused");
        startJobs();
        waitFor("status update", () -> "Paused".equals(storedSchedule(2).getStatus()));
        assertEquals("Finished", storedSchedule(1).getStatus());
    }

    @Test
    public void withoutARegisteredDeviceTheSyncAsksNothing() throws Exception {
        loginSeededClient();
        startJobs();
        // Ten rounds of 50 ms simulated and 50 ms real time give the timer thread room to act. The
        // test then confirms that nothing was stored, shown or started.
        for (int i = 0; i < 10; i++) {
            idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(storedSchedules().isEmpty());
        assertEquals(null, latestToast());
        assertEquals(null, nextStartedActivity());
    }

    @Test
    public void aPublicDeviceGetsTheFillersAndDropsTheOnesNoLongerListed() throws Exception {
        loginSeededClient();
        registerSeededDevice("Prism", "Public");
        String filler = putAdFile("pub_filler_1.mp4");
        // Renaming ad_one.mp4 to pub_filler_old.mp4 creates an old filler the server no longer
        // lists. The sync must download pub_filler_2.mp4 and delete the old one.
        File oldFiller = new File(putAdFile("ad_one.mp4").replace("ad_one", "pub_filler_old"));
        adsFile("ad_one.mp4").renameTo(oldFiller);
        startJobs();

        waitFor("fillers", () -> adsFile("pub_filler_2.mp4").exists() && !oldFiller.exists());
        assertTrue(VideoPlayerActivity.playVidFilePathMap.containsKey(filler));
        // Filler entries in the map carry a schedule with a null id, unlike scheduled ads.
        assertEquals(null, VideoPlayerActivity.playVidFilePathMap.get(filler).getId());
    }

    @Test
    public void aPublicDeviceWithAnEmptyFolderGetsItsFillers() throws Exception {
        loginSeededClient();
        registerSeededDevice("Prism", "Public");
        startJobs();
        waitFor("fillers", () -> adsFile("pub_filler_1.mp4").exists() && adsFile("pub_filler_2.mp4").exists());
    }

    @Test
    public void onADisplayWithoutAClientTheSyncTaskSaysSoAndTheTimerKeepsRunning() throws Exception {
        // A device is registered but no client is logged in. After the refusal toast, the test
        // checks that the timer still accepts a new task and runs it within 5 s.
        registerSeededDevice("Prism", "Private");
        startJobs();
        waitFor("device login toast", () -> ShadowToast.showedToast("Either Device or Client not registered."));

        CountDownLatch ran = new CountDownLatch(1);
        AdSyncJobSchedulerService.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ran.countDown();
            }
        }, 0);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aFillerRunWithNothingToFetchAfterASyncPushDeletesNoAds() throws Exception {
        loginSeededClient();
        registerSeededDevice("Prism", "Public");
        putAdFile("pub_filler_1.mp4");
        putAdFile("pub_filler_2.mp4");
        putAdFile("ad_one.mp4");
        putAdFile("ad_two.mp4");
        // These two statics set up the state a sync push leaves behind before a filler run that
        // has both fillers already present. The wait ends when the flag drops or when ad_one.mp4
        // disappears, and a further second catches any late delete of either file.
        FileDownloader.syncAction = true;
        FileDownloader.context = context;

        CommonUtility.getFillerAds(context);
        waitFor("filler run", () -> !FileDownloader.syncAction || !adsFile("ad_one.mp4").exists());
        idleFor(Duration.ofMillis(500));
        Thread.sleep(500);
        assertTrue(adsFile("ad_one.mp4").exists());
        assertTrue(adsFile("pub_filler_2.mp4").exists());
    }

    @Test
    public void withTheServerUnreachableTheStoredSchedulesStillPlay() throws Exception {
        loginSeededClient();
        registerSeededDevice("Prism", "Private");
        String adOne = putAdFile("ad_one.mp4");
        startJobs();
        waitFor("first sync", () -> storedSchedules().size() == 2);
        stopTimers();
        // The map is cleared and the pending start is consumed, so only the offline run's effects
        // are checked.
        VideoPlayerActivity.playVidFilePathMap.clear();
        nextStartedActivity();

        // The port is kept so the server comes back on the same base URL. The finally block
        // restarts it even if the wait fails. The schedules stored by the first sync still fill
        // the map from the local database.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            startJobs();
            waitFor("local play", () -> VideoPlayerActivity.playVidFilePathMap.containsKey(adOne));
        } finally {
            server.start(port);
        }
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cleaningMarksPassedSchedulesUnfinishedAndPushesThePlayLogsOnce() throws Exception {
        loginSeededClient();
        registerSeededDevice("Prism", "Private");
        startJobs();
        // The cleaning task is taken while it is still on the timer and is later run by hand after
        // the timers stop, so the test controls when it runs.
        TimerTask cleaning = scheduledTask(1800000);
        waitFor("sync", () -> storedSchedules().size() == 2);
        stopTimers();

        ClientAdSchedule passed = storedSchedule(1);
        // An end date three hours ago makes schedule 1 passed. Its day record stays Active, while
        // schedule 2's is Finished.
        passed.setAdEndDt(new Timestamp(System.currentTimeMillis() - 3 * 3600000L));
        dao().updateClientAdSchedule(passed);
        long today = CommonUtility.getDateWithoutTime(new Date()).getTime();
        for (long casId = 1; casId <= 2; casId++) {
            AdPlayDetails record = new AdPlayDetails();
            record.setClientAdScheduleId(casId);
            record.setPlayDtWithoutTimeInMillis(today);
            record.setActualDayPlayCount(2);
            record.setPlannedDayPlayCount(2);
            record.setStatus(casId == 1 ? "Active" : "Finished");
            record.setPlayStartDt(new Timestamp(System.currentTimeMillis()));
            record.setPlayEndDt(new Timestamp(System.currentTimeMillis()));
            CommonUtility.saveOrUpdateAdPlayDetailsInLocalDB(context, record);
        }

        // Cleaning marks only the passed schedule Unfinished and pushes both day records as play
        // logs, each carrying device id 1, client id 1 and the client's name.
        cleaning.run();
        assertEquals("Unfinished", storedSchedule(1).getStatus());
        assertEquals("Active", storedSchedule(2).getStatus());
        waitFor("pushed", () -> "Unfinished".equals(onServer(1).get("status").getAsString())
                && dao().loadToBeSyncedAdPlayDetailsList("Finished", "Unfinished", 100).isEmpty());
        assertEquals(2, server.list("playLogs").size());
        JsonObject log = server.list("playLogs").get(0).getAsJsonObject();
        assertEquals(1, log.get("deviceId").getAsInt());
        assertEquals(1, log.get("clientId").getAsInt());
        assertEquals("Asha Rao", log.get("clientName").getAsString());

        // A second run finds nothing left to sync, so the log count stays at 2 and schedule 2 is
        // not marked Unfinished on the server.
        cleaning.run();
        idleFor(Duration.ofMillis(500));
        Thread.sleep(500);
        idleFor(Duration.ofMillis(500));
        assertEquals(2, server.list("playLogs").size());
        assertFalse(onServer(2).get("status").getAsString().equals("Unfinished"));
    }
}
