/*
 * Process-wide mutable settings: two hang durations in seconds, a slot for static API data, two
 * folder paths under the public Downloads directory, and three permissions covering storage
 * read/write and the camera.
 */
package com.ixdarel.vsplayer.util;

import android.Manifest;
import android.os.Environment;

import java.io.File;
import java.util.Map;

public class AppConstants {
    public static int VID_PLAY_HANG_BUFFER_DURATION_IN_SECONDS=10;
    public static int VID_PLAY_HANG_DEFAULT_DURATION_IN_SECONDS=120;
    public static ApiCallResponse<Map<String, Object>> APP_STATIC_DATA;
    /**
     * Both paths are built once, when the class loads, from the public Downloads directory; the
     * temp folder sits beside this one, not inside it.
     */
    public static String PHONE_VID_ADS_FOLDER_PATH = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + "ixdarel-player";

    public static String PHONE_VID_ADS_TEMP_FOLDER_PATH = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + "temp";

    public static final String[] REQUEST_ALL_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
}
