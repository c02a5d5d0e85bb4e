/*
 * Home screen that decides, for each intent it receives, whether to play local ads itself, hand
 * off to VideoPlayerActivity, or do nothing. It also hosts the menu for device, profile, user
 * switching and employee logout. onCreate and onNewIntent both go through handleIntent, so an
 * intent sent to a running instance is treated like a fresh launch. The home-offline player is
 * owned here: playHomeOffline creates it on first need, and it is released whenever home-offline
 * mode is off and in onDestroy. Menu visibility follows the static logged-in user type on
 * MyGlobalApplicationContext, which logout clears.
 */
package com.ixdarel.vsplayer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixdarel.vsplayer.MyGlobalApplicationContext;
import com.ixdarel.vsplayer.R;
import com.ixdarel.vsplayer.http.client.RestApiClientConfig;
import com.ixdarel.vsplayer.model.Employee;
import com.ixdarel.vsplayer.util.ApiCallResponse;
import com.ixdarel.vsplayer.util.CommonUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: opens the ad player when asked to, plays the ads folder itself in home-offline mode,
 * and leads to the device, profile and login screens.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.mainExoPlayerVw)
    PlayerView mainExoPlayerVw;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    private SimpleExoPlayer homeOfflinePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button opens the player directly, without the stopped and blocked checks
                // that handleIntent applies.
                startActivity(new Intent(MainActivity.this, VideoPlayerActivity.class));
            }
        });

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the launch
        // intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Home-offline mode plays here; otherwise "startPlayer" opens the ad player unless the display
     * is stopped or blocked.
     */
    private void handleIntent(Intent intent) {
        // The preference is read again on every intent, so a changed mode takes effect at the next
        // delivery.
        if (CommonUtility.getSharedPrefBoolValue(this, "PlayerAppData", "homeOfflinePlayMode")) {
            playHomeOffline();
            return;
        }
        // Leaving home-offline mode stops and frees the home player before the full-screen player
        // is considered.
        releaseHomeOfflinePlayer();
        // All three conditions must hold; only a stored block value of exactly 1 prevents the
        // player from opening.
        if (intent.getBooleanExtra("startPlayer", false)
                && !CommonUtility.getSharedPrefBoolValue(this, "PlayerAppData", "appPlayerStopped")
                && CommonUtility.getSharedPrefIntValue(this, "PlayerAppData", "block") != 1) {
            startActivity(new Intent(this, VideoPlayerActivity.class));
        }
    }

    /**
     * Loops the ad files of the ads folder on this screen's own player; no play is recorded.
     */
    private void playHomeOffline() {
        // The TreeMap sorts entries by file path, so the ads loop in alphabetical path order.
        Map<String, String> localFiles = new TreeMap<>(CommonUtility.loadLocalVidFiles());
        List<MediaItem> mediaItems = new ArrayList<>();
        for (String filePath : localFiles.keySet()) {
            mediaItems.add(MediaItem.fromUri(Uri.fromFile(new File(filePath))));
        }
        // With no files, the method returns before touching the player, so an existing home player
        // keeps its previous list.
        if (mediaItems.isEmpty()) {
            CommonUtility.showToastMesssage(this, "No Ads to Play");
            return;
        }
        // The player is reused across intents; setMediaItems below replaces its whole list each
        // time.
        if (homeOfflinePlayer == null) {
            homeOfflinePlayer = new SimpleExoPlayer.Builder(this).build();
            mainExoPlayerVw.setPlayer(homeOfflinePlayer);
        }
        homeOfflinePlayer.setMediaItems(mediaItems);
        homeOfflinePlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        homeOfflinePlayer.prepare();
        homeOfflinePlayer.play();
    }

    private void releaseHomeOfflinePlayer() {
        if (homeOfflinePlayer != null) {
            // The view is detached before release so it no longer holds a released player.
            mainExoPlayerVw.setPlayer(null);
            homeOfflinePlayer.release();
            homeOfflinePlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseHomeOfflinePlayer();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String userType = MyGlobalApplicationContext.currentLoggedInUserType;
        // equalsIgnoreCase is called on the literal, so a null user type hides both items instead
        // of throwing.
        menu.findItem(R.id.action_client_profile).setVisible("Client".equalsIgnoreCase(userType));
        menu.findItem(R.id.action_logout).setVisible("Employee".equalsIgnoreCase(userType));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_device:
                startActivity(new Intent(this, AddDeviceActivity.class));
                return true;
            case R.id.action_client_profile:
                startActivity(new Intent(this, ClientProfileActivity.class));
                return true;
            case R.id.action_switch_user:
                openLoginToSwitchUser();
                return true;
            case R.id.action_logout:
                employeeLogout();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openLoginToSwitchUser() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("switchUser", true);
        startActivity(intent);
    }

    private void employeeLogout() {
        // The dialog is dismissed in both onResponse and onFailure, so each outcome closes it.
        CommonUtility.showProgressDialog(this, null, null);
        String authToken = CommonUtility.getSharedPrefStringValue(this, "Employee", "authToken");
        // The stored mobile and password are sent along with the auth token.
        Employee employee = new Employee(CommonUtility.getSharedPrefStringValue(this, "Employee", "mobile"),
                CommonUtility.getSharedPrefStringValue(this, "Employee", "password"));
        RestApiClientConfig.getRestApiClient().employeeLogout(authToken, employee).enqueue(new Callback<ApiCallResponse<Object>>() {
            @Override
            public void onResponse(Call<ApiCallResponse<Object>> call, Response<ApiCallResponse<Object>> response) {
                CommonUtility.dismissProgressDialog();
                // Success needs both an HTTP success and a body success of 1; any other body value
                // takes the error branch.
                if (response.isSuccessful() && response.body().getSuccess() == 1) {
                    // Stored employee data and the user type are cleared before the login screen
                    // opens in switch-user mode.
                    CommonUtility.removeEmpFromSharedPrefFile(MainActivity.this);
                    MyGlobalApplicationContext.currentLoggedInUserType = null;
                    openLoginToSwitchUser();
                } else {
                    Log.e(TAG, response.raw().toString());
                    CommonUtility.showToastMesssage(MainActivity.this,
                            response.isSuccessful() ? response.body().getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiCallResponse<Object>> call, Throwable t) {
                Log.e(TAG, "Employee Logout Call Failed", t);
                CommonUtility.dismissProgressDialog();
                // On a network failure, the stored credentials and user type stay as they were.
                CommonUtility.showToastMesssage(MainActivity.this, t.getMessage());
            }
        });
    }
}
