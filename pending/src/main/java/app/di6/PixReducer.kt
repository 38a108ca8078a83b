package app.di6

import com.zallavo.ui.widget.Button.ButtonState
import com.zallavo.wallet.R
import errors.toUiState
import java.io.IOException
import app.mvi.Reducer
import app.payments3.PixKeyType
import precalc.PreCalcUpdater
import receiverevent.ApplyPromoCode
import app.transfer3.EditSum
import app.transfer3.Event
import receiverevent.MethodUpdated
import app.transfer3.PromoCodeEvent
import app.transfer3.TransferEvent2
import receiverevent.createDetailsState
import app.receiver.state.ReceiverPixState
import app.receiver.state.ReceiverPixStateInput
import receiverstate.canProceed
import strings.StringProvider
import transfermethod.TransferMethod

/**
 * Form Events are delegated to the inner reducer for ReceiverPixStateInput. All other
 * TransferEvent2 cases are handled here on the whole screen state.
 */
class PixReducer(private val reducer: Reducer<ReceiverPixStateInput, Event>, private val stringProvider: StringProvider) :
    Reducer<ReceiverPixState, TransferEvent2> {
    /**
     * Only affects the Java signature: Java callers must handle IOException.
     */
    @Throws(IOException::class)
    override fun reduce(action: TransferEvent2, state: ReceiverPixState): ReceiverPixState {
        return when (action) {
            is Event -> state.copy(state = reducer.reduce(action, state.state)).buildScreen().withPaymentMethods()
            // Back, Dismiss, ApplyPromoCode and EditSum leave this state unchanged.
            TransferEvent2.Back -> state
            is TransferEvent2.OnDetailsChanged -> state.copy(details = action.details)
            is TransferEvent2.OnInputChanged -> state.copy(input = action.input)
            is PromoCodeEvent -> state.applyPreCalcResult(
                PreCalcUpdater.applyPromoCode(state.state.receiverData.preCalc, action, state.method)
            ).withPaymentMethods()
            TransferEvent2.Dismiss -> state
            // Switching to CPF drops the entered key and its error
            is TransferEvent2.OnAccountTypeSelected -> state.copy(
                state = state.state.copy(
                    accountType = action.accountType,
                    receiverData = state.state.receiverData.copy(panError = false),
                    number = if (action.accountType == PixKeyType.CPF) "" else state.state.number,
                    accountNumberError = if (action.accountType == PixKeyType.CPF) null else state.state.accountNumberError
                )
            ).buildScreen()
            is TransferEvent2.OnMethodSelected -> state.copy(
                state = state.state.copy(
                    receiverData = state.state.receiverData.copy(
                        preCalc = PreCalcUpdater.applyMethod(state.state.receiverData.preCalc, action.method),
                        method = if (action.method is TransferMethod.Selectable) action.method else state.state.method
                    )
                )
            ).withPaymentMethods()
            is ApplyPromoCode -> state
            EditSum -> state
            is MethodUpdated -> state.copy(
                state = state.state.copy(
                    receiverData = state.state.receiverData.copy(
                        method = action.method
                    )
                )
            ).withPaymentMethods()
        }
    }

    /**
     * The strings are read once, when this reducer is created, and are reused for every
     * buildScreen call.
     */
    private val strings = object : FormStrings {
        private val messageTitleText = stringProvider.getString(R.string.screening_notification)
        private val nameLabelText = stringProvider.getString(R.string.c2c_sender_middle_name_hint)
        private val checkboxLabelText = stringProvider.getString(R.string.screening_checkbox_description)

        override fun checkboxLabel() = checkboxLabelText

        override fun nameLabel() = nameLabelText

        override fun messageTitle() = messageTitleText
    }

    /**
     * The updater result replaces both the method and the preCalc together.
     */
    private fun ReceiverPixState.applyPreCalcResult(result: PreCalcUpdater.Result): ReceiverPixState {
        return copy(
            state = state.copy(
                receiverData = state.receiverData.copy(
                    method = result.method,
                    preCalc = result.preCalc
                )
            )
        )
    }

    /**
     * Details are recreated from the current methods. Only isEditVisible is kept from the previous
     * details; every other details field is replaced.
     */
    private fun ReceiverPixState.withPaymentMethods(): ReceiverPixState {
        return copy(
            details = createDetailsState(
                stringProvider = stringProvider,
                methods = state.methods,
                isPixEnabled = state.isPixEnabled,
                isEditVisible = details.isEditVisible
            )
        )
    }


    /**
     * Values typed into the input are overwritten from the inner state: the account number comes
     * from state.number and cpfNumber from state.bankName. The promo flag is always false here,
     * and the account type button is always shown selected and not loading.
     */
    fun ReceiverPixState.buildScreen(): ReceiverPixState {
        val oldInputState = input
        val form = buildForm(
            data = oldInputState.receiverState,
            preCalc = state,
            strings = strings,
            hasPromoCode = false,
            isPixKeyValid = { canProceed(state) },
            isFormComplete = { state.isToMobileMoneyVisible }
        )

        // fullScreenError is recomputed from state.error on every rebuild, so it clears once the
        // inner state has no error.
        return copy(
            input = oldInputState.copy(
                receiverState = form,
                accountNumber = oldInputState.accountNumber.copy(
                    text = state.number,
                    error = state.accountNumberError
                ),
                cpfNumber = oldInputState.cpfNumber.copy(
                    text = state.bankName,
                    error = state.cpfNumberError
                ),
                accountType = oldInputState.accountType.copy(
                    button = ButtonState(
                        title = pixKeyLabel(accountKind, stringProvider),
                        loading = false
                    ),
                    hint = stringProvider.getString(R.string.pix_accounts_key_type),
                    selected = true
                )
            ),
            fullScreenError = state.error.toUiState()
        )
    }
}
