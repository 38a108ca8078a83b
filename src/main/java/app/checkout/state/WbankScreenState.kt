/*
 * Screen configuration whose Wbank case hands its ReceiverWbankState up as the private ViewState.
 */
package app.checkout.state

import app.receiver.state.ReceiverWbankState
import app.mvi.ViewState

sealed class WbankScreenState(private val state: ViewState) {

    data class Wbank(val initialState: ReceiverWbankState) : WbankScreenState(initialState)

}
