package address

import app.payments3.Country
import app.payments3.LatLon

/** The address found at the chosen location; every part is absent when nothing was found. */
data class AddressResponse(
    val country: Country? = null,
    val postalCode: String? = null,
    val region: String? = null,
    val street: String? = null,
    val house: String? = null,
    val addressLatLng: LatLon? = null,
)
