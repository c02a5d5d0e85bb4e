/*
 * Shows a live screen-share stream as a viewer and hands control back to the player when it ends.
 * onCreate reads the channel and a duration in minutes from the intent, joins the Agora channel as
 * audience and starts a one-minute timer. When a remote user joins, the engine callback moves to
 * the UI thread to put that user's video in the root frame. onDestroy releases the timer and
 * engine and starts MainActivity with "startPlayer".
 */
package com.ixdarel.vsplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.ixdarel.vsplayer.R;
import com.ixdarel.vsplayer.util.CommonUtility;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.Timer;
import java.util.TimerTask;

public class ScreenSharingAudienceActivity extends Activity {
	private String channel;

	private FrameLayout mFlRoot;

	private RtcEngine mRtcEngine;

	/**
	 * Static, so the timer is not tied to one activity object; onDestroy cancels it and sets it to
	 * null, and restartLiveHangTimer makes a new one.
	 */
	public static Timer videoHangTimer = new Timer();

	private int videoHangCntr = 0;

	private int duration = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_screen_sharing_audience);

		mFlRoot = findViewById(R.id.fl_root);

		// Get the intent data
		Intent i = getIntent();
		channel = i.getStringExtra("ecHANEL");
		duration = i.getIntExtra("liveDuration", 0);

		// Initialize the RTC engine and join the channel
		initEngineAndJoin();

		restartLiveHangTimer();
	}

	private void initEngineAndJoin() {
		try {
			mRtcEngine = RtcEngine.create(this, getString(R.string.agora_app_id), new IRtcEngineEventHandler() {
				@Override public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
					// Masking with 0xFFFFFFFFL logs the uid as an unsigned 32-bit number, e.g. -1
					// prints as 4294967295.
					Log.d("SSAudienceActvty", "onJoinChannelSuccess: " + (uid & 0xFFFFFFFFL));
				}

				@Override public void onUserJoined(final int uid, int elapsed) {
					Log.d("SSAudienceActvty", "onUserJoined: " + (uid & 0xFFFFFFFFL));

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setupRemoteView(uid);
						}
					});
				}
			});
		} catch (Exception e) {
			Log.d("SSAudienceActvty", "Error while launching share screen initEngineAndJoin()", e);
			// Without an engine there is nothing to show: the screen closes and the player starts again.
			finish();
			return;
		}

		mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);  
		mRtcEngine.enableVideo();

		mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
		mRtcEngine.joinChannel(null, channel, "", 0);

	}

	private void setupRemoteView(int uid) {
		SurfaceView view = RtcEngine.CreateRendererView(this);

		view.setZOrderOnTop(true);
		view.setZOrderMediaOverlay(true);

		// Only the latest joined user's video stays on screen; each join replaces the previous
		// view.
		mFlRoot.removeAllViews();
		mFlRoot.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		mRtcEngine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
	}

	@Override protected void onDestroy() {
		super.onDestroy();

		videoHangTimer.cancel();
		videoHangTimer = null;

		if (mRtcEngine != null) {
			// The channel is left before the engine instance is destroyed.
			mRtcEngine.leaveChannel();
			RtcEngine.destroy();
		}
		mRtcEngine = null;

		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("startPlayer", true);
		intent.putExtra("action", "start");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void restartLiveHangTimer() {
		if(videoHangTimer != null) {
			videoHangTimer.cancel();
			videoHangCntr = 0;
		}

		videoHangTimer = new Timer();

		// Restarts the app once the live session has run for the given number of minutes
		videoHangTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// The first tick runs at once with the counter at 0, then one per minute;
						// with duration 3 the restart happens on the tick at minute 3, and with
						// duration 0 (the default) on the first tick.
						if(videoHangCntr == duration) {
							CommonUtility.restartApp(ScreenSharingAudienceActivity.this);
						} 

						videoHangCntr++;
					}
				});
			} 
		}, 0, 60000);
	}
}
