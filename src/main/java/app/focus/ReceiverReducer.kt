/*
 * Turns each SenderAction2 into a new MeldeTecState for the receiver form by copying the state and
 * never changing it in place. Name and screening events go to FieldStateReducer over receiverData.
 * Account input is stripped of whitespace and checked for length. Promo-code and pre-calculation
 * results are merged into receiverData. Most branches then run withPaymentOptions, which rebuilds
 * details, and then withFormFields, which copies number, account error, receiver form and error
 * into the UI-facing input and fullScreenError. OnDetailsChanged and OnInputChanged store the UI
 * state as given and skip that projection.
 */
package app.focus

import app.calculator.TextValidator
import app.error.toUiState
import app.di6.FieldStateReducer
import app.di6.FormStrings
import app.di6.buildForm
import app.mvi.Reducer
import app.payment5.TransferResult
import precalc.PreCalcMapper
import app.screening.InputMask
import app.receiver.state.MeldeTecState
import app.receiver.state.canProceed
import app.receiver.state.checkProceedAccountNumber as isAccountNumberValid
import strings.StringProvider
import app.transfer3.ApplyPromoCode
import app.transfer3.EditSum
import app.transfer3.FormEvent2
import app.transfer3.FormInput
import app.transfer3.PromoCodeEvent
import app.transfer3.SenderAction2
import app.transfer3.createDetailsState
import com.zallavo.wallet.R
import java.io.IOException

/**
 * Stateless apart from the string-backed labels and receiverLookup, so reduce gives the same
 * result for the same action and state.
 */
