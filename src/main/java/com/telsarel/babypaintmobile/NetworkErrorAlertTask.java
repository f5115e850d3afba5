/*
 * Shows the network-unavailable toast, using the activity held by the NetworkCheckThread that
 * created it; that thread runs it on the UI thread.
 */
package com.telsarel.babypaintmobile;

import com.telsarel.babypaintmobile.utils.AlertUtil;

class NetworkErrorAlertTask implements Runnable {
    final NetworkCheckThread owner;

    NetworkErrorAlertTask(NetworkCheckThread owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public void run() {
        AlertUtil.showToast(this.owner.activity, com.argt.ertongyouxile.R.string.weibo_network_unavaiable);
    }
}
