/*
 * Receiver card-entry state that keeps the card-specific fields itself and forwards the other
 * WbankScreenState and ReceiverPixContract values to the wrapped ReceiverStateData. Each
 * forwarding getter reads through on every access. Copying with a new receiverData therefore
 * changes all forwarded values at once, while the card fields keep their own values. Several
 * forwarded names differ from their source field, so searching for one name will not find the
 * other.
 */
package app.receiver.state

import app.payments3.AccountType
import app.payments3.TransferCountry
import app.transfer3.CardState
import com.zallavo.ui.component.WbankInputComponent
import payment.card.CardRejectReason
import payment.card.ExternalCard
import payment.card.ExternalCardVisibility
import payment.card.PaymentSystem

/**
 * Members passed in as constructor properties override their WbankScreenState counterparts.
 * Everything else is forwarded to receiverData.
 */
data class ReceiverCardStateOld(
    val receiverData: ReceiverStateData,
    override val saveCard: ExternalCardVisibility = ExternalCardVisibility(),
    override val formattedPan: String = "",
    override val unformattedPan: String = "",
    override val panCursor: Int = 0,
    override val panError: Boolean = false,
    override val selectedCard: ExternalCard? = null,
    override val paymentSystem: PaymentSystem = PaymentSystem.UNKNOWN,
    override val cardError: CardRejectReason? = null,
    override val temporaryCardSaved: CardState = CardState.Empty,
    override val temporaryCardSelected: Boolean = false,
    val isPanPaymentSystemsError: Boolean = false,
    val availablePaymentSystems: List<PaymentSystem> = emptyList(),
    val cardIssuedCountry: TransferCountry? = null,
    val isCardErrorDialogShown: Boolean = false,
    val sanctionsInfo: WbankInputComponent.SanctionsInfoState = WbankInputComponent.SanctionsInfoState.Empty,
    override val wbankAccountType: AccountType = AccountType.NONE,
    override val hadTokens: Boolean = false,
) : WbankScreenState,
    ReceiverPixContract {
    /**
     * formData is not stored separately; it always returns wbankAccountType.
     */
    override val formData: AccountType
        get() = wbankAccountType
    /**
     * countyFrom and countyTo read receiverData.countryFrom and countryTo, and ReceiverCardState
     * reads their code for stepIndex and inputLength.
     */
    override val countyFrom
        get() = receiverData.countryFrom
    override val middleNameError
        get() = receiverData.middleNameError
    override val preCalc
        get() = receiverData.preCalc
    override val promoCodeError
        get() = receiverData.promoCodeError
    override val middleName: String
        get() = receiverData.middleName
    override val screening
        get() = receiverData.screening
    /**
     * The error is forwarded from receiverData, so canProceed blocks on a data-level error
     * whatever the card fields hold.
     */
    override val error
        get() = receiverData.error
    /**
     * isLoading comes from receiverData.loading, which canProceed checks in every branch.
     */
    override val isLoading: Boolean
        get() = receiverData.loading
    override val middleNameCursor: Int
        get() = receiverData.middleNameCursor
    override val methods
        get() = receiverData.methods
    override val lastName: String
        get() = receiverData.lastName
    override val hasValidPromoCode: Boolean
        get() = receiverData.hasValidPromoCode
    override val lastNameError
        get() = receiverData.lastNameError
    override val countyTo
        get() = receiverData.countryTo
    override val isSenderActive: Boolean
        get() = receiverData.isSenderActive
    override val isReceiverActive: Boolean
        get() = receiverData.isReceiverActive
    override val firstName: String
        get() = receiverData.firstName
    override val firstNameError
        get() = receiverData.firstNameError
    /**
     * The boolean flags lose their is-prefix on the data side: middleNameCheckBox here and
     * screened below.
     */
    override val isMiddleNameCheckBox: Boolean
        get() = receiverData.middleNameCheckBox
    override val identificationStatus
        get() = receiverData.identificationStatus
    override val promoCode
        get() = receiverData.promoCode
    override val isScreened: Boolean
        get() = receiverData.screened
}
