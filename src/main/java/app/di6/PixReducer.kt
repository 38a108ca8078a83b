/*
 * Reduces TransferEvent2 actions on the Pix receiver screen into a new ReceiverPixState, which
 * holds the domain data in stateV1 and the rendered input and details states derived from it.
 * Event actions go to the wrapped reducer, which updates stateV1. After that, buildScreen rebuilds
 * the input form from stateV1 and withPaymentMethods rebuilds the details. Promo code and
 * pre-calculation actions update stateV1.receiverData, with PreCalcMapper merging the promo code
 * data. The strings object is resolved once per PixReducer from the StringProvider and reused by
 * every buildScreen call.
 */
package app.di6

import com.zallavo.ui.widget.Button.ButtonState
import com.zallavo.wallet.R
import app.error.toUiState
import java.io.IOException
import app.mvi.Reducer
import app.payment5.TransferResult
import app.payments3.PixKeyType
import precalc.PreCalcMapper
import app.transfer3.ApplyPromoCode
import app.transfer3.EditSum
import app.transfer3.Event
import app.transfer3.OnPreCalcChanged
import app.transfer3.PromoCodeEvent
import app.transfer3.TransferEvent2
import app.transfer3.createDetailsState
import app.receiver.state.ReceiverPixState
import app.receiver.state.ReceiverPixStateInput
import app.receiver.state.canProceed
import strings.StringProvider

/**
 * Wraps a reducer over ReceiverPixStateInput so the Pix screen reuses its logic for stateV1 and
 * adds the UI-state derivation on top; stringProvider feeds both the form labels and the details
 * state.
 */
class PixReducer(private val reducer: Reducer<ReceiverPixStateInput, Event>, private val stringProvider: StringProvider) :
    Reducer<ReceiverPixState, TransferEvent2> {
    @Throws(IOException::class)
    override fun reduce(action: TransferEvent2, state: ReceiverPixState): ReceiverPixState {
        // The when is an expression with no else, so TransferEvent2 must be a sealed hierarchy and
        // every new subtype needs a branch here. Selecting a key type always clears panError and
        // rebuilds only the input, not the details. For example, picking CPF with number "123"
        // yields number "" and a null accountNumberError, while picking another type keeps "123"
        // and its error. A PreCalcResult that is not Success still passes through
        // PreCalcMapper.apply for the promo code data.
        return when (action) {
            is Event -> state.copy(stateV1 = reducer.reduce(action, state.stateV1)).buildScreen().withPaymentMethods()
            // Back, the account type click, ApplyPromoCode and EditSum leave this state unchanged.
            TransferEvent2.OnBackClicked -> state
            is TransferEvent2.OnDetailsChanged -> state.copy(details = action.state)
            is TransferEvent2.OnInputChanged -> state.copy(input = action.state)
            is PromoCodeEvent -> state.applyPreCalcResult(
                PreCalcMapper.map(state.stateV1.receiverData.promoCodeData, action, state.stateV1.receiverData.preCalc)
            ).withPaymentMethods()
            TransferEvent2.OnAccountTypeClicked -> state
            // Switching to CPF drops the entered key and its error
            is TransferEvent2.OnAccountTypeSelected -> state.copy(
                stateV1 = state.stateV1.copy(
                    accountType = action.type,
                    panError = false,
                    number = if (action.type == PixKeyType.CPF) "" else state.stateV1.number,
                    accountNumberError = if (action.type == PixKeyType.CPF) null else state.stateV1.accountNumberError
                )
            ).buildScreen()
            // preCalc is replaced only on Success; promo code data is updated whatever the outcome.
            is TransferEvent2.PreCalcResult -> state.copy(
                stateV1 = state.stateV1.copy(
                    receiverData = state.stateV1.receiverData.copy(
                        preCalc = (action.preCalc as? TransferResult.Success) ?: state.stateV1.receiverData.preCalc,
                        promoCodeData = PreCalcMapper.apply(state.stateV1.receiverData.promoCodeData, action.preCalc)
                    )
                )
            ).withPaymentMethods()
            is OnPreCalcChanged -> state.copy(
                stateV1 = state.stateV1.copy(
                    receiverData = state.stateV1.receiverData.copy(
                        preCalc = action.preCalc
                    )
                )
            ).withPaymentMethods()
            is ApplyPromoCode -> state
            EditSum -> state
        }
    }

    /**
     * The labels are read from the StringProvider once, when PixReducer is created, because the
     * anonymous object's properties are initialised at construction; buildScreen hands this
     * FormStrings to buildForm on every rebuild.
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
     * The mapper result replaces both the promo code data and the preCalc together.
     */
    private fun ReceiverPixState.applyPreCalcResult(result: PreCalcMapper.Result): ReceiverPixState {
        return copy(
            stateV1 = stateV1.copy(
                receiverData = stateV1.receiverData.copy(
                    promoCodeData = result.promoCodeData,
                    preCalc = result.preCalc
                )
            )
        )
    }

    /**
     * Regenerates details from stateV1.methods on each call and keeps only isEditVisible from the
     * previous details. Any other change stored through OnDetailsChanged is therefore replaced the
     * next time an Event, promo code or pre-calc action runs.
     */
    private fun ReceiverPixState.withPaymentMethods(): ReceiverPixState {
        return copy(
            details = createDetailsState(
                stringProvider = stringProvider,
                methods = stateV1.methods,
                loading = stateV1.isPixEnabled,
                isEditVisible = details.isEditVisible
            )
        )
    }


    /**
     * Derives the whole input state from stateV1. The form is rebuilt by buildForm, with proceed
     * availability and mobile-money visibility passed as lambdas over stateV1, and isWbank is
     * fixed to false for this screen.
     */
    fun ReceiverPixState.buildScreen(): ReceiverPixState {
        val oldInputState = input
        val form = oldInputState.receiverState.buildForm(
            state = stateV1,
            strings = strings,
            isWbank = false,
            isProceedButtonAvailable = { stateV1.canProceed() },
            toTokenVisible = { stateV1.isToMobileMoneyVisible }
        )

        // Field texts and errors are copied from stateV1 so the UI mirrors the domain state after
        // each rebuild. The key type button is set not loading and selected, its title comes from
        // accountKind, and fullScreenError is recomputed from stateV1.error.
        return copy(
            input = oldInputState.copy(
                receiverState = form,
                accountNumber = oldInputState.accountNumber.copy(
                    text = stateV1.number,
                    error = stateV1.accountNumberError
                ),
                cpfNumber = oldInputState.cpfNumber.copy(
                    text = stateV1.bankName,
                    error = stateV1.cpfNumberError
                ),
                accountType = oldInputState.accountType.copy(
                    button = ButtonState(
                        title = stateV1.accountKind.pixKeyLabel(stringProvider),
                        loading = false
                    ),
                    hint = stringProvider.getString(R.string.pix_accounts_key_type),
                    isSelected = true
                )
            ),
            fullScreenError = stateV1.error.toUiState()
        )
    }
}
