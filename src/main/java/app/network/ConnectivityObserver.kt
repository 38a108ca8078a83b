/*
 * Holds the latest network status in a relay that starts from the online state read at
 * construction.
 */
package app.network

import android.net.ConnectivityManager
import connectivity.ConnectivityProvider
import network.ConnectivityHelper
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay

internal class ConnectivityObserver(connectivityManager: ConnectivityManager) : ConnectivityProvider {

    /**
     * The relay is seeded with the status at creation time and serialized, so concurrent accept
     * calls are delivered one at a time.
     */
    private val subject: Relay<Boolean> = BehaviorRelay.createDefault(ConnectivityHelper.isOnline(connectivityManager)).toSerialized()

    /**
     * Repeated equal values are dropped, and hide keeps subscribers from reaching the relay.
     */
    private val observable = subject.distinctUntilChanged().hide()

    /**
     * Because the relay replays its latest value, this emits the current status and completes.
     */
    private val single = observable.firstOrError()

    override fun setNetworkConnected(networkConnected: Boolean) {
        subject.accept(networkConnected)
    }
}
