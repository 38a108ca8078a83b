/*
 * Event sent when a map point is selected, carrying its coordinates.
 */
package search.contract

import app.mvi.Event
import app.payments3.LatLon

sealed class MapAction : Event {

    data class Selected(val latLng: LatLon) : MapAction()
}
