/*
 * Holds the MediaDrm identifier, which DeviceIds sets to empty when it is missing.
 */
package deviceid

class MediaDrmIdValue(
    private val value: String
) : DeviceIdValue<String>()
