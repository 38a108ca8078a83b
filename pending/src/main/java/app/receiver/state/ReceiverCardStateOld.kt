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
 * Everything else is delegated to receiverData.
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
    val sanctionsInfo: WbankInputComponent.SanctionsInfoState = WbankInputComponent.SanctionsInfoState.EMPTY,
    override val wbankAccountType: AccountType = AccountType.NONE,
    override val hadTokens: Boolean = false,
) : WbankScreenState by receiverData,
    ReceiverPixContract {

    /**
     * Comes from receiverData.receiverIndex and does not depend on the panCursor property.
     */
    override val panCursorValue: Int
        get() = receiverData.receiverIndex

    override val receiverCount: Int
        get() = receiverData.receiverCount

    override val isReceiverEditable: Boolean
        get() = receiverData.isReceiverEditable
}
