/*
 * Configures PaymentScreen for the receiver flow with the WbankScreenState type and the
 * "ReceiverScreen" name, wrapping each pre-calculation result as a details action.
 */
package app.receiver2

import app.error.ErrorHandler
import app.payment7.PaymentScreen
import app.receiver.state.WbankScreenState
import app.screen.ScreenActions
import app.transfer3.DetailsAction
import app.transfer2.TransferRepository

import app.payment5.TransferResult

class ReceiverScreen(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions
) : PaymentScreen<WbankScreenState>(
    repository, appErrorHandler, analytics, "ReceiverScreen"
) {

    /**
     * Each pre-calculation result is delivered as DetailsAction.PreCalcResult.
     */
    override fun createPreCalcAction(preCalc: TransferResult): DetailsAction {
        return DetailsAction.PreCalcResult(preCalc)
    }

}
