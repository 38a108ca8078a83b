package app.payment.input

import app.error.ErrorMessage
import app.payments3.IssuingCountry
import app.transfer3.CardState
import payment.card.CardRejectReason
import payment.card.ExternalCard
import payment.card.ExternalCardExpirationDate
import payment.card.ExternalCardVisibility
import payment.card.PaymentSystem

/**
 * Immutable form snapshot, so updates go through copy(). saveCard is the only field without a
 * default, so every construction must pick a visibility. Each text field keeps its own cursor, and
 * name errors carry a message string while PAN and expiry errors are only Boolean flags.
 */
data class InputCardState(
    val formattedPan: String = "",
    override val unformattedPan: String = "",
    val panCursor: Int = 0,
    override val panError: Boolean = false,
    override val expireDate: ExternalCardExpirationDate = ExternalCardExpirationDate.empty,
    override val expireDateError: Boolean = false,
    val dateCursor: Int = 0,
    override val formattedExpireDate: String = "",
    override val firstName: String = "",
    val firstNameCursor: Int = 0,
    override val firstNameError: String? = null,
    override val lastName: String = "",
    val lastNameCursor: Int = 0,
    override val lastNameError: String? = null,
    override val cvvCvc: String = "",
    val cvvCursor: Int = 0,
    override val selectedCard: ExternalCard? = null,
    val saveCard: ExternalCardVisibility,
    override val error: ErrorMessage? = null,
    override val loading: Boolean = false,
    val paymentSystem: PaymentSystem = PaymentSystem.UNKNOWN,
    override val cardError: CardRejectReason? = null,
    override val temporaryCardSaved: CardState = CardState.Empty,
    override val temporaryCardSelected: Boolean = false,
    val cardIssuedCountry: IssuingCountry? = null,
    val isCardErrorDialogShown: Boolean = false,
) : CardFormState
