/*
 * from reads the active network once through ConnectivityManager and maps it to one of four
 * connection types. The result does not follow later changes, so it must be read again for fresh
 * state.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connection at the moment it is read.
 */
public final class NetworkState {

    public enum ConnectionType {
        NotConnected, OnWifi, OnMobileData, OnOtherNetwork
    }

    public final ConnectionType connectionType;
    public final boolean onMobileData;

    private NetworkState(ConnectionType connectionType) {
        this.connectionType = connectionType;
        this.onMobileData = connectionType == ConnectionType.OnMobileData;
    }

    public static NetworkState from(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No ConnectivityManager, no active network, or a network not yet connected all count as
        // NotConnected.
        if (info == null || !info.isConnected()) {
            return new NetworkState(ConnectionType.NotConnected);
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            // Ethernet is grouped with Wi-Fi, so both report OnWifi.
            case ConnectivityManager.TYPE_ETHERNET:
                return new NetworkState(ConnectionType.OnWifi);
            case ConnectivityManager.TYPE_MOBILE:
                return new NetworkState(ConnectionType.OnMobileData);
            // Any other type, such as Bluetooth or VPN, becomes OnOtherNetwork.
            default:
                return new NetworkState(ConnectionType.OnOtherNetwork);
        }
    }

    public boolean isConnected() {
        return connectionType != ConnectionType.NotConnected;
    }
}
