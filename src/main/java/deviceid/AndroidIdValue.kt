/*
 * Holds one Android ID string as a DeviceIdValue variant.
 */
package deviceid

class AndroidIdValue(
    private val value: String
) : DeviceIdValue<String>()
