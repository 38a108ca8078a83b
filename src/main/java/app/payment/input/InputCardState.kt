/*
 * Holds the immutable state of a card entry form: the raw and formatted PAN, expiry date,
 * cardholder names and CVV, with per-field cursors and errors, plus selection, saving, loading and
 * card-error dialog flags. Every property except saveCard has a default, so a blank form needs
 * only that value, and updates are made by copying. The class satisfies CardFormState partly with
 * overridden constructor properties and partly with getters that forward to its own fields.
 */
package app.payment.input

import app.error.ErrorMessage
import app.payments3.TransferCountry
import app.transfer3.CardState
import payment.card.CardRejectReason
import payment.card.ExternalCard
import payment.card.ExternalCardExpirationDate
import payment.card.ExternalCardVisibility
import payment.card.PaymentSystem

data class InputCardState(
    val formattedPan: String = "",
    val unformattedPan: String = "",
    val panCursor: Int = 0,
    val panError: Boolean = false,
    val expireDate: ExternalCardExpirationDate = ExternalCardExpirationDate.getEmpty(),
    val expireDateError: Boolean = false,
    val dateCursor: Int = 0,
    val formattedExpireDate: String = "",
    override val firstName: String = "",
    val firstNameCursor: Int = 0,
    override val firstNameError: String? = null,
    override val lastName: String = "",
    val lastNameCursor: Int = 0,
    override val lastNameError: String? = null,
    val cvvCvc: String = "",
    val cvvCursor: Int = 0,
    val selectedCard: ExternalCard? = null,
    val saveCard: ExternalCardVisibility,
    override val error: ErrorMessage? = null,
    val loading: Boolean = false,
    val paymentSystem: PaymentSystem = PaymentSystem.UNKNOWN,
    val cardError: CardRejectReason? = null,
    val temporaryCardSaved: CardState = CardState.Empty,
    val temporaryCardSelected: Boolean = false,
    val cardIssuedCountry: TransferCountry? = null,
    val isCardErrorDialogShown: Boolean = false,
) : CardFormState {
    /**
     * These forwarding getters hold no state of their own, so a copy that changes a backing field
     * also changes what CardFormState readers see. For example, copy(loading = true) makes
     * isLoading true.
     */
    override val middleName: String get() = unformattedPan
    override val isPanError: Boolean get() = panError
    override val submitState: ExternalCardExpirationDate get() = expireDate
    override val isChoosingBank: Boolean get() = expireDateError
    override val bankName: String get() = formattedExpireDate
    override val bankCode: String get() = cvvCvc
    override val screening: ExternalCard? get() = selectedCard
    override val isLoading: Boolean get() = loading
    override val cardDetails: CardRejectReason? get() = cardError
    override val country: CardState get() = temporaryCardSaved
    override val isSepaIn: Boolean get() = temporaryCardSelected
}
