/*
 * Maps each TransferAction onto a new ReceiverPayMayaState. Most branches first change raw fields
 * (number, accountNumberError, receiverData, flags), then pass the result to refreshMethods, which
 * rebuilds the details block, and then to render, which copies those raw fields into the input
 * form the screen shows. Form field edits go through a FieldStateReducer before applyInputAction
 * handles focus and clear events, and account typing goes through applyNumberInput. The account
 * number error text is set when the number field loses focus and is then kept in step while the
 * user types.
 */
package app.focus2

import app.calculator.TextValidator
import app.di6.FieldStateReducer
import app.di6.FormStrings
import app.di6.buildForm
import app.error.toUiState
import app.mvi.Reducer
import app.payment5.TransferResult
import app.receiver.state.ReceiverPayMayaState
import app.receiver.state.canProceedPayMaya
import app.receiver.state.checkProceedAccountNumber
import precalc.PreCalcMapper
import app.screening.InputMask
import strings.StringProvider
import app.transfer3.ApplyPromoCode
import app.transfer3.EditSum
import app.transfer3.FormEvent2
import app.transfer3.OnPreCalcChanged
import app.transfer3.ScreenInput
import app.transfer3.PromoCodeEvent
import app.transfer3.TransferAction
import app.transfer3.createDetailsState
import com.zallavo.wallet.R

/**
 * Both constructor values feed fieldReducer; stringProvider also supplies the error text, the
 * details labels and the cached form strings.
 */
