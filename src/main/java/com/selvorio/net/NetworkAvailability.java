/*
 * Reports whether the active network is connected; with no active network it returns false instead
 * of failing.
 */
package com.selvorio.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkAvailability {

  public static boolean checkNetworkStatus(Context context) {
    NetworkInfo mNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return mNetworkInfo != null && mNetworkInfo.isConnected();
  }
}
