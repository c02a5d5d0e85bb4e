/*
 * Reads the active network from ConnectivityManager and maps its type to one of four int codes: 1
 * for Wi-Fi, 2 for mobile, 3 for Ethernet and 0 otherwise. Each call also writes
 * MyGlobalApplicationContext.netStatusOn, true for the three known types and false otherwise.
 * getConnectivityStatusString calls getConnectivityStatus and passes its code through the same
 * mapping.
 */
package com.ixdarel.vsplayer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixdarel.vsplayer.MyGlobalApplicationContext;

public class NetworkUtil {
  public static int TYPE_WIFI = 1;
  public static int TYPE_MOBILE = 2;
  public static int TYPE_ETHERNET = 3;
  public static int TYPE_NOT_CONNECTED = 0;

  public static int getConnectivityStatus(Context context) {
    int conn_Type = TYPE_NOT_CONNECTED;

    ConnectivityManager conn_Manager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);

    // getActiveNetworkInfo gives null when no network is active, and the else branch turns that
    // into 0 with the flag false.
    NetworkInfo netInfo = conn_Manager.getActiveNetworkInfo();
    if (netInfo != null) {
      if(netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        conn_Type = TYPE_WIFI;
        MyGlobalApplicationContext.netStatusOn = true;
      } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        conn_Type = TYPE_MOBILE;
        MyGlobalApplicationContext.netStatusOn = true;
      } else if(netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
        conn_Type = TYPE_ETHERNET;
        MyGlobalApplicationContext.netStatusOn = true;
      } else {
        // Any other network type keeps the 0 default and clears the flag.
        MyGlobalApplicationContext.netStatusOn = false;
      }
    } else {
      conn_Type = TYPE_NOT_CONNECTED;
      MyGlobalApplicationContext.netStatusOn = false;
    }

    return conn_Type;
  }

  public static int getConnectivityStatusString(Context context) {
    int status = TYPE_NOT_CONNECTED;
    int connectivityStatus = getConnectivityStatus(context);

    // Each branch repeats the code and flag that getConnectivityStatus already chose, so a Wi-Fi
    // network yields 1 and netStatusOn stays true.
    if (connectivityStatus==NetworkUtil.TYPE_WIFI) {
      status = TYPE_WIFI;
      MyGlobalApplicationContext.netStatusOn = true;
    } else if (connectivityStatus==NetworkUtil.TYPE_MOBILE) {
      status = TYPE_MOBILE;
      MyGlobalApplicationContext.netStatusOn = true;
    } else if (connectivityStatus==NetworkUtil.TYPE_ETHERNET) {
      status = TYPE_ETHERNET;
      MyGlobalApplicationContext.netStatusOn = true;
    } else if (connectivityStatus==NetworkUtil.TYPE_NOT_CONNECTED) {
      status = TYPE_NOT_CONNECTED;
      MyGlobalApplicationContext.netStatusOn = false;
    }

    return status;
  }
}
