package connectivity

/**
 * Where the app records the device's current network connectivity.
 */
interface DeviceStorage {

    fun setConnected(networkConnected: Boolean)
}
