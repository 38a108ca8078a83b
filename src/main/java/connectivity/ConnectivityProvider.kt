package connectivity

/**
 * Keeps the app's view of whether the network is connected; the platform's network callbacks report
 * each change through setNetworkConnected.
 */
interface ConnectivityProvider {

    fun setNetworkConnected(networkConnected: Boolean)
}
