/*
 * Passes each connectivity change it is given straight to the ConnectivityProvider, adapting that
 * provider to the DeviceStorage interface.
 */
package app.wallet3

import connectivity.ConnectivityProvider
import connectivity.DeviceStorage

class ConnectivityReporter(private val connectivityProvider: ConnectivityProvider) : DeviceStorage {

    override fun setConnected(networkConnected: Boolean) {
        connectivityProvider.setNetworkConnected(networkConnected)
    }
}
