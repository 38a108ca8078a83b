/*
 * Earlier map state. By default, there is no location and no error, the map is loading, and
 * initialisation is not running.
 */
package app.pickaddress

import app.error.ErrorMessage
import app.payments3.LatLon
import app.payments3.LocationInfo

data class PickAddressMapStateOld(
    override val selectedLocation: LatLon? = null,
    val locationInfo: LocationInfo = LocationInfo(),
    val initError: ErrorMessage? = null,
    val mapLoading: Boolean = true,
    val initInProgress: Boolean = false,
) : PickAddressState
