/*
 * Turns transfer events for the mobile-money receiver screen into a new ReceiverMobileMoneyState,
 * and every branch returns a copy. reduce dispatches on the event type. Form input goes through
 * FieldStateReducer, account-number edits go through applyNumberInput, and promo and
 * pre-calculation results go through PromoReducer. Several branches then call updateMethods, which
 * rebuilds the details from the methods and the promo loading flag. They then call buildFields,
 * which copies the raw number, the error, the provider and the receiver form into the input UI
 * model. Branches that skip these steps leave the derived details or input as they were.
 */
package app.di.input

import app.calculator.TextValidator
import app.di6.FieldStateReducer
import app.di6.FormStrings
import app.di6.buildForm
import app.error.toUiState
import app.mvi.Reducer
import app.payment5.TransferResult
import precalc.PreCalcMapper as PromoReducer
import app.provider2.isValid
import app.receiver.state.ReceiverMobileMoneyState
import app.receiver.state.canProceed
import app.receiver.state.numberIsFilled as hasValidNumberLength
import app.screening.InputMask
import strings.StringProvider
import app.transfer3.ApplyPromoCode
import app.transfer3.EditSum
import app.transfer3.FormEvent2
import app.transfer3.OnPreCalcChanged
import app.transfer3.PromoCodeEvent
import app.transfer3.TransferAction2
import app.transfer3.TransferEvent3
import app.transfer3.createDetailsState
import com.zallavo.wallet.R

