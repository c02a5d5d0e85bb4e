/*
 * Joins a live broadcast channel through the application's shared WorkerThread and shows one video
 * tile per remote broadcaster, then restarts the app after a set number of minutes. onCreate
 * registers this activity as an event handler, queues engine setup and the join on the worker, and
 * arms the restart timer. The worker then calls onFirstRemoteVideoDecoded and onUserOffline, which
 * switch to the UI thread to add or remove a SurfaceView tagged with the user's uid. onDestroy
 * cancels the timer, leaves the channel, unregisters, and reopens MainActivity asking it to start
 * the player. MyGlobalApplicationContext.initWorkerThread must have run first, because
 * getWorkerThread returns null until then.
 */
package com.ixdarel.vsplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.R;
import com.ixdarel.vsplayer.util.AGEventHandler;
import com.ixdarel.vsplayer.util.CommonUtility;
import com.ixdarel.vsplayer.util.ConstantApp;
import com.ixdarel.vsplayer.util.WorkerThread;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Live broadcast room: joins the channel in the given role, shows each remote broadcaster's video,
 * and restarts the app after the given minutes.
 */
public class LiveRoomActivity extends Activity implements AGEventHandler {

    private static final String TAG = "LiveRoomActivity";

    private LinearLayout videoContainer;

    private WorkerThread workerThread;

    private String channel;

    private final Handler durationHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);
        videoContainer = findViewById(R.id.liveVideoContainer);

        Intent intent = getIntent();
        channel = intent.getStringExtra("ecHANEL");
        // A missing role extra defaults to audience, and a missing duration gives 0 minutes, so
        // the restart is posted with no delay.
        int clientRole = intent.getIntExtra("C_Role", Constants.CLIENT_ROLE_AUDIENCE);
        int duration = intent.getIntExtra("liveDuration", 0);

        workerThread = ((MyGlobalApplicationContext) getApplication()).getWorkerThread();
        // Registration happens at once on this thread, while the config and join below only queue
        // work, so events caused by the join already find this activity registered.
        workerThread.addEventHandler(this);
        workerThread.configEngine(clientRole, ConstantApp.VIDEO_PROFILES[2]);
        // mUid is read here, before the queued join runs, so it holds whatever value the shared
        // config had at that moment.
        workerThread.joinChannel(channel, workerThread.getEngineConfig().mUid);

        // Restarts the app once the live session has run for the given number of minutes
        durationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtility.restartApp(LiveRoomActivity.this);
            }
        }, duration * 60000L);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Masking with 0xFFFFFFFFL logs the uid as unsigned, so a uid of -1 prints as 4294967295.
        Log.d(TAG, "onJoinChannelSuccess: " + channel + " " + (uid & 0xFFFFFFFFL));
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Log.d(TAG, "onUserJoined: " + (uid & 0xFFFFFFFFL));
    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        // The callback comes through the worker's engine event handler and may arrive off the UI
        // thread, so the view changes are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The uid tag check stops a repeated decode event for the same user from adding a
                // second tile.
                if (videoContainer.findViewWithTag(uid) == null) {
                    SurfaceView view = RtcEngine.CreateRendererView(LiveRoomActivity.this);
                    view.setTag(uid);
                    // Each tile gets weight 1 with size 0, so N tiles split the container's space
                    // N ways.
                    videoContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                    workerThread.getRtcEngine().setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                }
            }
        });
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tile is found by the same uid tag; a user whose video was never decoded has
                // no tile, and nothing is removed.
                View view = videoContainer.findViewWithTag(uid);
                if (view != null) {
                    videoContainer.removeView(view);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending restart so it cannot fire after the room has closed.
        durationHandler.removeCallbacksAndMessages(null);
        // The leave is only queued on the worker, and unregistering right after it means events
        // raised by the leave are not delivered here.
        workerThread.leaveChannel(channel);
        workerThread.removeEventHandler(this);

        Intent intent = new Intent(this, MainActivity.class);
        // With startPlayer set, MainActivity.handleIntent opens the ad player unless home-offline
        // mode is on, the player is stopped, or the display is blocked.
        intent.putExtra("startPlayer", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
