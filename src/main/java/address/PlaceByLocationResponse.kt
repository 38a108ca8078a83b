package address

/** The place at a location, as a short and a full address line. */
data class PlaceByLocationResponse(
    val shortAddress: String,
    val fullAddress: String,
)
