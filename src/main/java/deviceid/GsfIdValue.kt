/*
 * Holds the GSF identifier, which DeviceIds sets to empty when it is missing.
 */
package deviceid

class GsfIdValue(
    private val value: String
) : DeviceIdValue<String>()
