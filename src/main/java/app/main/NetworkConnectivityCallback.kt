/*
 * Reports online or offline to a listener from ConnectivityManager callbacks. Available networks
 * are added to a key set and lost ones removed. After each change the listener receives whether
 * the set is non-empty. onLosing and onUnavailable only log and leave the state unchanged.
 */
package app.main

import android.net.ConnectivityManager
import android.net.Network
import app.util.isSupported
import org.slf4j.LoggerFactory

class NetworkConnectivityCallback(
    private val connectionListener: (Boolean) -> Unit
) : ConnectivityManager.NetworkCallback() {

    private val logger = LoggerFactory.getLogger(this.toString())
    /**
     * A set rather than a counter, so a repeated onAvailable for the same network is counted once.
     * For example, two networks up and one lost leaves size 1, and the listener gets true.
     */
    private val activeNetworks: HashSet<String> = hashSetOf()

    private fun notifyConnectionState() {
        // We asume if an active network is stored in the list
        // we are online
        logger.info("connected size: ${activeNetworks.size}")
        connectionListener(activeNetworks.isNotEmpty())
    }

    private fun addNetwork(network: Network) {
        activeNetworks.add(keyFor(network))
        notifyConnectionState()
    }

    private fun removeNetwork(network: Network) {
        activeNetworks.remove(keyFor(network))
        notifyConnectionState()
    }

    override fun onAvailable(network: Network) {
        logger.info("onAvailable: $network")
        addNetwork(network)
    }

    /**
     * The network is still usable here; only onLost removes it.
     */
    override fun onLosing(network: Network, maxMsToLive: Int) {
        logger.info("onLosing: $network $maxMsToLive")
    }

    override fun onLost(network: Network) {
        logger.info("onLost: $network")
        removeNetwork(network)
    }

    override fun onUnavailable() {
        logger.info("onUnavailable")
    }

    companion object {

        // Uses the network handle as key where supported, otherwise the network's string form
        private fun keyFor(network: Network): String = when {
            // The same network must map to the same key in onAvailable and onLost, or removal
            // misses it and the state stays online.
            isSupported() -> network.networkHandle.toString()
            else                       -> network.toString()
        }
    }
}
