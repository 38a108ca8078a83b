package app.receiver.state

import app.error.ErrorScreenState
import app.transfer3.TransferViewState
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.WbankInputComponent

/**
 * TransferViewState and IdentityDocument members are forwarded to stateV1, so the IdentityDocument
 * validation extensions work directly on this state.
 */
data class ReceiverWbankState(
    val stateV1: LegacyWbankState,
    val header: Header.HeaderState,
    val details: DetailsComponent.DetailsState,
    val input: WbankInputComponent.ComponentState,
    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.EmptyState,
) : TransferViewState by stateV1,
    IdentityDocument by stateV1,
    ErrorScreenState
