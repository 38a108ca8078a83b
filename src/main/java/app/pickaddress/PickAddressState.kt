/*
 * Common view state contract exposing the location picked on the map.
 */
package app.pickaddress

import app.payments3.LatLon
import app.mvi.ViewState

interface PickAddressState : ViewState {

    val selectedLocation: LatLon?
}
