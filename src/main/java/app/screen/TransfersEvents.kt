package app.screen

/** Analytics of the transfers screen's QR-code and nearby-people entries. */
interface TransfersEvents {
    fun trackReadingQrCode()
    fun trackSearchNearbyPeople()
}
