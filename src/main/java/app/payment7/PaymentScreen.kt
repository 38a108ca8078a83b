package app.payment7

import app.error.ErrorHandler
import app.mvi.Event
import app.mvi.NavigationCommand
import app.payment5.TransferResult
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.transfer3.DetailsAction
import app.transfer3.TransferScreenData

/**
 * The pre-calculation middleware of the receiver screens: each result comes back as the
 * DetailsAction that createPreCalcAction builds.
 */
abstract class PaymentScreen<T : TransferScreenData>(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    label: String
) : PreCalcMiddleware<T, DetailsAction, Event, NavigationCommand>(repository, appErrorHandler, analytics, label) {

    protected abstract fun createPreCalcAction(preCalc: TransferResult): DetailsAction

    override fun createActionFromPreCalc(preCalc: TransferResult): DetailsAction = createPreCalcAction(preCalc)
}
