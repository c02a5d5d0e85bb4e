/*
 * On each token refresh, fetches the current Firebase instance token and stores it in shared
 * preferences as PlayerDevice/appInstanceToken.
 */
package com.ixdarel.vsplayer.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ixdarel.vsplayer.util.CommonUtility;

public class FirebaseInstanceIdReceiverService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("FCMIIDRcvrService", "Refreshed token received");
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Despite the method name, this only saves the token locally and sends nothing to a server.
     */
    private void sendRegistrationToServer(String currentToken) {
        CommonUtility.saveSharedPrefData(getApplicationContext(), "PlayerDevice", "appInstanceToken", currentToken);
    }
}
