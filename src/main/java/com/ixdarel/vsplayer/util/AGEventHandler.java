/*
 * Callbacks for joining a channel, remote users joining or going offline, and the first remote
 * video frame.
 */
package com.ixdarel.vsplayer.util;

public interface AGEventHandler {
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);
}
