package app.receiver.state

import app.error.ErrorScreenState
import app.transfer3.TransferViewState
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.ReceiverCardComponent
import com.zallavo.ui.component.ReceiverTokenListComponent

/**
 * Wraps ReceiverCardStateOld. Every WbankScreenState member not overridden here is forwarded to
 * state, and the UI component states are kept alongside it.
 */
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

    override val senderCountryId: Int
        get() = state.senderCountry.id

    override val userIdentificationStatus
        get() = state.identificationStatus

    override val receiverCountryId: Int
        get() = state.receiverCountry.id

    /**
     * The PAN field becomes read-only exactly when the wrapped state has hadTokens set.
     */
    override val isPanReadOnly: Boolean
        get() = state.hadTokens
}
