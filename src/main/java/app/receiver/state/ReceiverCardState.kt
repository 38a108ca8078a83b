/*
 * Screen state for the receiver-card step that wraps a ReceiverCardStateOld and adds header,
 * details, input, token-list and full-screen error component states. Every WbankScreenState member
 * is delegated to the wrapped state, and the transfer-view properties are read from it too.
 * Changing any delegated value therefore means replacing the inner state.
 */
package app.receiver.state

import app.error.ErrorScreenState
import app.transfer3.TransferViewState
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.ReceiverCardComponent
import com.zallavo.ui.component.ReceiverTokenListComponent

data class ReceiverCardState(
    val state: ReceiverCardStateOld,
    val header: Header.HeaderState = Header.HeaderState(),
    val details: DetailsComponent.State,
    val input: ReceiverCardComponent.ReceiverCardState = ReceiverCardComponent.ReceiverCardState(),
    val tokens: ReceiverTokenListComponent.State = ReceiverTokenListComponent.State(),
    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.NoErrorState,
) : WbankScreenState by state,
    ErrorScreenState,
    TransferViewState {

    override val stepIndex: Int
        get() = state.countyFrom.code

    override val precalc
        get() = state.preCalc

    override val inputLength: Int
        get() = state.countyTo.code

    /**
     * The PAN field is locked whenever the inner state records that tokens existed.
     */
    val isPanReadOnly: Boolean
        get() = state.hadTokens
}
