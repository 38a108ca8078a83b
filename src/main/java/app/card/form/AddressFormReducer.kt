/*
 * Turns card-form events into a new InputCardState, storing typed values and cursors, running
 * checks as fields change, and toggling loading and error flags. reduce sends each event subtype
 * to a private helper, and every branch returns a copy of the incoming state instead of changing
 * it. Character checks run on each name edit, while name-length checks run only on Idle. Done
 * first packs the current fields into a CardState.Filled, then clears them and keeps that object
 * as the selected temporary card.
 */
package app.card.form

import app.mvi.Reducer
import app.payment.input.cardNumberLengths
import app.payment.input.InputCardState
import app.transfer3.CardFormEvent
import app.transfer3.CardState
import com.zallavo.wallet.R
import java.time.LocalDate
import strings.StringProvider
import payment.card.CardRejectReason
import payment.card.ExternalCardExpirationDate
import payment.card.PaymentSystem
import payment.card.detectPaymentSystem

class AddressFormReducer(
    private val stringProvider: StringProvider,
) : Reducer<InputCardState, CardFormEvent> {

    /**
     * The allowed character sets are read once, at construction, from string resources. First
     * names are checked against latinChars and last names against latinDotChars.
     */
    private val latinChars: CharArray = stringProvider.getString(R.string.latin_only).toCharArray()
    private val latinDotChars: CharArray = stringProvider.getString(R.string.latin_only_with_dot).toCharArray()

    /**
     * For CardFieldChange the field is reduced first and the general error is cleared afterwards,
     * so any fresh edit hides an error already on screen.
     */
    override fun reduce(action: CardFormEvent, state: InputCardState): InputCardState = when (action) {
        is CardFormEvent.CardInputEvent -> state
        is CardFormEvent.CardFieldChange -> reduceAddressField(action, state).copy(error = null)
        is CardFormEvent.OnError -> state.copy(error = action.error, loading = false)
        is CardFormEvent.SaveCardEvent -> reduceDialogAction(action, state)
        is CardFormEvent.OnVerificationError -> state.copy(cardError = action.error, loading = false)
        is CardFormEvent.CountryVerificationEvent -> reduceCountryAction(action, state)
        // Cancelled resets both error and loading. Loading, below, clears only cardError and
        // leaves the loading flag as it was.
        CardFormEvent.Cancelled -> state.copy(error = null, loading = false)
        is CardFormEvent.Done -> buildConfirmState(state, action)
        CardFormEvent.Loading -> state.copy(cardError = null)
        // Processing blanks every card field, its cursor and the detected payment system.
        // selectedCard, saveCard and the error flags stay untouched.
        CardFormEvent.Processing -> state.copy(
            formattedPan = "",
            unformattedPan = "",
            panCursor = 0,
            expireDate = ExternalCardExpirationDate.getEmpty(),
            dateCursor = 0,
            formattedExpireDate = "",
            firstName = "",
            firstNameCursor = 0,
            lastName = "",
            lastNameCursor = 0,
            cvvCvc = "",
            cvvCursor = 0,
            paymentSystem = PaymentSystem.UNKNOWN,
            loading = false,
        )
        CardFormEvent.Initialized -> state
        // Idle acts as the submit check. Both names get a length check, unless screening is set or
        // isSepaIn is true.
        CardFormEvent.Idle -> {
            // takeIf yields null when its condition fails, so a skipped check clears an earlier
            // name error rather than keeping it.
            val firstNameError = validateLength(state.firstName, false)
                .takeIf { state.screening == null && !state.isSepaIn }

            val lastNameError = validateLength(state.lastName, true)
                .takeIf { state.screening == null && !state.isSepaIn }
            with(state) {
                copy(
                    firstNameError = firstNameError,
                    lastNameError = lastNameError,
                    loading = true,
                    cardError = null,
                )
            }.let {
                // loading is first set to true and then recomputed. It stays true only when both
                // name errors are null. For example, firstName "A" gets a length error, so loading
                // ends false.
                it.copy(loading = it.firstNameError == null && it.lastNameError == null)
            }
        }
    }

    /**
     * Handles the save-card toggle. Enabling selects a temporary card, and disabling wipes the
     * entered card data along with the selection.
     */
    private fun reduceDialogAction(
        action: CardFormEvent.SaveCardEvent,
        state: InputCardState,
    ) = when (action) {
        is CardFormEvent.SaveCardEvent.OnSaveCardChanged -> state.copy(
            saveCard = state.saveCard.copy(toCardTokenVisible = action.value)
        )
        // Turning saving off clears every typed field and cursor, drops selectedCard and unselects
        // the temporary card.
        CardFormEvent.SaveCardEvent.SaveCardDisabled -> state.copy(
            formattedPan = "",
            unformattedPan = "",
            panCursor = 0,
            expireDate = ExternalCardExpirationDate.getEmpty(),
            dateCursor = 0,
            formattedExpireDate = "",
            firstName = "",
            firstNameCursor = 0,
            lastName = "",
            lastNameCursor = 0,
            cvvCvc = "",
            cvvCursor = 0,
            selectedCard = null,
            paymentSystem = PaymentSystem.UNKNOWN,
            temporaryCardSelected = false,
        )
        CardFormEvent.SaveCardEvent.SaveCardEnabled -> state.copy(
            selectedCard = null,
            temporaryCardSelected = true,
        )
    }

    /**
     * Returns the error message at the first character outside the allowed set. An empty value
     * passes and gives null. Each membership test scans the CharArray linearly.
     */
    private fun validateLatinCharacters(
        value: String,
        isLastName: Boolean,
    ): String? {
        val allowedCharacters = if (isLastName) latinDotChars else latinChars
        for (i in value.indices) {
            val character = value[i]
            if (character !in allowedCharacters) {
                return stringProvider.getString(R.string.error_use_latin_characters)
            }
        }
        return null
    }

    private fun validateLength(
        value: String,
        isLastName: Boolean,
    ): String? {
        // A last name of exactly "." is accepted, even though it is shorter than the two-character
        // minimum.
        if (isLastName && value.length == 1 && value == ".") return null
        // Otherwise a name must be 2 to 30 characters long, inclusive. An empty string gets the
        // minimum-length message, "Al" passes, and a 31-character name gets the plural message
        // with count 30.
        return when {
            value.length < 2 -> stringProvider.getString(R.string.set_address_length_error)
            value.length > 30 -> stringProvider.getQuantityString(R.plurals.max_letters_error, 30, 30)
            else -> null
        }
    }

    /**
     * The Filled snapshot is built before the copy, because the copy blanks formattedPan,
     * firstName and lastName, which the snapshot reads. The PAN is masked with maskPan using the
     * detected payment system.
     */
    private fun buildConfirmState(
        state: InputCardState,
        action: CardFormEvent.Done,
    ) = CardState.Filled(
        encodedData = action.encodedCard,
        maskedPan = state.formattedPan.maskPan(state.paymentSystem),
        panBin = state.middleName.take(6),
        maskedDate = state.bankName,
        paymentSystem = state.paymentSystem,
        firstName = state.firstName,
        lastName = state.lastName,
    ).let { cardState ->
        state.copy(
            formattedPan = "",
            unformattedPan = "",
            panCursor = 0,
            expireDate = ExternalCardExpirationDate.getEmpty(),
            dateCursor = 0,
            formattedExpireDate = "",
            firstName = "",
            firstNameCursor = 0,
            lastName = "",
            lastNameCursor = 0,
            cvvCvc = "",
            cvvCursor = 0,
            loading = false,
            paymentSystem = PaymentSystem.UNKNOWN,
            cardError = null,
            temporaryCardSaved = cardState,
            temporaryCardSelected = true,
        )
    }

    /**
     * Name edits are checked for allowed characters on every keystroke. CVV edits are stored with
     * their cursor and no check.
     */
    private fun reduceAddressField(
        action: CardFormEvent.CardFieldChange,
        state: InputCardState,
    ) = when (action) {
        is CardFormEvent.CardFieldChange.OnCvvCvcChanged -> state.copy(
            cvvCvc = action.value,
            cvvCursor = action.cursor,
        )
        is CardFormEvent.CardFieldChange.OnExpireDateChanged -> reduceExpiryInput(state, action)
        is CardFormEvent.CardFieldChange.OnFirstNameChanged -> state.copy(
            firstName = action.value,
            firstNameCursor = action.cursor,
            firstNameError = validateLatinCharacters(action.value, false),
        )
        is CardFormEvent.CardFieldChange.OnLastNameChanged -> state.copy(
            lastName = action.value,
            lastNameCursor = action.cursor,
            lastNameError = validateLatinCharacters(action.value, true),
        )
        is CardFormEvent.CardFieldChange.OnPanChanged -> reduceNumberInput(state, action)
        CardFormEvent.CardFieldChange.FieldsCleared -> state.copy(
            panError = !state.middleName.validatePan()
        )
    }

    private fun reduceExpiryInput(
        state: InputCardState,
        action: CardFormEvent.CardFieldChange.OnExpireDateChanged,
    ): InputCardState {
        // The text is split on "/", and a missing or non-numeric part becomes 0. For example, "1"
        // gives month 1 and year 0, and in "1/" the empty second part fails toInt and also becomes
        // 0.
        val parts = action.value.split("/")

        val month: Int = try {
            parts.firstOrNull()?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            0
        }
        val year: Int = try {
            parts.getOrNull(1)?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            0
        }

        // The input holds a two-digit year (MM/YY)
        val expireDate = ExternalCardExpirationDate(month, 2000 + year)

        // The card counts as expired when the current year is later than the card's year, or when
        // the years match and the current month is later. A card expiring this month still passes.
        val isCardExpired = LocalDate.now().let {
            (it.year > expireDate.year) || (it.year == expireDate.year && it.monthValue > expireDate.month)
        }
        // An error is raised only once the text is five characters long, a full MM/YY, so partial
        // input never shows one. For example, "13/30" fails the month range, and "05/20" fails
        // once that month has passed.
        val error =
            (action.value.length == 5) && (!(validMonthRange.contains(expireDate.month)) || isCardExpired)
        return state.copy(
            expireDate = expireDate,
            expireDateError = error,
            dateCursor = action.cursor,
            formattedExpireDate = action.value,
        )
    }

    /**
     * Every country-verification branch stops loading. Only the error, the issued country and the
     * dialog flag differ between outcomes.
     */
    private fun reduceCountryAction(
        action: CardFormEvent.CountryVerificationEvent,
        state: InputCardState,
    ) = when (action) {
        is CardFormEvent.CountryVerificationEvent.OnCountryVerificationError -> {
            state.copy(
                loading = false,
                cardError = CardRejectReason.INVALID_COUNTRY,
                cardIssuedCountry = action.cardIssuedCountry,
            )
        }
        is CardFormEvent.CountryVerificationEvent.CountryVerificationStarted -> {
            state.copy(
                loading = false,
                cardError = CardRejectReason.INVALID_COUNTRY,
                cardIssuedCountry = null,
            )
        }
        is CardFormEvent.CountryVerificationEvent.CountryVerificationSucceeded -> state.copy(loading = false)
        is CardFormEvent.CountryVerificationEvent.CountryVerificationCancelled -> {
            // A cancelled verification opens the card error dialog. reduceNumberInput closes it
            // again on the next PAN edit.
            state.copy(loading = false, isCardErrorDialogShown = true)
        }
    }

    private fun reduceNumberInput(
        state: InputCardState,
        action: CardFormEvent.CardFieldChange.OnPanChanged,
    ): InputCardState {
        // An existing error stays while the length is out of range and the number is invalid
        val panError = if (action.unformattedPan.length in cardNumberLengths ||
            !state.panError ||
            action.unformattedPan.validatePan()
        ) {
            // In this branch an error appears only when the length is one of cardNumberLengths and
            // validatePan fails. So a short number typed with no earlier error shows none.
            action.unformattedPan.length in cardNumberLengths &&
                !action.unformattedPan.validatePan()
        } else {
            // This branch is reached only when the length is out of range, an error was already
            // set and the number still fails validatePan. In that case the error stays.
            true
        }
        // The payment system is detected again from the unformatted digits on every edit, and the
        // card error dialog is closed.
        return state.copy(
            formattedPan = action.formattedPan,
            unformattedPan = action.unformattedPan,
            panCursor = action.panCursor,
            panError = panError,
            paymentSystem = action.unformattedPan.detectPaymentSystem(),
            isCardErrorDialogShown = false,
        )
    }

    companion object {
        /**
         * The month numbers the expiry check accepts, inclusive.
         */
        private val validMonthRange = 1..12
    }
}
