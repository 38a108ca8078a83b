/*
 * Adapts PreCalcMiddleware to ReceiverPixContract states and TransferEvent3 actions under the
 * "ReceiverScreen" label. Its only logic of its own wraps each TransferResult in
 * TransferEvent3.PreCalcResult, the action type this middleware works with.
 */
package app.receiver2

import app.error.ErrorHandler
import app.payment5.TransferResult
import app.payment7.PreCalcMiddleware
import app.receiver.state.ReceiverPixContract
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.transfer3.TransferEvent3
import app.mvi.NavigationCommand
import app.mvi.Event

class FlowReceiverScreen(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions
) : PreCalcMiddleware<ReceiverPixContract, TransferEvent3, Event, NavigationCommand>(
    repository,
    appErrorHandler,
    analytics,
    "ReceiverScreen"
) {
    override fun createActionFromPreCalc(preCalc: TransferResult): TransferEvent3 =
        TransferEvent3.PreCalcResult(preCalc)
}
