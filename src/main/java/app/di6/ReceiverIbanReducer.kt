/*
 * Folds receiver actions into the IBAN screen state. That state holds an older nested state
 * (`stateV1`), a UI component (`input`) and a details block. Input actions go through `reducerV1`
 * first, and the component is then rebuilt from its result. Pre-calculation and promo code actions
 * rewrite `receiverData` inside `stateV1`. Most branches that touch `stateV1` end with
 * `updateMethods`, so the details block follows the new data.
 */
package app.di6

import app.mvi.Reducer
import app.payment5.TransferResult
import app.receiver.state.ReceiverIbanState
import app.receiver.state.ReceiverIbanStateOld
import app.receiver.state.canProceed
import app.transfer3.ApplyPromoCode
import app.transfer3.EditSum
import app.transfer3.InputAction
import app.transfer3.OnPreCalcChanged
import app.transfer3.PromoCodeEvent
import app.transfer3.ReceiverAction
import app.transfer3.createDetailsState
import com.zallavo.ui.component.ReceiverIbanComponent
import java.io.IOException
import precalc.PreCalcMapper
import strings.StringProvider

/**
 * `strings` supplies form texts to `buildForm`/`buildEditForm` and the wrong-PAN message.
 * `stringProvider` is passed on only to `createDetailsState`.
 */
class ReceiverIbanReducer(
    private val strings: ReceiverIbanStrings,
    private val reducerV1: Reducer<ReceiverIbanStateOld, InputAction>,
    private val stringProvider: StringProvider,
) : Reducer<ReceiverIbanState, ReceiverAction> {

    /**
     * Fixed texts handed to the form builders through `FormStrings`. The wrong-PAN error is read
     * only by `buildComponent`.
     */
    class ReceiverIbanStrings(
        private val screeningMessage: String,
        private val middleNameLabel: String,
        private val middleNameIsNotApplicable: String,
        private val wrongPanError: String,
    ) : FormStrings {

        override fun messageTitle(): String {
            return screeningMessage
        }

        override fun nameLabel(): String {
            return middleNameLabel
        }

        override fun checkboxLabel(): String {
            return middleNameIsNotApplicable
        }

        fun getWrongPanError(): String {
            return wrongPanError
        }
    }

    /**
     * The annotation only declares `IOException` for Java callers; every branch returns a new or
     * unchanged state.
     */
    @Throws(IOException::class)
    override fun reduce(action: ReceiverAction, state: ReceiverIbanState): ReceiverIbanState {
        return when (action) {
            is InputAction -> {
                // The old reducer runs first, so `buildComponent` sees the updated number, errors
                // and visibility flags.
                val stateV1 = reducerV1.reduce(action, state.stateV1)
                state.copy(stateV1 = stateV1,
                    input = buildComponent(state, stateV1)).updateMethods()
            }

            ReceiverAction.EmptyReceiverAction -> {
                state
            }

            is ReceiverAction.OnDetailsChanged -> {
                // The supplied details replace the current ones as they are; `updateMethods` is
                // not called, so they are not regenerated here.
                state.copy(details = action.state)
            }

            is ReceiverAction.OnInputIbanChanged -> {
                // `updateComponent` accepts the incoming component but keeps the IBAN error
                // already computed by the reducer.
                state.copy(input = updateComponent(action.state, state.input))
            }

            is PromoCodeEvent -> {
                val data = state.stateV1.receiverData
                val fee = state.preCalc
                // The mapper combines the stored promo code data, the event and the current fee.
                // `applyResult` then writes both parts of its result into `receiverData`.
                val result = PreCalcMapper.map(
                    data.promoCodeData, action, fee
                )
                state.applyResult(result).updateMethods()
            }

            is ReceiverAction.PreCalcResult -> {
                val stateV1 = state.stateV1
                val receiverData = stateV1.receiverData
                val promoCodeData = stateV1.receiverData
                // The new promo code data is stored whatever the outcome. For example, a failed
                // result still updates `promoCodeData`, while `preCalc` keeps its previous value.
                val result = PreCalcMapper.apply(
                    promoCodeData.promoCodeData, action.preCalc
                )
                state.copy(stateV1 = stateV1
                    .copy(
                        receiverData = receiverData
                            .copy(
                                // Only a successful result replaces the stored pre-calculation.
                                preCalc = action.preCalc.let {
                                    if (it is TransferResult.Success) it else state.stateV1.preCalc
                                },
                                promoCodeData = result
                            )
                    )
                ).updateMethods()
            }

            is EditSum, is ApplyPromoCode -> {
                // These actions leave the state unchanged in this reducer.
                state
            }

            is OnPreCalcChanged -> {
                val stateV1 = state.stateV1
                state.copy(stateV1 = stateV1
                    .copy(
                        receiverData = stateV1.receiverData
                            .copy(
                                preCalc = action.preCalc,
                            )
                    )

                ).updateMethods()
            }
        }
    }

    /**
     * Builds the visible component from the updated old state. The button and token lambdas read
     * that same state whenever the form calls them. A PAN error takes precedence: if `panError` is
     * true, the wrong-PAN text is shown even when `verificationError` is set; otherwise
     * `verificationError` is used.
     */
    private fun buildComponent(screenState: ReceiverIbanState, state: ReceiverIbanStateOld
    ): ReceiverIbanComponent.ReceiverIbanState {
        return screenState.input.copy(
            unformattedPan = state.number,
            receiverState = screenState.input.receiverState.buildForm(
                state = state,
                strings = strings,
                false,
                isProceedButtonAvailable = {
                    canProceed(state)
                },
                toTokenVisible = {
                    state.isToIbanVisible
                }
            ),
            inputIban = screenState.input.inputIban.copy(
                error = if (state.panError) strings.getWrongPanError() else state.verificationError
            ))
    }

    /**
     * Keeps the edited component from the UI, but rebuilds its form via `buildEditForm` against
     * the current form. The error is copied from the current state, so a UI-side edit cannot clear
     * or replace it.
     */
    private fun updateComponent(newState: ReceiverIbanComponent.ReceiverIbanState,
                                currentState: ReceiverIbanComponent.ReceiverIbanState
    ): ReceiverIbanComponent.ReceiverIbanState {

        val newForm = newState.receiverState

        return newState.copy(
            receiverState = newForm.buildEditForm(currentState.receiverState, strings = strings),
            inputIban = newState.inputIban.copy(
                error = currentState.inputIban.error
            ))
    }

    /**
     * Copies both parts of a mapper result into `receiverData`; all other fields of `stateV1` stay
     * as they were.
     */
    private fun ReceiverIbanState.applyResult(result: PreCalcMapper.Result
    ): ReceiverIbanState {
        return copy(
            stateV1 = stateV1
                .copy(
                    receiverData = stateV1.receiverData
                        .copy(
                            preCalc = result.preCalc,
                            promoCodeData = result.promoCodeData
                        )
                )
        )
    }

    // Rebuilds the details block from the current methods and receiver validity.
    private fun ReceiverIbanState.updateMethods(): ReceiverIbanState {
        // The edit-visibility flag is carried over from the current details, so regenerating them
        // does not reset it.
        val key = details.isEditVisible
        // The loading indicator follows `isPromoCodeLoading`, so the details show loading while a
        // promo code request is pending.
        val details = stateV1.createDetailsState(
            stringProvider = stringProvider,
            methods = stateV1.methods,
            loading = stateV1.receiverData.promoCodeData.isPromoCodeLoading,
            isEditVisible = key,
        )
        return copy(
            details = details
        )
    }
}
