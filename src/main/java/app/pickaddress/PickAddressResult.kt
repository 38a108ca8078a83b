/*
 * Actions that drive the pick-address flow. Plain objects cover navigation choices. Event covers a
 * map selection, the place lookup result for it, and retry or dismiss. Response covers the initial
 * load, which can be empty, succeed or fail, and Loading marks the idle state.
 */
package app.pickaddress

import address.InitResponse
import address.PlaceByLocationResponse
import app.error.ErrorMessage
import app.payments3.LatLon
import app.mvi.Action

sealed class PickAddressResult : Action {

    object Close : PickAddressResult()

    object Back : PickAddressResult()

    object Confirm : PickAddressResult()

    object Cancel : PickAddressResult()

    sealed class Event : PickAddressResult() {
        data class OnSelected(val latLon: LatLon) : Event()
        data class Success(val response: PlaceByLocationResponse) : Event()
        data class Error(val error: ErrorMessage) : Event()
        object Retry : Event()
        object Dismiss : Event()
    }

    sealed class Response : PickAddressResult() {
        object Empty : Response()
        data class Success(val response: InitResponse) : Response()
        data class Error(val error: ErrorMessage) : Response()
    }

    sealed class Loading : PickAddressResult() {
        object Idle : Loading()
    }
}
