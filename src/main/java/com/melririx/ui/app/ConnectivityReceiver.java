/*
 * Turns connectivity broadcasts into one flag for the activity, true only for a
 * connectivity-change action whose network info reports connected. While the wireless LAN status
 * is absent or disabled, nothing is forwarded.
 */
package com.melririx.ui.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ConnectivityReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ConnectivityReceiver(MainActivity activity) { this.activity = activity; }

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean isLan = false;
        // Does nothing while the wireless LAN status is missing or disabled, so the activity gets
        // no callback then.
        if (activity.getPlayerModel().getStatus().getWirelessLanStatus() == null
                || !activity.getPlayerModel().getStatus().getWirelessLanStatus().isEnabled())
            return;

        // Any other action keeps the flag false, so the activity is told there is no connection.
        isLan = intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION);

        if (isLan) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            isLan = networkInfo.isConnected();
        }

        activity.handleNetworkChange(isLan);
    }
}
