/*
 * Turns receiver-screen events into new ReceiverState values. Promo code and calculation events
 * update the embedded stateV1 and then rebuild the details section from it. Events that only
 * middlewares act on return the state unchanged.
 */
package app.promocode

import precalc.PreCalcMapper
import app.mvi.Reducer
import app.payment5.TransferResult
import app.receiver.state2.ReceiverState
import strings.StringProvider
import app.transfer3.ApplyPromoCode
import app.transfer3.EditSum
import app.transfer3.OnPreCalcChanged
import app.transfer3.PaymentSource
import app.transfer3.PromoCodeEvent
import app.transfer3.ScreenEvent
import app.transfer3.createDetailsState

/**
 * Reduces [ScreenEvent]s attributed to applying a promo code to the current [ReceiverState].
 */
class PromoCodeReducer(
    private val stringProvider: StringProvider,
) : Reducer<ReceiverState, ScreenEvent> {
    /**
     * Copies both the calculation and the promo code data from the mapper result into stateV1,
     * leaving its other fields intact.
     */
    private fun ReceiverState.withTransferResult(calculationResult: PreCalcMapper.Result): ReceiverState = this.copy(
        stateV1 = this.stateV1.copy(
            preCalc = calculationResult.preCalc,
            promoCodeData = calculationResult.promoCodeData,
        ),
    )

    /**
     * Rebuilds details from the current stateV1 payment methods and promo code loading flag,
     * carrying over isEditVisible so a rebuild never toggles the edit control.
     */
    private fun ReceiverState.recalculateTransfer(): ReceiverState {
        return this.copy(
            details = this.createDetailsState(
                stringProvider = stringProvider,
                methods = this.stateV1.methods,
                loading = this.stateV1.promoCodeData.isPromoCodeLoading,
                isEditVisible = this.details.isEditVisible,
            ),
        )
    }

    /**
     * The when is used as an expression, so adding a ScreenEvent subtype that no branch covers
     * stops compilation rather than falling through.
     */
    override fun reduce(action: ScreenEvent, state: ReceiverState): ReceiverState = when (action) {
        is PaymentSource -> state.copy(
            stateV1 = TransferStateReducer.reduce(action, state.stateV1),
        )
        is ScreenEvent.NoOp -> state
        is ScreenEvent.OnTokenSelected -> state
        is PromoCodeEvent -> {
            // The mapper runs before recalculateTransfer so the rebuilt details reflect the new
            // promo code data and loading flag.
            state.withTransferResult(
                PreCalcMapper.map(state.stateV1.promoCodeData, action, state.stateV1.preCalc),
            ).recalculateTransfer()
        }
        is ApplyPromoCode -> state
        is ScreenEvent.PreCalcResult -> {
            // Unlike preCalc, promoCodeData is updated from every result, so a failed calculation
            // can still change promo code state.
            state.copy(
                stateV1 = state.stateV1.copy(
                    // Only a successful result replaces the stored calculation.
                    preCalc = if (action.preCalc is TransferResult.Success) action.preCalc
                    else state.stateV1.preCalc,
                    promoCodeData = PreCalcMapper.apply(
                        state.stateV1.promoCodeData,
                        action.preCalc,
                    ),
                ),
            ).recalculateTransfer()
        }
        is ScreenEvent.OnDetailsUpdated -> state.copy(details = action.state)
        is EditSum -> state
        is OnPreCalcChanged -> {
            // The incoming calculation replaces the stored one unconditionally, with no success
            // check as in PreCalcResult.
            state.copy(
                stateV1 = state.stateV1.copy(preCalc = action.preCalc),
            ).recalculateTransfer()
        }
    }
}
