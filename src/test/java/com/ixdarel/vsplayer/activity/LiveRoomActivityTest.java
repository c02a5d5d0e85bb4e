/*
 * Runs the live room and screen-sharing audience screens against Agora engines that the test
 * creates as broadcasters in the same channel. Each screen is opened with the role, channel and
 * minutes extras from roomIntent. The tests check that remote video views appear and vanish with
 * the broadcaster, that closing returns to MainActivity with startPlayer set, and that the time
 * limit ends in a restart caught by expectRestart.
 */
package com.ixdarel.vsplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.ixdarel.vsplayer.AppTest;
import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.R;
import com.ixdarel.vsplayer.util.WorkerThread;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** J17 live broadcast room and J18 screen sharing, as audience. */
public class LiveRoomActivityTest extends AppTest {

    /**
     * Joins the channel as a video broadcaster with a fixed uid, so the screen under test sees it
     * as a remote user; the token is null and the optional info is empty.
     */
    private RtcEngine broadcaster(String channel, int uid) throws Exception {
        RtcEngine engine = RtcEngine.create(context, "test", new IRtcEngineEventHandler() {
        });
        engine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        engine.enableVideo();
        engine.joinChannel(null, channel, "", uid);
        return engine;
    }

    /**
     * Passes the extras the screens read: C_Role as 2, the channel name, and the duration in
     * minutes.
     */
    private Intent roomIntent(Class<?> screen, String channel, int minutes) {
        return new Intent(context, screen).putExtra("C_Role", 2).putExtra("ecHANEL", channel)
                .putExtra("liveDuration", minutes);
    }

    @Test
    public void theRoomShowsEachBroadcasterUntilItLeavesAndReturnsHomeWhenClosed() throws Exception {
        ((MyGlobalApplicationContext) context).initWorkerThread();
        // The worker is initialised before the room opens, and its engine config is what the waits
        // below inspect.
        WorkerThread worker = ((MyGlobalApplicationContext) context).getWorkerThread();
        ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class,
                roomIntent(LiveRoomActivity.class, "lobby", 5)).setup();
        // The audience has joined once the config holds the channel and a non-zero uid.
        waitFor("audience joined", () -> "lobby".equals(worker.getEngineConfig().mChannel) && worker.getEngineConfig().mUid != 0);
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, worker.getEngineConfig().mClientRole);
        ViewGroup videos = room.get().findViewById(R.id.liveVideoContainer);

        RtcEngine host = broadcaster("lobby", 77);
        waitFor("remote video", () -> videos.getChildCount() == 1);
        assertTrue(videos.getChildAt(0) instanceof SurfaceView);
        // The view's tag is the broadcaster's uid, 77, which links the view to that user.
        assertEquals(77, videos.getChildAt(0).getTag());

        host.leaveChannel();
        waitFor("remote video gone", () -> videos.getChildCount() == 0);

        // Destroying the room starts MainActivity with startPlayer and leaves the channel, which
        // clears the worker's channel.
        room.destroy();
        Intent home = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("startPlayer", false));
        waitFor("left the channel", () -> worker.getEngineConfig().mChannel == null);
    }

    @Test
    public void theRoomRestartsTheAppAfterItsMinutes() {
        ((MyGlobalApplicationContext) context).initWorkerThread();
        Robolectric.buildActivity(LiveRoomActivity.class, roomIntent(LiveRoomActivity.class, "hall", 2)).setup();
        // Two minutes is 120 s: nothing happens by 119 s, and two more seconds pass the limit
        // inside expectRestart, so its exit is caught.
        idleFor(Duration.ofSeconds(119));
        expectRestart(() -> idleFor(Duration.ofSeconds(2)));
    }

    @Test
    public void screenSharingShowsTheSharerAndReturnsHomeWithStartWhenClosed() throws Exception {
        ActivityController<ScreenSharingAudienceActivity> share = Robolectric.buildActivity(
                ScreenSharingAudienceActivity.class, roomIntent(ScreenSharingAudienceActivity.class, "desk", 3)).setup();
        ViewGroup root = share.get().findViewById(R.id.fl_root);

        RtcEngine sharer = broadcaster("desk", 12);
        waitFor("shared screen", () -> root.getChildCount() == 1);
        sharer.leaveChannel();

        share.destroy();
        Intent home = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("startPlayer", false));
        // Screen sharing also passes the action start to MainActivity.
        assertEquals("start", home.getStringExtra("action"));
    }

    @Test
    public void screenSharingRestartsTheAppWhenItsMinutesAreUp() {
        // With 0 minutes the restart comes at once, and a never-true waitFor keeps idling until
        // exit ends it; a timeout would fail with an AssertionError, which the restart catch does
        // not swallow.
        expectRestart(() -> {
            Robolectric.buildActivity(ScreenSharingAudienceActivity.class,
                    roomIntent(ScreenSharingAudienceActivity.class, "desk", 0)).setup();
            waitFor("restart", () -> false);
        });
    }
}