class ReceiverReducer(
    private val credentialsValidator: TextValidator, private val stringProvider: StringProvider
) :
    Reducer<MeldeTecState, SenderAction2> {

    /**
     * Reduces the event wrapped in FormInput.BaseInput against receiverData only; reduce puts its
     * result back into the state before reduceInputAction runs.
     */
    private val receiverLookup = FieldStateReducer(stringProvider, credentialsValidator)

    /**
     * The three strings are read from stringProvider once, when the reducer is built, and are then
     * reused for every buildForm call.
     */
    private val labels = object : FormStrings {
        private val notificationText: String =
            stringProvider.getString(R.string.screening_notification)
        private val middleNameHint: String =
            stringProvider.getString(R.string.c2c_sender_middle_name_hint)
        private val checkboxText: String =
            stringProvider.getString(R.string.screening_checkbox_description)

        override fun checkboxLabel(): String = checkboxText

        override fun nameLabel(): String = middleNameHint

        override fun messageTitle(): String = notificationText
    }

    /**
     * Receives state whose receiverData was already updated by receiverLookup. Clear empties only
     * the account number and leaves the names alone. Every path ends in withFormFields, so each
     * BaseInput action refreshes the input projection.
     */
    private fun reduceInputAction(
        state: MeldeTecState,
        inputAction: FormEvent2
    ): MeldeTecState {

        val reduced = when (inputAction) {
            FormEvent2.Clear -> state.copy(number = "")
            is FormEvent2.FieldFocusEvent -> withPaymentOptions(
                withIncorrectDataError(inputAction, state)
            )
            else -> state
        }
        return withFormFields(reduced)
    }

    private fun withIncorrectDataError(
        action: FormEvent2.FieldFocusEvent,
        state: MeldeTecState
    ): MeldeTecState {
        return when (action) {
            // Only PanBlur sets or clears accountNumberError, so an error first appears when the
            // account field loses focus; all other focus events keep the state as it is.
            FormEvent2.FieldFocusEvent.PanBlur -> state.copy(
                accountNumberError = if (state.isAccountNumberValid()) {
                    null
                } else {
                    stringProvider.getString(R.string.wbank_incorrect_data)
                }
            )
            else -> state
        }
    }

    /**
     * Length check on text the caller has already stripped of whitespace, e.g. "123 456 7890"
     * becomes 10 characters and is valid, while "12345 6789" is 9 and is not.
     */
    private fun isValidNumber(number: String): Boolean = number.length == 10

    /**
     * Resets the three names, their cursors, the screened flag and the account number; preCalc,
     * promo data and other receiverData fields are kept.
     */
    private fun clearForm(state: MeldeTecState) = state.copy(
        receiverData = state.receiverData.copy(
            firstName = "",
            firstNameCursor = 0,
            lastName = "",
            lastNameCursor = 0,
            middleName = "",
            middleNameCursor = 0,
            screened = false
        ),
        number = ""
    )

    @Throws(IOException::class)
    private fun reduceNumberInput(
        action: FormInput.AccountInput,
        state: MeldeTecState
    ): MeldeTecState = when (action) {
        is FormInput.AccountInput.OnAccountChanged -> {
            // The stored number never contains whitespace, so later length checks and the field
            // text both see the compact form.
            val number = action.account.filterNot { it.isWhitespace() }
            // The error is only re-evaluated once it has already been shown
            val error =
                state.accountNumberError?.let {
                    // Example: while an error is shown, typing "12345 6789" keeps it (9
                    // characters), and "12345 67890" clears it (10 characters).
                    if (isValidNumber(action.account.filterNot { it.isWhitespace() })) {
                        null
                    } else {
                        stringProvider.getString(R.string.wbank_incorrect_data)
                    }
                }
            state.copy(number = number, accountNumberError = error)
        }
    }

    /**
     * Takes both preCalc and promoCodeData from the mapper result, so a promo event can replace
     * either one.
     */
    private fun withLookupResult(
        state: MeldeTecState,
        result: PreCalcMapper.Result
    ): MeldeTecState =
        state.copy(
            receiverData = state.receiverData.copy(
                preCalc = result.preCalc,
                promoCodeData = result.promoCodeData
            )
        )

    /**
     * Rebuilds details from the current methods and the promo loading flag, keeping isEditVisible
     * from the previous details so a rebuild does not toggle edit mode.
     */
    private fun withPaymentOptions(
        state: MeldeTecState
    ): MeldeTecState =
        state.copy(
            details = state.createDetailsState(
                stringProvider = stringProvider,
                methods = state.methods,
                loading = state.receiverData.promoCodeData.isPromoCodeLoading,
                isEditVisible = state.details.isEditVisible
            )
        )

    /**
     * canProceed and isToGcashVisible are passed as references bound to the incoming state, so
     * buildForm evaluates them against the state before this copy, not against the result.
     */
    fun withFormFields(
        state: MeldeTecState
    ): MeldeTecState {
        return state.copy(

            input = state.input.copy(
                accountNumber = state.input.accountNumber.copy(
                    text = state.number,
                    error = state.accountNumberError
                ),
                receiverState = state.input.receiverState.buildForm(
                    state = state,
                    strings = labels,
                    isWbank = false,
                    isProceedButtonAvailable = state::canProceed,
                    toTokenVisible = state::isToGcashVisible
                )
            ),
            fullScreenError = state.error.toUiState()
        )
    }

    /**
     * For PreCalcResult, only a TransferResult.Success replaces preCalc; any other result keeps
     * the previous preCalc but still updates promoCodeData through PreCalcMapper.apply.
     */
    @Throws(IOException::class)
    override fun reduce(
        action: SenderAction2,
        state: MeldeTecState
    ) = when (action) {
        is SenderAction2.OnDetailsChanged -> state.copy(details = action.state)
        is SenderAction2.OnInputChanged -> state.copy(input = action.state)
        is PromoCodeEvent -> withPaymentOptions(
            withLookupResult(
                state = state,
                result = PreCalcMapper.map(
                    promoCodeData = state.receiverData.promoCodeData,
                    action = action,
                    preCalc = state.preCalc
                )
            )
        )
        is SenderAction2.PreCalcResult -> state.copy(
            receiverData = state.receiverData.copy(
                preCalc = action.preCalc as? TransferResult.Success ?: state.preCalc,
                promoCodeData = PreCalcMapper.apply(
                    promoCodeData = state.receiverData.promoCodeData,
                    preCalcResult = action.preCalc
                )
            )
        ).let { withPaymentOptions(it) }
        is ApplyPromoCode, EditSum -> state
        is app.transfer3.OnPreCalcChanged ->
            withPaymentOptions(
                state.copy(
                    receiverData = state.receiverData.copy(
                        preCalc = action.preCalc
                    )
                )
            ).let {
                // Unlike the other promo and pre-calculation branches, this one also re-projects
                // the form, so the proceed button and fields reflect the new preCalc.
                withFormFields(
                    it
                )
            }

        is FormInput.BaseInput ->
            reduceInputAction(receiverLookup.reduce(action.action, state.receiverData).let {
                // receiverData is replaced with receiverLookup's output first, so
                // reduceInputAction and its PanBlur check work on the updated names.
                state.copy(receiverData = it)
            }, action.action)
        is FormInput.AccountInput -> withFormFields(
            withPaymentOptions(
                reduceNumberInput(action, state).let {
                    // Any account change resets screening to NoMask; copying from the incoming
                    // receiverData is enough because reduceNumberInput does not touch
                    // receiverData.
                    it.copy(receiverData = state.receiverData.copy(screening = InputMask.NoMask))
                }
            )
        )
        is FormInput.OnVerificationError -> withFormFields(
            withPaymentOptions(
                state.copy(
                    receiverData = state.receiverData.copy(
                        screened = false
                    ), verificationError = action.message
                )
            )
        )

        // Explicit no-op so the exhaustive when needs no else branch.
        SenderAction2.EmptySenderAction -> state

        is FormInput.Done -> withFormFields(
            withPaymentOptions(
                clearForm(state)
            )
        )
        is FormInput.OnSaveGcashChanged -> withFormFields(
            withPaymentOptions(
                state.copy(
                    isToGcashVisible = action.isSave
                )
            )
        )
    }

    companion object
}
