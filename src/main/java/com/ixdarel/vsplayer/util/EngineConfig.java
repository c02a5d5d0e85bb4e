/*
 * Mutable engine settings: channel, uid, client role and video profile; reset clears only the
 * channel.
 */
package com.ixdarel.vsplayer.util;

public class EngineConfig {

    public String mChannel;

    public int mUid;
    public int mClientRole;
    public int mVideoProfile;

    public void reset() {
        mChannel = null;
    }

    EngineConfig() {

    }
}
