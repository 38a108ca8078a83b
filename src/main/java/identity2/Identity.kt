package identity2

/** Who runs the app on this device: the user's id and the device's id, each unset until known. */
data class Identity(
    val userId: String? = null,
    val deviceId: String? = null
)
