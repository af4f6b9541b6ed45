/*
 * On each broadcast, reads the active network and passes its type name to callback, or the fixed
 * no-network text when none is connected.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Must be set before the first broadcast, since onReceive calls it without a null check.
     */
    public NetworkCallback callback;

    // 网络变化时回调：无网络时传 "当前无网络连接"，否则传网络名称
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        callback.callBack(networkInfo != null && networkInfo.isConnected() ? networkInfo.getTypeName() : "当前无网络连接");
    }
}
