/*
 * Events the pick-address screen receives to move the map, show an error or change the map style.
 */
package app.pickaddress

import app.mvi.Event
import app.error.ErrorMessage
import app.payments3.LatLon
import app.payments3.MapStyle

sealed class PickAddressAction : Event {

    data class CenterMap(val latLon: LatLon) : PickAddressAction()

    data class Error(val error: ErrorMessage) : PickAddressAction()

    data class SetMapStyle(val mapStyle: MapStyle): PickAddressAction()
}
