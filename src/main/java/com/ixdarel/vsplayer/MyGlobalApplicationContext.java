package com.ixdarel.vsplayer;

import android.app.Application;

import com.ixdarel.vsplayer.util.WorkerThread;

import java.sql.Timestamp;

/**
 * The app's Application: the state shared by every screen and service, and the live-room worker.
 */
public class MyGlobalApplicationContext extends Application {

    public static boolean netStatusOn;
    public static String currentLoggedInUserType;
    public static Timestamp networkDisconnectionTimestamp;

    private WorkerThread mWorkerThread;

    /**
     * Makes and starts the live-room worker the first time; later calls keep the running one.
     */
    public synchronized void initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(getApplicationContext());
            mWorkerThread.start();
        }
    }

    public synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }
}
