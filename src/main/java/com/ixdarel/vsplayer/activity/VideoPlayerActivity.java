package com.ixdarel.vsplayer.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.R;
import com.ixdarel.vsplayer.model.AdPlayDetails;
import com.ixdarel.vsplayer.model.ClientAdSchedule;
import com.ixdarel.vsplayer.util.AppConstants;
import com.ixdarel.vsplayer.util.CommonUtility;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Full-screen ad player: loops the ad files queued in playVidFilePathMap one at a time, records each
 * play of a scheduled ad, and restarts the app when an ad hangs.
 */
public class VideoPlayerActivity extends Activity {

    private static final String TAG = VideoPlayerActivity.class.getSimpleName();

    public static boolean isVideoRunning = false;

    public static VideoPlayerActivity videoPlayerActivity;

    /**
     * Ad file path -> its schedule; a filler or selected ad has a schedule without id.
     */
    public static ConcurrentHashMap<String, ClientAdSchedule> playVidFilePathMap = new ConcurrentHashMap<>();

    /**
     * Schedule id -> that day's play record.
     */
    public static Map<Long, AdPlayDetails> casIdAndAdPlayDetailsMap = new ConcurrentHashMap<>();

    /**
     * Set when ads are downloaded or deleted; the player re-reads playVidFilePathMap at the next
     * ad's end.
     */
    public static boolean adDataChanged = false;

    private SimpleExoPlayer player;

    private final List<String> playList = new ArrayList<>();

    private String currentFilePath;

    private final Handler hangHandler = new Handler();

    private final Runnable hangWatchdog = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "Ad play hung: " + currentFilePath);
            CommonUtility.restartApp(VideoPlayerActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_player);

        isVideoRunning = true;
        videoPlayerActivity = this;

        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    onAdEnded();
                }
            }
        });
        PlayerView playerView = findViewById(R.id.videoPlayerVw);
        playerView.setPlayer(player);
        // A double tap closes the player, leaving the home screen below it.
        playerView.setOnTouchListener(new OnDoubleTapListener(this) {
            @Override
            public void onDoubleTap(View view, MotionEvent event) {
                finish();
            }
        });

        adDataChanged = false;
        reloadPlayList();
        playNextAd();
    }

    private void reloadPlayList() {
        playList.clear();
        playList.addAll(playVidFilePathMap.keySet());
        Collections.sort(playList);
    }

    private void playNextAd() {
        if (adDataChanged) {
            adDataChanged = false;
            reloadPlayList();
        }
        int index = playList.indexOf(currentFilePath) + 1;
        String filePath = null;
        // Files that are gone, or no longer queued, leave the loop.
        while (!playList.isEmpty() && filePath == null) {
            index = index % playList.size();
            String candidate = playList.get(index);
            if (playVidFilePathMap.containsKey(candidate) && new File(candidate).canRead()) {
                filePath = candidate;
            } else {
                playList.remove(index);
                playVidFilePathMap.remove(candidate);
            }
        }
        if (filePath == null) {
            CommonUtility.showToastMesssage(this, "No Ads to Play");
            finish();
            return;
        }
        currentFilePath = filePath;
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(filePath))));
        player.prepare();
        player.play();
        watchForHang(filePath);
    }

    /**
     * An ad that has not ended within its length plus a buffer (or a default time when its length
     * is unknown) restarts the app.
     */
    private void watchForHang(String filePath) {
        hangHandler.removeCallbacks(hangWatchdog);
        int adDurationInSec = CommonUtility.extractVideoMetaDataAndAdDurInSec(filePath);
        int hangTimeInSec = adDurationInSec > 0
                ? adDurationInSec + AppConstants.VID_PLAY_HANG_BUFFER_DURATION_IN_SECONDS
                : AppConstants.VID_PLAY_HANG_DEFAULT_DURATION_IN_SECONDS;
        hangHandler.postDelayed(hangWatchdog, hangTimeInSec * 1000L);
    }

    private void onAdEnded() {
        hangHandler.removeCallbacks(hangWatchdog);
        recordPlay(currentFilePath);
        playNextAd();
    }

    /**
     * Counts one play of a scheduled ad in its day record and in its schedule, finishes what reached
     * its planned count, and checks the schedule against the server when the network is up.
     */
    private void recordPlay(String filePath) {
        ClientAdSchedule cas = playVidFilePathMap.get(filePath);
        if (cas == null || cas.getId() == null || cas.getId() <= 0) {
            return;
        }
        Date now = new Date();
        Timestamp nowTs = new Timestamp(now.getTime());
        long today = CommonUtility.getDateWithoutTime(now).getTime();

        AdPlayDetails adPlayDetails = casIdAndAdPlayDetailsMap.get(cas.getId());
        if (adPlayDetails == null || adPlayDetails.getPlayDtWithoutTimeInMillis() != today) {
            List<AdPlayDetails> storedList = CommonUtility.fetchAdPlayDetailsByDateFromLocalDB(this, cas, today);
            if (storedList != null && !storedList.isEmpty()) {
                adPlayDetails = storedList.get(0);
            } else {
                adPlayDetails = new AdPlayDetails();
                adPlayDetails.setClientAdScheduleId(cas.getId());
                adPlayDetails.setPlayDtWithoutTimeInMillis(today);
                adPlayDetails.setPlannedDayPlayCount(cas.getAdPlayCountPerHour() * cas.getAdHrDuration());
                adPlayDetails.setStatus("Active");
                adPlayDetails.setPlayStartDt(nowTs);
            }
        }
        adPlayDetails.setActualDayPlayCount(adPlayDetails.getActualDayPlayCount() + 1);
        adPlayDetails.setPlayEndDt(nowTs);
        if (adPlayDetails.getActualDayPlayCount() >= adPlayDetails.getPlannedDayPlayCount()) {
            adPlayDetails.setStatus("Finished");
        }
        adPlayDetails.setId(CommonUtility.saveOrUpdateAdPlayDetailsInLocalDB(this, adPlayDetails));
        casIdAndAdPlayDetailsMap.put(cas.getId(), adPlayDetails);

        cas.setActualPlayCount((cas.getActualPlayCount() == null ? 0 : cas.getActualPlayCount()) + 1);
        if (cas.getActualPlayCount() >= CommonUtility.getTotalPlannedAdPlayCount(cas)) {
            cas.setStatus("Finished");
            playVidFilePathMap.remove(filePath);
        }
        // Marks the schedule Offline when there is no network, and sets netStatusOn.
        CommonUtility.saveOrUpdateClientAdScheduleInLocalDB(this, cas);
        if (MyGlobalApplicationContext.netStatusOn) {
            CommonUtility.fetchClientAdScheduleById(this, cas, filePath);
        }
    }

    @Override
    protected void onDestroy() {
        hangHandler.removeCallbacks(hangWatchdog);
        player.release();
        if (videoPlayerActivity == this) {
            videoPlayerActivity = null;
            isVideoRunning = false;
        }
        super.onDestroy();
    }
}
