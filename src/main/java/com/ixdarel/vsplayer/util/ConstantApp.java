package com.ixdarel.vsplayer.util;

/**
 * Globally using application constants
 */
public class ConstantApp {

    // Video profile ids, lowest to highest resolution
    public static int[] VIDEO_PROFILES = {
            0,
            10,
            20,
            30,
            40,
            50
    };
}
