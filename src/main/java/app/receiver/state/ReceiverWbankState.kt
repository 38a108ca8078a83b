/*
 * Bundles a LegacyWbankState with header, details, input and full-screen error UI states into one
 * immutable screen value. TransferViewState and IdentityDocument calls are delegated to the
 * wrapped state, and the remaining TransferScreenData properties are read from it through
 * hand-written getters, so the validation extensions can be called on this value directly.
 */
package app.receiver.state

import app.error.ErrorScreenState
import app.transfer3.TransferViewState
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.WbankInputComponent

/**
 * TransferViewState and IdentityDocument members are forwarded to state, so the IdentityDocument
 * validation extensions work directly on this state.
 */
data class ReceiverWbankState(
    val state: LegacyWbankState,
    val header: Header.HeaderState,
    val details: DetailsComponent.DetailsState,
    val input: WbankInputComponent.ComponentState,
    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.EmptyState,
) : TransferViewState by state,
    IdentityDocument by state,
    ErrorScreenState, app.transfer3.TransferScreenData {
    /**
     * These are computed getters, not stored fields, so a copy() with a new state changes all of
     * them together.
     */
    override val countyFrom get() = state.countryFrom
    override val countyTo get() = state.countryTo
    override val hasValidPromoCode get() = state.hasValidPromoCode
    override val promoCodeError get() = state.promoCodeError
    override val isSenderActive get() = state.isSenderActive
    override val isReceiverActive get() = state.isReceiverActive
    override val identificationStatus get() = state.identificationStatus
}