class ReceiverMobileMoneyReducer(
    credentialsValidator: TextValidator,
    private val stringProvider: StringProvider,
) : Reducer<ReceiverMobileMoneyState, TransferEvent3> {

    /**
     * Handles the receiver name fields. The BaseInput branch runs it before applyInputAction, so
     * focus checks see the updated receiver data.
     */
    private val formValidator =
        FieldStateReducer(
            stringProvider = stringProvider,
            credentialsValidator = credentialsValidator
        )

    /**
     * The three strings are read once, when this object is created together with the reducer.
     * buildForm then receives them through the FormStrings getters.
     */
    private val screeningTexts = object : FormStrings {
        private val screeningNotification =
            stringProvider.getString(R.string.screening_notification)
        private val middleNameHint =
            stringProvider.getString(R.string.c2c_sender_middle_name_hint)
        private val checkboxDescription =
            stringProvider.getString(R.string.screening_checkbox_description)

        override fun messageTitle(): String = screeningNotification
        override fun nameLabel(): String = middleNameHint
        override fun checkboxLabel(): String = checkboxDescription
    }

    /**
     * Clear empties only the account number, not the receiver names. Only focus events re-run the
     * number check and rebuild the details. Every path ends in buildFields, so the input model
     * reflects the result.
     */
    private fun applyInputAction(
        state: ReceiverMobileMoneyState,
        inputAction: FormEvent2
    ): ReceiverMobileMoneyState {
        val updatedState = when (inputAction) {
            FormEvent2.Clear -> {
                state.copy(number = "")
            }

            is FormEvent2.FieldFocusEvent -> {
                state.applyIncorrectDataError(inputAction)
                    .updateMethods()
            }

            else -> state
        }
        return updatedState.buildFields()
    }

    /**
     * Only PanBlur changes anything. The error is cleared when hasValidNumberLength holds and is
     * set to the incorrect-data string otherwise.
     */
    private fun ReceiverMobileMoneyState.applyIncorrectDataError(action: FormEvent2.FieldFocusEvent) =
        when (action) {
            FormEvent2.FieldFocusEvent.PanBlur -> copy(
                accountNumberError =
                    if (hasValidNumberLength()) null
                    else stringProvider.getString(R.string.wbank_incorrect_data)
            )

            else -> this
        }

    /**
     * Resets the three names, puts each cursor back to 0, drops the screened flag and empties the
     * number. Pre-calculation, promo data and the account error are kept.
     */
    private fun ReceiverMobileMoneyState.clearForm() = copy(
        receiverData = receiverData.copy(
            firstName = "",
            firstNameCursor = 0,
            lastName = "",
            lastNameCursor = 0,
            middleName = "",
            middleNameCursor = 0,
            screened = false,
        ),
        number = "",
    )

    /**
     * Whitespace is stripped first, so "12 34" is stored as "1234". If inputLength is not 404,
     * then "0123456789" clears the error. "12345", with an error already showing, keeps the
     * incorrect-data string. "123456789", even with an error showing, clears it because its length
     * is 9.
     */
    private fun ReceiverMobileMoneyState.applyNumberInput(action: TransferAction2.AccountEvent) =
        when (action) {
            is TransferAction2.AccountEvent.OnAccountChanged -> {
                val number = action.account
                    .filterNot(Char::isWhitespace)

                // An error is only refreshed while one is already shown
                val newError = if (inputLength == 404 && number.length == 9) {
                    null
                } else if (inputLength != 404 && number.firstOrNull() == '0' && number.length == 10) {
                    null
                } else if ((inputLength == 404 || number.length != 9) && accountNumberError != null) {
                    stringProvider.getString(R.string.wbank_incorrect_data)
                } else {
                    null
                }

                copy(
                    number = number,
                    accountNumberError = newError
                )
            }
        }

    /**
     * Stores the pre-calculation and promo data produced by PromoReducer, and leaves the other
     * receiver fields unchanged.
     */
    private fun ReceiverMobileMoneyState.applyLookupResult(
        result: PromoReducer.Result
    ) = copy(
        receiverData = receiverData.copy(
            preCalc = result.preCalc,
            promoCodeData = result.promoCodeData,
        )
    )

    /**
     * The provider button shows the provider's name only while transferMethod is valid, and
     * otherwise falls back to the hint string. buildForm gets canProceed and isMethodSelectable as
     * lambdas, so it reads them from this state when it needs them.
     */
    fun ReceiverMobileMoneyState.buildFields(): ReceiverMobileMoneyState {
        val builtInput = input.copy(
            accountNumber = input.accountNumber.copy(
                text = number,
                error = accountNumberError,
            ),
            serviceProvider = input.serviceProvider.copy(
                button = input.serviceProvider.button.copy(
                    title = when {
                        transferMethod.isValid()
                        -> transferMethod.name
                        else -> stringProvider
                            .getString(R.string.c2c_receiver_mobile_provider_hint)
                    },
                ),
                isSelected = transferMethod.isValid(),
                hint = stringProvider.getString(R.string.c2c_receiver_mobile_provider_hint),
            ),
            receiverState = input.receiverState.buildForm(
                state = this,
                strings = screeningTexts,
                isWbank = false,
                isProceedButtonAvailable = { canProceed() },
                toTokenVisible = { isMethodSelectable }
            ),
        )
        return copy(
            input = builtInput,
            fullScreenError = error.toUiState(),
        )
    }

    /**
     * Only the details are replaced. isEditVisible is carried over from the current details.
     */
    private fun ReceiverMobileMoneyState.updateMethods() = copy(
        details = createDetailsState(
            stringProvider = stringProvider,
            methods = methods,
            loading = receiverData.promoCodeData.isPromoCodeLoading,
            isEditVisible = details.isEditVisible,
        )
    )

    override fun reduce(
        action: TransferEvent3,
        state: ReceiverMobileMoneyState
    ): ReceiverMobileMoneyState = when (action) {
        // Initial, and the replacements of details or input below, do not run updateMethods or
        // buildFields.
        TransferEvent3.Initial -> state
        is TransferEvent3.OnDetailsChanged -> {
            state.copy(details = action.state)
        }

        is TransferEvent3.OnInputChanged -> {
            state.copy(input = action.state)
        }

        is PromoCodeEvent -> {
            // The result is merged without a buildFields call, so the input model is not rebuilt
            // for promo events.
            val result =
                PromoReducer.map(state.receiverData.promoCodeData, action, state.preCalc)
            state.applyLookupResult(result)
                .updateMethods()
        }

        is TransferEvent3.PreCalcResult -> {
            val data = state.receiverData
            val promoCode = data.promoCodeData
            val result =
                PromoReducer.apply(promoCode, action.preCalc)
            state.copy(
                receiverData = data.copy(
                    preCalc =
                        if (action.preCalc is TransferResult.Success) action.preCalc
                        else state.preCalc,
                    promoCodeData = result,
                ),
            ).updateMethods()
        }

        is ApplyPromoCode,
        is EditSum -> {
            // These events leave the state untouched in this reducer.
            state
        }

        is OnPreCalcChanged -> {
            // Unlike PreCalcResult, this replaces the pre-calculation whatever its value.
            state.copy(
                receiverData = state.receiverData.copy(preCalc = action.preCalc)
            ).updateMethods().buildFields()
        }

        is TransferAction2.BaseInput -> {
            val updatedState = state.copy(
                receiverData = formValidator.reduce(action.action, state.receiverData)
            )
            applyInputAction(updatedState, action.action)
        }

        is TransferAction2.AccountEvent -> {
            // Any account edit resets screening to InputMask.NoMask after the number and its error
            // are updated.
            state.applyNumberInput(action)
                .copy(receiverData = state.receiverData.copy(screening = InputMask.NoMask))
                .updateMethods()
                .buildFields()
        }

        is TransferAction2.OnVerificationError -> {
            // A verification error clears the screened flag and stores the message, and it keeps
            // the rest of the receiver data.
            state.copy(
                receiverData = state.receiverData.copy(screened = false),
                verificationError = action.message,
            )
                .updateMethods()
                .buildFields()
        }

        is TransferAction2.Done -> {
            state.clearForm()
                .updateMethods()
                .buildFields()
        }

        is TransferAction2.OnSaveMobileMoneyChanged -> {
            // The save choice only toggles isToMobileMoneyVisible before the rebuild.
            val saveToToken = action.isSave
            state.copy(
                isToMobileMoneyVisible = saveToToken,
            ).updateMethods()
                .buildFields()
        }

        TransferEvent3.OnServiceProviderClicked -> state

        is TransferEvent3.OnServiceProviderSelected -> {
            // Selecting a provider rebuilds the fields but not the details.
            state.copy(serviceProvider = action.provider).buildFields()
        }
    }

    companion object
}
