/*
 * Adapts the shared pre-calculation middleware to the payment-methods screen by wrapping each
 * pre-calculation result as a PreCalcResult action under the screen's label.
 */
package app.paymentmethods

import app.error.ErrorHandler
import app.payment5.TransferResult
import app.payment7.PreCalcMiddleware
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.transfer3.DetailsAction2
import app.transfer3.PaymentDestination
import app.mvi.Event
import app.paymentmethods.state.PaymentMethodsState

class PaymentMethodsDefaultMiddleware(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
) : PreCalcMiddleware<PaymentMethodsState, DetailsAction2, Event, PaymentDestination>(
    repository = repository,
    appErrorHandler = appErrorHandler,
    analytics = analytics,
    label = "PaymentMethodsScreen",
) {
    override fun createActionFromPreCalc(preCalc: TransferResult): DetailsAction2 = DetailsAction2.PreCalcResult(preCalc)
    /**
     * Ignores the action it is given and always appends Refresh, which
     * PaymentMethodsListMiddleware turns into a fresh fee calculation for every listed method.
     */
    override fun MutableList<DetailsAction2>.addExtraActions(action: DetailsAction2) {
        add(DetailsAction2.Refresh)
    }
}
