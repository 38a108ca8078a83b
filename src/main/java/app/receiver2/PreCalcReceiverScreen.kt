/*
 * Adapts PreCalcMiddleware to MeldeTecState states and SenderAction2 actions under the
 * "ReceiverScreen" label, and supplies only the step that wraps each TransferResult in
 * SenderAction2.PreCalcResult.
 */
package app.receiver2

import app.error.ErrorHandler
import app.payment5.TransferResult
import app.payment7.PreCalcMiddleware
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.receiver.state.MeldeTecState
import app.transfer3.SenderAction2
import app.mvi.NavigationCommand
import app.mvi.Event

class PreCalcReceiverScreen(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions
) : PreCalcMiddleware<MeldeTecState, SenderAction2, Event, NavigationCommand>(
    repository,
    appErrorHandler,
    analytics,
    "ReceiverScreen"
) {
    override fun createActionFromPreCalc(preCalc: TransferResult): SenderAction2 =
        SenderAction2.PreCalcResult(preCalc)
}
