/*
 * Holds the device id and contact details that one ad carries.
 */
package nearby.ads

data class NearbyUserAd(
    val deviceId: String,
    val firstName: String,
    val lastName: String,
    val userPhone: String
)
