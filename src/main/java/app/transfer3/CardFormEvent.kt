/*
 * Defines the closed set of events the card form emits, grouped into clicks and focus changes,
 * save-card toggles, country verification steps, field edits and overall status changes. Because
 * every level is sealed, a when over CardFormEvent or any nested group can be checked exhaustively
 * without an else branch.
 */
package app.transfer3

import app.error.ErrorMessage
import app.payments3.TransferCountry
import payment.card.CardRejectReason

/**
 * Every subtype is also an ExchangeCode, TransferEvent and Intent2, so any event can be passed
 * where one of those types is expected.
 */
sealed class CardFormEvent : ExchangeCode, TransferEvent, Intent2 {

    /**
     * These events carry no data, so each is one shared instance and is matched by type alone.
     */
    sealed class CardInputEvent : CardFormEvent() {
        object ExpireFocused : CardInputEvent()

        object CvcFocused : CardInputEvent()

        object NameFocused : CardInputEvent()

        object PanFocused : CardInputEvent()

        object ButtonClicked : CardInputEvent()

        object ScanClicked : CardInputEvent()

        object CloseClicked : CardInputEvent()

        object BackClicked : CardInputEvent()

        object SubmitClicked : CardInputEvent()

        object ResetClicked : CardInputEvent()

        object ConfirmClicked : CardInputEvent()

        object CancelClicked : CardInputEvent()

        object RetryClicked : CardInputEvent()

        object DismissClicked : CardInputEvent()

        object ContinueClicked : CardInputEvent()
    }

    sealed class SaveCardEvent : CardFormEvent() {
        /**
         * Only this save-card event carries a value; the enabled and disabled events carry none.
         */
        data class OnSaveCardChanged(val value: Boolean) : SaveCardEvent()

        object SaveCardEnabled : SaveCardEvent()

        object SaveCardDisabled : SaveCardEvent()
    }

    object Loading : CardFormEvent()

    sealed class CountryVerificationEvent : CardFormEvent() {
        object CountryVerificationStarted : CountryVerificationEvent()

        object CountryVerificationSucceeded : CountryVerificationEvent()

        /**
         * Only this verification event carries data: the country the card was issued in.
         */
        data class OnCountryVerificationError(
            val cardIssuedCountry: TransferCountry
        ) : CountryVerificationEvent()

        object CountryVerificationCancelled : CountryVerificationEvent()
    }

    object Processing : CardFormEvent()

    object Idle : CardFormEvent()

    /**
     * Done carries the encoded card string as its only payload.
     */
    data class Done(val encodedCard: String) : CardFormEvent()

    /**
     * Each text edit carries the new value together with a cursor index.
     */
    sealed class CardFieldChange : CardFormEvent() {

        data class OnCvvCvcChanged(
            val value: String,
            val cursor: Int
        ) : CardFieldChange()

        data class OnExpireDateChanged(
            val value: String,
            val cursor: Int
        ) : CardFieldChange()

        data class OnFirstNameChanged(
            val value: String,
            val cursor: Int
        ) : CardFieldChange()

        data class OnLastNameChanged(
            val value: String,
            val cursor: Int
        ) : CardFieldChange()

        /**
         * Carries the PAN in both formatted and unformatted forms, with a single cursor index.
         */
        data class OnPanChanged(
            val formattedPan: String,
            val unformattedPan: String,
            val panCursor: Int
        ) : CardFieldChange()

        object FieldsCleared : CardFieldChange()
    }

    object Initialized : CardFormEvent()

    /**
     * OnError carries a general ErrorMessage, while OnVerificationError below carries a
     * card-specific CardRejectReason.
     */
    data class OnError(val error: ErrorMessage) : CardFormEvent()

    data class OnVerificationError(val error: CardRejectReason) : CardFormEvent()

    object Cancelled : CardFormEvent()
}
