/*
 * Background HandlerThread that queues live-room engine work in order. configEngine, joinChannel
 * and leaveChannel each wrap their work in a Runnable and post it to this thread's looper, so the
 * work runs in the order it was requested. getRtcEngine creates the engine on first use with
 * mEngineEventHandler; its callbacks pass each event to every registered AGEventHandler and record
 * the joined uid in the shared EngineConfig. The thread must be started before the first post,
 * because the Handler is built from getLooper.
 */
package com.ixdarel.vsplayer.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.ixdarel.vsplayer.R;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the live room's RtcEngine and its EngineConfig. Engine work runs on this thread; the
 * engine's events go to every AGEventHandler added here.
 */
public class WorkerThread extends HandlerThread {

    private static final String TAG = "WorkerThread";

    private final Context mContext;
    private final EngineConfig mEngineConfig = new EngineConfig();
    /**
     * A CopyOnWriteArrayList lets the UI thread add or remove handlers while an engine callback is
     * iterating, without a ConcurrentModificationException.
     */
    private final List<AGEventHandler> mEventHandlers = new CopyOnWriteArrayList<>();
    private Handler mWorkerHandler;
    private RtcEngine mRtcEngine;

    private final IRtcEngineEventHandler mEngineEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The uid is stored before handlers are notified, so a handler that reads
            // getEngineConfig during the callback already sees it.
            mEngineConfig.mUid = uid;
            for (AGEventHandler handler : mEventHandlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (AGEventHandler handler : mEventHandlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : mEventHandlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (AGEventHandler handler : mEventHandlers) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }
    };

    public WorkerThread(Context context) {
        super(TAG);
        mContext = context;
    }

    public void addEventHandler(AGEventHandler handler) {
        mEventHandlers.add(handler);
    }

    public void removeEventHandler(AGEventHandler handler) {
        mEventHandlers.remove(handler);
    }

    public EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    /**
     * The engine, made on first use with the app's Agora id.
     */
    public synchronized RtcEngine getRtcEngine() {
        // The method is synchronized so concurrent first calls cannot create two engines.
        if (mRtcEngine == null) {
            try {
                mRtcEngine = RtcEngine.create(mContext, mContext.getString(R.string.agora_app_id), mEngineEventHandler);
            } catch (Exception e) {
                Log.e(TAG, "Error while creating the RtcEngine.", e);
                // A creation failure is rethrown unchecked, so the posted Runnable that asked for
                // the engine fails on this thread.
                throw new RuntimeException(e);
            }
        }
        return mRtcEngine;
    }

    public void configEngine(final int clientRole, final int videoProfile) {
        post(new Runnable() {
            @Override
            public void run() {
                // The role and profile are recorded in the config before the engine is configured
                // with them.
                mEngineConfig.mClientRole = clientRole;
                mEngineConfig.mVideoProfile = videoProfile;
                RtcEngine engine = getRtcEngine();
                engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                engine.enableVideo();
                engine.setVideoProfile(videoProfile, false);
                engine.setClientRole(clientRole);
            }
        });
    }

    public void joinChannel(final String channel, final int uid) {
        post(new Runnable() {
            @Override
            public void run() {
                mEngineConfig.mChannel = channel;
                // The join passes a null token and an empty optional-info string.
                getRtcEngine().joinChannel(null, channel, "", uid);
            }
        });
    }

    public void leaveChannel(final String channel) {
        post(new Runnable() {
            @Override
            public void run() {
                // If the engine was never created, only the config is reset.
                if (mRtcEngine != null) {
                    mRtcEngine.leaveChannel();
                }
                mEngineConfig.reset();
                Log.d(TAG, "Left channel " + channel);
            }
        });
    }

    private synchronized void post(Runnable work) {
        if (mWorkerHandler == null) {
            // The Handler is built on the first post; getLooper waits for a started thread's
            // looper to be ready.
            mWorkerHandler = new Handler(getLooper());
        }
        mWorkerHandler.post(work);
    }
}
