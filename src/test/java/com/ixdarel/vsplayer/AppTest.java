/*
 * Provides the shared base for the app's Robolectric tests. Before each test it points the REST
 * client at a server, reseeds that server, and resets the app's static fields, database singleton
 * and ad folders, so no test sees another's leftovers. After each test it drains in-flight OkHttp
 * calls through the main looper and cancels the sync timer. Subclasses use the helpers to log
 * seeded users in, store schedules and devices, set up Robolectric's media shadows, and observe
 * restarts, toasts and started activities. The server field is static, so one StandInAdServer
 * serves the whole JVM and is only reset between tests.
 */
package com.ixdarel.vsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;

import adserver.StandInAdServer;

import com.google.android.exoplayer2.util.MimeTypes;
import com.ixdarel.vsplayer.activity.SplashActivity;
import com.ixdarel.vsplayer.activity.VideoPlayerActivity;
import com.ixdarel.vsplayer.http.client.RestApiClientConfig;
import com.ixdarel.vsplayer.model.ClientAdSchedule;
import com.ixdarel.vsplayer.model.ClientStaff;
import com.ixdarel.vsplayer.model.Employee;
import com.ixdarel.vsplayer.service.AdSyncJobSchedulerService;
import com.ixdarel.vsplayer.util.ApiCallResponse;
import com.ixdarel.vsplayer.util.AppConstants;
import com.ixdarel.vsplayer.util.AppDatabaseInstance;
import com.ixdarel.vsplayer.util.CommonUtility;
import com.ixdarel.vsplayer.util.FileDownloader;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import retrofit2.Retrofit;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the app in Robolectric against the stand-in ad server (started once in
 * this JVM, reseeded before each test, unless the run names a server), with the app's static
 * state, folders and database fresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Seed data of the server; putAdFile copies from its files subfolder, so names passed there
     * must exist in it.
     */
    protected static final Path SERVER_DATA = Paths.get("stubs/adserver");
    /**
     * Stays null when the run sets the base URL property itself, so subclasses that call
     * server.list need the in-process server.
     */
    protected static StandInAdServer server;

    protected Context context;

    @Before
    public void freshApp() throws Exception {
        // A run given the property (README) uses that server; otherwise the stand-in runs in-process.
        if (server == null && System.getProperty(RestApiClientConfig.BASE_URL_PROPERTY) == null) {
            server = new StandInAdServer(SERVER_DATA);
            // Port 0 lets the system choose a free port, which baseUrl then reports, so the
            // property can only be set after start.
            server.start(0);
            // Appends api/ to the server root; RestApiClientConfig reads this property for its
            // base URL.
            System.setProperty(RestApiClientConfig.BASE_URL_PROPERTY, server.baseUrl() + "api/");
        }
        // Reseeded even when an earlier test started it, so data posted by one test, such as a new
        // device, is gone in the next.
        if (server != null) {
            server.reset();
        }
        // Static fields outlive a single test, so each one the app writes is set back to its
        // starting value here.
        context = RuntimeEnvironment.getApplication();
        MyGlobalApplicationContext.currentLoggedInUserType = null;
        MyGlobalApplicationContext.netStatusOn = false;
        MyGlobalApplicationContext.networkDisconnectionTimestamp = null;
        AppConstants.APP_STATIC_DATA = null;
        VideoPlayerActivity.isVideoRunning = false;
        VideoPlayerActivity.videoPlayerActivity = null;
        VideoPlayerActivity.playVidFilePathMap = new ConcurrentHashMap<>();
        VideoPlayerActivity.casIdAndAdPlayDetailsMap = new ConcurrentHashMap<>();
        VideoPlayerActivity.adDataChanged = false;
        FileDownloader.syncAction = false;
        FileDownloader.context = null;
        ((Map<?, ?>) staticField(FileDownloader.class, "localVidFileNameMap").get(null)).clear();
        // The cached database is closed before the field is nulled, so the old connection is not
        // left open once the next test finds the field empty.
        Field database = staticField(AppDatabaseInstance.class, "DB_INSTANCE");
        if (database.get(null) != null) {
            ((AppDatabaseInstance) database.get(null)).close();
            database.set(null, null);
        }
        // Both ad folders are created if absent and then emptied.
        emptyFolder(AppConstants.PHONE_VID_ADS_FOLDER_PATH);
        emptyFolder(AppConstants.PHONE_VID_ADS_TEMP_FOLDER_PATH);
    }

    /** Lets the app's server calls answer within the test that made them, not in the next one. */
    @After
    public void finishServerCalls() throws Exception {
        // The private static Retrofit is null when no step built the client, and then there are no
        // calls to wait for.
        Retrofit retrofit = (Retrofit) staticField(RestApiClientConfig.class, "retrofit").get(null);
        if (retrofit != null) {
            // Casts the call factory to OkHttpClient, so Retrofit must have been built on one; its
            // dispatcher counts calls still running.
            Dispatcher dispatcher = ((OkHttpClient) retrofit.callFactory()).dispatcher();
            // waitFor idles the main looper between polls, so callbacks of finished calls get
            // delivered; a call still running after ten seconds fails the test.
            waitFor("the app's server calls", () -> dispatcher.runningCallsCount() == 0);
            // Runs any callback posted after the last poll's idle, so it lands in this test.
            idleFor(Duration.ZERO);
        }
    }

    @After
    public void stopTimers() {
        // Cancelled and cleared so a timer started by one test cannot keep firing into the next,
        // and so tests can assert it is null.
        if (AdSyncJobSchedulerService.timer != null) {
            AdSyncJobSchedulerService.timer.cancel();
            AdSyncJobSchedulerService.timer = null;
        }
    }

    /**
     * getDeclaredField finds fields declared on the class itself only, private ones included;
     * setAccessible lets get and set reach them.
     */
    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Creates the folder if needed, then deletes the files directly in it. listFiles returns null
     * when the path is not a readable directory, which counts as empty. Failed deletes are
     * ignored, and a non-empty subfolder stays.
     */
    private static void emptyFolder(String path) {
        File folder = new File(path);
        folder.mkdirs();
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
    }

    /** Runs the main looper (Retrofit's callbacks land there) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Polls for up to ten seconds of wall-clock time with 20 ms sleeps between checks, so
        // there are at most about 500 rounds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling before each check means a condition made true by a queued callback is seen on
            // the same round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns an interruption into a test failure instead of swallowing it.
                throw new AssertionError(e);
            }
        }
        fail("Timed out waiting for " + what);
    }

    /**
     * Advances the main looper's clock by the duration and runs what falls due; Duration.ZERO runs
     * only what is due now.
     */
    protected static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Null when no toast has been shown since Robolectric last reset its toasts.
     */
    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Copies an ad file of the stand-in server into the app's ads folder, as a download would. */
    protected static String putAdFile(String name) throws IOException {
        // Writes into the folder freshApp emptied, and overwrites an earlier copy; the returned
        // path suits configureMediaFramework.
        Path target = Paths.get(AppConstants.PHONE_VID_ADS_FOLDER_PATH, name);
        Files.copy(SERVER_DATA.resolve("files").resolve(name), target, StandardCopyOption.REPLACE_EXISTING);
        return target.toString();
    }

    /** Logs the seeded staff of client 1 in on the stand-in server and stores it as the login does. */
    protected ClientStaff loginSeededClient() throws IOException {
        // The login runs synchronously on the test thread, so no looper idling is needed; a null
        // body or an empty result list fails with an exception.
        ApiCallResponse<ClientStaff> answer = RestApiClientConfig.getRestApiClient()
                .clientLogin(new ClientStaff("9000000001", "asha-pass")).execute().body();
        ClientStaff staff = answer.getResultList().get(0);
        // Uses the preference file name and user type the app reads, so screens opened later see a
        // client session.
        CommonUtility.saveClientStaffInSharedPrefFile(context, "PlayerClientStaff", staff);
        MyGlobalApplicationContext.currentLoggedInUserType = "Client";
        return staff;
    }

    /** Logs the seeded employee in on the stand-in server and stores it as the login does. */
    protected Employee loginSeededEmployee() throws IOException {
        // Same synchronous call as the client login, taking the first employee in the result.
        Employee employee = RestApiClientConfig.getRestApiClient()
                .employeeLogin(new Employee("9000000007", "ravi-pass")).execute().body().getResultList().get(0);
        CommonUtility.saveEmployeeInSharedPrefFIle(context, "Employee", employee);
        MyGlobalApplicationContext.currentLoggedInUserType = "Employee";
        return employee;
    }

    /** The server's schedule, stored locally as a sync stores it (needs a logged-in client). */
    protected ClientAdSchedule storeServerSchedule(long id) throws IOException {
        // Reads the token loginSeededClient stored, which is why a client login must come first.
        String authToken = CommonUtility.getSharedPrefStringValue(context, "PlayerClientStaff", "authToken");
        ClientAdSchedule cas = RestApiClientConfig.getRestApiClient().fetchClientAdScheduleById(authToken, id)
                .execute().body().getResultList().get(0);
        List<ClientAdSchedule> list = new ArrayList<>();
        list.add(cas);
        // A false result from the save fails the test here.
        assertTrue(CommonUtility.saveClientAdScheduleListWithDaadVOInLocalDB(context, list));
        return cas;
    }

    /** The schedules the local database holds, whatever their sync state. */
    protected List<ClientAdSchedule> storedSchedules() {
        List<ClientAdSchedule> stored = new ArrayList<>();
        // Only these two statuses are queried, Received first and then Offline; a schedule with
        // any other status is not returned.
        for (String syncStatus : new String[] {"Received", "Offline"}) {
            stored.addAll(AppDatabaseInstance.getAppDatabaseInstance(context).clientAdScheduleDao().loadCasBySyncStatus(syncStatus));
        }
        return stored;
    }

    /**
     * Returns the first stored schedule with the id, and fails the test when none matches.
     */
    protected ClientAdSchedule storedSchedule(long id) {
        for (ClientAdSchedule cas : storedSchedules()) {
            if (cas.getId() == id) {
                return cas;
            }
        }
        throw new AssertionError("schedule " + id + " is not stored");
    }

    /** Stores the seeded device 1 as this display's registered device. */
    protected void registerSeededDevice(String displayScreen, String type) {
        // Device id 1 is the server's seeded device, which the edit test then loads by that id.
        CommonUtility.saveSharedPrefData(context, "PlayerDevice", "deviceId", 1);
        CommonUtility.saveSharedPrefData(context, "PlayerDevice", "deviceDisplayScreenType", displayScreen);
        CommonUtility.saveSharedPrefData(context, "PlayerDevice", "deviceModelType", "Tablet");
        CommonUtility.saveSharedPrefData(context, "PlayerDevice", "deviceType", type);
    }

    /**
     * Sets Robolectric's media framework up as a device's would be for the stand-in's ad files: the
     * extractor knows each file's video track and length, and an H.264 decoder exists.
     */
    protected static void configureMediaFramework(String... adFilePathsAndSeconds) {
        // Arguments come in pairs of file path then whole seconds, e.g. (path, "30"); an odd count
        // throws ArrayIndexOutOfBoundsException on the missing length.
        for (int i = 0; i < adFilePathsAndSeconds.length; i += 2) {
            MediaFormat format = MediaFormat.createVideoFormat(MimeTypes.VIDEO_H264, 96, 64);
            // Duration is in microseconds, so 30 seconds becomes 30 * 1000000 = 30000000.
            format.setLong(MediaFormat.KEY_DURATION, Long.parseLong(adFilePathsAndSeconds[i + 1]) * 1000000L);
            // Each track is keyed by the data source made from the path, with 16 bytes as its
            // sample data.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(adFilePathsAndSeconds[i]), format, new byte[16]);
        }
        MediaFormat decoderFormat = new MediaFormat();
        decoderFormat.setString(MediaFormat.KEY_MIME, MimeTypes.VIDEO_H264);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("stand-in.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(decoderFormat)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
        // Buffers are 64000 bytes each way, and the codec copies each input buffer unchanged to
        // the output.
        ShadowMediaCodec.addDecoder("stand-in.avc.decoder", new ShadowMediaCodec.CodecConfig(64000, 64000,
                (in, out) -> out.put(in)));
    }

    /**
     * Runs code that reaches CommonUtility.restartApp, keeping its System.exit from ending the test
     * JVM, and checks the alarm it set opens the splash screen again.
     */
    protected void expectRestart(Runnable work) {
        SecurityManager before = System.getSecurityManager();
        boolean[] exited = new boolean[1];
        // Both checkPermission overloads allow everything, so only exit is stopped and the rest of
        // work runs as usual.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                // Throwing aborts System.exit; the flag records that exit was reached.
                throw new AppExited();
            }
        });
        try {
            work.run();
        } catch (RuntimeException e) {
            if (!exited[0]) {
                throw e;
            }
        } finally {
            // Restores the previous manager whether work returns or throws.
            System.setSecurityManager(before);
        }
        // Work that returns without calling exit fails here.
        assertTrue("the app did not restart", exited[0]);
        // The next scheduled alarm's PendingIntent must hold an intent for the splash screen.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /**
     * SecurityException is a RuntimeException, so the catch above receives this marker.
     */
    private static final class AppExited extends SecurityException {
    }

    /**
     * Each call takes one intent from Robolectric's queue of started activities, and gets null
     * once the queue is empty.
     */
    protected Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
