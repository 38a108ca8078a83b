/*
 * Adapts PreCalcMiddleware to ReceiverWbankState states and AccountAction actions, with
 * TransferFormAction as the navigation command type and "ReceiverScreen" as the label. It only
 * wraps each TransferResult in AccountAction.PreCalcResult.
 */
package app.receiver2

import app.error.ErrorHandler
import app.payment5.TransferResult
import app.payment7.PreCalcMiddleware
import app.receiver.state.ReceiverPixContract
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.transfer3.AccountAction
import app.receiver.state.ReceiverWbankState
import app.transfer3.TransferFormAction
import app.mvi.Event

class ReviewReceiverScreen(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions
) : PreCalcMiddleware<ReceiverWbankState, AccountAction, Event, TransferFormAction>(
    repository,
    appErrorHandler,
    analytics,
    "ReceiverScreen"
) {
    override fun createActionFromPreCalc(preCalc: TransferResult): AccountAction =
        AccountAction.PreCalcResult(preCalc)
}
