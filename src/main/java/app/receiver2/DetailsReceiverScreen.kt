/*
 * Adapts PreCalcMiddleware to the receiver IBAN screen under the "ReceiverScreen" label, with
 * FormMessage as its navigation command type. Its only logic of its own wraps each TransferResult
 * in ReceiverAction.PreCalcResult.
 */
package app.receiver2

import app.error.ErrorHandler
import app.payment5.TransferResult
import app.payment7.PreCalcMiddleware
import app.receiver.state.WbankScreenState
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.transfer3.ReceiverAction
import app.receiver.state.ReceiverIbanState
import app.transfer3.FormMessage
import app.mvi.Event

internal class DetailsReceiverScreen(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions
) : PreCalcMiddleware<ReceiverIbanState, ReceiverAction, Event, FormMessage>(
    repository,
    appErrorHandler,
    analytics,
    "ReceiverScreen"
) {
    /**
     * The result is passed into the action unchanged.
     */
    override fun createActionFromPreCalc(preCalc: TransferResult): ReceiverAction =
        ReceiverAction.PreCalcResult(preCalc)
}
