/*
 * Broadcast receiver that takes the NetworkInfo from a connectivity intent and hands it to the
 * home activity.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkStateReceiver extends BroadcastReceiver {

  final HomeActivity activity;

  NetworkStateReceiver(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // getParcelableExtra returns null when the extra is absent, so handleNetworkInfo may receive
    // null.
    NetworkInfo ni = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
    activity.handleNetworkInfo(ni);
  }
}
