package network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Whether the device has a network with internet right now. */
object ConnectivityHelper {
    fun isOnline(connectivityManager: ConnectivityManager): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
