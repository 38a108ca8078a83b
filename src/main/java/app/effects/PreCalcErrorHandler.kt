/*
 * Configures ErrorFlowFeature for the pre-calculation screen with three functions that map an
 * error-screen button to a response. REFRESH replays the loading actions, CALL_SUPPORT yields
 * navigation to support, and any other button produces nothing.
 */
package app.effects

import app.error.ErrorExecutors
import app.error.ErrorFlowFeature
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcGoToSupport
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.transfer.calc.ScreenAction
import com.zallavo.ui.component.ErrorComponent
import io.reactivex.Observable

class PreCalcErrorHandler : ErrorFlowFeature<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>(ErrorExecutors(
    primaryActions = ::errorRetryActions,
    primaryNavigation = ::callSupportStates,
    secondaryNavigation = ::callSupportEvents
)) {
    companion object {
        /**
         * Buttons other than REFRESH get Observable.never(), which emits nothing and never
         * completes.
         */
        private fun errorRetryActions(button: ErrorComponent.ErrorButtonType): Observable<PreCalcPromoCommand> =
            when (button) {
                // Observable.just emits LoadPrecalc first, then RatesRefreshed. LoadPrecalc is
                // the action PreCalcSubmitProcessor keys its load chain on.
                ErrorComponent.ErrorButtonType.REFRESH -> Observable.just(ScreenAction.LoadPrecalc, ScreenAction.NullaryAction.RatesRefreshed)
                else -> Observable.never()
            }

        /**
         * Both navigation mappers return the same target for CALL_SUPPORT and null otherwise, so
         * primary and secondary navigation both lead to support. Null means no navigation.
         */
        private fun callSupportStates(button: ErrorComponent.ErrorButtonType): PreCalcPromoNavigation? =
            when (button) {
                ErrorComponent.ErrorButtonType.CALL_SUPPORT -> PreCalcGoToSupport
                else -> null
            }

        private fun callSupportEvents(button: ErrorComponent.ErrorButtonType): PreCalcPromoNavigation? =
            when (button) {
                ErrorComponent.ErrorButtonType.CALL_SUPPORT -> PreCalcGoToSupport
                else -> null
            }
    }
}
