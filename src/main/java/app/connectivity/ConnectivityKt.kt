package app.connectivity

import android.net.ConnectivityManager

/**
 * Whether the active network is connected right now.
 */
@Suppress("DEPRECATION")
fun isNetworkAvailable(connectivityManager: ConnectivityManager): Boolean =
    connectivityManager.activeNetworkInfo?.isConnected == true