class ReceiverScreeningReducer(
    private val credentialsValidator: TextValidator,
    private val stringProvider: StringProvider
) : Reducer<ReceiverPayMayaState, TransferAction> {

    /**
     * Built once per reducer; for every ScreenInput.BaseInput it updates receiverData before
     * applyInputAction sees the state.
     */
    private val fieldReducer = FieldStateReducer(
        stringProvider,
        credentialsValidator
    )

    /**
     * OnDetailsChanged and OnInputChanged only store what they carry and skip render, because
     * render would overwrite input.accountNumber with the stored number and error; the branches
     * that change raw fields end with render so the form matches them.
     */
    override fun reduce(action: TransferAction, state: ReceiverPayMayaState): ReceiverPayMayaState =
        when (action) {
            // NoOp, ApplyPromoCode and EditSum return the same state. In the account branch,
            // screening is reset from the old receiverData, which is sound because
            // applyNumberInput changes only number and accountNumberError. OnVerificationError
            // marks the receiver as not screened and keeps the message.
            TransferAction.NoOp -> state
            is TransferAction.OnDetailsChanged -> state.copy(details = action.state)
            is TransferAction.OnInputChanged -> state.copy(input = action.state)
            is PromoCodeEvent -> refreshMethods(
                applyScreeningResult(
                    state,
                    PreCalcMapper.map(
                        state.receiverData.promoCodeData,
                        action,
                        state.preCalc
                    )
                )
            )
            is TransferAction.PreCalcResult -> refreshMethods(
                state.copy(
                    receiverData = state.receiverData.copy(
                        // only a successful result replaces the current one
                        preCalc = action.preCalc.let { if (it is TransferResult.Success) it else state.preCalc },
                        promoCodeData = PreCalcMapper.apply(state.receiverData.promoCodeData, action.preCalc)
                    )
                )
            )
            is ApplyPromoCode,
            EditSum -> state
            is OnPreCalcChanged ->
                render(refreshMethods(state.copy(receiverData = state.receiverData.copy(preCalc = action.preCalc))))
            is ScreenInput.BaseInput -> applyInputAction(
                state.copy(
                    receiverData = fieldReducer.reduce(action.action, state.receiverData)
                ), action.action
            )
            is ScreenInput.AccountInput -> render(refreshMethods(
                applyNumberInput(action, state).copy(
                    receiverData = state.receiverData.copy(screening = InputMask.NoMask)
                )))
            is ScreenInput.OnVerificationError -> render(refreshMethods(
                state.copy(
                    receiverData = state.receiverData.copy(screened = false),
                    verificationError = action.message
                )))
            is ScreenInput.Done -> render(refreshMethods(clearInputs(state)))
            is ScreenInput.OnSavePayMayaChanged -> render(refreshMethods(state.copy(
                isToPayMayaVisible = action.isSave)))
        }

    /**
     * Gets the state whose receiverData fieldReducer has already updated. Only focus events
     * rebuild details; Clear empties just the typed account number; every outcome, the unchanged
     * one included, goes through render.
     */
    private fun applyInputAction(
        state: ReceiverPayMayaState,
        inputAction: FormEvent2
    ): ReceiverPayMayaState {
        return render(
            when (inputAction) {
                is FormEvent2.FieldFocusEvent -> {
                    refreshMethods(applyInvalidDataError(inputAction, state))
                }
                FormEvent2.Clear -> {
                    state.copy(
                        number = ""
                    )
                }
                else -> {
                    state
                }
            }
        )
    }


    /**
     * Only PanBlur decides the account error: a passing checkProceedAccountNumber clears it and a
     * failing one sets the localized incorrect-data text; every other focus event leaves the state
     * as it is.
     */
    private fun applyInvalidDataError(
        action: FormEvent2.FieldFocusEvent,
        state: ReceiverPayMayaState
    ) =
        if (action == FormEvent2.FieldFocusEvent.PanBlur) {
            state.copy(
                accountNumberError = if (state.checkProceedAccountNumber()) {
                    null
                } else {
                    stringProvider.getString(R.string.wbank_incorrect_data)
                }
            )
        } else {
            state
        }

    /**
     * Length is the only test, and digits are not checked: "1234567890" passes with 10 characters,
     * "12345" fails.
     */
    private fun isValidNumber(number: String): Boolean {
        return number.length == 10
    }

    /**
     * Used for ScreenInput.Done: empties the three names, puts each cursor at 0, marks the
     * receiver as not screened and empties the number; accountNumberError and verificationError
     * keep their values.
     */
    private fun clearInputs(state: ReceiverPayMayaState): ReceiverPayMayaState {
        return state.copy(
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
    }

    /**
     * number stores the text with all whitespace removed, so "12 345 67890" is kept as
     * "1234567890".
     */
    private fun applyNumberInput(
        action: ScreenInput.AccountInput,
        state: ReceiverPayMayaState
    ): ReceiverPayMayaState = when (action) {
        is ScreenInput.AccountInput.OnAccountChanged -> state.copy(
            number = action.account.filterNot { it.isWhitespace() },
            // the error is re-evaluated only while one is already shown
            accountNumberError = if (state.accountNumberError != null) {
                // Example with an error already shown: typing "123 45" checks "12345", which is 5
                // characters, and keeps the error; "12345 67890" checks "1234567890" and clears
                // it. With no error shown the result is null at any length, so a first error
                // appears only through PanBlur.
                if (!isValidNumber(action.account.filterNot { it.isWhitespace() })) {
                    stringProvider.getString(R.string.wbank_incorrect_data)
                } else {
                    null
                }
            } else {
                null
            }

        )
    }

    /**
     * Copies the mapper's preCalc and promoCodeData together, so both come from the same
     * PreCalcMapper.map call.
     */
    private fun applyScreeningResult(
        state: ReceiverPayMayaState,
        result: PreCalcMapper.Result
    ) = state.copy(
        receiverData = state.receiverData.copy(
            preCalc = result.preCalc,
            promoCodeData = result.promoCodeData
        )
    )


    /**
     * Rebuilds details from the whole state, its methods and the promo loading flag, passing the
     * current isEditVisible back in. It must run after receiverData is updated so that the loading
     * flag it reads is current.
     */
    private fun refreshMethods(state: ReceiverPayMayaState): ReceiverPayMayaState =
        state.copy(
            details = state.createDetailsState(
                stringProvider,
                state.methods,
                state.receiverData.promoCodeData.isPromoCodeLoading,
                state.details.isEditVisible
            )
        )

    /**
     * The object is created during reducer construction, so its three strings are read from
     * stringProvider once and reused by buildForm on every render.
     */
    private val formStrings =
        object : FormStrings {
            private val notificationText = stringProvider.getString(R.string.screening_notification)
            private val middleNameHint = stringProvider.getString(R.string.c2c_sender_middle_name_hint)
            private val checkboxDescription = stringProvider.getString(R.string.screening_checkbox_description)

            override fun checkboxLabel() = checkboxDescription

            override fun nameLabel() = middleNameHint

            override fun messageTitle() = notificationText
        }


    /**
     * Public, and returns a new state. number and accountNumberError become the account field's
     * text and error. buildForm gets bound references, so it reads canProceedPayMaya and
     * isToPayMayaVisible from this same state. error becomes the full-screen error.
     */
    fun render(state: ReceiverPayMayaState): ReceiverPayMayaState {
        return state.copy(
            input = state.input.copy(
                accountNumber = state.input.accountNumber.copy(
                    text = state.number,
                    error = state.accountNumberError
                ),
                receiverState = state.input.receiverState.buildForm(
                    state = state,
                    strings = formStrings,
                    isWbank = false,
                    isProceedButtonAvailable = state::canProceedPayMaya,
                    toTokenVisible = state::isToPayMayaVisible
                )
            ),
            fullScreenError = state.error.toUiState()
        )
    }
}
