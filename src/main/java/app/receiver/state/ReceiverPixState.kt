/*
 * Combines the receiver input state with header, details and Pix input component states into one
 * screen state. Form fields come from stateV1 by delegation, and the transfer-screen properties
 * are forwarded to stateV1 by getters, so they are read from it on each access.
 */
package app.receiver.state

import app.error.ErrorScreenState
import app.payment5.TransferResult
import app.transfer3.TransferViewState
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PixInputComponent

data class ReceiverPixState(
    val stateV1: ReceiverPixStateInput,
    val header: Header.HeaderState,
    val details: DetailsComponent.State,
    val input: PixInputComponent.PixInputState,
    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.NoErrorState,
) : ReceiverFormInfo by stateV1, ErrorScreenState, TransferViewState, app.transfer3.TransferScreenData {

    override val countyFrom get() = stateV1.countyFrom

    override val countyTo get() = stateV1.countyTo

    override val hasValidPromoCode get() = stateV1.hasValidPromoCode

    override val promoCodeError get() = stateV1.promoCodeError


    /**
     * Derived from the origin country's code rather than stored.
     */
    override val stepIndex: Int
        get() = stateV1.countyFrom.code

    override val precalc: TransferResult.Success
        get() = stateV1.preCalc

    override val inputLength: Int
        get() = stateV1.countyTo.code

    override val formData get() = stateV1.formData

    override val promoCode get() = stateV1.promoCode
}
