package app.network

import android.net.ConnectivityManager
import connectivity.ConnectivityProvider
import connectivity.isOnline
import com.jakewharton.rxrelay2.BehaviorRelay as BehaviorRelays
import com.jakewharton.rxrelay2.Relay

internal class ConnectivityObserver(connectivityManager: ConnectivityManager) : ConnectivityProvider {

    /**
     * Seeded with isOnline() at construction, so a value exists before the first
     * setNetworkConnected call.
     */
    private val subject: Relay<Boolean> = BehaviorRelays.createDefault(connectivityManager.isOnline()).toSerialized()

    private val observable = subject.E().hide()

    private val single = observable.V()

    override fun setNetworkConnected(networkConnected: Boolean) {
        subject.accept(networkConnected)
    }
}
